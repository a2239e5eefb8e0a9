/*
 * Tracks how many anchors are in the room and tells listeners only when the count reported by the
 * live info API differs from the last one it dispatched. The constructor registers it as a
 * join-channel listener, and release unregisters it. The stored count starts at -1 and goes back
 * to -1 on willJoin. That makes the first onLiveInfoChange after each join always dispatch, even
 * when the new room has the same count as the old one.
 */
package tv.athena.live.component.liveinfo

import java.util.Collections
import java.util.LinkedHashSet

import tv.athena.live.api.ILiveKitChannelComponentApi
import tv.athena.live.api.callback.JoinChannelListener
import tv.athena.live.api.liveinfo.listener.VideoCountChangeListener
import tv.athena.live.component.YYViewerComponentApiImpl
import tv.athena.live.streambase.model.Channel
import tv.athena.live.utils.ALog

/**
 * 房间内的主播数量管理类
 */
class VideoCountManager(
    private val componentApi: YYViewerComponentApiImpl
) : JoinChannelListener {

    private val mListeners: MutableSet<VideoCountChangeListener>

    /**
     * -1 marks that no count has been dispatched yet for the current channel.
     */
    private var mVideoCount = -1 // 房间中的主播数量

    // 注册监听
    init {
        // The synchronized set keeps insertion order and ignores duplicate listeners, and
        // iterating it requires holding its lock, which notifyVideoCountChange does.
        mListeners = Collections.synchronizedSet<VideoCountChangeListener>(LinkedHashSet())
        // 监听频道的加入事件
        val liveKitChannelApi = componentApi.getLiveKitChannelApi()
        liveKitChannelApi?.addJoinChannelListener(this)
    }

    // 直播间liveinfo 变更
    fun onLiveInfoChange() {
        val videoCount: Int = componentApi.getLiveInfoApi().getVideoCount()
        // For example, if 2 was last dispatched, a new count of 2 does nothing and a count of 3
        // dispatches 3.
        if (videoCount != mVideoCount) {
            notifyVideoCountChange(videoCount)
        }
    }

    // 分发数量变化
    private fun notifyVideoCountChange(videoCount: Int) {
        ALog.i(
            TAG,
            "vs==notifyVideoCountChange: $videoCount"
        )
        // The count is stored before the callbacks run, so a listener that triggers
        // onLiveInfoChange again with the same count causes no second dispatch.
        mVideoCount = videoCount
        synchronized(mListeners) {
            for (listener in mListeners) {
                listener.onVideoCountChange(
                    videoCount
                )
            }
        }
    }

    fun release() {
        val liveKitChannelApi: ILiveKitChannelComponentApi? = componentApi.getLiveKitChannelApi()
        liveKitChannelApi?.removeJoinChannelListener(this)
    }

    /**
     * 开始加入频道，重置数量
     */
    override fun willJoin(channel: Channel?) {
        super.willJoin(channel)
        ALog.i(
            TAG,
            "will join channel, reset video count"
        )
        // If the previous room had 1 anchor and the new one also has 1, resetting here still lets
        // that 1 be dispatched.
        mVideoCount = -1
    }

    /**
     * 添加监听器
     */
    fun addVideoCountChangeListener(listener: VideoCountChangeListener) {
        ALog.i(
            TAG,
            "addVideoCountChangeListener() called with: listener = $listener"
        )
        mListeners.add(listener)
    }

    /**
     * 移除监听器
     */
    fun removeVideoCountChangeListener(listener: VideoCountChangeListener) {
        ALog.i(
            TAG,
            "removeVideoCountChangeListener() called with: listener = $listener"
        )
        mListeners.remove(listener)
    }

    /**
     * Join results and leaving leave the stored count alone, and only willJoin resets it.
     */
    override fun onJoinFailed(statusCode: Int, message: String?) {
        super.onJoinFailed(statusCode, message)
    }

    override fun onJoinSuccess(channel: Channel?) {
        super.onJoinSuccess(channel)
    }

    override fun onLeave() {
        super.onLeave()
    }

    companion object {
        private const val TAG = "VideoCountManager"
    }
}
