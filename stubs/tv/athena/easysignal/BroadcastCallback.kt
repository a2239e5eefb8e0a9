// Stand-in for the athena easysignal SDK's BroadcastCallback: gets the signal events of one message id that answer
// no request of this launcher.
package tv.athena.easysignal

interface BroadcastCallback<T> {

    fun onBroadcast(event: T?)
}
