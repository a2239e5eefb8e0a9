/*
 * Forwards stream info notifications from an ILivePlayer to every stream event handler registered
 * on a shared VideoPlayStatusEventHandlerImpl, logging each notification first.
 */
package tv.athena.live.component.player.eventhandler

import tv.athena.live.component.playstatus.VideoPlayStatusEventHandlerImpl
import tv.athena.live.streamaudience.ILivePlayer
import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.streamaudience.model.StreamInfo
import tv.athena.live.utils.ALog

class StreamEventHandlerImpl(
    private val mPlayerEventHandler: VideoPlayStatusEventHandlerImpl
) : ILivePlayer.StreamEventHandler {
    override fun onStreamInfoNotify(
        player: ILivePlayer?,
        liveInfo: LiveInfo?,
        streamInfo: StreamInfo?,
        position: Int
    ) {
        ALog.i(
            "StreamEventHandlerImpl",
            "onStreamInfoNotify called with: position = $position, streamInfo = $streamInfo,"
                    + "liveInfo = $liveInfo,  player = $player"
        )
        // Holds the set's own monitor for the whole loop, so code that also synchronizes on this
        // set cannot change it mid-iteration, and every handler runs with that lock held.
        synchronized(mPlayerEventHandler.streamEventHandlerSet) {
            for (handler in mPlayerEventHandler.streamEventHandlerSet) {
                handler.onStreamInfoNotify(player, liveInfo, streamInfo, position)
            }
        }
    }
}
