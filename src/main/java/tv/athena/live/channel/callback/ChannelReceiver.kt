package tv.athena.live.channel.callback

/**
 * Receives the typed events of one broadcast (RegCallbackHandler).
 */
interface ChannelReceiver<T> {

    fun onReceive(event: T)
}
