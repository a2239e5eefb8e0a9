/*
 * Adapts the viewer component's multi-video calls onto one MultiLivePlayer, which draws several
 * streams in seats inside a host ViewGroup. initVideoView builds a new player or reuses the
 * existing one, converts VideoLocation values into Thunder coordinates, wires the component's
 * event handlers and the shared holder, attaches the player's media view, and seeds a new player
 * with the current streams. After that, live-info listener events and calls such as playVideo add,
 * remove, update or seat streams on that player. Almost every method does nothing while the player
 * is null, so initVideoView must come first. release(false) drops the player, while release(true)
 * keeps it for a later initVideoView.
 */
package tv.athena.live.component.player.multi

import android.content.Context
import android.graphics.Bitmap
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import tv.athena.live.api.entity.VideoLocation
import tv.athena.live.api.liveinfo.listener.LiveInfoChangeListener
import tv.athena.live.api.player.IViewerMultiPlayerApi
import tv.athena.live.api.player.callback.UpdateVideoSeatCallback
import tv.athena.live.component.YYViewerComponentApiImpl
import tv.athena.live.streamaudience.audience.MultiLivePlayer
import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.streambase.services.utils.FP
import tv.athena.live.thunderapi.entity.AthThunderMultiVideoViewCoordinate
import tv.athena.live.utils.ALog
import java.util.ArrayList
import java.util.HashSet

/**
 * Bridges the viewer component to one MultiLivePlayer. It registers as a live-info listener on
 * construction and in initVideoView, and unregisters in release. The player can outlive
 * release(true), so a later initVideoView may reuse it.
 */
class ViewerMultiPlayerApiImpl(private val viewerComponentApi: YYViewerComponentApiImpl) :
    IViewerMultiPlayerApi, LiveInfoChangeListener {

    /**
     * Null before the first initVideoView and after release(false); the null checks below turn
     * calls into no-ops in that state.
     */
    private var mMultiLivePlayer: MultiLivePlayer? = null

    /**
     * Background coordinate; while it is null, layout and background updates are skipped.
     */
    private var mBgPosition: AthThunderMultiVideoViewCoordinate? = null
    /**
     * Consulted at lookup time both by the player's seat handler and by stopVideoByUid; when
     * unset, lookups yield -1.
     */
    private var mUpdateVideoSeatCallback: UpdateVideoSeatCallback? = null

    /**
     * Non-null means the media view has been created and added, which stops a second view from
     * being added.
     */
    private var mVideoView: View? = null

    private var mContext: Context? = null
    private var mVideoContainer: ViewGroup? = null

    /**
     * Set by initVideoView and cleared only by release, so a second init must be preceded by a
     * release.
     */
    private var mHasInited = false

    init {
        ALog.i(TAG, "ViewerMultiPlayerApiImpl init called")
        viewerComponentApi.getLiveInfoChangeEventHandler().addLiveInfoChangeListener(this)
    }


    override fun initVideoView(videoContainer: ViewGroup, videoLocations: Array<VideoLocation>,
                               videoBgLocation: VideoLocation?, videoBackground: Bitmap?) {
        // A repeated call is ignored even with a different container or layout;
        // updateMultiVideoLayout is the way to change layout while inited.
        if (mHasInited) {
            ALog.w(TAG, "initVideoView: ignored, already inited")
            return
        }

        mHasInited = true
        // Registers again after a release. The current list is not replayed here: a new player is
        // seeded below and a reused one keeps its streams.
        viewerComponentApi.getLiveInfoChangeEventHandler().addLiveInfoChangeListener(this, false)

        ALog.i(
            TAG, "initVideoView called with: " +
                    "videoContainer = $videoContainer, videoLocations = ${videoLocations.contentDeepToString()}, " +
                    "videoBgLocation = $videoBgLocation, videoBackground = $videoBackground"
        )

        mVideoContainer = videoContainer
        mContext = videoContainer.context

        val athLocations = convertLocationToAthLocation(videoLocations)
        mBgPosition = videoBgLocation?.toAthLocation()

        var isOldPlayer = false
        // Only when no player survives a release(true): the factory's live players are released
        // before the multi player is built.
        if (mMultiLivePlayer == null) {
            viewerComponentApi.mLivePlayerFactory.releaseLivePlayers()
            ALog.i(logTag, "initVideoView: new player")
            mMultiLivePlayer =
                MultiLivePlayer(
                    athLocations,
                    mBgPosition,
                    videoBackground,
                    viewerComponentApi.getYLKLive()
                )
        } else {
            ALog.i(logTag, "initVideoView: old player")
            isOldPlayer = true
            // A reused player is relaid out only if a background location was passed; with null,
            // it keeps its old layout and mBgPosition stays null.
            mBgPosition?.let {
                mMultiLivePlayer?.updateMultiVideoLayout(
                    athLocations,
                    it,
                    videoBackground
                )
            }
        }

        // The handler is installed on every init because release clears it; it reads the callback
        // field lazily, so setUpdateSeatCallback may come before or after init.
        mMultiLivePlayer?.setRequestUpdateSeatHandler(object : MultiLivePlayer.RequestUpdateSeatHandler {
            override fun getSeatByUid(uid: Long): Int {
                return mUpdateVideoSeatCallback?.getSeatByUid(uid) ?: -1
            }
        })
        mMultiLivePlayer?.addPlayerEventHandler(viewerComponentApi.mPlayerEventHandler)
        mMultiLivePlayer?.addQosEventHandler(viewerComponentApi.mQosEventHandler)
        mMultiLivePlayer?.addViewerEventHandler(viewerComponentApi.mViewerEventHandler)
        mMultiLivePlayer?.addStreamEventHandler(viewerComponentApi.mStreamEventHandler)

        // Publishes the player and this container through the component's shared holder; release
        // clears the container entry.
        viewerComponentApi.mMultiPlayerHolder.setMultiLivePlayer(mMultiLivePlayer)
        viewerComponentApi.mMultiPlayerHolder.setViewerMultiPlayerContainer(this)

        // For a reused player this creates a fresh view, since release destroyed the previous one.
        createAndAddVideoViewToContainerIfNeeded()

        // Only a new player is seeded; a reused player keeps the streams it already holds.
        if (!isOldPlayer) {
            addLiveInfoOnInit()
        }
    }

    override fun playVideo(position: Int, uid: Long) {
        ALog.i(logTag, "playVideo called with: position = $position, uid = $uid")
        // The stream is ensured before seating, e.g. playVideo(2, 1001) adds uid 1001's first
        // listed stream if the player lacks it, then updateSeat(1001, 2).
        addLiveInfoIfNeeded(uid)
        mMultiLivePlayer?.updateSeat(uid, position)


    }

    override fun stopVideoByUid(uid: Long) {
        if (mMultiLivePlayer != null) {
            // An unknown uid or a missing callback gives -1, which innerStopVideoBySeat rejects.
            val seat = mUpdateVideoSeatCallback?.getSeatByUid(uid) ?: -1
            innerStopVideoBySeat(seat)
            ALog.i(logTag, "stopVideoByUid called with: uid = $uid")
        } else {
            ALog.e(logTag, "stopVideoByUid failed, player is null")
        }
    }

    override fun stopVideoByPosition(position: Int) {
        ALog.i(logTag, "stopVideoByPosition called with: position = $position")
        innerStopVideoBySeat(position)
    }

    override fun updateBackground(bitmap: Bitmap) {
        ALog.i(logTag, "updateBackground called with: bitmap = $bitmap, bgPosition: $mBgPosition," +
                "player: $mMultiLivePlayer")
        // A local copy lets the null check carry over to the call below.
        val position = mBgPosition
        if (position == null || mMultiLivePlayer == null) {
            return
        }
        mMultiLivePlayer?.updateMultiVideoBackground(bitmap, position)
    }

    override fun updateMultiVideoLayout(videoLocations: Array<VideoLocation>, videoBgLocation: VideoLocation?, videoBackground: Bitmap?) {
        ALog.i(
            TAG, "updateMultiVideoLayout called with: " +
                    "videoLocations = $videoLocations, videoBgLocation: $videoBgLocation, videoBackground:$videoBackground " +
                    "player: $mMultiLivePlayer"
        )
        if (mMultiLivePlayer == null) {
            return
        }

        val athLocations = convertLocationToAthLocation(videoLocations)
        // Overwritten even with null, which also makes later updateBackground calls return early.
        mBgPosition = videoBgLocation?.toAthLocation()

        mBgPosition?.let {
            mMultiLivePlayer?.updateMultiVideoLayout(athLocations, it, videoBackground)
        }
    }

    override fun stopAll() {
        ALog.i(logTag, "stopAll called")
        // Only turns video off; streams, seats and the media view are left in place.
        mMultiLivePlayer?.setVideoEnabled(false)
    }

    override fun release(needAudio: Boolean) {
        ALog.i(logTag, "release called, needAudio: $needAudio")
        // Unregistering first keeps live-info events from reaching the player during teardown.
        viewerComponentApi.getLiveInfoChangeEventHandler().removeLiveInfoChangeListener(this)
        // Cleared so a later initVideoView is accepted.
        mHasInited = false
        stopAll()
        mMultiLivePlayer?.setRequestUpdateSeatHandler(null)
        destroyVideoView()
        viewerComponentApi.mMultiPlayerHolder.setViewerMultiPlayerContainer(null)
        // 离开页面不需要销毁只销毁视频
        if (!needAudio) {
            mMultiLivePlayer = null
            viewerComponentApi.mMultiPlayerHolder.release()
        }
        // 在离开页面恢复自动订阅音频
        viewerComponentApi.getAudioApi().autoSubscribeAudio(true)
        // Cleared in both modes, so a later init must supply a container again.
        mContext = null
        mVideoContainer = null
    }


    override fun onAddLiveInfos(liveInfos: List<LiveInfo>) {
        if (mMultiLivePlayer == null) {
            ALog.w(logTag, "onAddLiveInfos, do nothing, player is null")
            return
        }

        // Attaches a media view if none exists and a container is still held, for example after
        // setVideoEnable(false) destroyed it.
        createAndAddVideoViewToContainerIfNeeded()

        ALog.i(logTag, "innerAddVideos, add liveinfo")
        // The HashSet drops duplicates by LiveInfo equality before the player sees them.
        mMultiLivePlayer?.addLiveInfos(HashSet(liveInfos))
    }

    override fun onRemoveLiveInfos(liveInfos: List<LiveInfo>) {
        if (mMultiLivePlayer == null) {
            ALog.w(logTag, "onRemoveLiveInfos, do nothing, player is null")
            return
        } else {
            ALog.i(logTag, "innerRemoveVideos, remove live info")
            mMultiLivePlayer?.removeLiveInfos(HashSet(liveInfos))
        }
    }

    override fun onUpdateLiveInfos(fromLiveInfos: List<LiveInfo>, toLiveInfos: List<LiveInfo>) {
        val liveInfosStr = toLiveInfos.toString()
        if (mMultiLivePlayer == null) {
            ALog.e(logTag, "onUpdateLiveInfos, player is null, return, liveInfos: %s", liveInfosStr)
            return
        }
        ALog.i(logTag, "onUpdateLiveInfos called with: liveInfos = [$liveInfosStr]")
        // Only the new values are applied, one updateLiveInfo call each; fromLiveInfos is logged
        // nowhere and not read.
        for (it in toLiveInfos) {
            mMultiLivePlayer?.updateLiveInfo(it)
        }
    }

    private fun innerStopVideoBySeat(seat: Int) {
        // Rejects the -1 "no seat" value from stopVideoByUid as well as any other negative seat.
        if (seat < 0 || mMultiLivePlayer == null) {
            ALog.i(logTag, "innerStopVideoBySeat failed, seat: $seat, player: $mMultiLivePlayer")
            return
        }
        mMultiLivePlayer?.removeLiveInfoBySeat(seat)
        ALog.i(logTag, "innerStopVideoBySeat called with: seat = $seat")
    }

    /**
     * 创建并添加videoView到container中
     */
    private fun createAndAddVideoViewToContainerIfNeeded() {
        if (mMultiLivePlayer == null) {
            ALog.e(logTag, "createMediaView failed, multi live player is null")
        } else if (mVideoView != null) {
            ALog.w(
                logTag,
                "createAndAddVideoViewToContainer ignore, mVideoView is not null"
            )
        } else if (mContext != null && mVideoContainer != null) {
            ALog.i(logTag, "createAndAddVideoViewToContainer called")
            mVideoView = mMultiLivePlayer?.createMediaView(mContext as Context)
            // Android throws if a View that already has a parent is added to another ViewGroup, so
            // any old parent is detached first.
            checkViewAddSafe(mVideoView)
            // The media view fills the container; seat placement happens inside it through the
            // coordinates.
            mVideoContainer?.addView(mVideoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            ALog.w(logTag, "createAndAddVideoViewToContainer ignore, context is null")
        }
    }

    private fun checkViewAddSafe(target: View?) {
        if (target?.parent != null) {
            ALog.w(logTag, "checkViewAddSafe: try to remove parent: ${target.parent}")
            val group = target.parent as? ViewGroup
            group?.removeView(target)
        }
    }

    private fun destroyVideoView() {
        ALog.i(logTag, "destroyVideoView called")
        if (mMultiLivePlayer == null) {
            return
        }
        mMultiLivePlayer?.destroyMediaView()
        if (mVideoContainer != null) {
            // The view is removed from the container, and the field is nulled so the next create
            // builds a new view instead of skipping.
            mVideoView?.let { mVideoContainer!!.removeView(it) }
        }
        mVideoView = null
    }


    /**
     * Order is kept, so the coordinate at index i comes from videoLocations[i].
     */
    private fun convertLocationToAthLocation(videoLocations: Array<VideoLocation>): List<AthThunderMultiVideoViewCoordinate> {
        val athLocations = ArrayList<AthThunderMultiVideoViewCoordinate>()
        for (videoLocation in videoLocations) {
            athLocations.add(videoLocation.toAthLocation())
        }
        return athLocations
    }

    private fun addLiveInfoIfNeeded(uid: Long) {

        if (mMultiLivePlayer == null) {
            ALog.e(logTag, "addLiveInfoIfNeeded: null mMultiLivePlayer")
            return
        }

        // A player that returns no set is treated as holding no streams, so any matching stream
        // gets added.
        val playerLiveInfos = mMultiLivePlayer?.getLiveInfos()
            ?: mutableSetOf()

        // Reads the list holder, while addLiveInfoOnInit reads getLiveInfoApi; the copy is
        // iterated instead of the holder's list.
        val yCloudLiveInfos = HashSet(viewerComponentApi.getLiveInfoListHolder().getLiveInfoList())
        for (li in yCloudLiveInfos) {
            // add the first stream of this uid that the player does not have yet
            if (li.uid == uid && !playerLiveInfos.contains(li)) {
                val addedLiveInfos = ArrayList<LiveInfo>()
                addedLiveInfos.add(li)
                this.onAddLiveInfos(addedLiveInfos)
                ALog.i(logTag, "re add live info to multi player, uid: %d, liveinfo: %s", uid, li)
                // Stops after the first match, so at most one stream is added per call even if the
                // uid has several.
                break
            }
        }
    }

    override fun setUpdateSeatCallback(updateSeatCallback: UpdateVideoSeatCallback?) {
        mUpdateVideoSeatCallback = updateSeatCallback
    }

    /**
     * Enabling attaches the view before turning video on; disabling destroys the view before
     * turning video off.
     */
    override fun setVideoEnable(enable: Boolean) {
        if (mMultiLivePlayer != null) {
            ALog.i(logTag, "setVideoEnable called with: enable = [$enable]")
            if (enable) {
                createAndAddVideoViewToContainerIfNeeded()
            } else {
                destroyVideoView()
            }

            mMultiLivePlayer?.setVideoEnabled(enable)
        } else {
            ALog.i(logTag, "setVideoEnable called with: enable = [$enable], player is null, ignore")
        }


    }

    override fun setZOrderMediaOverlay(isMediaOverlay: Boolean) {
        ALog.i(logTag, "setZOrderMediaOverlay called with: " +
                "isMediaOverlay = [$isMediaOverlay]")
        if (mMultiLivePlayer != null) {
            mMultiLivePlayer?.setZOrderMediaOverlay(isMediaOverlay)
        } else {
            ALog.i(logTag, "setZOrderMediaOverlay: null mLivePlayer")
        }
    }

    override fun getVideoScreenshot(): Bitmap? {
        var bitmap: Bitmap? = null
        if (mMultiLivePlayer != null) {
            bitmap = mMultiLivePlayer?.getVideoScreenShot()
        }
        ALog.i(logTag, "getVideoScreenshot called: %s", bitmap)
        return bitmap
    }


    /**
     * Same as getVideoScreenshot but for a single seat; null when there is no player or the player
     * returns none.
     */
    override fun getVideoScreenShot(seatIndex: Int): Bitmap? {
        var bitmap: Bitmap? = null
        if (mMultiLivePlayer != null) {
            bitmap = mMultiLivePlayer?.getVideoScreenShot(seatIndex)
        }
        ALog.i(logTag, "getVideoScreenshot called: %s", bitmap)
        return bitmap
    }

    override fun setZOrderOnTop(onTop: Boolean) {
        ALog.i(logTag, "setZOrderOnTop called with: onTop = [$onTop]")
        if (mMultiLivePlayer != null) {
            mMultiLivePlayer?.setZOrderOnTop(onTop)
        } else {
            ALog.i(logTag, "setZOrderOnTop: null mLivePlayer")
        }
    }

    /**
     * The pairs go to the player unchanged in one call, unlike playVideo, which also ensures each
     * stream is added.
     */
    override fun batchUpdateSeat(positions: List<Pair<Long, Int>>) {
        if (mMultiLivePlayer == null) {
            ALog.i(logTag, "batchUpdateSeat: null mLivePlayer")
            return
        }
        mMultiLivePlayer?.updateSeat(positions)
    }

    private fun addLiveInfoOnInit() {
        val liveInfos = viewerComponentApi.getLiveInfoApi().getLiveInfoList()
        // An empty or missing list leaves the new player without streams until listener events or
        // playVideo add them.
        if (!FP.empty(liveInfos)) {
            ALog.i(logTag, "addLiveInfoOnInit: $liveInfos")
            mMultiLivePlayer?.addLiveInfos(HashSet(liveInfos))
            mMultiLivePlayer?.getLiveInfos()
        }
    }

    /**
     * The hash code suffix tells instances apart in logs, since the player may be shared across
     * init and release cycles.
     */
    private val logTag: String
        get() = TAG + hashCode()

    companion object {
        const val TAG = "ViewerMultiPlayerApiImpl"
    }
}
