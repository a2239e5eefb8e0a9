/*
 * Adapts a Thunder SDK audio file player, created from the engine at construction, to the
 * IAthAudioFilePlayer interface. Apart from setAudioSourceType, which calls the engine directly,
 * each method checks that the SDK player exists, logs through ThunderLogWrapper and delegates to
 * it. When the player is null, the method only logs that and returns a fallback. Control calls
 * returning Int give SUCCESS or INVALID, getters give the SDK value or -1, INVALID or false, and
 * setters return nothing. SDK player events reach the caller only after setPlayerEventCallback
 * installs a forwarding listener.
 */
package tv.athena.live.thunderimpl

import com.thunder.livesdk.IThunderAudioFilePlayerEventCallback
import com.thunder.livesdk.ThunderAudioFilePlayer
import com.thunder.livesdk.ThunderEngine
import tv.athena.live.thunderapi.IAthAudioFilePlayer
import tv.athena.live.thunderapi.IAthAudioFilePlayer.IAudioPlayerEventCallback

/**
 * A null engine leaves player null for the whole life of the object, since nothing here reassigns
 * it, so every player method then only logs and returns its fallback.
 */
class AthAudioFilePlayerImpl(thunderEngine: ThunderEngine?) : IAthAudioFilePlayer {
    companion object {
        /**
         * SUCCESS means only that the request reached the SDK player; no method here looks at what
         * the SDK call itself returned.
         */
        const val SUCCESS = 0
        const val INVALID = -1
        const val TAG = "AudioFilePlayerImpl"
    }
    /**
     * destroyAudioFilePlayer and close leave this reference set, so later calls are still
     * delegated to the same SDK object.
     */
    private var player: ThunderAudioFilePlayer? = null
    private var thunderEngine: ThunderEngine? = null
    /**
     * Kept in a field and read at each event, so the forwarding listener always targets the most
     * recently registered callback.
     */
    private var eventCallback: IAudioPlayerEventCallback? = null

    init {
        this.thunderEngine = thunderEngine
        // With a null engine the safe call creates no player, and player stays null.
        this.player = this.thunderEngine?.createAudioFilePlayer()
        ThunderLogWrapper.i(TAG, "init")
    }

    /**
     * Goes to the engine rather than the player, so it does not depend on player having been
     * created.
     */
    override fun setAudioSourceType(sourceType: Int) {
        ThunderLogWrapper.i(TAG, "setAudioSourceType($sourceType)")
        thunderEngine?.setAudioSourceType(sourceType)
    }

    override fun open(path: String) {
        player?.let {
            it.open(path)
            ThunderLogWrapper.i(TAG, "open $path")
        } ?: ThunderLogWrapper.i(TAG, "player == null, can not open")
    }

    /**
     * The return inside let leaves play itself, so the elvis log and INVALID are reached only when
     * player is null; pause, resume, stop, close, seek and enablePublish use the same shape.
     */
    override fun play(): Int {
        player?.let {
            ThunderLogWrapper.i(TAG, "play()")
            it.play()
            return SUCCESS
        } ?: ThunderLogWrapper.i(TAG, "player == null, can not play")
        return INVALID
    }

    override fun pause(): Int {
        player?.let {
            ThunderLogWrapper.i(TAG, "pause()")
            it.pause()
            return SUCCESS
        }
            ?: ThunderLogWrapper.i(TAG, "player == null, can not pause")
        return INVALID
    }

    override fun resume(): Int {
        player?.let {
            ThunderLogWrapper.i(TAG, "resume()")
            it.resume()
            return SUCCESS
        }
            ?: ThunderLogWrapper.i(TAG, "player == null, can not resume")
        return INVALID

    }

    override fun stop(): Int {
        player?.let {
            ThunderLogWrapper.i(TAG, "stop()")
            it.stop()
            return SUCCESS
        }
            ?: ThunderLogWrapper.i(TAG, "player == null, can not stop")
        return INVALID

    }

    override fun close(): Int {
        player?.let {
            ThunderLogWrapper.i(TAG, "close()")
            it.close()
            return SUCCESS
        }
            ?: ThunderLogWrapper.i(TAG, "player == null, can not close")
        return INVALID

    }

    override fun seek(timeMs: Long): Int {
        player?.let {
            ThunderLogWrapper.i(TAG, "seek($timeMs)")
            it.seek(timeMs)
            return SUCCESS
        }
            ?: ThunderLogWrapper.i(TAG, "player == null, can not seek")
        return INVALID
    }

    /**
     * The callback is stored before the SDK listener is installed, and each call installs a fresh
     * anonymous listener on the player; with no player the callback is not stored at all and
     * INVALID is returned.
     */
    override fun setPlayerEventCallback(callback: IAudioPlayerEventCallback): Int {
        player?.let {
            ThunderLogWrapper.i(TAG, "setPlayerEventCallback($callback)")
            this.eventCallback = callback
            // Forward SDK player events to the registered callback
            it.setPlayerEventCallback(object : IThunderAudioFilePlayerEventCallback() {
                override fun onAudioFileStateChange(event: Int, errorCode: Int) {
                    // The base handler runs first, then the event and error code go unchanged to
                    // eventCallback, skipped if that is null.
                    super.onAudioFileStateChange(event, errorCode)
                    eventCallback?.onAudioFileStateChange(event, errorCode)
                }

                // Volume reports carry the volume value plus the current and total position in
                // milliseconds, forwarded as they are.
                override fun onAudioFileVolume(volume: Long, currentMs: Long, totalMs: Long) {
                    super.onAudioFileVolume(volume, currentMs, totalMs)
                    eventCallback?.onAudioFileVolume(volume, currentMs, totalMs)
                }
            })
            return SUCCESS
        } ?: ThunderLogWrapper.i(TAG, "player == null, can not setPlayerEventCallback")
        return INVALID
    }

    /**
     * Declared nullable, but this code returns either the SDK's current position or -1L when there
     * is no player, and it logs every query.
     */
    override fun getCurrentPlayTimeMS(): Long? {
        player?.let {
            val timeMs = it.getCurrentPlayTimeMS()
            ThunderLogWrapper.i(TAG, "getCurrentPlayTimeMS timeMs : $timeMs")
            return timeMs
        } ?: ThunderLogWrapper.i(TAG, "player == null, can not getCurrentPlayTimeMS")
        return -1L
    }

    /**
     * Same fallback as the current-time getter: -1L without a player, otherwise the SDK total as
     * returned.
     */
    override fun getTotalPlayTimeMS(): Long? {
        player?.let {
            val totalPlayTimeMs = it.getTotalPlayTimeMS()

            ThunderLogWrapper.i(TAG, "getTotalPlayTimeMS totalPlayTimeMs : $totalPlayTimeMs")

            return totalPlayTimeMs
        } ?: ThunderLogWrapper.i(TAG, "player == null, can not getCurrentPlayTimeMS")
        return -1L
    }

    /**
     * Setters have no return value, so a missing player shows only in the log.
     */
    override fun setPlayVolume(volume: Int) {
        player?.let {
            ThunderLogWrapper.i(TAG, "setPlayVolume volume : $volume")
            it.setPlayVolume(volume)
        }
            ?: ThunderLogWrapper.i(TAG, "player == null, can not setPlayVolume")
    }

    override fun setPlayerLocalVolume(volume: Int) {
        player?.let {
            ThunderLogWrapper.i(TAG, "setPlayerLocalVolume volume : $volume")
            it.setPlayerLocalVolume(volume)
        }
            ?: ThunderLogWrapper.i(TAG, "player == null, can not setPlayerLocalVolume")
    }

    override fun setPlayerPublishVolume(volume: Int) {
        player?.let {
            ThunderLogWrapper.i(TAG, "setPlayerPublishVolume volume : $volume")
            it.setPlayerPublishVolume(volume)
        }
            ?: ThunderLogWrapper.i(TAG, "player == null, can not setPlayerPublishVolume")
    }

    /**
     * Without a player this returns INVALID (-1), not null, even though the return type is
     * nullable.
     */
    override fun getPlayerLocalVolume(): Int? {
        player?.let {
            val localVolume = it.getPlayerLocalVolume()
            ThunderLogWrapper.i(TAG, "getPlayerLocalVolume localVolume : $localVolume")
            return localVolume
        }
            ?: ThunderLogWrapper.i(TAG, "player == null, can not setPlayerPublishVolume")
        return INVALID
    }

    override fun getPlayerPublishVolume(): Int? {
        player?.let {
            val publishVolume = it.getPlayerPublishVolume()
            ThunderLogWrapper.i(TAG, "getPlayerPublishVolume localVolume : $publishVolume")
            return publishVolume
        }
            ?: ThunderLogWrapper.i(TAG, "player == null, can not getPlayerPublishVolume")
        return INVALID
    }

    /**
     * The track count comes straight from the SDK; -1 is returned when no player exists.
     */
    override fun getAudioTrackCount(): Int? {
        player?.let {
            val audioTrackCount = it.getAudioTrackCount()
            ThunderLogWrapper.i(TAG, "getAudioTrackCount localVolume : $audioTrackCount")
            return audioTrackCount
        }
            ?: ThunderLogWrapper.i(TAG, "player == null, can not getAudioTrackCount")
        return INVALID
    }

    override fun selectAudioTrack(audioTrack: Int) {
        player?.let {
            ThunderLogWrapper.i(TAG, "selectAudioTrack audioTrack : $audioTrack")
            it.selectAudioTrack(audioTrack)
        }
            ?: ThunderLogWrapper.i(TAG, "player == null, can not selectAudioTrack")
    }

    /**
     * The level is passed on untouched; no range is checked here.
     */
    override fun setSemitone(leval: Int) {
        player?.let {
            ThunderLogWrapper.i(TAG, "setSemitone leval : $leval")
            it.setSemitone(leval)
        }
            ?: ThunderLogWrapper.i(TAG, "player == null, can not setSemitone")
    }

    override fun setLooping(cycle: Int) {
        player?.let {
            ThunderLogWrapper.i(TAG, "setLooping cycle : $cycle")
            it.setLooping(cycle)
        }
            ?: ThunderLogWrapper.i(TAG, "player == null, can not setLooping")
    }

    /**
     * Tempo is forwarded as given; no bounds are applied before the SDK call.
     */
    override fun setTempo(temp: Float) {
        player?.let {
            ThunderLogWrapper.i(TAG, "setTempo temp : $temp")
            it.setTempo(temp)
        }
            ?: ThunderLogWrapper.i(TAG, "player == null, can not setTempo")
    }

    override fun setPosition(azimuth: Int) {
        player?.let {
            ThunderLogWrapper.i(TAG, "setPosition azimuth : $azimuth")
            it.setPosition(azimuth)
        }
            ?: ThunderLogWrapper.i(TAG, "player == null, can not setPosition")
    }

    /**
     * The flag and the interval go to the SDK in one call; the interval is not validated here.
     */
    override fun enableVolumeIndication(enable: Boolean, interval: Int) {
        player?.let {
            ThunderLogWrapper.i(TAG, "enableVolumeIndication enable : $enable, interval: $interval")
            it.enableVolumeIndication(enable, interval)
        }
            ?: ThunderLogWrapper.i(TAG, "player == null, can not enableVolumeIndication")
    }

    override fun setMixStandard(standard: Boolean) {
        player?.let {
            ThunderLogWrapper.i(TAG, "setMixStandard standard: $standard")
            it.setMixStandard(standard)
        }
            ?: ThunderLogWrapper.i(TAG, "player == null, can not setMixStandard")
    }

    /**
     * Reads the SDK property directly; with no player it returns false, which callers cannot tell
     * apart from a real false.
     */
    override fun isMixStandard(): Boolean? {
        player?.let {
            ThunderLogWrapper.i(TAG, "isMixStandard ")
            return it.isMixStandard
        } ?: ThunderLogWrapper.i(TAG, "player == null, can not setMixStandard")
        return false
    }

    /**
     * Delegates teardown to the SDK player but keeps the local reference and eventCallback, so
     * further calls are still passed to that object.
     */
    override fun destroyAudioFilePlayer(): Int {
        player?.let {
            ThunderLogWrapper.i(TAG, "destroyAudioFilePlayer ")
            it.destroyAudioFilePlayer()
            return SUCCESS
        }
            ?: ThunderLogWrapper.i(TAG, "player == null, can not destroyAudioFilePlayer")
        return INVALID
    }

    /**
     * Returns INVALID only when there is no player; otherwise it returns SUCCESS regardless of the
     * SDK outcome.
     */
    override fun enablePublish(enablePublish: Boolean): Int {
        player?.let {
            ThunderLogWrapper.i(TAG, "enablePublish $enablePublish ")
            it.enablePublish(enablePublish)
            return SUCCESS
        }
            ?: ThunderLogWrapper.i(TAG, "player == null, can not enablePublish")
        return INVALID
    }
}
