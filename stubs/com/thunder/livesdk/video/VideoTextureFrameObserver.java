// Stand-in for the RTC media engine SDK's VideoTextureFrameObserver: sees each captured texture frame before encoding.
package com.thunder.livesdk.video;

public abstract class VideoTextureFrameObserver {
    public void onInit(int textureTarget, int width, int height) {
    }

    public void onDraw(ThunderVideoFrame videoFrame) {
    }

    public void onDestroy() {
    }

    public void onOutputSizeChanged(int width, int height) {
    }
}
