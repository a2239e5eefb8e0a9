/*
 * Handles callbacks from a CDN live media player on behalf of one CdnMediaPlayerImpl, reading and
 * changing that player's state directly. An error is acted on only if it still belongs to the
 * current URL and stream key, so late callbacks from an earlier stream are dropped. A current
 * error stops playback, records and reports the code, and then either refreshes the stream key and
 * retries, restarts through the retry processor, or posts a play-failure message. First-frame,
 * bitrate and resume/pause callbacks update play state, play info and the retry count, and
 * resume/pause changes go to the player message center for the channel.
 */
package tv.athena.live.streamaudience.audience.play.cdn

import tv.athena.live.player.IAthLiveMediaPlayer
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessage
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageCenter
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj
import tv.athena.live.streambase.Env
import tv.athena.live.streambase.hiidoreport.CdnPlayerFunction
import tv.athena.live.streambase.hiidoreport.SMCdnPlayerReportUtil
import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.utils.NetworkUtils

internal class CdnEventListenerImpl(private val cdnPlayer: CdnMediaPlayerImpl) : CdnEventListener {

    override fun onPlayerError(player: IAthLiveMediaPlayer?, what: Int, extra: Int, url: String?) {
        val curPlayUrl = cdnPlayer.curUrlAndStreamKey?.url
        if (curPlayUrl != url) {
            YLKLog.i(cdnPlayer.tag, "onPlayerError: ignore callback url:$url, new url:$curPlayUrl")
            return
        }
        val currentPlayStreamKey = cdnPlayer.curUrlAndStreamKey?.streamKey
        // The repository's playStreamKey is preferred and playRStreamKey is used only when it is
        // null; with no repository the key is null, so a null current key still matches.
        val newStreamKey = cdnPlayer.playInfoController.streamLineRepo?.let { it.playStreamKey ?: it.playRStreamKey }
        if (currentPlayStreamKey != newStreamKey) {
            YLKLog.i(cdnPlayer.tag, "onPlayerError: ignore callback streamKey:$currentPlayStreamKey, new streamKey:$newStreamKey")
            return
        }

        // Playback stops before any retry or failure message, so every branch below starts from a
        // stopped player.
        cdnPlayer.stopPlay()

        cdnPlayer.curPlayInfo?.apply {
            this.errorCode = what
        }
        SMCdnPlayerReportUtil.callCdnPlayerFunction(CdnPlayerFunction.CallPlayerOnErrorEvent(cdnPlayer.mPlayerUuid, what.toString()))

        when {
            // Code 1005 and extra 403 share this branch; when both hold, extra wins as the reason,
            // e.g. what=1005, extra=403 gives reason 403.
            what == 1005 || extra == 403 -> {
                // With no network nothing is retried or posted, though the player is already
                // stopped.
                if (!NetworkUtils.isNetworkAvailable(Env.instance().context())) {
                    YLKLog.i("all==pl==cdn==CdnMediaPlayerImpl", "onPlayerError: no net work do nothing")
                    return
                }
                val reason = if (extra == 403) {
                    403
                } else {
                    1005
                }
                // 播错了，更新 streamKey
                val sInfo = cdnPlayer.innerPlayingData?.streamInfo
                if (sInfo != null) {
                    // Null and -1 are passed with the current stream info to update the stage and
                    // stream key before the retry processor runs.
                    cdnPlayer.playInfoController.streamLineRepo?.updatePlayingStageAndStreamKey(null, -1, sInfo)
                } else {
                    YLKLog.i(cdnPlayer.tag, "onPlayerError: sInfo is null may be bug")
                }
                // The line number falls back to -1 when there is no playing data or line.
                cdnPlayer.specialErrorRetryProcessor?.retryBecauseOfError(reason, cdnPlayer.innerPlayingData?.streamInfo, cdnPlayer.innerPlayingData?.line?.no
                        ?: -1)
            }

            what == 1008 -> {
                YLKLog.i("all==pl==cdn==CdnMediaPlayerImpl", "onPlayerError PLAYER_ERROR_PARSE_URL_V4_FAIL_P2P")
                cdnPlayer.postPlayFailMessage(what)

                // The retry processor decides whether to restart with the same URL, stream info,
                // line and https flag; nothing is retried when there is no playing data.
                cdnPlayer.innerPlayingData?.also {
                    cdnPlayer.specialErrorRetryProcessor?.retryBecauseOfCustom(what) {
                        cdnPlayer.innerStartPlay(it.cdnUrl, it.streamInfo, it.line, it.https, true)
                    }
                }
            }

            what == 1007 -> {
                YLKLog.i("all==pl==cdn==CdnMediaPlayerImpl", "onPlayerError PLAYER_ERROR_PARSE_URL_FAIL_P2P")
                // Code 1007 only posts the failure, with no retry.
                cdnPlayer.postPlayFailMessage(what)
            }

            else -> {
                cdnPlayer.postPlayFailMessage(what)
            }
        }
    }

    override fun onPlayBitRateBps(player: IAthLiveMediaPlayer?, bitrateBps: Int) {
        cdnPlayer.curPlayInfo?.apply {
            // Integer division truncates, e.g. 2,500,999 bps is stored as 2500.
            this.rate = bitrateBps / 1000
        }
    }

    override fun onVideoPlay(player: IAthLiveMediaPlayer?, width: Int, height: Int, elapsed: Int) {
        YLKLog.i("all==pl==cdn==CdnMediaPlayerImpl", "spd==first frame: w=$width, h=$height")
        cdnPlayer.playState = CdnMediaPlayerImpl.PlayState.PLAYING
        // Clearing the retry count on the first frame makes later errors start retrying afresh.
        cdnPlayer.specialErrorRetryProcessor?.resetRetryCount()
        SMCdnPlayerReportUtil.callCdnPlayerFunction(CdnPlayerFunction.CdnPlayerOnFirstVideo(cdnPlayer.mPlayerUuid))
    }

    override fun onPlayerResumePauseStatus(player: IAthLiveMediaPlayer?, isResume: Boolean) {
        val isPost =
            if (isResume) {
                // A resume is posted only when the state is neither PLAY nor NO_BACKUP_LINE; a
                // pause is always posted.
                cdnPlayer.playState != CdnMediaPlayerImpl.PlayState.PLAY && cdnPlayer.playState != CdnMediaPlayerImpl.PlayState.NO_BACKUP_LINE
            } else {
                true
            }
        YLKLog.i("all==pl==cdn==CdnMediaPlayerImpl", "onPlayerResumePauseStatus: isResume:$isResume, shouldPostState:$isPost, playState=${cdnPlayer.playState}")
        if (isPost) {
            val status = if (isResume) {
                101
            } else {
                102
            }
            // Status 101 means resume and 102 pause, sent with stream id "0" for the live channel.
            PlayerMessageCenter.post(PlayerMessage.obtain(status, PlayerMessageObj.VideoStreamStatus("0", true), cdnPlayer.playInfoController.ylkLive.channel))
        }

        // The report is sent whether or not a message was posted.
        SMCdnPlayerReportUtil.callCdnPlayerFunction(CdnPlayerFunction.CallPlayerResumePauseStatus(cdnPlayer.mPlayerUuid, isResume))
    }

    fun isCurP2p(): Boolean {
        // False when there is no current play info.
        return cdnPlayer.curPlayInfo?.isEnableP2p ?: false
    }

    fun isCurOnlyAudioMode(): Boolean {
        YLKLog.i("all==pl==cdn==CdnMediaPlayerImpl", "onlyAudioMode=${cdnPlayer.onlyAudioMode}, onlyAudioSuffix=${cdnPlayer.onlyAudioSuffix}")
        // True only when only-audio mode is on and the suffix is non-empty.
        if (cdnPlayer.onlyAudioMode.not() || cdnPlayer.onlyAudioSuffix.isNullOrEmpty()) {
            return false
        }
        return true
    }
}
