/*
 * Routes audio subscription for a live viewer component: live-info add and update events, per-uid
 * requests and the auto-subscribe switch all go first to subscribeByMultiPlayerIfNeeded, and only
 * when no MultiLivePlayer exists do they fall through to innerSubscribeAudio and innerPlayAudio,
 * which start audio-only playback on per-liveinfo players. The enable and auto-subscribe flags are
 * shared state that gates that path, and enableAudio pushes the enable state to the players, the
 * radio player manager and the multi player. Speaking uids taken from render-volume events are
 * kept and handed to registered listeners. The constructor registers this object as a listener, so
 * release is needed to undo that.
 */
package tv.athena.live.component.audio

import java.util.Collections
import tv.athena.live.api.audio.IAudioApi
import tv.athena.live.api.audio.SpeakingUidChangeListener
import tv.athena.live.api.callback.JoinChannelListener
import tv.athena.live.api.liveinfo.LiveInfoUtils
import tv.athena.live.api.liveinfo.listener.LiveInfoChangeListener
import tv.athena.live.component.YYViewerComponentApiImpl
import tv.athena.live.component.player.radioplayer.RadioPlayerManager
import tv.athena.live.streamaudience.ILivePlayer.PlayOption
import tv.athena.live.streamaudience.audience.LivePlayer
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.AudioRenderVolumeInfo
import tv.athena.live.streamaudience.model.EmptyLiveInfo
import tv.athena.live.streamaudience.model.GlobalAudioBCData.AudioSubInfo
import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.streambase.model.Channel
import tv.athena.live.utils.ALog

/**
 * The radioPlayerManager parameter only goes to the focus controller; enableAudio starts and stops
 * playback through componentApi.mRadioPlayerManager instead.
 */
class AudioApiImpl(private val componentApi: YYViewerComponentApiImpl, radioPlayerManager: RadioPlayerManager) :
    IAudioApi, LiveInfoChangeListener, JoinChannelListener {

    companion object {
        private const val TAG = "AudioApiImpl"
    }

    /**
     * Starts true and is set back to true by onLeave; while false, canSubscribeAudio makes
     * innerPlayAudio skip every liveinfo.
     */
    private var mIsAudioEnable = true

    /**
     * Indicate whether auto subscribe audio when liveInfo enter.
     */
    private var mAutoSubscribeAudio = false

    private val mAudioRenderChangeListeners =
        Collections.synchronizedList(ArrayList<SpeakingUidChangeListener>(1))

    /**
     * Replaced wholesale on each render event and cleared on willJoin; getSpeakingUids and
     * listeners receive copies rather than this collection.
     */
    private var mSpeakingUids: MutableCollection<Long> = Collections.synchronizedCollection(ArrayList<Long>())

    private val mAudioFocusController = AudioFocusController(this, radioPlayerManager)
    
    /**
     * Time of the last speaking-uid log line, used to throttle that log in
     * dispatchAudioRenderEvent.
     */
    private var mPrintAudioRenderLogMillis = 0L

    init {
        // When the channel API is null, this instance is not registered here for willJoin and
        // onLeave callbacks.
        componentApi.getLiveKitChannelApi()?.addJoinChannelListener(this)
        componentApi.getLiveInfoChangeEventHandler().addLiveInfoChangeListener(this)
    }

    override fun subscribeAudioByUid(uid: Long) {
        ALog.i(TAG, "subscribeAudioByUid called with: uid = $uid")
        val liveInfos = LiveInfoUtils.getLiveInfosByUid(getLiveInfoList(), uid, false)
        // forceSubscribe true lets the multi player take these infos even while a viewer container
        // exists; the fallback path still passes canSubscribeAudio, so nothing plays while
        // auto-subscribe is off.
        if (subscribeByMultiPlayerIfNeeded(liveInfos, false, true)) return
        innerSubscribeAudio(liveInfos)
    }

    override fun enableAudio(enable: Boolean) {
        // Focus is requested or released before the duplicate check, so a repeated call with the
        // same value still touches audio focus.
        if (enable) {
            mAudioFocusController.requestFocus()
        } else {
            mAudioFocusController.releaseFocus()
        }

        if (enable == mIsAudioEnable) {
            ALog.w(TAG, "duplicate enableAudio ignored")
            return
        }

        ALog.i(TAG, "enableAudio from $mIsAudioEnable to $enable")
        mIsAudioEnable = enable

        getPlayers().forEach {
            it.setAudioEnable(enable)
        }
        if (enable) {
            componentApi.mRadioPlayerManager.start()
        } else {
            componentApi.mRadioPlayerManager.stop()
        }
        componentApi.mMultiPlayerHolder.multiLivePlayer?.setAudioEnable(enable)
    }

    override fun isAudioEnable(): Boolean {
        ALog.i(TAG, "isAudioEnable called: $mIsAudioEnable")
        return mIsAudioEnable
    }

    override fun autoSubscribeAudio(auto: Boolean) {
        ALog.i(TAG, "set autoSubscribeAudio from $mAutoSubscribeAudio to $auto")
        mAutoSubscribeAudio = auto

        var liveInfolist = getLiveInfoList()
        // The flag is stored before this return, so switching auto-subscribe off only blocks later
        // subscriptions and does not stop players that are already playing.
        if (!mAutoSubscribeAudio) return
        if (subscribeByMultiPlayerIfNeeded(liveInfolist)) return
        innerSubscribeAudio(liveInfolist)
    }

    private fun innerSubscribeAudio(liveInfos: List<LiveInfo>, forceSubscribe: Boolean, isUpdateLiveInfo: Boolean) {
        // 多路
        for (liveinfo in liveInfos) {
            if (liveinfo.isMultiSource) {
                innerPlayAudio(liveinfo, liveInfos, true, forceSubscribe, isUpdateLiveInfo)
                // 只需要处理一次
                break
            } else {
                innerPlayAudio(liveinfo, null, false, forceSubscribe, isUpdateLiveInfo)
            }
        }
    }

    private fun innerPlayAudio(
        liveinfo: LiveInfo,
        liveInfos: List<LiveInfo>?,
        isMultiSource: Boolean,
        forceSubscribe: Boolean,
        isUpdateLiveInfo: Boolean
    ) {
        // canSubscribeAudio returns true when playback must be skipped: audio disabled,
        // auto-subscribe off, or the liveinfo carries no audio.
        if (canSubscribeAudio(liveinfo)) {
            ALog.i(
                TAG,
                "innerPlayAudio ignored, enableAudio: ${mIsAudioEnable}," +
                        " autoSubscribe: $mAutoSubscribeAudio, hasAudio: ${LiveInfoUtils.hasAudio(liveinfo)}"
            )
            return
        }

        val player = componentApi.mLivePlayerFactory.getOrCreateLivePlayer(liveinfo)
        // EmptyLiveInfo 都没有 liveinfo 的变更，都可以播
        val isEmptyLiveInfo = player.curLiveInfo is EmptyLiveInfo
        if (componentApi.mLivePlayerFactory.isInViewerPlayer(player)
            && !isEmptyLiveInfo
            && !forceSubscribe
        ) {
            ALog.i(TAG, "innerPlayAudio ignore, player is handled by ViewerPlayer, do nothing")
            return  // 该处逻辑直接由 ViewerPlayer 处理
        }
        if (player.isStopPlayWithAudio) {
            ALog.i(TAG, "innerPlayAudio: ignore, player called stopPlayWithAudio()")
            return
        }

        if (isMultiSource) {
            // liveInfos is non-null here because innerSubscribeAudio passes the list only together
            // with isMultiSource true.
            val addResult = player.addLiveInfoSet(liveInfos!!.toHashSet())
            ALog.i(TAG, "innerPlayAudio, is multi source, add to live player, addResult: %d", addResult)
        }

        // An update only refreshes the player's liveinfo set and returns before startPlay, so it
        // never restarts playback.
        if (isUpdateLiveInfo) {
            ALog.i(TAG, "innerPlayAudio, update liveinfo $liveinfo")
            player.updateLiveInfoSet(hashSetOf(liveinfo))
            return
        }
        val source = componentApi.getVideoQualityLineEventHandler().getCurrentVideoSource()
        ALog.i(
            TAG,
            "innerPlayAudio called with: source: %d, isMultiSource: %b, liveinfo = [$liveinfo], player: %s",
            source,
            isMultiSource,
            player
        )
        // The video source must be set before startPlay so playback uses the current quality line.
        player.setVideoSource(source)
        player.startPlay(PlayOption.Audio, false)
    }

    private fun canSubscribeAudio(liveinfo: LiveInfo): Boolean {
        // True means "do not subscribe"; any one of the three conditions is enough.
        return !mIsAudioEnable || !mAutoSubscribeAudio || !LiveInfoUtils.hasAudio(liveinfo)
    }

    private fun innerSubscribeAudio(liveInfos: List<LiveInfo>) {
        innerSubscribeAudio(liveInfos, false, false)
    }

    private fun innerSubscribeAudio(liveInfos: List<LiveInfo>, isUpdateLiveInfo: Boolean) {
        innerSubscribeAudio(liveInfos, false, isUpdateLiveInfo)
    }

    override fun onAddLiveInfos(liveInfos: List<LiveInfo>) {
        if (subscribeByMultiPlayerIfNeeded(liveInfos)) return
        innerSubscribeAudio(liveInfos)
    }

    private fun getLiveInfoList(): List<LiveInfo> {
        return componentApi.getLiveInfoListHolder().getLiveInfoList()
    }

    override fun onRemoveLiveInfos(liveInfos: List<LiveInfo>) {
        // Removals reach only the multi player; per-liveinfo players are not stopped here.
        removeMultiLivePlayerLiveInfosIfNeeded(liveInfos)
    }

    override fun onUpdateLiveInfos(fromLiveInfos: List<LiveInfo>, toLiveInfos: List<LiveInfo>) {
        // fromLiveInfos is unused; only the new infos are pushed, as updates rather than new
        // subscriptions.
        if (subscribeByMultiPlayerIfNeeded(toLiveInfos, true)) return
        innerSubscribeAudio(toLiveInfos, true)
    }

    override fun enableRenderVolumeDisplay(enable: Boolean) {
        ALog.i(TAG, "enableRenderVolumeDisplay() called with: enable = $enable")
        componentApi.getAudience()?.enableRenderVolumeDisplay(enable)
    }

    override fun getSpeakingUids(): List<Long> = mSpeakingUids.toList()

    override fun addSpeakingUidChangeListener(listener: SpeakingUidChangeListener) {
        // The contains check keeps a listener from being registered twice, so it is notified only
        // once per event.
        if (!mAudioRenderChangeListeners.contains(listener)) {
            mAudioRenderChangeListeners.add(listener)
        }
    }

    private fun getPlayers(): List<LivePlayer> {
        return componentApi.mPlayerListHolder.getPlayers()
    }

    override fun removeSpeakingUidChangeListener(listener: SpeakingUidChangeListener) {
        mAudioRenderChangeListeners.remove(listener)
    }

    override fun subGlobalAudioInfo(subscribe: Boolean, subInfo: AudioSubInfo) {
        ALog.i(TAG, "subGlobalAudioInfo called with: subscribe = $subscribe")
        componentApi.getAudience()?.subGlobalAudioInfo(subscribe, subInfo)
    }

    override fun queryGlobalAudioInfo() {
        ALog.i(TAG, "qryGlobalAudioInfo")
        componentApi.getAudience()?.qryGlobalAudioInfo()
    }

    override fun enableAudioFocusControl(enable: Boolean) {
        mAudioFocusController.enableAudioFocusControl(enable)
    }

    override fun setSubscribeGroupAppId(appId: Int) {
        ALog.i(TAG, "setSubscribeGroupAppId:$appId")
        componentApi.mRadioPlayerManager.setSubscribeAppId(appId)
    }

    fun release() {

        componentApi.getLiveKitChannelApi()?.removeJoinChannelListener(this)
        componentApi.getLiveInfoChangeEventHandler().removeLiveInfoChangeListener(this)
        mAudioFocusController.releaseFocus()
        mAudioFocusController.enableAudioFocusControl(false)
    }

    override fun onLeave() {
        ALog.i(TAG, "onLeaveChannel called")
        // Only the flag is reset; players, the radio player and focus are left as they are.
        mIsAudioEnable = true // 恢复默认值
    }

    override fun willJoin(channel: Channel?) {
        super.willJoin(channel)

        ALog.i(TAG, "willJoin channel = $channel, clear speakingUids")
        // Clearing before a join keeps uids from the previous channel out of getSpeakingUids until
        // the next render event.
        mSpeakingUids.clear()
    }

    fun dispatchAudioRenderEvent(volumeInfo: AudioRenderVolumeInfo?) {
        val newList = mutableListOf<Long>()
        // Uids arrive as strings; null or non-numeric ones are dropped, and a null volumeInfo
        // yields an empty list, so listeners are then told nobody is speaking.
        volumeInfo?.mVolumeInfos?.forEach {
            it.uid?.toLongOrNull()?.let { uid -> newList.add(uid) }
        }
        mSpeakingUids.clear()
        mSpeakingUids.addAll(newList)
        // Logs only when more than 300 ms have passed since the last log, e.g. events at 0, 100
        // and 350 ms log at 0 and 350 only.
        if (System.currentTimeMillis() - mPrintAudioRenderLogMillis > 300) {
            mPrintAudioRenderLogMillis = System.currentTimeMillis()
            ALog.i(TAG, "notifySpeakingUidChange, uids: $mSpeakingUids, AudioRenderVolumeInfo: $volumeInfo")
        }
        // Iteration over a synchronized list needs its own lock; each listener receives a fresh
        // copy of the uids.
        synchronized(mAudioRenderChangeListeners) {
            mAudioRenderChangeListeners.forEach { listener ->
                listener.onSpeakingUidChange(mSpeakingUids.toList())
            }
        }

    }

    /**
     * 如果 MultiLivePlayer 初始化过，优先使用 MultiLivePlayer 播放
     */
    private fun subscribeByMultiPlayerIfNeeded(
        liveInfos: List<LiveInfo>,
        isUpdateLiveInfo: Boolean = false,
        forceSubscribe: Boolean = false
    ): Boolean {
        // Returns true whenever a multi player exists, even if it then does nothing because a
        // container owns it, so callers never fall back to per-liveinfo players.
        val multiPlayer = componentApi.mMultiPlayerHolder.multiLivePlayer
        if (multiPlayer != null) {
            // Without forceSubscribe, the viewer multi-player container is left to drive the multi
            // player itself.
            if (!forceSubscribe && componentApi.mMultiPlayerHolder.viewerMultiPlayerContainer != null) {
                ALog.w(TAG, "do nothing, innerPlayAudio by MultiLivePlayer container")
            } else {
                ALog.i(TAG, "innerPlayAudio by MultiLivePlayer, forceSubscribe: $forceSubscribe")
                if (isUpdateLiveInfo) {
                    liveInfos.forEach {
                        multiPlayer.updateLiveInfo(it)
                    }
                } else {
                    multiPlayer.addLiveInfos(liveInfos.toHashSet())
                }
            }
            return true
        }

        return false
    }

    /**
     * 如果不是通过viewerMultiPlayerContainer触发的liveInfo事件，又有MultiLivePlayer，则通知MultiLivePlayer liveInfo被删除
     */
    private fun removeMultiLivePlayerLiveInfosIfNeeded(liveInfos: List<LiveInfo>) {
        val viewerMultiPlayerContainer = componentApi.mMultiPlayerHolder.viewerMultiPlayerContainer

        // Only when no container exists are removals forwarded, since liveinfo events then do not
        // come through the container.
        if (viewerMultiPlayerContainer == null) {
            val multiLivePlayer = componentApi.mMultiPlayerHolder.multiLivePlayer

            if (multiLivePlayer != null) {
                ALog.i(TAG, "remove liveInfo by MultiLivePlayer")
                multiLivePlayer.removeLiveInfos(liveInfos.toHashSet())
            }
        }
    }

}
