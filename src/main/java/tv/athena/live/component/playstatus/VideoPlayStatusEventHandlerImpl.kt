/*
 * Keeps play status listeners and player event handlers in synchronized sets that keep insertion
 * order, and turns player state changes into VideoPlayInfo callbacks. Each notify method first
 * builds play infos with toPlayInfo from the live and stream info. If that list is empty it logs
 * an error and returns. Otherwise it holds the lock of mListenerSet while iterating and calls the
 * matching callback once per listener per play info. A mixed stream yields one info per layout
 * param; any other stream yields a single info. The public handler sets for QoS, stream, viewer,
 * misc and extra events are only added to and removed from here; this class never reads them.
 */
package tv.athena.live.component.playstatus

import java.util.Collections

import tv.athena.live.api.entity.VideoPlayInfo
import tv.athena.live.api.liveinfo.LiveInfoUtils
import tv.athena.live.api.playstatus.AbsPlayStatusListener
import tv.athena.live.api.playstatus.IMiscEventHandler
import tv.athena.live.api.playstatus.IVideoPlayStatusEventHandler
import tv.athena.live.api.playstatus.VideoPlayStatusListener
import tv.athena.live.api.util.StringUtils
import tv.athena.live.streamaudience.ILivePlayer
import tv.athena.live.streamaudience.audience.LivePlayer
import tv.athena.live.streamaudience.audience.streamline.CdnPlayFailEvent
import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.streamaudience.model.MixVideoLayout
import tv.athena.live.streamaudience.model.StreamInfo
import tv.athena.live.streambase.services.utils.FP
import tv.athena.live.utils.ALog

class VideoPlayStatusEventHandlerImpl : IVideoPlayStatusEventHandler {

    // Holds both VideoPlayStatusListener and AbsPlayStatusListener instances
    private val mListenerSet: MutableSet<Any> = Collections.synchronizedSet(LinkedHashSet())

    /**
     * Like the other handler sets, a synchronized LinkedHashSet keeps registration order and
     * ignores a second add of an equal handler. Code that iterates this public set must
     * synchronize on it, as the notify methods do with mListenerSet.
     */
    val qosEventHandlerSet: MutableSet<ILivePlayer.QosEventHandler> =
        Collections.synchronizedSet(LinkedHashSet())
    val streamEventHandlerSet: MutableSet<ILivePlayer.StreamEventHandler> =
        Collections.synchronizedSet(LinkedHashSet())
    val viewerEventHandlerSet: MutableSet<ILivePlayer.ViewerEventHandler> =
        Collections.synchronizedSet(LinkedHashSet())
    val miscEventHandlerSet: MutableSet<IMiscEventHandler> =
        Collections.synchronizedSet(LinkedHashSet())
    val extraEventHandlerSet: MutableSet<ILivePlayer.PlayerExtraEventHandler> =
        Collections.synchronizedSet(LinkedHashSet())

    /**
     * A null listener is silently ignored. Adding the same listener twice leaves a single entry,
     * so it is notified once.
     */
    override fun addPlayStatusListener(listener: VideoPlayStatusListener?) {
        if (null != listener) {
            mListenerSet.add(listener)
            ALog.i(TAG, "addListener: $listener, listeners: $mListenerSet")
        }
    }

    override fun removePlayStatusListener(listener: VideoPlayStatusListener?) {
        if (null != listener) {
            mListenerSet.remove(listener)
            ALog.i(TAG, "removeListener: $listener, listeners: $mListenerSet")
        }
    }

    /**
     * Shares mListenerSet with the VideoPlayStatusListener overload. The notify methods cast every
     * entry to VideoPlayStatusListener and tell the kinds apart only in notifyOnlyAudioPlaying.
     */
    override fun addPlayStatusListener(listener: AbsPlayStatusListener?) {
        if (null != listener) {
            mListenerSet.add(listener)
            ALog.i(TAG, "addListenerV2: $listener, listeners: $mListenerSet")
        }
    }

    override fun removePlayStatusListener(listener: AbsPlayStatusListener?) {
        if (null != listener) {
            mListenerSet.remove(listener)
            ALog.i(TAG, "removeListenerV2: $listener, listeners: $mListenerSet")
        }
    }

    override fun addPlayerExtraEventHandler(handler: ILivePlayer.PlayerExtraEventHandler) {
        extraEventHandlerSet.add(handler)
    }

    override fun removePlayerExtraEventHandler(handler: ILivePlayer.PlayerExtraEventHandler) {
        extraEventHandlerSet.remove(handler)
    }

    override fun addQosEventHandler(qosEventHandler: ILivePlayer.QosEventHandler) {
        qosEventHandlerSet.add(qosEventHandler)
    }

    override fun removeQosEventHandler(qosEventHandler: ILivePlayer.QosEventHandler) {
        qosEventHandlerSet.remove(qosEventHandler)
    }

    override fun addStreamEventHandler(streamEventHandler: ILivePlayer.StreamEventHandler) {
        streamEventHandlerSet.add(streamEventHandler)
    }

    override fun removeStreamEventHandler(streamEventHandler: ILivePlayer.StreamEventHandler) {
        streamEventHandlerSet.remove(streamEventHandler)
    }

    override fun addViewerEventHandler(viewerEventHandler: ILivePlayer.ViewerEventHandler) {
        viewerEventHandlerSet.add(viewerEventHandler)
    }

    /**
     * The cast to MutableSet<Any> lets an AbsViewerEventHandler enter the set typed for
     * ViewerEventHandler. Anything reading viewerEventHandlerSet can therefore meet entries of
     * either kind.
     */
    override fun addViewerEventHandler(viewerEventHandler: ILivePlayer.AbsViewerEventHandler) {
        (viewerEventHandlerSet as MutableSet<Any>).add(viewerEventHandler)
    }

    override fun removeViewerEventHandler(viewerEventHandler: ILivePlayer.ViewerEventHandler) {
        viewerEventHandlerSet.remove(viewerEventHandler)
    }

    override fun removeViewerEventHandler(viewerEventHandler: ILivePlayer.AbsViewerEventHandler) {
        (viewerEventHandlerSet as MutableSet<Any>).remove(viewerEventHandler)
    }

    override fun addMiscEventHandler(miscEventHandler: IMiscEventHandler) {
        ALog.i(TAG, "addMiscEventHandler called with: miscEventHandler = $miscEventHandler")
        miscEventHandlerSet.add(miscEventHandler)
    }

    override fun removeMiscEventHandler(miscEventHandler: IMiscEventHandler) {
        ALog.i(TAG, "removeMiscEventHandler called with: miscEventHandler = $miscEventHandler")
        miscEventHandlerSet.remove(miscEventHandler)
    }

    /**
     * Calls are grouped by listener. With 3 mix params and 2 listeners, the first listener gets
     * onLoading for all 3 infos, then the second does, giving 6 calls in all.
     */
    fun notifyLoading(player: ILivePlayer?, liveInfo: LiveInfo?, streamInfo: StreamInfo?) {
        val playInfos: List<VideoPlayInfo> = toPlayInfo(player, liveInfo, streamInfo)
        if (FP.empty(playInfos)) {
            ALog.e(TAG, "notifyLoading: playing info is null, do nothing")
            return
        }
        ALog.i(TAG, "notifyLoading called with: playInfos = $playInfos")
        // Holding the set's own lock is required to iterate a synchronizedSet, and it makes add or
        // remove calls on other threads wait until every callback returns. A callback that adds or
        // removes a listener on this thread would change the set during iteration.
        synchronized(mListenerSet) {
            val it = mListenerSet.iterator()
            while (it.hasNext()) {
                val listener = it.next() as VideoPlayStatusListener
                playInfos.forEach { playInfo ->
                    listener.onLoading(playInfo)
                }
            }
        }
    }

    fun notifyPlaying(player: ILivePlayer?, liveInfo: LiveInfo?, streamInfo: StreamInfo?) {
        val playInfos: List<VideoPlayInfo> = toPlayInfo(player, liveInfo, streamInfo)
        if (FP.empty(playInfos)) {
            ALog.e(TAG, "notifyPlaying: playing info is null, do nothing")
            return
        }
        // Only a LivePlayer supplies a current URL; a null player or any other ILivePlayer gives
        // an empty URL.
        val curPlayingUrl = (player as? LivePlayer)?.currentPlayUrl ?: ""
        ALog.i(TAG, "notifyPlaying called with: playInfos = $playInfos, curPlayingUrl=$curPlayingUrl")
        synchronized(mListenerSet) {
            val it = mListenerSet.iterator()
            while (it.hasNext()) {
                val listener = it.next() as VideoPlayStatusListener
                playInfos.forEach { playInfo ->
                    playInfo.curPlayingUrl = curPlayingUrl
                    listener.onPlaying(playInfo)
                }
            }
        }
    }

    fun notifyOnlyAudioPlaying(player: ILivePlayer?, liveInfo: LiveInfo?, streamInfo: StreamInfo?) {
        val playInfos: List<VideoPlayInfo> = toPlayInfo(player, liveInfo, streamInfo)
        if (FP.empty(playInfos)) {
            ALog.e(TAG, "notifyOnlyAudioPlaying: playing info is null, do nothing")
            return
        }
        val curPlayingUrl = (player as? LivePlayer)?.currentPlayUrl ?: ""
        ALog.i(TAG, "notifyOnlyAudioPlaying called with: playInfos = $playInfos, curPlayingUrl=$curPlayingUrl")
        synchronized(mListenerSet) {
            val it = mListenerSet.iterator()
            while (it.hasNext()) {
                val listener = it.next() as VideoPlayStatusListener
                playInfos.forEach { playInfo ->
                    playInfo.curPlayingUrl = curPlayingUrl
                    // Only AbsPlayStatusListener entries get this callback. For the others the URL
                    // is still written into the shared info, but nothing is called.
                    if (listener is AbsPlayStatusListener) {
                        listener.onOnlyAudioPlaying(playInfo)
                    }
                }
            }
        }
    }

    fun notifyStop(player: ILivePlayer?, liveInfo: LiveInfo?, streamInfo: StreamInfo?) {
        val playInfos: List<VideoPlayInfo> = toPlayInfo(player, liveInfo, streamInfo)
        if (FP.empty(playInfos)) {
            ALog.e(TAG, "notifyStop: playing info is null, do nothing")
            return
        }
        ALog.i(TAG, "notifyStop called with: playInfos = $playInfos")
        synchronized(mListenerSet) {
            val it = mListenerSet.iterator()
            while (it.hasNext()) {
                val listener = it.next() as VideoPlayStatusListener
                playInfos.forEach { playInfo ->
                    listener.onStop(playInfo)
                }
            }
        }
    }

    fun notifyPlayFail(player: ILivePlayer?, liveInfo: LiveInfo?, streamInfo: StreamInfo?,
                       cdnPlayFailEvent: CdnPlayFailEvent?) {
        val playInfos: List<VideoPlayInfo> = toPlayInfo(player, liveInfo, streamInfo)
        if (FP.empty(playInfos)) {
            ALog.e(TAG, "notifyPlayFail: playing info is null, do nothing")
            return
        }
        ALog.i(TAG, "notifyPlayFail called with: playInfos = $playInfos")
        synchronized(mListenerSet) {
            val it = mListenerSet.iterator()
            while (it.hasNext()) {
                val listener: VideoPlayStatusListener = it.next() as VideoPlayStatusListener
                playInfos.forEach { playInfo ->
                    playInfo.errorCode = cdnPlayFailEvent?.code
                    listener.onPlayFailed(playInfo, cdnPlayFailEvent?.code)
                }
            }
        }
    }

    /**
     * Returns a new list on every call and never throws, so the notify methods only need to check
     * it for emptiness.
     */
    private fun toPlayInfo(player: ILivePlayer?, liveInfo: LiveInfo?, streamInfo: StreamInfo?): List<VideoPlayInfo> {
        val playInfos = ArrayList<VideoPlayInfo>()
        try {
            // A null liveInfo, streamInfo or streamInfo.video yields an empty list, which makes
            // the calling notify method log and return.
            if (null != liveInfo && null != streamInfo && null != streamInfo.video) {
                val videoInfo = streamInfo.video
                // For a mixed stream the uid, mic, width and height come from each layout param,
                // and the mix flag is true. Null params yield an empty list.
                if (liveInfo.isMix) {
                    val params: List<MixVideoLayout.Params>? = videoInfo?.mixLayout?.params
                    if (null != params) {
                        for (param in params) {
                            // Seat and extend come from the stream's buzInfo, so every param gets
                            // the same values. With 2 params and seat 3, both infos get index 3;
                            // without buzInfo the index is -1.
                            val videoIndex = videoInfo.buzInfo?.seat ?: -1
                            // Each info gets its own copy of the extend map, so a listener
                            // changing one info's map leaves the others and the source untouched.
                            val bizInfoMap: HashMap<String, String> =
                                if (null == videoInfo.buzInfo) HashMap() else HashMap(videoInfo.buzInfo.extend)
                            // appId is parsed with StringUtils.safeParseInt, with -1 as the
                            // default.
                            val playInfo = VideoPlayInfo(
                                StringUtils.safeParseInt(videoInfo.appId, -1),
                                param.uid, true, param.mic, videoIndex,
                                param.w, param.h, videoInfo.codeRate, videoInfo.fps,
                                bizInfoMap, LiveInfoUtils.getClientType(liveInfo))
                            playInfo.encode = videoInfo.encode
                            playInfo.streamName = videoInfo.streamName
                            playInfo.liveInfo = liveInfo
                            playInfos.add(playInfo)
                        }
                    }
                } else {
                    // A non-mixed stream gives one info that takes uid and micNo from liveInfo and
                    // the size from the stream's own width and height, with the mix flag false.
                    val videoIndex = if (null == videoInfo.buzInfo) -1 else videoInfo.buzInfo.seat
                    val bizInfoMap: HashMap<String, String> =
                        if (null == videoInfo.buzInfo) HashMap() else HashMap(videoInfo.buzInfo.extend)
                    val playInfo = VideoPlayInfo(
                        StringUtils.safeParseInt(videoInfo.appId, -1),
                        liveInfo.uid, false, liveInfo.micNo, videoIndex,
                        videoInfo.width, videoInfo.height, videoInfo.codeRate, videoInfo.fps,
                        bizInfoMap, LiveInfoUtils.getClientType(liveInfo))
                    playInfo.encode = videoInfo.encode
                    playInfo.streamName = videoInfo.streamName
                    playInfo.liveInfo = liveInfo
                    playInfos.add(playInfo)
                }
            }
        } catch (e: Exception) {
            /**
             * 保护性兜底，不影响主流程
             */
            ALog.e(TAG, "toPlayInfo failed", e)
        }
        // If an exception is thrown partway, it is logged and the infos added before it are still
        // returned. For example, a failure on the third mix param returns the first two.
        return playInfos
    }

    companion object {
        /**
         * Log tag shared by every message from this class.
         */
        private const val TAG = "PlayStatusListenerManager"
    }
}
