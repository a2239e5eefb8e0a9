/*
 * One-method listener; each change delivers the uids as a List<Long>.
 */
package tv.athena.live.api.audio

/**
 * 正在说话的用户uid列表变化回调
 */
interface SpeakingUidChangeListener {
    fun onSpeakingUidChange(uids: List<Long>)
}
