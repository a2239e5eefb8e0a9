// Stand-in for the RTC media engine SDK's ThunderMultiVideoViewCoordinate: one cell of a multi-video layout.
package com.thunder.livesdk.video;

public class ThunderMultiVideoViewCoordinate {
    public int mX;
    public int mY;
    public int mWidth;
    public int mHeight;
    public int mIndex;
}
