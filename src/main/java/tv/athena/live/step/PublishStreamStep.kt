/*
 * Takes the start-live input's channel into a media channel and publishes audio and video as
 * anchor, then passes the same input on. process first checks the sid and registers the step as a
 * join listener. It then acts on the media channel state: it joins, sets the anchor role at once,
 * or waits for onJoinSuccess to set it. setAnchorRole refreshes the stream token and starts video
 * and audio publishing as the mediaType bits ask, ending the step with success or an error code.
 * Each process call also starts a fresh heartbeat. rollback stops publishing, the heartbeat and
 * the listener, and leaves the channel only for a StartLiveParam.
 */
package tv.athena.live.step

import tv.athena.live.api.LiveConfigSwitchCallback
import tv.athena.live.api.LiveConstants
import tv.athena.live.api.callback.JoinChannelListener
import tv.athena.live.api.entity.ClientRole
import tv.athena.live.api.entity.LinkMicParam
import tv.athena.live.api.entity.LunMicParam
import tv.athena.live.api.entity.StartLiveParam
import tv.athena.live.api.entity.StartLiveStepInput
import tv.athena.live.api.entity.StepResult
import tv.athena.live.utils.ALog as LiveLog
import tv.athena.live.api.stream.ILiveStreamPublishApi
import tv.athena.live.api.stream.param.PublishStreamParam
import tv.athena.live.factory.HeartbeatFactory
import tv.athena.live.framework.arch.flows.IRollbackStep
import tv.athena.live.heartbeat.IHeartbeat
import tv.athena.live.internal.DefaultLiveConfigSwitchCallback
import tv.athena.live.internal.LinkMicLiveConfigSwitchCallback
import tv.athena.live.internal.StartLiveBaseData
import tv.athena.live.internal.StepDelegate
import tv.athena.live.streambase.Env
import tv.athena.live.streambase.YLKLive
import tv.athena.live.streambase.model.Channel

class PublishStreamStep(private val startLiveBaseData: StartLiveBaseData) : StepDelegate<StartLiveStepInput, StartLiveStepInput>(), IRollbackStep, JoinChannelListener {
    private val mPushStreamApi: ILiveStreamPublishApi = startLiveBaseData.mLiveStreamPublishApi

    override fun name() = "PublishStreamStep"

    private var mHeartbeat: IHeartbeat? = null

    override fun process(input: StartLiveStepInput) {
        // A missing channel gives sid "0", which must then pass checkSidValidation.
        val sid = input.liveParam.channelInfo?.sid ?: "0"
        // ssid falls back to the sid here, not to "0" as in the signal steps.
        val ssid = input.liveParam.channelInfo?.ssid ?: sid
        // An invalid sid fails the step with code 7 before any listener or heartbeat is set up.
        if (!LiveConstants.Param.checkSidValidation(sid)) {
            val stepResult = StepResult()
            stepResult.originCode = 7
            stepResult.originMsg = "无效sid"
            consumeError(7, "无效sid", stepResult)
            return
        }
        // Registered before joining so that onJoinSuccess and onJoinFailed reach this step; it is
        // removed again in onLeave and in rollback.
        mPushStreamApi.addJoinChannelListener(this)
        val uid = input.liveParam.uid
        val mediaChannelState = startLiveBaseData.ylkLive.state
        LiveLog.i(TAG, "sid = $sid, ssid = $ssid, uid = $uid, mediaChannelState = $mediaChannelState," +
                " hasToken = ${mInput.streamToken != null}")
        // Idle joins and lets onJoinSuccess set the role; Joined sets it right away; any other
        // state relies on the join already under way calling onJoinSuccess later.
        when (mediaChannelState) {
            Env.State.Idle -> {
                // 1.1 joinMediaChannel
                mPushStreamApi.joinMediaChannel(uid, sid, ssid)
            }
            Env.State.Joined -> {
                // 主播角色+推流
                setAnchorRole()
            }
            else -> {
                // pending, 啥都不干，等join完成
                LiveLog.i(TAG, "channel state is pending, do nothing, wait join success")
            }
        }

        // Stops the heartbeat of an earlier process call so that this step never keeps two
        // running.
        mHeartbeat?.also {
            it.stopHeartbeat()
        }

        mHeartbeat = HeartbeatFactory.create(startLiveBaseData, input.liveParam)
        mHeartbeat!!.startHeartbeat()
    }

    override fun rollback() {
        LiveLog.i(TAG, "rollback called")
        // 停止音视频推流
        val mediaType = mInput.liveParam.channelInfo?.mediaType ?: 3
        // mediaType is a bit set where 2 is video and 1 is audio, so the default 3 stops both, and
        // a value of 2 stops video only.
        if ((mediaType and 2) == 2) {
            mPushStreamApi.stopVideoPublish()
        }
        if ((mediaType and 1) == 1) {
            mPushStreamApi.stopAudioPublish()
        }
        mHeartbeat?.also {
            it.stopHeartbeat()
        }
        // 如果是一次上麦，主动退出
        if (mInput.liveParam is StartLiveParam) {
            // Only a StartLiveParam leaves the media channel; other param types stay joined after
            // rollback.
            mPushStreamApi.leaveMediaChannel()
        }
        mPushStreamApi.removeJoinChannelListener(this)
    }


    override fun willJoin(channel: Channel?) {
        super.willJoin(channel)
        LiveLog.i(TAG, "onJoining")
    }

    /**
     * A failed media join fails the step with code 5, keeping the status code and message in the
     * error text.
     */
    override fun onJoinFailed(statusCode: Int, message: String?) {
        consumeError(5, "statusCode = $statusCode, message = $message", null)
        LiveLog.e(TAG, "onJoinFailed, statusCode = $statusCode, message = $message")
    }

    override fun onLeave() {
        LiveLog.i(TAG, "onLeave")
        mPushStreamApi.removeJoinChannelListener(this)
    }

    override fun onJoinSuccess(channel: Channel?) {
        LiveLog.i(TAG, "onJoinSuccess, channel = $channel")
        setAnchorRole()
    }

    /**
     * Publishing starts only in changeSuccess; changeFailed fails the step with code 6 and nothing
     * is published.
     */
    private fun setAnchorRole() {
        // 2. 设置主播角色
        startLiveBaseData.livekitChannelApi.setClientRole(ClientRole.ANCHOR, object : YLKLive.RoleChangeEvent {
            override fun changeSuccess() {
                LiveLog.i(TAG, "setClientRole to Anchor Success")
                // 切换到主播角色后更新token
                updateToken()
                // 2.1 start video publish
                val liveParam = mInput.liveParam
                // Only a LinkMicParam publishes as not first mic; StartLiveParam, LunMicParam and
                // any other type count as first mic.
                val isFirstMic: Boolean = liveParam !is LinkMicParam

                var startVideoPublishResult = 0
                var startAudioPublishResult = 0
                val mediaType = liveParam.channelInfo?.mediaType ?: 3
                LiveLog.i(TAG, "isFirstMic = $isFirstMic, mediaType = $mediaType")
                // Same bits as in rollback: with mediaType 1 only audio is started and the video
                // result stays 0.
                if ((mediaType and 2) == 2) {
                    val publishStreamParam = PublishStreamParam()
                    publishStreamParam.firstMic = isFirstMic
                    publishStreamParam.liveConfigSwitchCallback = findLiveConfigSwitchCallback()
                    publishStreamParam.type = liveParam.liveType
                    startVideoPublishResult = mPushStreamApi.startVideoPublish(publishStreamParam)
                }
                // 2.2 start audio publish
                if ((mediaType and 1) == 1) {
                    // With mediaType 2 this is skipped, the audio result stays 0, and the outcome
                    // rests on the video result alone.
                    startAudioPublishResult = mPushStreamApi.startAudioPublish(isFirstMic)
                }

                // Both results start at 0, so a skipped media type counts as success. The reported
                // code is the video result if it is nonzero, else the audio result.
                if (startVideoPublishResult == 0 && startAudioPublishResult == 0) {
                    consumeResult(mInput)
                } else consumeError(if (startVideoPublishResult != 0) startVideoPublishResult else startAudioPublishResult,
                        "startVideoPublishResult = $startVideoPublishResult,"
                        + "startAudioPublishResult = $startAudioPublishResult" +
                        " ,startPublish switch liveConfig error", null)
            }

            override fun changeFailed() {
                LiveLog.e(TAG, "setClientRole to Anchor Failure")
                consumeError(6, "setClientRole to Anchor Failure", null)
            }
        })

    }

    /**
     * A null streamToken skips the call and leaves any earlier params as they are.
     */
    private fun updateToken() {
        val token = mInput.streamToken
        LiveLog.i(TAG, "updateToken, hasToken = ${token != null}")
        // 如果token不为null，则设置
        token?.also {
            mPushStreamApi.updateBusinessExtendParams(it)
        }

    }

    /**
     * A liveConfigSwitchCallback set on the param wins. Otherwise StartLiveParam and LunMicParam
     * get the default callback, LinkMicParam gets the link-mic one, and any other type gets null.
     */
    private fun findLiveConfigSwitchCallback(): LiveConfigSwitchCallback? {
        return when {
            mInput.liveParam.liveConfigSwitchCallback != null -> {
                mInput.liveParam.liveConfigSwitchCallback!!
            }
            mInput.liveParam is StartLiveParam || mInput.liveParam is LunMicParam -> {
                DefaultLiveConfigSwitchCallback()
            }
            mInput.liveParam is LinkMicParam -> {
                LinkMicLiveConfigSwitchCallback()
            }
            else -> {
                null
            }
        }
    }

    companion object {
        private const val TAG = "PublishStreamStep step=="
    }

}
