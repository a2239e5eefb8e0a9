/*
 * Receives audience-side stream callbacks and routes each one to its consumer. Live-info set
 * changes go to the live-info entrance, and group-info set changes go to the radio player manager.
 * Anchor IP info goes to the play status manager's misc handler set, and audio render volume goes
 * to the audio API before the handlers. Most other callbacks fan out to every
 * IAudienceEventHandler that was registered through addAudienceEventHandler and not yet removed.
 * Each fan-out iterates the handler set under that set's own lock, so registration from another
 * thread waits until a dispatch finishes.
 */
package tv.athena.live.component.livekitcallback

import java.util.Collections
import java.util.LinkedHashSet

import tv.athena.live.api.eventhandler.IAudienceEventHandler
import tv.athena.live.component.YYViewerComponentApiImpl
import tv.athena.live.component.liveinfo.LiveInfoEntranceImpl
import tv.athena.live.streamaudience.audience.AudienceEventHandler
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.AnchorSysIpInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.AudienceAudioParams
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.AudioRenderVolumeInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.CdnPlayNoFastPlay
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.ChannelAudioStateInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.FlvHttpStatusInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.LiveAudioStreamStatusInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.NetLinkInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.RemoteAudioStatsArray
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.SwitchModeInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.VideoViewLossNotifyInfo
import tv.athena.live.streamaudience.model.BuzInfo
import tv.athena.live.streamaudience.model.BuzInfoKey
import tv.athena.live.streamaudience.model.GlobalAudioControlInfo
import tv.athena.live.streamaudience.model.GroupInfo
import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.streamaudience.model.TransConfig
import tv.athena.live.utils.ALog

/**
 * Apart from the handler set, all routing state lives in the two injected collaborators, which the
 * constructor only stores.
 */
class AudienceEventHandlerImpl(
    private val liveInfoEntranceImpl: LiveInfoEntranceImpl,
    private val componentApi: YYViewerComponentApiImpl
) : AudienceEventHandler {
    /**
     * The synchronized wrapper makes single add and remove calls atomic, but iterating it is not,
     * which is why every fan-out below wraps forEach in synchronized(mEventHandlers). The
     * LinkedHashSet calls handlers in registration order and keeps at most one entry for handlers
     * that are equal.
     */
    private val mEventHandlers =
        Collections.synchronizedSet(LinkedHashSet<IAudienceEventHandler>()) as MutableSet<IAudienceEventHandler>

    override fun onUpdateBuzInfoMap(buzInfoMap: Map<BuzInfoKey, BuzInfo>?) {
        ALog.i(TAG, "onUpdateBuzInfoMap called with: buzInfoMap = $buzInfoMap")
        // The lock is held while handler code runs, so a slow handler delays registration on other
        // threads. A handler must not add or remove handlers from inside its callback, because the
        // set is being iterated at that moment.
        synchronized(mEventHandlers) {
            mEventHandlers.forEach {
                it.onUpdateBuzInfoMap(buzInfoMap)
            }
        }
    }

    override fun onUpdateMetaData(metaData: Map<Long, Map<Short, Long>>?) {
        ALog.i(TAG, "onUpdateMetaData called with: metaData = $metaData")
        synchronized(mEventHandlers) {
            mEventHandlers.forEach {
                it.onUpdateMetaData(metaData)
            }
        }
    }

    /**
     * Live-info changes skip the registered handlers entirely and go only to liveInfoEntranceImpl,
     * with a null set passed on as null.
     */
    override fun didAddLiveInfoSet(freshSet: Set<LiveInfo>?) {
        ALog.i(TAG, "lic=========didAddLiveInfoSet=========, %s ", freshSet)
        liveInfoEntranceImpl.addLiveInfoSet(freshSet)
    }

    override fun didUpdateLiveInfoSet(fromSet: Set<LiveInfo>?, toSet: Set<LiveInfo>?) {
        ALog.i(
            TAG,
            "lic=========didUpdateLiveInfoSet=========: toSet = [$toSet], ===fromSet = [$fromSet]"
        )
        // The log line prints toSet first, but the call passes the old set first and the new one
        // second.
        liveInfoEntranceImpl.updateLiveInfoSet(fromSet, toSet)
    }

    override fun didRemoveLiveInfoSet(staleSet: Set<LiveInfo>?) {
        ALog.i(TAG, "lic=========didRemoveLiveInfoSet=========, %s", staleSet)
        liveInfoEntranceImpl.removeLiveInfoSet(staleSet)
    }

    override fun onChannelAudioStateNotify(info: ChannelAudioStateInfo?) {
        ALog.i(TAG, "onChannelAudioStateNotify called with: info = $info")
        synchronized(mEventHandlers) {
            mEventHandlers.forEach {
                it.onChannelAudioStateNotify(info)
            }
        }
    }

    /**
     * The notification carries no data, so each handler gets only the call itself.
     */
    override fun onNoLiveInfoNotify() {
        ALog.i(TAG, "lic==onNoLiveInfoNotify called")
        synchronized(mEventHandlers) {
            mEventHandlers.forEach {
                it.onNoLiveInfoNotify()
            }
        }
    }

    override fun onGlobalChannelAudioBroadcast(controlInfo: GlobalAudioControlInfo?) {
        ALog.i(TAG, "onGlobalChannelAudioBroadcast called with: controlInfo = $controlInfo")
        synchronized(mEventHandlers) {
            mEventHandlers.forEach {
                it.onGlobalChannelAudioBroadcast(controlInfo)
            }
        }
    }

    override fun onAnchorSysIpInfo(info: AnchorSysIpInfo?) {
        ALog.i(TAG, "onAnchorSysIpInfo called with: info = $info")
        // The anchor IP info is sent to the misc handler set owned by mPlayStatusManager, not to
        // mEventHandlers. The let names that set once, so the same reference is both locked and
        // iterated, following the same iterate-under-lock rule.
        componentApi.mPlayStatusManager.miscEventHandlerSet.let {
            synchronized(it) {
                it.forEach { handler -> handler.onAnchorSysIpInfo(info) }
            }
        }
    }

    override fun onFlvHttpStatusNotify(flvHttpStatusInfo: FlvHttpStatusInfo?) {
        ALog.i(TAG, "onFlvHttpStatusNotify called with: flvHttpStatusInfo = $flvHttpStatusInfo")
        synchronized(mEventHandlers) {
            mEventHandlers.forEach {
                it.onFlvHttpStatusNotify(flvHttpStatusInfo)
            }
        }
    }

    /**
     * Trans configs are only logged, and no registered handler receives them.
     */
    override fun onTransConfigNotify(transConfigs: Set<TransConfig>?) {
        ALog.i(TAG, "onTransConfigNotify called with: transConfigs = $transConfigs")
    }

    /**
     * Handlers receive the inner params field rather than the wrapper, and a null wrapper reaches
     * each handler as null through the safe call.
     */
    override fun onAudienceAudioParams(params: AudienceAudioParams?) {
        ALog.d(TAG, "onAudienceAudioParams")
        synchronized(mEventHandlers) {
            mEventHandlers.forEach {
                it.onAudienceAudioParams(params?.params)
            }
        }
    }

    /**
     * Unlike most callbacks here, this one forwards without logging.
     */
    override fun onRemoteAudioStats(audioStats: RemoteAudioStatsArray?) {
        synchronized(mEventHandlers) {
            mEventHandlers.forEach {
                it.onRemoteAudioStats(audioStats)
            }
        }
    }

    override fun shouldSwitchSystem(switchModeInfo: SwitchModeInfo?) {
        ALog.i(TAG, "shouldSwitchSystem called with: switchModeInfo = $switchModeInfo")
        synchronized(mEventHandlers) {
            mEventHandlers.forEach {
                it.shouldSwitchSystem(switchModeInfo)
            }
        }
    }

    override fun onVideoViewerLossNotifyInfo(videoViewLossNotifyInfo: VideoViewLossNotifyInfo?) {
        ALog.i(
            TAG,
            "onVideoViewerLossNotifyInfo called with: videoViewLossNotifyInfo = $videoViewLossNotifyInfo"
        )
        synchronized(mEventHandlers) {
            mEventHandlers.forEach {
                it.onVideoViewerLossNotifyInfo(videoViewLossNotifyInfo)
            }
        }
    }

    override fun onAudioStreamStatusInfo(info: LiveAudioStreamStatusInfo?) {
        ALog.i(TAG, "onAudioStreamStatusInfo called with: info = $info")
        synchronized(mEventHandlers) {
            mEventHandlers.forEach {
                it.onAudioStreamStatusInfo(info)
            }
        }
    }

    /**
     * Group-info sets are non-null by signature and go only to the radio player manager, never to
     * the registered handlers.
     */
    override fun didAddGroupInfoSet(freshSet: MutableSet<GroupInfo>) {
        ALog.i(TAG, "didAddGroupInfoSet called with: freshSet = $freshSet")
        componentApi.mRadioPlayerManager.onAddGroupInfo(freshSet)
    }

    override fun didRemoveGroupInfoSet(staleSet: MutableSet<GroupInfo>) {
        ALog.i(TAG, "didRemoveGroupInfoSet called with: staleSet = $staleSet")
        componentApi.mRadioPlayerManager.onRemoveGroupInfo(staleSet)
    }

    override fun onCdnPlayNoFastPlay(info: CdnPlayNoFastPlay?) {
        ALog.i(TAG, "lic==onCdnPlayNoFastPlay called")
        synchronized(mEventHandlers) {
            mEventHandlers.forEach {
                it.onCdnPlayNoFastPlay(info)
            }
        }
    }

    override fun onNetLinkInfoNotify(netLinkInfo: NetLinkInfo?) {
        ALog.i(TAG, "onNetLinkInfoNotify called with: netLinkInfo = $netLinkInfo")
        synchronized(mEventHandlers) {
            mEventHandlers.forEach {
                it.onNetLinkInfoNotify(netLinkInfo)
            }
        }
    }

    /**
     * The audio API is notified first and outside the handler lock. For each volume event it
     * therefore runs before any registered handler.
     */
    override fun onAudioRenderVolume(audioRenderVolumeInfo: AudioRenderVolumeInfo?) {
        componentApi.mAudioApi.dispatchAudioRenderEvent(audioRenderVolumeInfo)
        synchronized(mEventHandlers) {
            mEventHandlers.forEach {
                it.onAudioRenderVolume(audioRenderVolumeInfo)
            }
        }
    }

    /**
     * Adding a handler that is already present leaves the set unchanged. The add takes the
     * wrapper's lock, so it waits for any fan-out in progress.
     */
    fun addAudienceEventHandler(handler: IAudienceEventHandler) {
        ALog.i(TAG, "addAudienceEventHandler called with: handler = $handler")
        mEventHandlers.add(handler)
    }

    /**
     * Removing a handler that is absent does nothing. Once the removal has completed, later
     * dispatches skip this handler, but a dispatch that is already running finishes before the
     * removal can take the lock.
     */
    fun removeAudienceEventHandler(handler: IAudienceEventHandler) {
        ALog.i(TAG, "removeAudienceEventHandler called with: handler = $handler")
        mEventHandlers.remove(handler)
    }

    companion object {
        private const val TAG = "AudienceEventHandlerImpl"
    }

}
