/*
 * Single-method contract; callers invoke release to free what an implementation holds.
 */
package tv.athena.live.api

/**
 * 可释放资源的对象
 */
interface Releasable {

    fun release()
}
