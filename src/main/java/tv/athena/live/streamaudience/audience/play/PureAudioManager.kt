/*
 * Decides, from a set of LiveInfo, when playback should leave the audience system for Thunder and
 * when it should come back, and posts the switch as a PlayerMessage. onJoinSuccess stores the
 * channel that each switch message carries, and onLeave clears it. Both calls also reset the flag
 * that remembers a switch to Thunder. switchToAnchorModeIfNeeded sets that flag when it posts a
 * switch, and switchToAudienceModeIfNeeded can only post its switch back while the flag is set, so
 * a return to the audience system always follows an earlier switch to Thunder.
 */
package tv.athena.live.streamaudience.audience.play

import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessage
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageCenter
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj
import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.model.Channel

class PureAudioManager {
    companion object {
        const val TAG = "PureAudioManager"
    }

    private var channel: Channel? = null
    /**
     * Set to true only by a post with switchCdn=false, and cleared by a post with switchCdn=true
     * or by join and leave.
     */
    private var hasSwitchToThunderOnPureAudio = false

    fun onJoinSuccess(channel: Channel) {
        YLKLog.i(TAG, "onJoinSuccess: ")
        this.channel = channel
        hasSwitchToThunderOnPureAudio = false
    }

    fun onLeave() {
        YLKLog.i(TAG, "onLeave: ")
        channel = null
        hasSwitchToThunderOnPureAudio = false
    }

    /**
     * 推送消息切音视频模式
     * @param viewerInfo Set<LiveInfo>
     * @return Boolean true, 如果push LIVE_USE_AUDIENCE_SYSTEM
     */
    fun switchToAudienceModeIfNeeded(viewerInfo: Set<LiveInfo>): Boolean {
        val hasXVStreamInfo = hasXVStreamInfo(viewerInfo)
        YLKLog.i(
            TAG,
            "switchToAudienceModeIfNeeded: hasXV:$hasXVStreamInfo, hasSwitchToThunderOnPureAudio:$hasSwitchToThunderOnPureAudio"
        )
        // Both conditions are required, so a video stream with supportCDN 1 does nothing unless
        // this session switched to Thunder earlier.
        if (hasSwitchToThunderOnPureAudio && hasXVStreamInfo) {
            postSwitchModeNotify(true)
            return true
        }
        return false
    }

    /**
     * 检测到纯音频且不支持CDN，切换到Thunder模式
     * @param viewerInfo Set<LiveInfo>
     */
    fun switchToAnchorModeIfNeeded(viewerInfo: Set<LiveInfo>): Boolean {
        // Example: a single mixed LiveInfo whose only stream has a mixed audio entry with
        // supportCDN 0 gives true, and a post with useAudienceSystem=false follows.
        val willUseThunder = pureAudioAndNeedUseThunder(viewerInfo)
        YLKLog.i(TAG, "switchToAnchorModeIfNeeded: willSwitch=$willUseThunder")
        if (willUseThunder) {
            postSwitchModeNotify(false)
            return true
        }
        return false
    }

    /**
     * 是否只有音频直播
     * @param liveInfoSet Set<LiveInfo>
     * @return Boolean
     */
    private fun pureAudioAndNeedUseThunder(liveInfoSet: Set<LiveInfo>): Boolean {
        // Only LiveInfo entries with isMix set count. Any stream with video, or any audio entry
        // that is not mixed or has a supportCDN other than 0, ends the check with false. Streams
        // with neither audio nor video are skipped. An empty set, or a set with no matching audio,
        // returns false.
        var ret = false
        for (liveInfo in liveInfoSet) {
            if (!liveInfo.isMix) {
                continue
            }
            val streamInfoList = liveInfo.streamInfoList ?: continue
            for (it in streamInfoList) {
                if (it.video != null) {
                    return false
                }
                if (it.audio != null) {
                    if (it.audio.isMix && it.audio.supportCDN == 0) {
                        ret = true
                        continue
                    }
                    return false
                }
            }
        }
        return ret
    }

    /**
     * 是否包含支持XV SupportCDN=1的流
     * @param liveInfoSet Set<LiveInfo>
     * @return Boolean true, exist xv streamInfo
     */
    private fun hasXVStreamInfo(liveInfoSet: Set<LiveInfo>): Boolean {
        if (liveInfoSet.isEmpty()) {
            return false
        }
        // Returns at the first mixed LiveInfo stream that has video with supportCDN exactly 1.
        // Audio entries and non-mixed LiveInfo entries are ignored.
        for (liveInfo in liveInfoSet) {
            if (!liveInfo.isMix) {
                continue
            }
            val streamInfoList = liveInfo.streamInfoList ?: continue
            for (it in streamInfoList) {
                if (it.video != null && it.video.supportCDN == 1) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 切换模式通知
     * @param switchCdn Boolean
     */
    private fun postSwitchModeNotify(switchCdn: Boolean) {
        YLKLog.i(TAG, "postSwitchModeNotify: switchCdn=$switchCdn")
        // The flag changes before the message is posted, so later checks see the new mode even
        // though delivery is asynchronous.
        hasSwitchToThunderOnPureAudio = !switchCdn
        val switchModeInfo = PlayerMessageObj.SwitchModeInfo()
        switchModeInfo.useAudienceSystem = switchCdn
        // The message carries the stored channel, which is null when this is called before
        // onJoinSuccess or after onLeave.
        val msg = PlayerMessage.obtain(
            500,
            switchModeInfo,
            channel
        )
        msg.sync = false
        PlayerMessageCenter.INSTANCE.post(msg)
    }

}
