package tv.athena.live.request

import com.google.protobuf.nano.MessageNano

import tv.athena.live.request.callback.BroadcastCallback

/**
 * 服务端广播/单播: 由 PbRequest 生成的 api 方法返回, 注册后收到的消息交给回调
 */
interface Broadcast<RSP : MessageNano> {

    /**
     * @return 注册的key, 用于 unregisterBroadcast
     */
    fun registerBroadcast(callback: BroadcastCallback<RSP>?): String

    fun unregisterBroadcast(key: String)
}
