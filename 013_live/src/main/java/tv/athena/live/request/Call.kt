package tv.athena.live.request

import com.google.protobuf.nano.MessageNano

import tv.athena.live.request.callback.BroadcastCallback
import tv.athena.live.request.callback.PackUnpackCallback
import tv.athena.live.request.callback.PbCallback

/**
 * 一次请求: 由 PbRequest 生成的 api 方法返回, enqueue 时发出
 */
interface Call<RSP : MessageNano> {

    fun enqueue(callback: PbCallback<RSP>?)

    fun enqueue(callback: PackUnpackCallback?)

    /**
     * @return 注册的key, 用于 unregisterBroadcast
     */
    fun registerBroadcast(callback: BroadcastCallback<RSP>?): String

    fun unregisterBroadcast(key: String)
}
