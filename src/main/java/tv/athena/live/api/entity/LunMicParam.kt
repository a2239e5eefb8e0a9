/*
 * AbsLiveParam subclass with no fields of its own; it only labels the toString output.
 */
package tv.athena.live.api.entity

/**
 * 轮麦开播参数
 */
open class LunMicParam : AbsLiveParam() {

    override fun toString(): String {
        return "LunMicParam ${super.toString()}"
    }
}
