// Stand-in for the RTC media engine SDK's ThunderVideoFrame: one captured frame handed to video observers.
package com.thunder.livesdk.video;

import java.util.concurrent.atomic.AtomicBoolean;

public class ThunderVideoFrame {
    public int mTextureId;
    public float[] mTextureCoord;
    public byte[] mYUVCaptureBuffer;
    public int mIndex;
    public int mYuvWidth;
    public int mYuvHeight;
    public AtomicBoolean mWillBeRendered;
}
