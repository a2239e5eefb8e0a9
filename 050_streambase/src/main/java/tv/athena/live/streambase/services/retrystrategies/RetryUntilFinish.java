package tv.athena.live.streambase.services.retrystrategies;

public class RetryUntilFinish implements RetryStrategy {
    private final long interval;

    public RetryUntilFinish(long retryInterval) {
        interval = retryInterval;
    }

    @Override
    public long intervalMillis() {
        return interval;
    }

    @Override
    public boolean consumeOnce() {
        return true;
    }
}
