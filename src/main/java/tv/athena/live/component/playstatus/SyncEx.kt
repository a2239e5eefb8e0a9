/*
 * Iterates while holding the iterable's own monitor as the lock.
 */
package tv.athena.live.component.playstatus

inline fun <T> Iterable<T>.forEachSync(action: (T) -> Unit) {
    synchronized(this) {
        this.forEach(action)
    }
}
