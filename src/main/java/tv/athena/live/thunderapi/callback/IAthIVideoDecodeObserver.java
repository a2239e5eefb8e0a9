package tv.athena.live.thunderapi.callback;

/**
 * Decoded video frames of a remote uid.
 */
public interface IAthIVideoDecodeObserver {
    void onVideoDecodeFrame(String uid, int width, int height, byte[] data, int dataLen, long pts);
}
