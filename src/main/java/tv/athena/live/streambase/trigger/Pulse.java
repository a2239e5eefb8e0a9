package tv.athena.live.streambase.trigger;

/**
 * A repeating tick that runs a stimulus until stopped (TimerPulse).
 */
public interface Pulse {
    void start(Runnable stimulus);

    void stop();

    boolean isAlive();
}
