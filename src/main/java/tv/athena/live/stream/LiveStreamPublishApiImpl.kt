/*
 * Implements the publishing API by passing video, audio and group publishing to an IPublisher, and
 * channel join, leave, role and token calls to the channel component. Each start or stop first
 * reads the publisher's current state. Calls on a stream that is already idle or already running
 * are then ignored or turned into a quality switch. Before a publisher start or stop call, the
 * dispatcher is told the publish kind (1 audio, 2 video, 3 group). A non-anchor asking for group
 * publishing causes this object to register as a role listener and finish the start in
 * changeSuccess.
 */
package tv.athena.live.stream

import tv.athena.live.api.ILiveKitChannelComponentApi
import tv.athena.live.api.callback.JoinChannelListener
import tv.athena.live.api.entity.ClientRole
import tv.athena.live.api.entity.JoinChannelParam
import tv.athena.live.utils.ALog as LiveLog
import tv.athena.live.api.stream.IAudioConfigSelector
import tv.athena.live.api.stream.ILiveStreamPublishApi
import tv.athena.live.api.stream.PublisherCallbackDispatcher
import tv.athena.live.api.stream.PublisherEventHandlerEx
import tv.athena.live.api.stream.param.PublishStreamParam
import tv.athena.live.factory.LiveConfigFactory
import tv.athena.live.internal.LiveConfigHolder
import tv.athena.live.streamanagerchor.IPublisher
import tv.athena.live.streamanagerchor.bean.AudioState
import tv.athena.live.streamanagerchor.bean.GroupState
import tv.athena.live.streamanagerchor.bean.VideoState
import tv.athena.live.streambase.YLKLive
import tv.athena.live.streambase.model.MetaData

class LiveStreamPublishApiImpl(
    private val publisher: IPublisher,
    private val livekitChannelApi: ILiveKitChannelComponentApi
) : ILiveStreamPublishApi, YLKLive.RoleChangeEvent {

    companion object {
        private const val TAG = "LiveStreamPublishApiImpl lsp=="
    }

    /**
     * Used by every start and stop path and by the handler add and remove methods, so handlers
     * hear of a publish start or stop before the publisher call is made.
     */
    private val mPublisherCallbackDispatcher = PublisherCallbackDispatcher(publisher, livekitChannelApi)

    /**
     * Sent to the publisher on each setExtraMetaData call and cleared only by leaveMediaChannel,
     * so it is shared across calls within a session.
     */
    private val metaData = MetaData()

    override fun startVideoPublish(param: PublishStreamParam): Int {
        val videoState = publisher.videoState
        LiveLog.i(TAG, "startVideoPublish called, videoState = $videoState, param = $param")
        // Mic number is 0 for the first mic and 1 otherwise; it is set before the config lookup,
        // so it changes even when this call then fails.
        publisher.setMicNo(if (param.isFirstMic()) 0 else 1)
        var liveConfig = LiveConfigFactory.from(publisher.businessConfig)
            .find(param.type, param.liveConfigSwitchCallback)
        // Returns 1 when no config matches the type, 3 when the config has zero width or height,
        // and otherwise the publisher's own result.
        return if (liveConfig == null) {
            LiveLog.e(TAG, "liveConfig == null, video publish failure.")
            1
        } else if (liveConfig.width == 0 || liveConfig.height == 0) {
            LiveLog.e(TAG, "invalid liveConfig, video publish failure, ${"Anchor and Audience's streamManager version must be equal."}")
            3
        } else {
            // Type 0 configs are also stored as the normal config; every valid config becomes the
            // current one.
            if (param.type == 0) {
                LiveConfigHolder.updateNormalLiveConfig(liveConfig)
            }
            LiveConfigHolder.updateLiveConfig(liveConfig)
            if (!param.extraMap.isNullOrEmpty()) {
                publisher.addBuzInfo(param.extraMap!!)
            }
            // The link type goes both into the AVP token extras and into the publisher's business
            // info, after any caller extras have been added.
            livekitChannelApi.getYLKLive().updateAvpTokenWithExtra(mapOf(Pair("lianmaiType", param.type)))
            publisher.addBuzInfo(mapOf(Pair("lianmaiType", param.type))) // 连麦类型
            // An idle video stream is started; a running one only switches quality to the new
            // config, and the dispatcher is not told of a new start.
            if (videoState == VideoState.Idle) {
                // 2: 视频推流
                mPublisherCallbackDispatcher.onStartPublish(2)
                LiveLog.i(TAG, "startVideoPublish, liveConfig = $liveConfig")
                publisher.startVideoPublish(liveConfig)
            } else {
                LiveLog.i(TAG, "switchQuality, liveConfig = $liveConfig")
                publisher.switchQuality(liveConfig)!!
            }
        }
    }

    override fun stopVideoPublish() {
        // 主动停止推流, 清理缓存
        LiveConfigHolder.release()
        val videoState = publisher.videoState
        if (videoState == VideoState.Idle) { // 已结束/未开始，无需停止推流
            LiveLog.w(TAG, "stopVideoPublish, VideoState = Idle, Ignore")
            return
        }
        LiveLog.i(TAG, "stopVideoPublish, videoState = $videoState")
        mPublisherCallbackDispatcher.onStopPublish(2)
        publisher.stopVideoPublish()
    }

    override fun startAudioPublish(isFirstMic: Boolean): Int {
        val audioState = publisher.audioState
        publisher.setMicNo(if (isFirstMic) 0 else 1)
        // Returns 0 without starting when audio is not Idle; the mic number has already been set
        // by then.
        return if (audioState != AudioState.Idle) {
            LiveLog.w(TAG, "startAudioPublish called， AudioState = $audioState, Ignore")
            0
        } else {
            val currentRole = livekitChannelApi.getClientRole()
            // The role is set to anchor and the publish starts at once, without waiting for the
            // role change result, unlike group publishing.
            if (currentRole != ClientRole.ANCHOR) { // 主播才能推流
                LiveLog.i(TAG, "startAudioPublish called, clientRole is $currentRole but not anchor")
                livekitChannelApi.setClientRole(ClientRole.ANCHOR)
            }
            LiveLog.i(TAG, "startAudioPublish called， isFirstMic = $isFirstMic, audioState = $audioState")
            // 1: 音频推流
            mPublisherCallbackDispatcher.onStartPublish(1)
            publisher.startAudioPublish()
        }
    }

    override fun startAudioGroupPublish(mediaMode: YLKLive.MediaMode): Int {
        // Media mode is stored before the state check, so it changes even when group publishing is
        // already running and this returns 0.
        livekitChannelApi.getYLKLive().mediaMode = mediaMode
        val groupState = publisher.groupState
        val clientRole = livekitChannelApi.getClientRole()

        LiveLog.i(TAG, "startAudioGroupPublish,"
                + " groupState = " + groupState
                + ", mediaMode = " +  mediaMode
                + ", clientRole = " +   clientRole)

        if (groupState != GroupState.Idle) {
            return 0
        }

        // A non-anchor gets 0 now; the start itself happens later in changeSuccess, after the
        // switch to anchor succeeds.
        if (clientRole == ClientRole.ANCHOR) { // 主播才能推流
            // 3: 群组推流
            mPublisherCallbackDispatcher.onStartPublish(3)
            return publisher.startGroupPublish()
        } else {
            livekitChannelApi.addClientRoleListener(this)
            livekitChannelApi.setClientRole(ClientRole.ANCHOR);
            return 0
        }
    }

    override fun stopAudioGroupPublish() {
        val groupState = publisher.groupState
        LiveLog.i(TAG, "stopAudioGroupPublish, groupState = $groupState")

        // 正在推流才需要进行操作
        if (groupState != GroupState.Idle) {
            mPublisherCallbackDispatcher.onStopPublish(3);
            publisher.stopGroupPublish();
        }
    }

    override fun setAudioConfig(selector: IAudioConfigSelector?) {
        // No selector (or no choice) sets the default audio config.
        val config = selector?.selectAudioConfig(publisher.audioConfigMap)
        LiveLog.i(TAG, "setAudioConfig, selector = $selector, config = $config")
        publisher.setAudioConfig(config)
    }

    override fun sendSeiInfo(sei: ByteArray?) {
        publisher.sendSeiInfo(sei)
    }

    override fun stopAudioPublish() {
        val audioState = publisher.audioState
        LiveLog.i(TAG, "stopAudioPublish, audioState = $audioState")
        if (audioState != AudioState.Idle) { // 已结束/未开始，无需停止推流
            mPublisherCallbackDispatcher.onStopPublish(1)
            publisher.stopAudioPublish()
        }
    }

    /**
     * True only when the stored media mode is ONLY_AUDIO, such as after startAudioGroupPublish
     * with that mode.
     */
    override fun isAudioGroupPublishMode(): Boolean {
        val isAudioGroupPublishMode = livekitChannelApi.getYLKLive().mediaMode == YLKLive.MediaMode.ONLY_AUDIO

        LiveLog.i(TAG, "isAudioGroupPublishMode = $isAudioGroupPublishMode")
        return isAudioGroupPublishMode
    }

    override fun addPublisherEventHandler(handler: PublisherEventHandlerEx) {
        mPublisherCallbackDispatcher.addPublishCallback(handler)
    }

    override fun removePublisherEventHandler(handler: PublisherEventHandlerEx) {
        mPublisherCallbackDispatcher.removePublishCallback(handler)
    }

    /**
     * toLong throws NumberFormatException for a non-numeric topStr or subStr, so join is never
     * reached in that case.
     */
    override fun joinMediaChannel(uid: Long, topStr: String, subStr: String) {
        val param = JoinChannelParam(
            uid,
            topSid = topStr.toLong(),
            subSid = subStr.toLong()
        )
        livekitChannelApi.join(param)
    }

    override fun joinMediaChannel(joinChannelParam: JoinChannelParam) {
        livekitChannelApi.join(joinChannelParam)
    }

    override fun leaveMediaChannel() {
        // Clearing first means the next session starts with no extra metadata.
        metaData.clear()
        livekitChannelApi.leave()
    }

    override fun addJoinChannelListener(listener: JoinChannelListener) {
        livekitChannelApi.addJoinChannelListener(listener)
    }

    override fun removeJoinChannelListener(listener: JoinChannelListener) {
        livekitChannelApi.removeJoinChannelListener(listener)
    }

    override fun updateAvpTokenWithExtra(token: Map<String, Any>) {
        LiveLog.i(TAG, "updateAvpTokenWithExtra, token = $token")
        livekitChannelApi.getYLKLive().updateAvpTokenWithExtra(token)
    }

    override fun updateBusinessExtendParams(businessExtendParams: Map<String, Any>) {
        LiveLog.i(TAG, "updateBusinessExtendParams, businessExtendParams = $businessExtendParams")
        try {
            // Parameters are nested under the busi_extend key; an exception from either call is
            // logged, not thrown, so the publisher may hold the map while the token update did not
            // happen.
            val map: Map<String, Any> = mapOf(Pair("busi_extend", businessExtendParams))
            publisher.addBuzInfo(map)
            livekitChannelApi.getYLKLive().updateAvpTokenWithExtra(map)
            LiveLog.i(TAG, "updateBusinessExtendParams success, map = $map")
        } catch (e: Exception) {
            LiveLog.e(TAG, "updateBusinessExtendParams error ", e)
        }
    }

    override fun setExtraMetaData(extraMetaData: Map<Short, Int>) {
        LiveLog.i(TAG, "setExtraMetaData, extraMetaData = $extraMetaData")
        metaData.putAll(extraMetaData)
        publisher.setExtraMetaData(metaData)
    }

    override fun updateBuzInfo(buzMap: Map<String, Any>) {
        LiveLog.i(TAG, "updateBuzInfo, buzMap = $buzMap")
        publisher.addBuzInfo(buzMap)
    }

    /**
     * 切换主播角色成功回调
     */
    override fun changeSuccess() {
        // The listener is removed only once the role is confirmed as anchor; otherwise it stays
        // registered for a later callback.
        if (livekitChannelApi.getClientRole() != ClientRole.ANCHOR) { // 主播才能推流
            LiveLog.w(TAG, "changeRoleSuccess, But CurrentRole Not Anchor, Ignore")
            return
        }

        livekitChannelApi.removeClientRoleListener(this)

        mPublisherCallbackDispatcher.onStartPublish(3)
        val ret = publisher.startGroupPublish()

        LiveLog.i(TAG, "startAudioGroupPublish changeRoleSuccess, ret = " + ret)
    }

    override fun changeFailed() {
        LiveLog.w(TAG, "changeRoleFail")
        // Dropping the listener abandons the pending group publish, so it must be requested again.
        livekitChannelApi.removeClientRoleListener(this)
    }
}
