/*
 * Listens to Thunder engine callbacks and turns them into PlayerMessage posts, each tagged with
 * ThunderManager's current channel. Events arrive only after registerThunderEventListener adds
 * this object to a ThunderManager. Audio callbacks keep a set of stopped uids and the latest
 * per-uid volumes under audioLock. Video callbacks keep per-uid frame rate, bitrate and decoder
 * maps under videoLock, and each video post passes the whole map along with the uid that changed.
 * Network quality and video state changes go to a ThunderFrozenProcessor. onLeaveRoom clears every
 * collection and the processor.
 */
package tv.athena.live.streamaudience.audience.play

import java.util.HashMap
import java.util.HashSet

import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessage
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageCenter
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.AudioRenderVolumeInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.BitRateInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.FirstFrameSeeInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.FlvHttpStatusInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.FpsInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.LiveAudioStreamStatusInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.NetLinkInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.VideoDecoderInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.VideoSizeInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.VideoStreamStatus
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageWhat.LiveAudioStreamStatus
import tv.athena.live.streamaudience.audience.play.thunder.ThunderFrozenProcessor
import tv.athena.live.streambase.Env
import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.thunder.AbscThunderEventListener
import tv.athena.live.streambase.thunder.ThunderManager
import tv.athena.live.thunderapi.AthThunderEventHandler
import tv.athena.live.thunderapi.entity.AthThunderNotification
import tv.athena.live.thunderapi.factory.ViewType

class ThunderPlayerNotify : AbscThunderEventListener() {
    private val TAG = "ThunderPlayerNotify"
    /**
     * 用来处理弱网
     */
    private val frozenProcessor: ThunderFrozenProcessor = ThunderFrozenProcessor()
    /**
     * 已停止的音频流uid
     */
    private val audioStoppedSet = HashSet<String>(8)

    /**
     * 当前播放的音频流
     */
    private val currentUidSetWithVolume = HashMap<String, PlayerMessageObj.AudioVolumeInfo>(8)
    /**
     * The frame rate and bitrate maps are filled from remote video stats and lose a uid when its
     * video stops.
     */
    private val currentFpsUidMap = HashMap<String, Int>()
    private val currentBitRateUidMap = HashMap<String, Int>()
    private val currentDecoderInfoUidMap = HashMap<String, PlayerMessageObj.VideoDecoderInfo.InnerInfo>()

    /**
     * audioLock guards the two audio collections and videoLock guards the three video maps, so
     * audio and video callbacks do not wait on each other.
     */
    private val audioLock = "audioLock"
    private val videoLock = "videoLock"

    fun registerThunderEventListener(manager: ThunderManager) {
        manager.registerThunderEventListener(this)
        // If the engine is null, the listener is still registered, but the SEI callback is not set
        // and an error is logged.
        manager.engine?.setMediaExtraInfoCallback(ThunderSeiInfoCallback())
            ?: YLKLog.e(TAG, "registerThunderEventListener: null engine")
    }

    override fun onRemoteAudioStopped(uid: String?, stop: Boolean) {
        synchronized(audioLock) {
            super.onRemoteAudioStopped(uid, stop)
            if (uid != null) {
                // Example: volumes hold uids a and b, and b stops. b is added to the stopped set
                // and a 404 message listing only a is posted without waiting for the next volume
                // indication.
                if (stop) {
                    audioStoppedSet.add(uid)
                    currentUidSetWithVolume.remove(uid)
                    val newAudioRenderVolumeInfo = PlayerMessageObj.AudioRenderVolumeInfo()
                    currentUidSetWithVolume.forEach { (_, audioVolumeInfo) ->
                        newAudioRenderVolumeInfo.mVolumeInfos.add(audioVolumeInfo)
                    }
                    PlayerMessageCenter.INSTANCE.post(
                        PlayerMessage.obtainFromCycle(
                            404,
                            newAudioRenderVolumeInfo,
                            ThunderManager.getInstance().channel
                        )
                    )
                } else {
                    audioStoppedSet.remove(uid)
                }
            }
            YLKLog.i(
                TAG,
                "onRemoteAudioStopped: uid:$uid, stop:$stop, audioStoppedSet:$audioStoppedSet, currentUidSetWithVolume:$currentUidSetWithVolume"
            )
        }
    }

    override fun onRemoteVideoStopped(uid: String?, stop: Boolean) {
        super.onRemoteVideoStopped(uid, stop)
        YLKLog.i(TAG, "onRemoteVideoStopped: uid:$uid, stop:$stop")
        synchronized(videoLock) {
            // Each map loses the uid before it is posted, so consumers receive the remaining uids
            // only. A null uid skips this block.
            if (stop && uid != null) {
                currentFpsUidMap.remove(uid)
                post(
                    307, FpsInfo(
                        uid, currentFpsUidMap
                    )
                )
                currentBitRateUidMap.remove(uid)
                post(
                    308,
                    BitRateInfo(uid, currentBitRateUidMap)
                )
                currentDecoderInfoUidMap.remove(uid)
                post(
                    301,
                    VideoDecoderInfo(uid, currentDecoderInfoUidMap)
                )
            }
        }
        // Posted outside the lock for both stop and resume, even when uid is null.
        post(if (stop) 102 else 100, VideoStreamStatus(uid))
    }

    override fun onRemoteVideoPlay(uid: String?, width: Int, height: Int, elapsed: Int) {
        super.onRemoteVideoPlay(uid, width, height, elapsed)
        // Both a stream-status message and a first-frame message are posted each time this
        // callback fires.
        post(101, VideoStreamStatus(uid))
        post(300, FirstFrameSeeInfo(uid))
    }

    override fun onVideoSizeChanged(uid: String?, width: Int, height: Int, rotation: Int) {
        super.onVideoSizeChanged(uid, width, height, rotation)
        post(302, VideoSizeInfo(uid, width, height))
    }

    override fun onRemoteVideoStatsOfUid(uid: String, stats: AthThunderEventHandler.RemoteVideoStats) {
        super.onRemoteVideoStatsOfUid(uid, stats)
        synchronized(videoLock) {
            currentFpsUidMap[uid] = stats.rendererOutputFrameRate
            post(
                307, FpsInfo(
                    uid, currentFpsUidMap
                )
            )
            currentBitRateUidMap[uid] = stats.receivedBitrate
            post(
                308,
                BitRateInfo(uid, currentBitRateUidMap)
            )
            // An existing decoder entry is updated in place rather than replaced. A new entry is
            // created only on the first stats for a uid.
            val innerInfo = currentDecoderInfoUidMap[uid]
            if (innerInfo != null) {
                innerInfo.type = stats.decodedType
                innerInfo.codecId = stats.codecType.toInt()
            } else {
                currentDecoderInfoUidMap[uid] =
                    VideoDecoderInfo.InnerInfo(stats.decodedType, stats.codecType.toInt())
            }
            post(
                301,
                VideoDecoderInfo(uid, currentDecoderInfoUidMap)
            )
        }
    }


    override fun onRemoteAudioStateChangedOfUid(uid: String?, state: Int, reason: Int, elapsed: Int) {
        super.onRemoteAudioStateChangedOfUid(uid, state, reason, elapsed)
        // State 1 maps to START and state 0 maps to STOP. Any other state keeps 0, and the check
        // below skips the post.
        var liveAudioStreamStatus = 0
        if (state == 1) {
            liveAudioStreamStatus = LiveAudioStreamStatus.LIVE_AUDIOSTREAM_STATUS_START
        } else if (state == 0) {
            liveAudioStreamStatus = LiveAudioStreamStatus.LIVE_AUDIOSTREAM_STATUS_STOP
        }
        if (liveAudioStreamStatus > 0) {
            post(
                406, LiveAudioStreamStatusInfo(
                    Env.instance().appIDs().ent, liveAudioStreamStatus, arrayOf(uid)
                )
            )
        }
    }

    override fun onConnectionStatus(status: Int) {
        super.onConnectionStatus(status)
        // Status 0, 1 and 2 pass through as the link state posted with 400. Status 1 and 2 also
        // map to 0 and 1 for the 402 message. Example: status 2 posts 400 with 2 and 402 with 1,
        // while status 0 posts only 400 and any other value posts nothing.
        val connectionState = when (status) {
            0 -> 0
            1 -> 1
            2 -> 2
            else -> -1
        }
        val flvConnectionStatus = when (status) {
            1 -> 0
            2 -> 1
            else -> -1
        }
        if (connectionState >= 0) {
            val linkInfo = NetLinkInfo(Env.instance().appIDs().ent, connectionState)
            post(400, linkInfo)
        }
        if (flvConnectionStatus >= 0) {
            val flvStatusInfo = FlvHttpStatusInfo()
            flvStatusInfo.status = flvConnectionStatus
            post(402, flvStatusInfo)
        }
    }

    override fun onNetworkQuality(uid: String?, txQuality: Int, rxQuality: Int) {
        super.onNetworkQuality(uid, txQuality, rxQuality)
        // Network quality only feeds the frozen-stream processing here; no message is posted from
        // this class.
        frozenProcessor.onNetworkQuality(uid, txQuality, rxQuality)
    }

    override fun onRemoteVideoStateChangedOfUid(uid: String?, state: Int, reason: Int, elapsed: Int) {
        super.onRemoteVideoStateChangedOfUid(uid, state, reason, elapsed)
        frozenProcessor.onRemoteVideoStateChangedOfUid(uid, state, reason, elapsed)
    }

    override fun onLeaveRoom(status: AthThunderEventHandler.RoomStats?) {
        super.onLeaveRoom(status)
        YLKLog.i(TAG, "onLeaveRoom: $status")
        // The two locks are taken one after the other, so an audio or video callback can run
        // between the two clears.
        frozenProcessor.clear()
        synchronized(audioLock) {
            audioStoppedSet.clear()
            currentUidSetWithVolume.clear()
        }
        synchronized(videoLock) {
            currentBitRateUidMap.clear()
            currentFpsUidMap.clear()
            currentDecoderInfoUidMap.clear()
        }

    }

    override fun onPlayVolumeIndication(speakers: Array<AthThunderEventHandler.AudioVolumeInfo>?, totalVolume: Int) {
        super.onPlayVolumeIndication(speakers, totalVolume)
        synchronized(audioLock) {
            val newAudioRenderVolumeInfo = AudioRenderVolumeInfo()
            newAudioRenderVolumeInfo.totalVolumes = totalVolume
            // The map is rebuilt from this callback alone, so a uid missing from speakers drops
            // out. When speakers is null, an empty list is still posted with the total volume.
            currentUidSetWithVolume.clear()
            speakers?.forEach {
                if (!audioStoppedSet.contains(it.uid)) {
                    val audioVolumeInfo = PlayerMessageObj.AudioVolumeInfo(it.uid, it.volume)
                    currentUidSetWithVolume[it.uid] = audioVolumeInfo
                    newAudioRenderVolumeInfo.mVolumeInfos.add(audioVolumeInfo)
                }
            }
            PlayerMessageCenter.INSTANCE.post(
                PlayerMessage.obtainFromCycle(
                    404,
                    newAudioRenderVolumeInfo,
                    ThunderManager.getInstance().channel
                )
            )
        }
    }

    override fun onRoomStats(stats: AthThunderNotification.RoomStats?) {
        super.onRoomStats(stats)
        // A null stats object only logs an error; nothing is posted.
        if (stats == null) {
            YLKLog.e(TAG, "onRoomStats: null stats")
            return
        }
        val anchorSysIpInfo = PlayerMessageObj.AnchorSysIpInfo(stats.serverIpType, stats.localIpStack)
        YLKLog.i(TAG, "onRoomStats: anchorSysIpInfo:$anchorSysIpInfo, channel:${ThunderManager.getInstance().channel}")
        post(602, anchorSysIpInfo)
    }


    /**
     * Every message posted through this helper uses obtain and keeps whatever sync setting it gets
     * by default, unlike the volume posts above, which use obtainFromCycle.
     */
    private fun post(what: Int, obj: Any) {
        PlayerMessageCenter.INSTANCE.post(PlayerMessage.obtain(what, obj, ThunderManager.getInstance().channel))
    }

    private fun postWithViewType(viewType: ViewType) {
    }
}
