/*
 * Watches device connectivity and passes each change to subscribed listeners as a boolean. On API
 * 21 and later, onCreate registers a ConnectivityManager.NetworkCallback built from a default
 * NetworkRequest. Below API 21, the provider registers itself as a BroadcastReceiver for
 * CONNECTIVITY_ACTION and checks the active network on each broadcast. onDestroy undoes whichever
 * registration its API branch made and drops all listeners, so each onCreate must be paired with
 * an onDestroy. The connectivity manager comes from the SDK's configured application context; when
 * that context is missing, nothing is registered and no listener is ever notified.
 */
package tv.athena.live.room.provider

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build

import java.util.concurrent.CopyOnWriteArrayList

import tv.athena.live.basesdk.liveroom.LivePlatformSdk
import tv.athena.live.base.arch.ISimpleLifecycle
import tv.athena.live.room.api.INetworkProvider
import tv.athena.live.utils.ALog

class NetworkProvider : BroadcastReceiver(), INetworkProvider, ISimpleLifecycle {

    companion object {
        const val TAG = "NetworkProvider"
    }

    private var mCallbacks: CopyOnWriteArrayList<INetworkProvider.OnNetworkCallback>? = null

    private var mConnectivityManager: ConnectivityManager? = null

    override fun onCreate() {
        val appCtx = LivePlatformSdk.getInstance().livePlatformConfig?.applicationContext
        mConnectivityManager = appCtx?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            registerNewVersionNetworkCallback()
        } else {
            // The receiver is the provider itself, so onDestroy must unregister it through the
            // same application context.
            appCtx?.registerReceiver(this, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
    }

    override fun onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            unRegisterNewVersionNetworkCallback()
        } else {
            LivePlatformSdk.getInstance().livePlatformConfig?.applicationContext
                    ?.unregisterReceiver(this)
        }
        // With the manager cleared, any later onReceive reports nothing to listeners.
        mConnectivityManager = null
        mCallbacks?.clear()
    }

    override fun subscribeNetworkStatus(callback: INetworkProvider.OnNetworkCallback) {
        if (mCallbacks == null) {
            mCallbacks = CopyOnWriteArrayList()
        }
        mCallbacks?.let {
            // Duplicate subscriptions are ignored, so a listener is notified once per event
            // however many times it subscribes.
            if (!it.contains(callback)) {
                it.add(callback)
            }
        }
    }

    override fun unSubscribeNetworkStatus(callback: INetworkProvider.OnNetworkCallback) {
        mCallbacks?.let {
            it.remove(callback)
        }
    }


    /**
     * 高版本，监听网络变化
     */
    @SuppressLint("MissingPermission")
    private fun registerNewVersionNetworkCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mConnectivityManager?.registerNetworkCallback(
                    NetworkRequest.Builder().build(), newNetworkCallback)
        }
    }

    private fun unRegisterNewVersionNetworkCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && newNetworkCallback != null) {
            mConnectivityManager?.apply {
                unregisterNetworkCallback(newNetworkCallback)
            }
        }
    }

    /**
     * This callback object is created with the provider, before onCreate can run, so the register
     * and unregister methods always find it set.
     */
    private val newNetworkCallback = object: ConnectivityManager.NetworkCallback() {
        //网络可用的回调
        override fun onAvailable(network: Network) {
            ALog.i(TAG, "onAvailable")
            // onAvailable fires for each network that matches the request, so listeners can
            // receive true more than once in a row.
            mCallbacks?.forEach { item ->
                item.onNetChanged(true)
            }
        }

        //网络丢失的回调
        override fun onLost(network: Network) {
            ALog.i(TAG, "onLost")
            // Listeners get false whenever any matching network is lost, even if another network
            // is still connected.
            mCallbacks?.forEach { item ->
                item.onNetChanged(false)
            }
        }

        //当建立网络连接时，回调连接的属性
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            ALog.i(TAG, "onCapabilitiesChanged: $networkCapabilities")
        }

        override fun onUnavailable() {
            ALog.i(TAG, "onUnavailable")
            mCallbacks?.forEach { item ->
                item.onNetChanged(false)
            }
        }
    }

    /**
     * 低版本，监听网络变化的广播处理
     */
    @SuppressLint("MissingPermission")
    override fun onReceive(context: Context?, intent: Intent?) {
        val configContext = LivePlatformSdk.getInstance().livePlatformConfig?.applicationContext
        mConnectivityManager?.let {
            // Below API 21 the broadcast's own extras are not read. Connectivity is taken from the
            // active network at the moment the broadcast arrives, so having no active network
            // reports false.
            if (it.activeNetworkInfo?.isConnected == true) {
                ALog.i(TAG, "onReceive: net is connected")
                mCallbacks?.forEach { item ->
                    item.onNetChanged(true)
                }
            } else {
                ALog.i(TAG, "onReceive: net is disConnected")
                mCallbacks?.forEach { item ->
                    item.onNetChanged(false)
                }
            }
        }
    }

}
