/*
 * Counts down a retry budget paired with a fixed interval in milliseconds. A count of
 * RETRY_INFINITE is never decremented, so it always permits another try, while zero or any other
 * negative value permits none.
 */
package tv.athena.live.streambase.services.retrystrategies;

public class RetryStrategy {
    public static final int RETRY_INFINITE = -1; //无限次数重试

    protected int retryCount;
    private long intervalMills = 5 * 1000;//单位ms, 默认5s重试一次;

    public RetryStrategy() {
        this(0, 5 * 1000);
    }

    public RetryStrategy(int individualTimes, long interval) {
        this.retryCount = individualTimes;
        this.intervalMills = interval;
    }

    public long getIntervalMills() {
        return intervalMills;
    }

    /**
     * Only positive counts are decremented; for example, a count of 3 returns true three times and
     * then false.
     */
    public boolean consumeOnce() {
        if (retryCount > 0) {
            retryCount--;
            return true;
        } else if (retryCount == RETRY_INFINITE) {
            return true;
        }
        return false;
    }

    public boolean needRetry() {
        return retryCount == RETRY_INFINITE || retryCount > 0;
    }
}
