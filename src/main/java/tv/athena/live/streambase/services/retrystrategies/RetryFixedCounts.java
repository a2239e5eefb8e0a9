/*
 * Retry policy with a constant interval, spending one of a fixed number of chances per consumeOnce
 * call.
 */
package tv.athena.live.streambase.services.retrystrategies;

public class RetryFixedCounts extends RetryStrategy {
    private final long intervalMillis;
    private int remainChances;

    /**
     * A non-positive retryTimes is clamped to 1.
     */
    public RetryFixedCounts(int retryTimes, long retryInterval) {

        remainChances = retryTimes > 0 ? retryTimes : 1;
        intervalMillis = retryInterval;
    }

    @Override
    public long getIntervalMills() {
        return intervalMillis;
    }

    @Override
    public boolean consumeOnce() {
        // Decrements before testing, so retryTimes 3 gives true, true, then false, and later calls
        // stay false.
        remainChances--;
        return remainChances > 0;
    }
}
