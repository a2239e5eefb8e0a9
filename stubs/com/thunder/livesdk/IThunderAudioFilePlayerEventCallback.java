// Stand-in for the RTC media engine SDK's IThunderAudioFilePlayerEventCallback: events of a ThunderAudioFilePlayer.
package com.thunder.livesdk;

public abstract class IThunderAudioFilePlayerEventCallback {
    /**
     * event is one of the ThunderAudioFilePlayer.AUDIO_PLAY_EVENT_* values; errorCode 0 is success.
     */
    public void onAudioFileStateChange(int event, int errorCode) {
    }

    public void onAudioFileVolume(long volume, long currentMs, long totalMs) {
    }
}
