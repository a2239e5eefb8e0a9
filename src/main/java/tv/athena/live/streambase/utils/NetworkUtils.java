/*
 * Tracks the device's connectivity type in a process-wide enum singleton and tells registered
 * listeners when it changes. listenNetChange registers a connectivity broadcast receiver,
 * classifies the current network and sends a first notification with a null previous state. Each
 * later broadcast reruns checkConnectivity, which overwrites the shared state field. The receiver
 * notifies only when the new state differs from the one it saw before the check.
 * isNetworkAvailable is a separate one-off query that neither reads nor writes the stored state.
 */
package tv.athena.live.streambase.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashSet;
import java.util.Set;

import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.services.utils.FP;

public enum NetworkUtils {

    INSTANCE;

    private static final String TAG = "NetworkUtils";

    /**
     * network connectivity state
     */
    public enum ConnectivityState {

        /**
         * Device is no network connectivity
         */
        NetworkUnavailable,

        /**
         * Device is connected via mobile
         */
        ConnectedViaMobile,

        /**
         * Device is connected via wifi
         */
        ConnectedViaWifi,

        /**
         * Device is connected via other network type
         */
        ConnectedViaOther
    }

    private class ConnectivityReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            // The state is captured before the recheck because checkConnectivity overwrites the
            // field. A wifi-to-wifi broadcast is logged but sends no notification.
            final ConnectivityState lastState = state;
            checkConnectivity(context);
            YLKLog.i(TAG, "ConnectivityReceiver onReceive:%s to %s", lastState, state);
            if (state != lastState) {
                YLKLog.i(TAG, "on network connect type change, from %s to %s", lastState, state);
                notifyState(lastState, state);
            }
        }
    }

    /**
     * Stays NetworkUnavailable until checkConnectivity first succeeds. It keeps its last value
     * when the manager is missing or the check throws.
     */
    private ConnectivityState state = ConnectivityState.NetworkUnavailable;

    /**
     * A set, so adding the same listener twice registers it once and one remove call drops it.
     */
    private Set<NetworkChangeListener> networkChangeListenerSet = new HashSet<NetworkChangeListener>(4);

    /**
     * Determine whether the network is available

     * @param context
     * @return If true, the network is available. On the contrary it is unavailable
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        // True when connected, or when available and connecting. For example, a network that is
        // available but still connecting gives isConnected false, then isAvailable and
        // isConnectedOrConnecting true, so the result is true. A missing manager or active network
        // gives false.
        return ni != null && (ni.isConnected() || ni.isAvailable() && ni.isConnectedOrConnecting());
    }


    /**
     * set listener of network connectivity change

     * @param listener
     */
    public void addNetworkChangeListener(NetworkChangeListener listener) {
        YLKLog.i(TAG, "setNetworkChangeListener: %s", listener);
        if (listener != null) {
            networkChangeListenerSet.add(listener);
        }
    }
    
    public void removeNetworkChangeListener(NetworkChangeListener listener) {
        YLKLog.i(TAG, "removeNetworkChangeListener: %s", listener);
        if (listener != null) {
            networkChangeListenerSet.remove(listener);
        }
    }

    /**
     * listener network connectivity change

     * @param ctx Application Context
     */
    public void listenNetChange(Context ctx) {
        YLKLog.i(TAG, "listenNetChange: ctx:%s", ctx);
        if(ctx == null) {
            return;
        }
        try {
            // Each call registers another receiver instance. Any failure here is caught and
            // logged, so the caller gets no error.
            final ConnectivityReceiver receiver = new ConnectivityReceiver();
            final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            ctx.registerReceiver(receiver, filter);
            checkConnectivity(ctx);
            // A null "from" marks the first report, so listeners must accept null as the previous
            // state.
            notifyState(null, state);
        } catch (Throwable throwable) {
            YLKLog.e(TAG, "listenNetChange exception:", throwable);
        }
    }

    private void notifyState(ConnectivityState from, ConnectivityState to) {
        YLKLog.i(TAG, "notifyState: %d", FP.size(networkChangeListenerSet));
        if (FP.empty(networkChangeListenerSet)) {
            return;
        }

        // Iterating a copy lets a listener add or remove listeners inside its callback without a
        // ConcurrentModificationException on the live set.
        final Set<NetworkChangeListener> loopSet = new HashSet<>(networkChangeListenerSet);
        for (NetworkChangeListener listener: loopSet) {
            listener.onNetworkTypeChange(from, to);
        }
    }

    private void checkConnectivity(Context ctx) {
        try {
            final ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                final NetworkInfo net = manager.getActiveNetworkInfo();
                // Only a fully connected network counts here. One that is merely connecting
                // becomes NetworkUnavailable, unlike in isNetworkAvailable.
                if (net != null && net.isConnected()) {
                    final int type = net.getType();
                    switch (type) {
                        case ConnectivityManager.TYPE_MOBILE:
                            state = ConnectivityState.ConnectedViaMobile;
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            state = ConnectivityState.ConnectedViaWifi;
                            break;
                        // Any type other than mobile and wifi, for example ethernet, is reported
                        // as ConnectedViaOther.
                        default:
                            state = ConnectivityState.ConnectedViaOther;
                            break;
                    }
                } else {
                    state = ConnectivityState.NetworkUnavailable;
                }
                // The details are logged only when network info exists; a disconnected device with
                // no active network logs nothing here.
                if (net != null) {
                    YLKLog.i(TAG, "network type:%s getType:%s state:%s isAvailable:%s isConnected:%s", state, net.getType(), net.getState(), net.isAvailable(), net.isConnected());
                }
            } else {
                YLKLog.w(TAG, "unable to get ConnectivityManager");
            }
        } catch (Throwable throwable) {
            YLKLog.e(TAG, "checkConnectivity error! ", throwable);
        }
    }

    public interface NetworkChangeListener {
        void onNetworkTypeChange(ConnectivityState from, ConnectivityState to);
    }
}
