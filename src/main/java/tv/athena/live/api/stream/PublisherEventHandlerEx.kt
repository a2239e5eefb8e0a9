package tv.athena.live.api.stream

import tv.athena.live.streamanagerchor.PublisherEventHandler

/**
 * 推流回调：[PublisherEventHandler] 的事件，加上推流开始/停止的通知
 * （streamType: 1 音频，2 视频，3 群组）
 */
interface PublisherEventHandlerEx : PublisherEventHandler {

    fun onStartPublish(streamType: Int)

    fun onStopPublish(streamType: Int)
}
