/*
 * Registers actions that run when mic seat info changes or a mic stream changes.
 */
package tv.athena.live.api.wath

import tv.athena.live.api.wath.bean.LineStreamInfo

/**
 * 麦位信息的变化监听: 麦位状态变化与麦位流变化
 */
interface MicInfoListener {

    fun onMicInfoChange(action: (Int, MicInfoV2) -> Unit)

    fun onStreamChange(action: (Int, LiveStatus, MediaType, LineStreamInfo) -> Unit)
}
