package tv.athena.live.channel.callback

/**
 * Answer of one channel request: onSuccess with the typed result, or onFailure with a code.
 */
abstract class ChannelCallback<T> {

    abstract fun onSuccess(result: T)

    abstract fun onFailure(errorCode: Int, desc: String?)
}
