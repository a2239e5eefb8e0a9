package tv.athena.live.streambase.http.concrete

/**
 * 重试策略配置
 *
 * @param retryCount
 * @param retryIntervalMillis
 */
data class HttpRetry constructor(val retryCount: Int, val retryIntervalMillis: Long)
