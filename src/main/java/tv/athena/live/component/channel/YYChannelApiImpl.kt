/*
 * Exposes the channel API to other components by forwarding every call and property read straight
 * to the YYChannelViewModel given at construction, which owns the join status, the stored result
 * and the listener set; this class keeps no state of its own.
 */
package tv.athena.live.component.channel

import tv.athena.live.api.IAthLiveRoom.JoinResult as AthJoinResult
import tv.athena.live.api.IAthLiveRoom.JoinStatus
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.IYYChannelComponentApi
import tv.athena.live.api.IYYChannelComponentApi.IJoinStatusListener

class YYChannelApiImpl(private val vh: YYChannelViewModel) : IYYChannelComponentApi {
    /**
     * 加入频道
     */
    override fun join(
        params: HashMap<String, Any>,
        callback: IDataCallback<AthJoinResult>?
    ) {
        vh.join(params, callback)
    }

    /**
     * 离开频道
     */
    override fun leave() {
        vh.leave()
    }

    /**
     * 是否已经加入频道,触发加入频道API后,会和服务端连接成功，并且返回了joinSucc的消息
     */
    override fun hasJoinedChannel(): Boolean {
        return vh.hasJoinedChannel()
    }

    /**
     * 当前频道状态
     */
    override val channelStatus: JoinStatus
        get() = vh.channelStatus

    /**
     * Null until a join answer has been handled, and null again after leave or destroy.
     */
    override val joinResult: AthJoinResult?
        get() = vh.joinResult

    override fun addJoinStatusListener(listener: IJoinStatusListener) {
        vh.addJoinStatusListener(listener)
    }

    override fun removeJoinStatusListener(listener: IJoinStatusListener) {
        vh.removeJoinStatusListener(listener)
    }
}
