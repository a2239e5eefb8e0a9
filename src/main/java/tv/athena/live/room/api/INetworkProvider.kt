/*
 * Lets callers subscribe and unsubscribe a callback that is told whether the network is connected.
 */
package tv.athena.live.room.api

interface INetworkProvider {

    interface OnNetworkCallback {
        fun onNetChanged(isConn: Boolean)
    }

    fun subscribeNetworkStatus(callback: OnNetworkCallback)

    fun unSubscribeNetworkStatus(callback: OnNetworkCallback)
}
