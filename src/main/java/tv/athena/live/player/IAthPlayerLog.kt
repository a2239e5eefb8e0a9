/*
 * Level methods from verbose to error take a nullable tag and message. The extra error overload
 * also passes a nullable Throwable.
 */
package tv.athena.live.player

/**
 * 播放器日志输出接口, 由接入方实现
 */
interface IAthPlayerLog {
    fun verbose(tag: String?, msg: String?)

    fun debug(tag: String?, msg: String?)

    fun info(tag: String?, msg: String?)

    fun warn(tag: String?, msg: String?)

    fun error(tag: String?, msg: String?)

    fun error(tag: String?, msg: String?, e: Throwable?)
}
