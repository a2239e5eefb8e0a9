/*
 * Callback pair for the service channel becoming ready and for a successful login.
 */
package tv.athena.live.streambase.signal;

public interface SignalEventListener {
    void onSvcReady();

    void onLogin();
}
