/*
 * Retry strategy whose interval is a fixed timeout and whose consumeOnce always answers false.
 */
package tv.athena.live.streambase.services.retrystrategies;

public class RetryNone extends RetryStrategy {
    private final long timeoutIntervalMillis;

    public RetryNone(long timeoutMillis) {
        timeoutIntervalMillis = timeoutMillis;
    }

    @Override
    public long getIntervalMills() {
        return timeoutIntervalMillis;
    }

    @Override
    public boolean consumeOnce() {
        return false;
    }
}
