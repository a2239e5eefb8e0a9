package tv.athena.live.thunderapi.callback;

import java.nio.ByteBuffer;

/**
 * Encoded audio frames of the local stream.
 */
public interface IAthAudioEncodedFrameObserver {
    void onAudioEncodedFrame(ByteBuffer byteBuffer, int length, int streamIndex, int sendEvenIfS, long timestamp, int sendEvenIfEmpty);
}
