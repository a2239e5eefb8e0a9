package tv.athena.live.streambase.threading;

/**
 * Runs a job on the thread of its choice.
 */
public interface Dispatcher {
    void dispatch(Runnable runnable);
}
