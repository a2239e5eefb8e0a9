/*
 * Decides whether H.264 and H.265 hardware decoding is used, from the media config flags and the
 * hardware support reported by the player engine service. use264hwDecode and use265hwDecode work
 * out their value on the first read and cache it, and a setter can override that value.
 * update264And265HwDecode clears both, so the next read checks again. needMix switches the
 * isSupport methods between that combined check and a config-only answer.
 */
package tv.athena.live.streamaudience.audience.decode

import tv.athena.core.axis.Axis
import tv.athena.live.player.IAthLivePlayerEngine
import tv.athena.live.streambase.Env
import tv.athena.live.streambase.log.YLKLog

object DecodeManager {
    val TAG = "DecodeManager"
    var needMix = true
    /**
     * With needMix false, H.264 is always reported as supported, and H.265 only when
     * h265DecodeEnable is exactly 2.
     */
    fun isSupportH264Decode(): Boolean = if(needMix)isCdnSupportH264Decode() else true
    fun isSupportH265Decode(): Boolean = if(needMix)isCdnSupportH265Decode() else Env.instance().ylkMediaConfigs.h265DecodeEnable == 2

    var use264hwDecode: Boolean? = null
        get() {
            var cdnSupport264: Boolean? = null
            // A null field means it must be recomputed. It is null at the start, after
            // update264And265HwDecode, or after null is assigned.
            if (field == null) {
                cdnSupport264 = isCdnSupportH264Decode()
                field = cdnSupport264
                YLKLog.i(TAG, "first get 264 field: $field")
            }
            return field ?: cdnSupport264
        }
        set(value) {
            YLKLog.i(TAG, "set 264 field: $value")
            field = value
        }

    var use265hwDecode: Boolean? = null
        get() {
            var cdnSupport265: Boolean? = null
            if (field == null) {
                cdnSupport265 = isCdnSupportH265Decode()
                field = cdnSupport265
                YLKLog.i(TAG, "first get 265 field: $field")
            }
            return field ?: cdnSupport265
        }
        set(value) {
            YLKLog.i(TAG, "set 265 field: $value")
            field = value
        }

    private fun isCdnSupportH264Decode(): Boolean {
        // Only flag value 1 enables H.264 here. If the player engine service is missing, the
        // result is false.
        if (Env.instance().ylkMediaConfigs.h264DecodeEnable == 1) {
            Axis.getService(IAthLivePlayerEngine::class.java)?.let {
                return it.isSupportH264HwDecode
            }
        }
        return false
    }

    private fun isCdnSupportH265Decode(): Boolean {
        // H.265 needs flag value 2, not 1, so h265DecodeEnable = 1 gives false here.
        if (Env.instance().ylkMediaConfigs.h265DecodeEnable == 2) {
            Axis.getService(IAthLivePlayerEngine::class.java)?.let {
                return it.isSupportH265HwDecode
            }
        }
        return false
    }


    /**
     * Called after the media config changed: both cached hardware decode choices are dropped, so
     * the next read checks them against the new config.
     */
    fun update264And265HwDecode() {
        use264hwDecode = null
        use265hwDecode = null
    }

    /**
     * 是否支持265解码
     */
    fun isSupport265Decode(): Boolean {
        // Any positive flag counts here. For example, h265DecodeEnable = 1 returns true, while
        // isCdnSupportH265Decode returns false for the same value.
        return Env.instance().ylkMediaConfigs.h265DecodeEnable > 0
    }

}
