/*
 * Holds process-wide quality state in a singleton: the current live config, a separate normal
 * config, and the publisher used as a fallback. init must run first so the publisher's default
 * quality seeds the current config; until then getCurrentLiveConfig returns null. updateLiveConfig
 * stores the value and pushes it to every registered listener, while updateNormalLiveConfig only
 * stores it. release clears the normal config and resets the current one to the publisher default,
 * but keeps the publisher and the listeners.
 */
package tv.athena.live.internal

import java.util.HashSet

import tv.athena.live.api.Releasable
import tv.athena.live.utils.ALog as LiveLog
import tv.athena.live.api.stream.LiveConfigChangeListener
import tv.athena.live.streamanagerchor.IPublisher
import tv.athena.live.streamanagerchor.bean.LiveConfig

/**
 * @Description: [LiveConfig]管理器，存放当前的清晰度
 */
object LiveConfigHolder : Releasable {
    private const val TAG = "LiveConfigHolder"

    private var mLiveConfig: LiveConfig? = null
    /**
     * Because this is a set, a listener added twice is still notified only once.
     */
    private val mLiveConfigChangeListenerSet = HashSet<LiveConfigChangeListener>()
    private var mNormalLiveConfig: LiveConfig? = null

    private var mPublisher: IPublisher? = null


    fun init(iPublisher: IPublisher) {
        mPublisher = iPublisher
        mLiveConfig = iPublisher.liveConfigDefaultQuality
    }

    fun updateNormalLiveConfig(liveConfig: LiveConfig?) {
        LiveLog.i(TAG, "updateNormalLiveConfig : $liveConfig")
        mNormalLiveConfig = liveConfig
    }

    fun getNormalLiveConfig(): LiveConfig? {
        LiveLog.i(TAG, "getNormalLiveConfig : $mNormalLiveConfig")
        return mNormalLiveConfig
    }

    override fun release() {
        mNormalLiveConfig = null
        mLiveConfig = mPublisher?.liveConfigDefaultQuality
    }

    fun updateLiveConfig(liveConfig: LiveConfig?) {
        LiveLog.i(TAG, "updateLiveConfig liveConfig = $liveConfig")
        mLiveConfig = liveConfig
        mLiveConfigChangeListenerSet.forEach {
            it.onLiveConfigUpdate(mLiveConfig)
        }
    }

    fun getCurrentLiveConfig(): LiveConfig? {
        val defaultLiveConfig = mPublisher?.liveConfigDefaultQuality

        LiveLog.i(TAG,
                "getCurrentLiveConfig, mLiveConfig = $mLiveConfig, mPublisher = $mPublisher defaultLiveConfig = $defaultLiveConfig")

        // A null current config, for example after updateLiveConfig(null), falls back to the
        // publisher's default quality as read at call time.
        return if (mLiveConfig != null){
            mLiveConfig
        } else {
            defaultLiveConfig
        }

    }

    /**
     * 添加清晰度变化监听
     */
    fun addLiveConfigChangeListener(listener: LiveConfigChangeListener) {

        mLiveConfigChangeListenerSet.add(listener)
    }

    /**
     * 移出清晰度变化监听
     */
    fun removeLiveConfigChangeListener(listener: LiveConfigChangeListener) {
        mLiveConfigChangeListenerSet.remove(listener)
    }

}
