/*
 * Declares a millisecond interval and a boolean consumeOnce query for retry strategies.
 */
package tv.athena.live.streambase.services.retrystrategies;

public interface RetryStrategy {
    long intervalMillis();

    boolean consumeOnce();

}
