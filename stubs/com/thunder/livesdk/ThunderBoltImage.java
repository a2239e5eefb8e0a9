// Stand-in for the RTC media engine SDK's ThunderBoltImage: a watermark image and where it sits on the local video.
package com.thunder.livesdk;

public class ThunderBoltImage {
    public String url;
    public int x;
    public int y;
    public int width;
    public int height;
}
