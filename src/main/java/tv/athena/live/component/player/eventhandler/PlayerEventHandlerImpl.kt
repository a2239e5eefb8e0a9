/*
 * Adapts player callbacks for the viewer component's listeners. Playback state changes (start,
 * playing, audio-only, stop and failure) become notify calls on the play-status handler. CDN line
 * and IP debug events and quality-switch failures fan out to that handler's misc handler set, and
 * stream line info goes to the component's video quality line handler. Each callback logs its
 * arguments first and then dispatches. The play-status handler is looked up from the component on
 * every access rather than stored, so each callback sees whatever the component returns at that
 * moment.
 */
package tv.athena.live.component.player.eventhandler

import tv.athena.live.component.YYViewerComponentApiImpl
import tv.athena.live.component.playstatus.VideoPlayStatusEventHandlerImpl
import tv.athena.live.streamaudience.ILivePlayer
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj
import tv.athena.live.streamaudience.audience.streamline.CdnPlayFailEvent
import tv.athena.live.streamaudience.audience.streamline.YLKLineInfo
import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.streamaudience.model.StreamInfo
import tv.athena.live.streamaudience.model.VideoGearInfo
import tv.athena.live.utils.ALog

class PlayerEventHandlerImpl(private val viewerComponentApi: YYViewerComponentApiImpl) : ILivePlayer.PlayerEventHandler {
    override fun onCdnPlayerLineDebugInfo(player: ILivePlayer?, info: PlayerMessageObj.CdnPlayLineInfo?) {
        ALog.i(
            TAG,
            "onCdnPlayerLineDebugInfo called with: info = $info, player = $player"
        )

        // The loop runs while holding the set's own monitor, so any code that synchronizes on the
        // same set waits until every handler has returned. If a handler throws, the loop stops and
        // the remaining handlers are not called.
        playStatusEventHandler.miscEventHandlerSet.let { handlerSet ->
            synchronized(handlerSet) {
                handlerSet.forEach {
                    it.onCdnPlayerLineDebugInfo(player, info)
                }
            }
        }
    }

    /**
     * This uses the same locked fan-out as above. The set is read once, so the set that is logged
     * and the set that is iterated are the same object.
     */
    override fun onCdnIpInfo(player: ILivePlayer?, info: PlayerMessageObj.CdnIpInfo?) {
        val handlerSet = playStatusEventHandler.miscEventHandlerSet
        ALog.i(TAG, "onCdnIpInfo called with: info = $info, handlerSet: ${handlerSet}, player = $player")
        handlerSet.let {
            synchronized(it) {
                it.forEach {
                    it.onCdnIpInfo(player, info)
                }
            }
        }
    }

    /**
     * This is re-read from the component on every access. The cast throws ClassCastException if
     * the component returns a different implementation of the status handler.
     */
    private val playStatusEventHandler: VideoPlayStatusEventHandlerImpl
        get() = viewerComponentApi.getVideoPlayStatusEventHandler() as VideoPlayStatusEventHandlerImpl

    override fun onSwitchQualityFail() {
        ALog.e(TAG, "err==peh==onSwitchQualityFail called")
        playStatusEventHandler.miscEventHandlerSet.let { handlerSet ->
            synchronized(handlerSet) {
                handlerSet.forEach { it.onSwitchQualityFail() }
            }
        }
    }

    override fun onPlayFail(
        player: ILivePlayer?,
        liveInfo: LiveInfo?,
        streamInfo: StreamInfo?,
        cdnPlayFailEvent: CdnPlayFailEvent?
    ) {
        // When cdnPlayFailEvent is null, the logged errorCode reads "null"; the event is still
        // passed on unchanged.
        ALog.e(
            TAG, "err==peh==onPlayFail called with: errorCode: ${cdnPlayFailEvent?.code}, player = $player, " +
                "liveInfo =$liveInfo, streamInfo = $streamInfo,"
        )
        playStatusEventHandler.notifyPlayFail(player, liveInfo, streamInfo, cdnPlayFailEvent)
    }

    override fun onLiveStreamLineInfo(
        player: ILivePlayer,
        liveInfo: LiveInfo?,
        videoSource: Int,
        curLine: Int,
        curVideoQuality: VideoGearInfo?,
        ylkLineInfoList: MutableList<YLKLineInfo>?
    ) {
        ALog.i(
            TAG,
            "vqc==onLiveStreamLineInfo called with:, " +
                "videoSource = $videoSource, curLine = $curLine, curVideoQuality = $curVideoQuality, " +
                "ylkLineInfoList = $ylkLineInfoList, player = $player, liveInfo = $liveInfo"
        )

        // Line and quality info bypasses the play-status handler and goes to the component's
        // quality line handler field, with all six arguments forwarded as received.
        viewerComponentApi.mVideoQualityLineEventHandler.notifyChange(
            player, liveInfo, videoSource, curLine, curVideoQuality, ylkLineInfoList
        )
    }

    companion object {
        const val TAG = "PlayerEventHandlerImpl"
    }

    override fun onPlaying(player: ILivePlayer?, liveInfo: LiveInfo?, streamInfo: StreamInfo?) {
        ALog.i(
            TAG,
            "peh==onPlaying called with: liveInfo = $liveInfo, streamInfo = $streamInfo, player = $player"
        )
        playStatusEventHandler.notifyPlaying(player, liveInfo, streamInfo)
    }

    override fun onOnlyAudioPlaying(player: ILivePlayer?, liveInfo: LiveInfo?, streamInfo: StreamInfo?) {
        ALog.i(
            TAG, "peh==onOnlyAudioPlaying called with: liveInfo = $liveInfo, streamInfo = $streamInfo, " +
                "player = $player"
        )
        playStatusEventHandler.notifyOnlyAudioPlaying(player, liveInfo, streamInfo)
    }

    override fun onStart(player: ILivePlayer?, liveInfo: LiveInfo?, streamInfo: StreamInfo?) {
        ALog.i(
            TAG, "peh==onStart called with: liveInfo = $liveInfo, streamInfo = $streamInfo, " +
                "player = $player"
        )
        // A start callback is reported as the loading state, not as playing; playing is signalled
        // separately by onPlaying.
        playStatusEventHandler.notifyLoading(player, liveInfo, streamInfo)
    }

    override fun onStop(player: ILivePlayer?, liveInfo: LiveInfo?, streamInfo: StreamInfo?) {
        ALog.i(
            TAG, "peh==onStop called with: liveInfo = $liveInfo, streamInfo = $streamInfo, "
                + "player = $player"
        )
        playStatusEventHandler.notifyStop(player, liveInfo, streamInfo)
    }


}
