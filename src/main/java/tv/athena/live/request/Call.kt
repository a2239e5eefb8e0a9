package tv.athena.live.request

import com.google.protobuf.nano.MessageNano

import tv.athena.live.request.callback.PackUnpackCallback
import tv.athena.live.request.callback.PbCallback

/**
 * 一次请求: 由 PbRequest 生成的 api 方法返回, enqueue 时发出
 */
interface Call<RSP : MessageNano> {

    fun enqueue(callback: PbCallback<RSP>?)

    fun enqueue(callback: PackUnpackCallback?)
}
