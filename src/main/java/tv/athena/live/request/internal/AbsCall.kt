package tv.athena.live.request.internal

import com.google.protobuf.nano.MessageNano

import tv.athena.live.request.Broadcast
import tv.athena.live.request.Call
import tv.athena.live.request.callback.BroadcastCallback
import tv.athena.live.request.callback.PbCallback

/**
 * <p> AbsCall is the core of network request. It is the foundation of the upper layer encapsulation, which includes some common configuration and behavior definition.
 * <p> AbsCall 是网络请求的核心，作为上层封装的基础，其中包含一些通用的配置和行为定义。
 *
 */
abstract class AbsCall<RSP : MessageNano> : Call<RSP>, Broadcast<RSP> {

    companion object {

        // 默认重试策略
        // Default retry strategy
        const val RETRY_DEFAULT = 1

        // 指定没有重试
        // Specify no retry
        const val RETRY_NONE = 2

        // 自定义重试范围
        // Custom retry range
        const val RETRY_CUSTOM = 4

        // 默认超时时间
        // Default timeout
        const val DEFAULT_TIMEOUT = 5000L

        // 默认重试阶段
        // Default retry stage
        val DEFAULT_RETRY_RANGE = intArrayOf(10000, 10000, 10000)
    }

    /**
     * 请求参数
     * Request parameters
     */
    var reqParam: MessageNano? = null

    /**
     * 重试阶段
     * Retry stage
     */
    var retryRange: LongArray? = null

    /**
     * 超时时间
     * Timeout
     */
    var timeout: Long = 0

    /**
     * api 接口的返回值类型
     * Return value type of API interface
     */
    var rspClazz: Class<RSP>? = null

    /**
     * 重试策略
     * Retry Policy
     */
    var retryStrategy = RETRY_DEFAULT

    /**
     * Subclasses call this before doing their own work, so a call with no request message or no
     * response class fails right here with a NullPointerException. The request is checked first,
     * so when both are missing the message names the request.
     */
    override fun enqueue(callback: PbCallback<RSP>?) {
        // 请求之前进行参数检查
        // Check parameters before enqueue
        if (reqParam == null) {
            throw NullPointerException("req must not be null.")
        }

        // The response class comes from the generic argument of the api method's Call<...> return
        // type, so a raw Call leaves it null.
        if (rspClazz == null) {
            throw NullPointerException("api方法的返回值必须要有泛型类型，如Call<xxx>")
        }
    }

    /**
     * The base call has no broadcast support, and unregisterBroadcast below does nothing.
     */
    override fun registerBroadcast(callback: BroadcastCallback<RSP>?): String {
        return ""
    }

    override fun unregisterBroadcast(key: String) {
    }
}
