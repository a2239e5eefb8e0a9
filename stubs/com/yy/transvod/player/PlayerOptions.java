// Stand-in for the media player SDK's PlayerOptions: how a VodPlayer is built (cache folder, hardware decoding of
// H.264/H.265, a SurfaceView or a TextureView to draw on).
package com.yy.transvod.player;

public class PlayerOptions {
    public String mCacheDir;
    public boolean h264HwDecodeEnable;
    public boolean h265HwDecodeEnable;
    public boolean usingSurfaceView = true;
}
