/*
 * Callback contract for microphone events: state changes, capture volume readings and captured
 * audio data details.
 */
package tv.athena.live.streamanagerchor;

import tv.athena.live.streamanagerchor.bean.AudioMicCaptureDataInfo;

public interface MicEventHandler {
    void onMicState(int statu);

    void onAudioCaptureVolume(int err, int reserved, int vol) ;

    void onAudioMicCaptureDataInfo(AudioMicCaptureDataInfo audioMicCaptureDataInfo);
}
