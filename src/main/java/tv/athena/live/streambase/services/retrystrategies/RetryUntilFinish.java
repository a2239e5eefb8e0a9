/*
 * Retry policy with a fixed interval that never runs out of chances.
 */
package tv.athena.live.streambase.services.retrystrategies;

public class RetryUntilFinish extends RetryStrategy {
    private final long interval;

    public RetryUntilFinish(long retryInterval) {
        interval = retryInterval;
    }

    @Override
    public long getIntervalMills() {
        return interval;
    }

    @Override
    public boolean consumeOnce() {
        // No counter is kept, so every call allows another try.
        return true;
    }
}
