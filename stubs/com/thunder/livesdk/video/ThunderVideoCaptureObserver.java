// Stand-in for the RTC media engine SDK's ThunderVideoCaptureObserver: sees each captured frame.
package com.thunder.livesdk.video;

public abstract class ThunderVideoCaptureObserver {
    public void onCaptureVideoFrame(ThunderVideoFrame frame) {
    }
}
