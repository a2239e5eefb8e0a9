/*
 * Drives watching a live room. Room info V2 updates from RoomInfoV2Api fan out to three handlers:
 * room info dispatch, mic positions and CDN line streams. Thunder calls subscribe co-host streams
 * into given containers, and CDN playback runs on players created by IAthLivePlayerEngine. CDN
 * players are kept one per container in mPlayers, plus at most one preload player that waits until
 * a matching LineStreamInfo is played. setComponent must come before onCreate and the mic listener
 * calls, since it builds the mic handler and supplies the Thunder handle. onLeave unsubscribes and
 * destroys every player, and destroy also tears down the handlers.
 */
package tv.athena.live.component.business.wath

import android.graphics.Bitmap
import android.view.ViewGroup
import com.thunder.livesdk.ThunderVideoCanvas
import com.thunder.livesdk.video.ThunderPlayerMultiView
import com.thunder.livesdk.video.ThunderPlayerView
import com.yy.liveplatform.proto.nano.LpfLiveroomtemplateV2
import java.util.ArrayList
import java.util.HashMap
import tv.athena.core.axis.Axis
import tv.athena.live.api.roominfov2.RoomInfoV2Api
import tv.athena.live.api.videoarea.VideoPositionWrapper
import tv.athena.live.api.wath.AudienceCDNStatus
import tv.athena.live.api.wath.AudienceLineStreamInfoListener
import tv.athena.live.api.wath.MicInfoListener
import tv.athena.live.api.wath.RoomInfoV2Listener
import tv.athena.live.api.wath.WatchComponentApi
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.base.arch.IComponentViewModel
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener
import tv.athena.live.basesdk.thunderblotwrapper.ThunderHandle
import tv.athena.live.player.AbsMediaPlayerEventHandler
import tv.athena.live.player.IAthLiveMediaPlayer
import tv.athena.live.player.IAthLivePlayerEngine
import tv.athena.live.player.bean.PlayerStatisticsInfo
import tv.athena.live.player.vodplayer.utils.UUidUtil
import tv.athena.live.thunderapi.entity.AthThunderMultiVideoViewParam
import tv.athena.live.utils.ALog

/**
 * 观看组件的逻辑: 房间信息V2(经 RoomInfoV2Api)分发给房间信息/麦位/CDN线路三个处理者;
 * CDN 播放经 IAthLivePlayerEngine 的播放器, 连麦拉流经 Thunder.
 */
class WatchViewModel : IComponentViewModel {

    companion object {
        private const val TAG = "WatchViewModel"
        /**
         * Passed as the render mode of every single-stream remote canvas.
         */
        private const val RENDER_MODE_CLIP = 2
        /**
         * Sent to setRemotePlayType before each multi-view layout update.
         */
        private const val REMOTE_PLAY_TYPE_MULTI = 1
    }

    private var mComponent: WatchComponent? = null
    private val mRoomInfoDispatch = RoomInfoDispatch()
    /**
     * Null until setComponent, so mic calls do nothing before then.
     */
    private var mMicPositionHandle: MicPositionHandle? = null
    private val mAudienceLineStreamHandle = AudienceLineStreamHandle()
    /**
     * Resolved in onAllComponentsReady or, failing that, in onCreate; while it is null no room
     * info arrives.
     */
    private var mRoomInfoV2Api: RoomInfoV2Api? = null

    /**
     * 每个播放容器一个CDN播放器
     */
    private val mPlayers = HashMap<ViewGroup, Pair<String, IAthLiveMediaPlayer>>()
    /**
     * The preloaded player as the line info it was prepared for, its uuid and the player itself;
     * setBlitzMediaPlayer takes it over only for an equal LineStreamInfo.
     */
    private var mPreloadPlayer: Triple<LineStreamInfo, String, IAthLiveMediaPlayer>? = null
    /**
     * Scene id and volume are remembered so that players created later get the same values as the
     * existing ones.
     */
    private var mSceneId: Long? = null
    private var mCdnPlayerConfig: WatchComponentApi.ATHCdnPlayerConfig? = null
    /**
     * In SINGLETON mode setBlitzMediaPlayer moves an existing player to the new container instead
     * of creating another one.
     */
    private var mPlayerMode = WatchComponentApi.ATHPlayerMode.MULTIINSTANCE
    private var mDefinition: Int? = null
    private var mDashLiveMode: Int? = null
    private var mMultiVideoViewAmount = 0
    /**
     * Created from the first container given and reused across later layout updates.
     */
    private var mMultiVideoView: ThunderPlayerMultiView? = null

    /**
     * Kept as a field so the very same instance can be removed again in onLeave.
     */
    private val mRoomInfoV2Listener = object : RoomInfoV2Api.RoomInfoV2Listener {
        override fun onRoomInfoV2Change(roomInfoV2: LpfLiveroomtemplateV2.LiveRoomInfoV2) {
            handleRoomInfoV2(roomInfoV2)
        }
    }

    fun setComponent(component: WatchComponent) {
        mComponent = component
        mMicPositionHandle = MicPositionHandle(component)
    }

    override fun onAllComponentsReady() {
        mRoomInfoV2Api = mComponent?.componentManager?.getOtherComponentApi(RoomInfoV2Api::class.java)
        ALog.i(TAG, "onAllComponentsReady roomInfoV2Api = $mRoomInfoV2Api")
    }

    fun onCreate(component: WatchComponent) {
        ALog.i(TAG, "onCreate($component)")
        // If onAllComponentsReady has not run yet, the API is looked up here instead.
        if (mRoomInfoV2Api == null) {
            mRoomInfoV2Api = component.componentManager?.getOtherComponentApi(RoomInfoV2Api::class.java)
        }
        mRoomInfoV2Api?.addRoomInfoV2Listener(mRoomInfoV2Listener)
    }

    /**
     * Every update reaches all three handlers in this fixed order; the mic handler is skipped
     * before setComponent.
     */
    private fun handleRoomInfoV2(roomInfoV2: LpfLiveroomtemplateV2.LiveRoomInfoV2) {
        mRoomInfoDispatch.handleRoomInfoV2(roomInfoV2)
        mMicPositionHandle?.handleRoomInfoV2(roomInfoV2)
        mAudienceLineStreamHandle.handleRoomInfoV2(roomInfoV2)
    }

    fun onLeave() {
        ALog.i(TAG, "onLeave")
        mRoomInfoV2Api?.removeRoomInfoV2Listener(mRoomInfoV2Listener)
        stopPreload()
        // The keys are copied because stopBlitzMediaPlayer removes from mPlayers; looping over the
        // live key set would throw ConcurrentModificationException.
        for (viewGroup in ArrayList(mPlayers.keys)) {
            stopBlitzMediaPlayer(viewGroup, WatchComponentApi.CdnStopType.NORMAL)
        }
    }

    fun destroy() {
        ALog.i(TAG, "destroy")
        // onLeave runs first, so all players are destroyed before the handlers are.
        onLeave()
        mRoomInfoDispatch.onDestroy()
        mMicPositionHandle?.onDestroy()
        mAudienceLineStreamHandle.onDestroy()
    }

    fun setRoomInfoListener(listenerBuilder: (RoomInfoV2Listener) -> Unit) {
        mRoomInfoDispatch.registerListenerBuilder(listenerBuilder)
    }

    fun setMicInfoListener(micInfoListener: (MicInfoListener) -> Unit) {
        mMicPositionHandle?.setMicInfoListener(micInfoListener)
    }

    fun setLineStreamInfoListener(listener: (AudienceLineStreamInfoListener) -> Unit) {
        mAudienceLineStreamHandle.setLineStreamInfoListener(listener)
    }

    /**
     * Returns a new list on each call, so callers can change it without touching the handler's
     * data.
     */
    fun getCdnLineStreamInfo(): MutableList<LineStreamInfo>? {
        return mAudienceLineStreamHandle.getCdnLineStreamInfo().toMutableList()
    }

    fun getMicInfos(): HashMap<Int, LpfLiveroomtemplateV2.LiveInterconnectStreamInfo>? {
        return mMicPositionHandle?.getMicInfos()
    }

    fun getAudienceCDNStatus(): AudienceCDNStatus? {
        return mAudienceLineStreamHandle.getAudienceCDNStatus()
    }

    // ---------------------------------------------------------------- Thunder 拉流

    private fun thunderHandle(): ThunderHandle? = mComponent?.componentContext?.thunderHandle

    fun setThunderPlayerView(viewGroup: ViewGroup, lineStreamInfo: LineStreamInfo) {
        setThunderPlayerView(viewGroup, lineStreamInfo, null)
    }

    fun setThunderPlayerView(viewGroup: ViewGroup, lineStreamInfo: LineStreamInfo, listener: AbscThunderEventListener?) {
        val roomId = lineStreamInfo.streamRoomId
        // Only the first uid in joinStreamUids is used; an empty list gives null and the call
        // returns before touching the container.
        val uid = lineStreamInfo.joinStreamUids.firstOrNull()?.toString()
        ALog.i(TAG, "setThunderPlayerView [room : $roomId] [uid : $uid]")
        if (roomId == null || uid == null) {
            return
        }
        // The listener is registered only once room and uid are known.
        listener?.let { thunderHandle()?.registerThunderEventListener(it) }
        val playerView = ThunderPlayerView(viewGroup.context)
        // The container is emptied so that it holds only the new player view.
        viewGroup.removeAllViews()
        viewGroup.addView(playerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The canvas is bound to the uid before subscribing, so the stream has a view to render
        // into.
        thunderHandle()?.setRemoteVideoCanvas(ThunderVideoCanvas(playerView, RENDER_MODE_CLIP, uid, 0))
        thunderHandle()?.addSubscribe(roomId, uid)
    }

    fun stopThunderPlayerView(viewGroup: ViewGroup, lineStreamInfo: LineStreamInfo, listener: AbscThunderEventListener) {
        val roomId = lineStreamInfo.streamRoomId
        val uid = lineStreamInfo.joinStreamUids.firstOrNull()?.toString()
        ALog.i(TAG, "stopThunderPlayerView [room : $roomId] [uid : $uid]")
        // The listener is removed before the null checks, so it goes away even when room or uid is
        // missing.
        thunderHandle()?.unRegisterRtcEventListener(listener)
        if (roomId == null || uid == null) {
            return
        }
        // A canvas with a null view detaches rendering for this uid before the stream is
        // unsubscribed.
        thunderHandle()?.setRemoteVideoCanvas(ThunderVideoCanvas(null, RENDER_MODE_CLIP, uid, 0))
        thunderHandle()?.removeSubscribe(roomId, uid)
        viewGroup.removeAllViews()
    }

    fun startMultiRemotePreview(sid: String, remoteUid: String, renderMode: Int) {
        ALog.i(TAG, "startMultiRemotePreview [sid : $sid] [remoteUid : $remoteUid] [renderMode : $renderMode]")
        // The scale mode is set before subscribing, so the stream uses it from its first frame.
        thunderHandle()?.setRemoteCanvasScaleMode(remoteUid, renderMode)
        thunderHandle()?.addSubscribe(sid, remoteUid)
    }

    fun stopMultiRemotePreview(sid: String, remoteUid: String) {
        ALog.i(TAG, "stopMultiRemotePreview [sid : $sid] [remoteUid : $remoteUid]")
        thunderHandle()?.removeSubscribe(sid, remoteUid)
    }

    fun updateMultiVideoViewLayoutParam(
        videoPositionWrappers: ArrayList<VideoPositionWrapper>,
        bgPositionWrapper: VideoPositionWrapper?,
        bgBitmap: Bitmap?,
        viewContainer: ViewGroup?
    ) {
        ALog.i(TAG, "updateMultiVideoViewLayoutParam [size : ${videoPositionWrappers.size}] [amount : $mMultiVideoViewAmount]")
        // The existing multi view is reused; if there is none, one is made from viewContainer;
        // with neither, nothing changes.
        val view = mMultiVideoView ?: viewContainer?.let { ThunderPlayerMultiView(it.context) } ?: return
        mMultiVideoView = view
        // A view that already has a parent cannot be added elsewhere (Android throws
        // IllegalStateException), so it is detached from its old parent first.
        if (viewContainer != null && view.parent !== viewContainer) {
            (view.parent as? ViewGroup)?.removeView(view)
            viewContainer.removeAllViews()
            viewContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // positions keeps the order of videoPositionWrappers.
        val positions = ArrayList(videoPositionWrappers.map { it.position })
        // Multi play type is set before the layout is applied.
        thunderHandle()?.setRemotePlayType(REMOTE_PLAY_TYPE_MULTI)
        thunderHandle()?.setMultiVideoViewLayout(
                AthThunderMultiVideoViewParam(0, view, bgBitmap, positions, bgPositionWrapper?.position))
    }

    fun setMultiVideoViewAmount(amount: Int) {
        mMultiVideoViewAmount = amount
    }

    // ---------------------------------------------------------------- CDN 播放

    private fun playerEngine(): IAthLivePlayerEngine? = Axis.getService(IAthLivePlayerEngine::class.java)

    /**
     * Only the first stream URL is used, and a list with none gives null, which makes callers
     * stop. A listener may replace the URL and QUIC flag; if there is no listener or it returns
     * null, the URL is kept with isSupportQuic.
     */
    private fun rewrite(lineStreamInfo: LineStreamInfo, rewriteListener: WatchComponentApi.ATHRewriteListener?): WatchComponentApi.ATHRewriteResult? {
        val url = lineStreamInfo.streamUrls.firstOrNull() ?: return null
        return rewriteListener?.onRewriteQuicOrUrl(lineStreamInfo.isSupportQuic, lineStreamInfo.isSupportQuic, true, url)
                ?: WatchComponentApi.ATHRewriteResult(lineStreamInfo.isSupportQuic, url)
    }

    /**
     * The uuid names the player and is needed again to destroy it. The scene id and volume are
     * applied only if they were set, and the result is null when no engine service exists.
     */
    private fun createPlayer(): Pair<String, IAthLiveMediaPlayer>? {
        val uuid = UUidUtil.getUUID32()
        val player = playerEngine()?.createPlayer(uuid) ?: return null
        mSceneId?.let { player.setSceneId(it) }
        mCdnPlayerConfig?.let { player.setAudioStreamsVolume(it.volume) }
        return Pair(uuid, player)
    }

    /**
     * Keeps at most one preload because any earlier one is destroyed first. The data source is set
     * now, so setBlitzMediaPlayer can skip setDataSource when it takes this player.
     */
    fun startPreload(lineStreamInfo: LineStreamInfo, rewriteListener: WatchComponentApi.ATHRewriteListener?) {
        stopPreload()
        val result = rewrite(lineStreamInfo, rewriteListener) ?: return
        val created = createPlayer() ?: return
        ALog.i(TAG, "startPreload ${result.url}")
        created.second.setDataSource(result.url, result.isQuic)
        mPreloadPlayer = Triple(lineStreamInfo, created.first, created.second)
    }

    /**
     * The preload slot is cleared even when it was already empty.
     */
    fun stopPreload() {
        mPreloadPlayer?.let {
            ALog.i(TAG, "stopPreload")
            playerEngine()?.destroyPlayer(it.third, it.second)
        }
        mPreloadPlayer = null
    }

    fun setBlitzMediaPlayer(
        viewGroup: ViewGroup,
        lineStreamInfo: LineStreamInfo,
        isAutoSwitchCodeRate: Boolean?,
        playerStatisticsInfo: PlayerStatisticsInfo,
        rewriteListener: WatchComponentApi.ATHRewriteListener?,
        enableMediaExtraInfoCallBack: Boolean,
        athMediaPlayerEventHandler: AbsMediaPlayerEventHandler?
    ) {
        val result = rewrite(lineStreamInfo, rewriteListener) ?: return
        ALog.i(TAG, "setBlitzMediaPlayer ${result.url} [autoSwitch : $isAutoSwitchCodeRate] [mode : $mPlayerMode]")
        // The preload counts only when its LineStreamInfo equals the one being played.
        val preload = mPreloadPlayer?.takeIf { it.first == lineStreamInfo }
        // Picks a player in this order: the container's own player, then the matching preload
        // (taking it out of the slot), then in SINGLETON mode any existing player, and otherwise a
        // new one. If none can be had it returns. Example: SINGLETON mode, mPlayers {A to p1},
        // playing into B with no preload gives p1.
        val entry = mPlayers[viewGroup]
                ?: preload?.let { mPreloadPlayer = null; Pair(it.second, it.third) }
                ?: mPlayers.values.firstOrNull()?.takeIf { mPlayerMode == WatchComponentApi.ATHPlayerMode.SINGLETON }
                ?: createPlayer()
                ?: return
        // Drops any other container still mapped to this player, so in the example p1 leaves A for
        // B and a player never stays under two containers.
        mPlayers.entries.removeAll { it.value.second == entry.second }
        mPlayers[viewGroup] = entry
        val player = entry.second
        player.setCallback(athMediaPlayerEventHandler)
        // The statistics id is the hashCode of the player's uuid.
        player.setATHPlayerPlayerStatistics(entry.first.hashCode(), playerStatisticsInfo, result.url, result.isQuic)
        // The data source is set unless the entry is the matching preload, which already has it. A
        // matching preload that was not chosen, because the container already had a player, is
        // destroyed.
        if (preload == null || entry.second !== preload.third) {
            preload?.let { stopPreload() }
            player.setDataSource(result.url, result.isQuic)
        }
        player.enableMediaExtraInfoCallBack(enableMediaExtraInfoCallBack)
        // The container is attached before playback starts.
        player.setContainer(viewGroup, player)
        player.startPlayStream()
    }

    fun stopBlitzMediaPlayer(viewGroup: ViewGroup, type: WatchComponentApi.CdnStopType) {
        // A container with no CDN player is ignored.
        val entry = mPlayers.remove(viewGroup) ?: return
        ALog.i(TAG, "stopBlitzMediaPlayer [type : $type]")
        entry.second.stopPlayStream()
        // Playback is stopped before the player is destroyed with its uuid.
        playerEngine()?.destroyPlayer(entry.second, entry.first)
    }

    fun setBlitzSceneId(sceneId: Long) {
        mSceneId = sceneId
        // Existing players are updated here, and new ones get the value in createPlayer.
        mPlayers.values.forEach { it.second.setSceneId(sceneId) }
    }

    fun updateATHCdnPlayerConfig(config: WatchComponentApi.ATHCdnPlayerConfig) {
        mCdnPlayerConfig = config
        mPlayers.values.forEach { it.second.setAudioStreamsVolume(config.volume) }
    }

    fun setATHPlayerMode(mode: WatchComponentApi.ATHPlayerMode) {
        mPlayerMode = mode
    }

    fun switchDefinition(definition: Int) {
        ALog.i(TAG, "switchDefinition $definition")
        mDefinition = definition
    }

    fun setDashLiveMode(dashLiveMode: Int) {
        ALog.i(TAG, "setDashLiveMode $dashLiveMode")
        mDashLiveMode = dashLiveMode
    }

    /**
     * These audio calls return null when the container has no CDN player and otherwise pass on the
     * player's result.
     */
    fun enableAudioDataIndication(viewGroup: ViewGroup, enablePlay: Boolean): Int? {
        return mPlayers[viewGroup]?.second?.enableAudioDataIndication(viewGroup, enablePlay)
    }

    fun enableAudioPlaySpectrum(viewGroup: ViewGroup, enable: Boolean): Int? {
        return mPlayers[viewGroup]?.second?.enableAudioPlaySpectrum(viewGroup, enable)
    }

    fun enableRenderPcmDataCallBack(viewGroup: ViewGroup, enable: Boolean, sampleRate: Int, channel: Int): Int? {
        return mPlayers[viewGroup]?.second?.enableRenderPcmDataCallBack(viewGroup, enable, sampleRate, channel)
    }

    fun setAudioPlaySpectrumInfo(viewGroup: ViewGroup, spectrumLen: Int, notifyIntervalMS: Int): Int? {
        return mPlayers[viewGroup]?.second?.setAudioPlaySpectrumInfo(viewGroup, spectrumLen, notifyIntervalMS)
    }

    fun setAudioVolumeIndication(viewGroup: ViewGroup, interval: Int, moreThanThd: Int, lessThanThd: Int, smooth: Int): Int? {
        return mPlayers[viewGroup]?.second?.setAudioVolumeIndication(viewGroup, interval, moreThanThd, lessThanThd, smooth)
    }
}
