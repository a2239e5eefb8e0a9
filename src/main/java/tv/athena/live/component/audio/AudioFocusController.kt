/*
 * Ties live audio and radioPlayer playback to Android audio focus. requestFocus and releaseFocus
 * ask for or give up focus. The system then calls onAudioFocusChangeListener, which switches
 * audioApi and radioPlayer together through enableAudio. Reactions happen only while
 * enableFocusControl is true, but the latest focus change is always stored in curFocusChangeType
 * so that turning control on can replay it. requestFocus does nothing until
 * enableAudioFocusControl(true) has been called. On API 26 and up, both requesting and abandoning
 * use an AudioFocusRequest built around the same listener; older versions pass the listener
 * directly.
 */
package tv.athena.live.component.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.support.annotation.RequiresApi
import tv.athena.live.basesdk.liveroom.LivePlatformSdk
import tv.athena.live.api.audio.IAudioApi
import tv.athena.live.component.player.radioplayer.RadioPlayerManager
import tv.athena.live.utils.ALog

/**
 * 音频焦点控制。
 *
 * 1 音频焦点争取/释放。
 * 2 焦点状态变化回调通知。
 */
class AudioFocusController(
    private val audioApi: IAudioApi,
    private val radioPlayer: RadioPlayerManager
) {

    companion object {
        const val TAG = "AudioFocusController"
    }

    /**
     * Stays null when the SDK config or its application context is missing; request and release
     * then call nothing on the system but still update the flags below.
     */
    private var audioManager: AudioManager? = null
    /**
     * Null until the first request, release or focus callback; it is the value replayed when focus
     * control is switched on.
     */
    private var curFocusChangeType: Int? = null
    private var enableFocusControl: Boolean = false
    /**
     * Lets releaseFocus still abandon focus after control has been disabled, as long as a request
     * was made earlier.
     */
    private var focusRequested: Boolean = false
    // 音频焦点变化监听。
    private val onAudioFocusChangeListener = object : AudioManager.OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {
            ALog.i(
                TAG,
                "onAudioFocusChange: ${focusChangeResult2Str(
                    focusChange
                )}, enableFocusControl=$enableFocusControl"
            )
            // Stored before the enable check so a change that arrives while control is off can be
            // replayed later.
            curFocusChangeType = focusChange
            if (!enableFocusControl) {
                return
            }
            // Every kind of loss, including the duck case, stops audio, and only GAIN restores it;
            // AUDIOFOCUS_NONE and unknown values fall through and change nothing.
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                    // 重新获得焦点，恢复音频。
                    enableAudio(true)
                }
                AudioManager.AUDIOFOCUS_LOSS -> {
                    // 外界请求完全取代当前焦点，此焦点丢失较长时间，对于当前场景一般可以做为停止播放的时机。
                    enableAudio(false)
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    // 暂时丢失焦点，但稍后会重新获得焦点。
                    enableAudio(false)
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    // 没有（完全）丢失焦点，只是外界想短暂的播放一些声音，这里同样关闭直播音频。
                    enableAudio(false)
                }
                else -> {

                }
            }
        }
    }

    init {
        val context =
            LivePlatformSdk.getInstance().livePlatformConfig?.getApplicationContext()
        // as? yields null instead of throwing if the service is not an AudioManager.
        audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    }

    fun requestFocus() {
        if (!enableFocusControl) {
            return
        }
        // Reset before asking, so a loss recorded earlier is not replayed by a later
        // enableAudioFocusControl(true).
        curFocusChangeType = AudioManager.AUDIOFOCUS_NONE
        val result: Int? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager?.requestAudioFocus(createAudioFocusRequest())
        } else {
            audioManager?.requestAudioFocus(
                onAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }
        // Set whatever the result, even when audioManager is null; the result is only logged.
        focusRequested = true
        ALog.i(TAG, "requestFocus, result=${focusRequestResult2Str(result)}")
    }

    fun releaseFocus() {
        // Skipped only when control is off and nothing was requested; with control on, release
        // proceeds even if no request was ever made.
        if (!enableFocusControl && !focusRequested) {
            return
        }
        ALog.i(TAG, "releaseFocus")
        focusRequested = false
        curFocusChangeType = AudioManager.AUDIOFOCUS_NONE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager?.abandonAudioFocusRequest(createAudioFocusRequest())
        } else {
            audioManager?.abandonAudioFocus(onAudioFocusChangeListener)
        }
    }

    /**
     * Enabling replays the last recorded focus change so audio matches the current focus.
     * Disabling enables live audio and starts radioPlayer so a stop from an earlier focus loss does not stay in effect.
     */
    fun enableAudioFocusControl(enable: Boolean) {
        ALog.i(TAG, "enableAudioFocusControl: $enable")
        enableFocusControl = enable
        if (enable) {
            // Example: an AUDIOFOCUS_LOSS that arrived while control was off is replayed here and
            // stops audio; a stored AUDIOFOCUS_NONE hits the else branch and does nothing.
            curFocusChangeType?.let { onAudioFocusChangeListener.onAudioFocusChange(it) }
        }
        if (!enable) {
            enableAudio(true)
        }
    }

    @RequiresApi(26)
    private fun createAudioFocusRequest(): AudioFocusRequest {
        val playbackAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .build()
        // Asks for full gain with game usage and music content; because delayed gain is accepted,
        // the request may return AUDIOFOCUS_REQUEST_DELAYED, and the listener receives
        // AUDIOFOCUS_GAIN later.
        val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAudioAttributes(playbackAttributes)
            .setAcceptsDelayedFocusGain(true) // 允许延迟获得焦点
            .setOnAudioFocusChangeListener(onAudioFocusChangeListener)
            .build()
        return focusRequest
    }

    /**
     * Maps request results to names for the log; an unknown code is printed as its number, and
     * null stays null.
     */
    private fun focusRequestResult2Str(resultCode: Int?): String? {
        return when (resultCode) {
            AudioManager.AUDIOFOCUS_REQUEST_FAILED -> {
                "AUDIOFOCUS_REQUEST_FAILED"
            }
            AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                "AUDIOFOCUS_REQUEST_GRANTED"
            }
            AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> {
                "AUDIOFOCUS_REQUEST_DELAYED"
            }
            else -> {
                resultCode?.toString()
            }
        }
    }

    /**
     * Same log mapping for focus changes; unrecognised values are printed as numbers.
     */
    private fun focusChangeResult2Str(focusChange: Int?): String? {
        return when (focusChange) {
            AudioManager.AUDIOFOCUS_NONE -> {
                "NONE"
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                "AUDIOFOCUS_GAIN(其它应用释放焦点)"
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                "AUDIOFOCUS_LOSS(长时间丢失焦点)"
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                "AUDIOFOCUS_LOSS_TRANSIENT(短暂性丢失焦点)"
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK(短暂性丢失焦点并要求作降音处理)"
            }
            else -> {
                focusChange?.toString()
            }
        }
    }

    /**
     * Live audio and radioPlayer are always switched together, so radio playback follows every
     * focus decision made above.
     */
    private fun enableAudio(enable: Boolean) {
        ALog.i(TAG, "enableAudio=$enable")
        audioApi.enableAudio(enable)
        if (enable) {
            radioPlayer.start()
        } else {
            radioPlayer.stop()
        }
    }
}
