package tv.athena.live.streambase.services.threadutil;

/**
 * Runs a job on the thread of its choice.
 */
public interface Dispatcher {
    void dispatch(Runnable runnable);
}
