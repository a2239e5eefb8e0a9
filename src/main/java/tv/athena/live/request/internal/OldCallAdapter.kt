/*
 * Sends protobuf-nano requests and receives broadcasts through the streambase Service singleton,
 * on behalf of an AbsCall. On enqueue it records the callback's channel and launches an operation,
 * a launch-completion handler and a retry strategy, all three holding a reference back to the
 * adapter. The operations read routing fields from the adapter when the Service asks for them,
 * using DeclaringClassServiceMetaInfo when a field is zero or null. Requests come from reqParam or
 * a raw PackUnpackCallback, and responses are decoded into a fresh rspClazz instance. Failures
 * reach whichever callback was supplied as a FailureBody.
 */
package tv.athena.live.request.internal

import com.google.protobuf.nano.MessageNano
import tv.athena.live.request.callback.BroadcastCallback
import tv.athena.live.request.callback.FailureBody
import tv.athena.live.request.callback.PackUnpackCallback
import tv.athena.live.request.callback.PbCallback
import tv.athena.live.request.callback.SuccessBody
import tv.athena.live.request.env.EnvHolder
import tv.athena.live.streambase.model.Channel
import tv.athena.live.streambase.services.Service
import tv.athena.live.streambase.services.base.Broadcast
import tv.athena.live.streambase.services.base.LaunchCompletion
import tv.athena.live.streambase.services.base.LaunchFailure
import tv.athena.live.streambase.services.base.Operation
import tv.athena.live.streambase.services.base.Operation.PackType
import tv.athena.live.streambase.services.core.Pack
import tv.athena.live.streambase.services.core.Unpack
import tv.athena.live.streambase.services.retrystrategies.RetryStrategy
import tv.athena.live.utils.ALog

/**
 * 带有回调类型的具体调用
 */
class OldCallAdapter<RSP : MessageNano>() : AbsCall<RSP>() {
    /**
     * Overwritten by every enqueue and read by operations only when they ask for it, so a second
     * enqueue on the same adapter changes the channel an earlier pending operation reports.
     */
    var mChannel: Channel? = null
    /**
     * Zero here, in serviceNumber and in jobNumber, and null in packType, means unset: the
     * operations then use the value from declaringClassServiceMetaInfo.
     */
    var serviceType: Int = 0
    var serviceNumber: Int = 0
    var jobNumber: Int = 0
    var packType: PackType? = null
    /**
     * A nonzero value makes enqueue launch a UriOperation instead of a NormalOperation.
     */
    var uriOpId: Int = 0
    var declaringClassServiceMetaInfo: DeclaringClassServiceMetaInfo? = null

    override fun enqueue(callback: PbCallback<RSP>?) {
        super.enqueue(callback)
        enqueueInternal(callback, null)
    }

    override fun enqueue(callback: PackUnpackCallback?) {
        enqueueInternal(null, callback)
    }

    private fun enqueueInternal(callback: PbCallback<RSP>?, callback2: PackUnpackCallback?) {
        ALog.i(TAG, "enqueue called, param = $this")
        // The protobuf callback's channel is preferred, and the raw callback's channel is used
        // only when there is no protobuf callback; with neither, the channel is null.
        val channel = callback?.getChannel() ?: callback2?.getChannel()
        mChannel = channel
        if (uriOpId != 0) {
            Service.instance().launch(UriOperation(this, callback, callback2), ServiceLaunchCompletion(this, callback, callback2), ServiceRetryStrategy(this))
        } else {
            Service.instance().launch(NormalOperation(this, callback, callback2), ServiceLaunchCompletion(this, callback, callback2), ServiceRetryStrategy(this))
        }
    }

    override fun registerBroadcast(callback: BroadcastCallback<RSP>?): String {
        val broadcast = PbBroadcast(this, callback)
        // The key returned by storage is what callers later pass to unregisterBroadcast.
        val saveBroadcast = BroadcastStorage.saveBroadcast(broadcast)
        Service.instance().register(broadcast)
        return saveBroadcast
    }

    override fun unregisterBroadcast(key: String) {
        // An unknown key does nothing, and nothing here removes the entry from BroadcastStorage.
        val broadcast = BroadcastStorage.findBroadcast(key)
        if (broadcast != null) {
            Service.instance().unregister(broadcast)
        }
    }

    override fun toString(): String {
        // Maps only the adapter's own serviceType, not the meta-info fallback, through the current
        // environment.
        val actualServiceType = EnvHolder.currentServiceEnv.getServiceType(serviceType)
        return "OldCallAdapter(mChannel=$mChannel, serviceType = $serviceType, actualServiceType=$actualServiceType," +
                " serviceNumber=$serviceNumber, jobNumber=$jobNumber, packType=$packType, uriOpId=$uriOpId," +
                " declaringClassServiceMetaInfo=$declaringClassServiceMetaInfo)"
    }

    private class ServiceLaunchCompletion<T : MessageNano>(
        private val call: OldCallAdapter<T>,
        private val callback: PbCallback<T>?,
        private val rawCallback: PackUnpackCallback? = null
    ) : LaunchCompletion() {
        /**
         * The FailureBody carries the adapter's raw serviceNumber and jobNumber, so an adapter
         * configured only through meta info reports 0 for both.
         */
        override fun onLaunchFailed(failure: LaunchFailure?, msg: String?) {
            super.onLaunchFailed(failure, msg)
            val errorMsg = "Service onLaunchFailed, failure = ${failure?.name} msg = $msg"
            ALog.e(TAG, errorMsg)
            val failureBody = FailureBody(errorMsg, max = call.serviceNumber, min = call.jobNumber)
            callback?.onMessageFail(failureBody)
            rawCallback?.onMessageFail(failureBody)
        }
    }


    private class ServiceRetryStrategy<T : MessageNano>(
        private val call: OldCallAdapter<T>
    ) : RetryStrategy() {
        /**
         * Snapshots the adapter's retry settings when the strategy is built, at each enqueue.
         */
        private val retryRange = call.retryRange
        private val retryStrategy = call.retryStrategy
        /**
         * Remaining attempts, counted down by consumeOnce; retryStrategy is already set here
         * because it is declared above.
         */
        private var temp: Int = retryCount

        private val retryCount: Int
            get() {
                // Strategy 1 uses the size of the default range, strategy 4 uses the custom range
                // size, and any other code allows no retry.
                return when (retryStrategy) {
                    // default retry range
                    1 -> AbsCall.DEFAULT_RETRY_RANGE.size
                    // no retry
                    2 -> 0
                    // custom retry range
                    4 -> call.retryRange?.size ?: 0
                    else -> 0
                }
            }

        override fun getIntervalMills(): Long {
            return when (retryStrategy) {
                // Strategies 1 and 2 wait for the call's timeout when it is positive and 5000 ms
                // otherwise; neither one reads a range.
                1 -> if (call.timeout > 0) call.timeout else 5000
                2 -> if (call.timeout > 0) call.timeout else 5000L
                4 -> {
                    // The number of attempts already consumed. For example, with a custom range of
                    // size 3 and temp at 3, the index is 0 and retryRange[0] is returned; after
                    // one consumeOnce the index is 1. Once temp reaches 0, the index is 3, falls
                    // outside the range and gives 5000.
                    val index = retryCount - temp
                    if (retryRange != null && (retryCount > index && -1 < index)) {
                        return retryRange[index]
                    } else {
                        5000L
                    }
                }
                else -> {
                    5000L
                }
            }
        }

        override fun consumeOnce(): Boolean {
            // Post-decrement: returns true while attempts remained before this call. A count of 0
            // therefore refuses the first retry, and temp keeps going negative on later calls.
            val t = temp--
            return t > 0
        }
    }


    private abstract class ResultOperation<T : MessageNano> : Operation() {
    }

    private open class NormalOperation<T : MessageNano>(
        private val call: OldCallAdapter<T>,
        private val callback: PbCallback<T>?,
        private val rawCallback: PackUnpackCallback? = null
    ) : ResultOperation<T>() {
        /**
         * Exceptions are caught and reported to the callbacks instead of propagating to the
         * Service, and the return value is always 0.
         */
        override fun packRequest(pack: Pack): Long {
            try {
                ALog.i(TAG, "NormalOperation packRequest start, serviceType = ${serviceType()} max = ${serviceNumber()} min = ${jobNumber()}, channel = ${channel()}")
                if (rawCallback != null) {
                    // A raw callback writes the whole request itself; otherwise reqParam is
                    // serialized and pushed without a tag.
                    rawCallback.pack(pack)
                } else {
                    val reqBytes = MessageNano.toByteArray(call.reqParam)
                    pack.pushNoTag(reqBytes)
                }
            } catch (e: Exception) {
                val errorMsg = "NormalOperation packRequest occur Exception, serviceType = ${serviceType()} max = ${serviceNumber()} min = ${jobNumber()}"
                ALog.e(TAG, errorMsg, e)
                val failure = FailureBody(errorMsg, max = call.serviceNumber, min = call.jobNumber, throwable = e)
                callback?.onMessageFail(failure)
                rawCallback?.onMessageFail(failure)
            }
            return 0L
        }

        override fun serviceNumber(): Int {
            // A nonzero adapter value wins. For example, with serviceNumber 0 and meta info 12,
            // the result is 12; with no meta info, it is 0.
            return if (call.serviceNumber == 0) {
                call.declaringClassServiceMetaInfo?.serviceNumber
            } else {
                call.serviceNumber
            } ?: 0
        }

        override fun jobNumber(): Int {
            return if (call.jobNumber == 0) {
                call.declaringClassServiceMetaInfo?.jobNumber
            } else {
                call.jobNumber
            } ?: 0
        }

        override fun channel(): Channel? {
            return call.mChannel
        }

        override fun processResponse(responseNumber: Int, unpack: Unpack) {
            try {
                ALog.i(TAG, "NormalOperation processResponse start\uff0cserviceType = ${serviceType()} max = ${serviceNumber()} min = ${jobNumber()}, channel = ${channel()}")
                // The raw callback reads the unpack directly and gets no SuccessBody.
                if (rawCallback != null) {
                    rawCallback.unpack(unpack)
                } else {
                    val rspBytes = unpack.toArray()
                    // The class is instantiated reflectively, so it needs a no-argument
                    // constructor. A null rspClazz throws the NullPointerException, which the
                    // catch below turns into onMessageFail.
                    val rspMessage = call.rspClazz?.let {
                        it.newInstance() as MessageNano
                    } ?: throw NullPointerException()
                    MessageNano.mergeFrom(rspMessage, rspBytes)
                    // An unchecked cast: the decoded message is assumed to be of type RSP.
                    callback?.onMessageSuccess(SuccessBody(rspMessage as T))
                }
            } catch (e: Exception) {
                val errorMsg = "NormalOperation packRequest occur Exception,serviceType = ${serviceType()} max = ${serviceNumber()} min = ${jobNumber()}"
                ALog.e(TAG, errorMsg, e)
                val failure = FailureBody(errorMsg, max = call.serviceNumber, min = call.jobNumber, throwable = e)
                callback?.onMessageFail(failure)
                rawCallback?.onMessageFail(failure)
            }
        }

        override fun serviceType(): Int {
            // The result may be null when neither the adapter nor the meta info supplies a value,
            // and it is still passed to the environment mapping.
            val serviceType = (if (call.serviceType == 0) {
                call.declaringClassServiceMetaInfo?.serviceType
            } else {
                call.serviceType
            })
            return EnvHolder.currentServiceEnv.getServiceType(serviceType)
        }

        override fun type(): PackType {
            // Falls back to the meta info, then to PackType.Normal when both are null.
            return (if (call.packType == null) {
                call.declaringClassServiceMetaInfo?.packType
            } else {
                call.packType
            }) ?: PackType.Normal
        }

    }

    private class UriOperation<T : MessageNano>(
        private val call: OldCallAdapter<T>,
        callback: PbCallback<T>?,
        rawCallback: PackUnpackCallback? = null
    ) : NormalOperation<T>(call, callback, rawCallback), tv.athena.live.streambase.services.base.UriOperation {
        override fun uriOpId(): Int {
            // Resolved in the opposite order from the other getters, but it gives the same result:
            // a nonzero adapter value, otherwise the meta info, otherwise 0.
            val id = if (call.uriOpId != 0) {
                call.uriOpId
            } else {
                call.declaringClassServiceMetaInfo?.uriOpId
            }
            ALog.i(TAG, "UriOperation uriOpId = $id")
            return id ?: 0
        }
    }


    private class PbBroadcast<T : MessageNano>(private val call: OldCallAdapter<T>, private val callback: BroadcastCallback<T>?) : Broadcast {
        override fun process(unpack: Unpack) {
            ALog.i(TAG, "PbBroadcast process start, serviceType = ${serviceType()} max = ${serviceNumber()} min = ${jobNumber()} callback = $callback")
            // Without a callback, the broadcast is only logged and then dropped.
            if (callback == null) return
            try {
                // A true return means the callback consumed the raw unpack, so decoding is
                // skipped.
                if (!callback.onBroadcastUnpack(unpack)) {
                    ALog.i(TAG, "PbBroadcast inner process, serviceType = ${serviceType()} max = ${serviceNumber()} min = ${jobNumber()}")
                    val rspBytes = unpack.toArray()
                    val rspMessage = call.rspClazz?.let {
                        it.newInstance() as MessageNano
                    } ?: throw NullPointerException()
                    MessageNano.mergeFrom(rspMessage, rspBytes)
                    callback.onBroadcast(SuccessBody(rspMessage as T))
                }
            } catch (ex: Exception) {
                // Broadcast errors are only logged, because BroadcastCallback gets no failure
                // notification here.
                ALog.e(TAG, "PbBroadcast process error,serviceType = ${serviceType()} max = ${serviceNumber()} min = ${jobNumber()}", ex)
            }
        }

        /**
         * Same fallback rule as NormalOperation: a zero adapter field defers to the meta info,
         * then to 0.
         */
        override fun serviceNumber(): Int {
            return if (call.serviceNumber == 0) {
                call.declaringClassServiceMetaInfo?.serviceNumber
            } else {
                call.serviceNumber
            } ?: 0
        }

        override fun jobNumber(): Int {
            return if (call.jobNumber == 0) {
                call.declaringClassServiceMetaInfo?.jobNumber
            } else {
                call.jobNumber
            } ?: 0
        }

        override fun serviceType(): Int {
            val serviceType = (if (call.serviceType == 0) {
                call.declaringClassServiceMetaInfo?.serviceType
            } else {
                call.serviceType
            })
            return EnvHolder.currentServiceEnv.getServiceType(serviceType)
        }


    }

    /**
     * Values for routing fields that the adapter leaves at zero or null; every field is mutable
     * and defaults to unset.
     */
    class DeclaringClassServiceMetaInfo(
        var serviceType: Int = 0,
        var serviceNumber: Int = 0,
        var jobNumber: Int = 0,
        var packType: PackType? = null,
        var uriOpId: Int = 0
    ) {
        override fun toString(): String {
            return "DeclaringClassServiceMetaInfo(serviceType=$serviceType, serviceNumber=$serviceNumber," +
                    " jobNumber=$jobNumber, packType=$packType, uriOpId=$uriOpId)"
        }

    }

    companion object {
        /**
         * Log tag shared by the adapter and all of its nested classes.
         */
        private const val TAG = "aths==OldCallAdapter"
    }
}
