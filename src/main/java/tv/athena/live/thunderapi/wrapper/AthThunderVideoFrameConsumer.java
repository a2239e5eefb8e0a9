/*
 * Offers a custom video source three ways to hand over frames: a byte array, a texture with a
 * matrix, or a prepared AthThunderExternalVideoFrame.
 */
package tv.athena.live.thunderapi.wrapper;

import tv.athena.live.thunderapi.entity.AthThunderExternalVideoFrame;

/**
 * Takes the frames a custom video source produces.
 */
public interface AthThunderVideoFrameConsumer {
    void consumeByteArrayFrame(byte[] data, int textureFormat, int width, int height, int rotation, long timeStampMs);

    void consumeTextureFrame(int textureId, int textureFormat, int width, int height, int rotation, long timeStampMs, float[] matrix);

    void consumeVideoFrame(AthThunderExternalVideoFrame videoFrame);
}
