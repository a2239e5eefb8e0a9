/*
 * Gets each captured frame as bytes with its size, a render flag and an index.
 */
package tv.athena.live.thunderapi.callback;

/**
 * Captured camera frames (YUV).
 */
public interface IAthVideoCaptureObserver {
    void onCaptureVideoFrame(int width, int height, byte[] data, boolean willBeRendered, int index);
}
