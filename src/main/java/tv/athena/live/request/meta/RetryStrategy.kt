/*
 * Declares three function annotations, kept at runtime so reflection can read them, that mark a
 * method as using no retry, default retry, or custom retry.
 */
package tv.athena.live.request.meta

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

class  RetryStrategy {
    /**
     * 不重试
     */
    @Target(AnnotationTarget.FUNCTION)
    @Retention(
        AnnotationRetention.RUNTIME
    )
    /**
     * timeout defaults to 0L when not given.
     */
    annotation class NoRetry (val timeout:Long = 0L)

    /**
     * 默认重试
     */
    @Target(AnnotationTarget.FUNCTION)
    @Retention(
        AnnotationRetention.RUNTIME
    )
    annotation class DefaultRetry ()

    /**
     * 自定义重试
     */
    @Target(AnnotationTarget.FUNCTION)
    @Retention(
        AnnotationRetention.RUNTIME
    )
    /**
     * retryRange has no default, so every use must supply the array.
     */
    annotation class CustomRetry(val retryRange: LongArray, val timeout:Long = 0L)
}
