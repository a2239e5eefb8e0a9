/*
 * Gets raw audio buffers at three points: recorded, played, and per uid before mixing. Each buffer
 * is described by sample count, bytes per sample, channels and rate, and each call returns a
 * boolean to the engine.
 */
package tv.athena.live.thunderapi.callback;

import java.nio.ByteBuffer;

/**
 * Raw audio frames: recorded, played, and played per uid before mixing.
 */
public interface IAthAudioFrameObserver {
    boolean onRecordAudioFrame(ByteBuffer byteBuffer, int numOfSample, int bytesPerSample, int channels, int samplesPerSec, long cpt);

    boolean onPlaybackAudioFrame(ByteBuffer byteBuffer, int numOfSample, int bytesPerSample, int channels, int samplesPerSec, long cpt);

    boolean onPlaybackAudioFrameBeforeMixing(String uid, ByteBuffer byteBuffer, int numOfSample, int bytesPerSample, int channels, int samplesPerSec);
}
