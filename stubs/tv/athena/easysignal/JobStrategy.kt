// Stand-in for the athena easysignal SDK's job strategy: how long a request waits for its answer and how often it is
// sent again before it times out.
package tv.athena.easysignal

class JobStrategy(
    val timeoutMillis: Long = DEFAULT_TIMEOUT_MILLIS,
    val retryCount: Int = 0
) {

    override fun toString(): String = "JobStrategy(timeoutMillis=$timeoutMillis, retryCount=$retryCount)"

    companion object {
        const val DEFAULT_TIMEOUT_MILLIS = 10_000L
    }
}
