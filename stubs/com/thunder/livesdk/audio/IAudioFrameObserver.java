// Stand-in for the RTC media engine SDK's IAudioFrameObserver: sees recorded and played PCM audio frames.
package com.thunder.livesdk.audio;

import java.nio.ByteBuffer;

public interface IAudioFrameObserver {
    boolean onRecordAudioFrame(ByteBuffer buffer, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec, long cpt);

    boolean onPlaybackAudioFrame(ByteBuffer buffer, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec, long cpt);

    boolean onPlaybackAudioFrameBeforeMixing(String uid, ByteBuffer buffer, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec);
}
