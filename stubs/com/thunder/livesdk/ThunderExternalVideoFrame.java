// Stand-in for the RTC media engine SDK's ThunderExternalVideoFrame: one frame pushed by a custom video source.
package com.thunder.livesdk;

public class ThunderExternalVideoFrame {
    public byte[] data;
    public int textureID;
    public int textureFormat;
    public float[] transform;
    public int width;
    public int height;
    public int rotation;
    public long timeStamp;
    public int scaleMode;
}
