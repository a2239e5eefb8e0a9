// Stand-in for the RTC media engine SDK's IVideoCaptureObserver: sees each captured frame as raw bytes.
package com.thunder.livesdk.video;

public interface IVideoCaptureObserver {
    void onCaptureVideoFrame(int width, int height, byte[] data, int length, int imageFormat);
}
