/*
 * Relays the player's extra CDN callbacks to the extra handler set of the play-status handler
 * given at construction. Each override runs the base class behaviour first, logs, and then calls
 * every registered handler while holding the set's lock.
 */
package tv.athena.live.component.player.eventhandler

import tv.athena.live.component.playstatus.VideoPlayStatusEventHandlerImpl
import tv.athena.live.streamaudience.ILivePlayer
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj
import tv.athena.live.utils.ALog

class PlayerExtraEventHandlerImpl(
    private val mPlayerEventHandler: VideoPlayStatusEventHandlerImpl
) : ILivePlayer.PlayerExtraEventHandler() {


    companion object {
        private const val TAG = "PlayerExtraEventHandlerImpl"
    }

    override fun onCdnPlayerExtraInfo(info: PlayerMessageObj.CdnPlayerExtraInfo?) {
        // The base implementation runs before the listeners, so it takes effect regardless of what
        // the handlers do and before any handler exception can propagate.
        super.onCdnPlayerExtraInfo(info)
        ALog.i(TAG, "onCdnPlayerExtraInfo")
        mPlayerEventHandler.extraEventHandlerSet.let { handlerSet ->
            synchronized(handlerSet) {
                handlerSet.forEach {
                    it.onCdnPlayerExtraInfo(info)
                }
            }
        }
    }

    override fun onCdnPlayOriStatus(info: PlayerMessageObj.CdnPlayerStatusInfo?) {
        super.onCdnPlayOriStatus(info)
        ALog.i(TAG, "onCdnPlayOriStatus: $info")
        mPlayerEventHandler.extraEventHandlerSet.let { handlerSet ->
            synchronized(handlerSet) {
                handlerSet.forEach {
                    it.onCdnPlayOriStatus(info)
                }
            }
        }
    }

}
