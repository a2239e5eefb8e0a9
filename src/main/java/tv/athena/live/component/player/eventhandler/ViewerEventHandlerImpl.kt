/*
 * Fans out viewer events from an ILivePlayer to the viewer event handlers kept in a shared
 * VideoPlayStatusEventHandlerImpl. Each callback walks that set while holding the set's own lock,
 * so handlers run under it. Code that also synchronizes on the set cannot change it during a
 * dispatch. Stream SEI data goes to every handler. Layout SEI data reaches only handlers that
 * extend AbsViewerEventHandler.
 */
package tv.athena.live.component.player.eventhandler

import tv.athena.live.component.playstatus.VideoPlayStatusEventHandlerImpl
import tv.athena.live.player.vodplayer.utils.CountTrigger
import tv.athena.live.streamaudience.ILivePlayer
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj
import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.utils.ALog

class ViewerEventHandlerImpl(private val mPlayerEventHandler: VideoPlayStatusEventHandlerImpl) :
    ILivePlayer.AbsViewerEventHandler() {

    /**
     * Decides which onLiveStreamSeiData calls are logged; every call is still forwarded to the
     * handlers.
     */
    private val logCountTrigger = CountTrigger(30)

    override fun onLiveStreamSeiData(
        player: ILivePlayer?,
        liveInfo: LiveInfo?,
        seiInfo: PlayerMessageObj.LiveStreamSeiData?
    ) {
        if (logCountTrigger.isTrigger()) {
            ALog.i("ViewerEventHandlerImpl", "onLiveStreamSeiData: $seiInfo")
        }
        synchronized(mPlayerEventHandler.viewerEventHandlerSet) {
            for (handler in mPlayerEventHandler.viewerEventHandlerSet) {
                handler.onLiveStreamSeiData(player, liveInfo, seiInfo)
            }
        }
    }

    override fun onLiveLayoutSeiData(
        player: ILivePlayer?,
        liveInfo: LiveInfo?,
        seiInfo: PlayerMessageObj.LiveLayoutSeiData?
    ) {
        synchronized(mPlayerEventHandler.viewerEventHandlerSet) {
            for (handler in mPlayerEventHandler.viewerEventHandlerSet) {
                // Handlers in the set that do not extend AbsViewerEventHandler are skipped for
                // layout SEI data.
                if (handler is ILivePlayer.AbsViewerEventHandler) {
                    handler.onLiveLayoutSeiData(player, liveInfo, seiInfo)
                }
            }
        }
    }

    override fun onVideoViewerStatNotify(
        player: ILivePlayer?,
        statInfo: PlayerMessageObj.VideoViewerStatInfo?
    ) {
        // Unlike stream SEI data, every stat notification is logged.
        ALog.i(
            "ViewerEventHandlerImpl",
            "onVideoViewerStatNotify() called with: " +
                    "player = $player, statInfo = $statInfo"
        )
        synchronized(mPlayerEventHandler.viewerEventHandlerSet) {
            for (handler in mPlayerEventHandler.viewerEventHandlerSet) {
                handler.onVideoViewerStatNotify(player, statInfo)
            }
        }
    }
}
