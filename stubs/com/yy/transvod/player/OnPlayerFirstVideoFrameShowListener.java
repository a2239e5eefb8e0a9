// Stand-in for the media player SDK's OnPlayerFirstVideoFrameShowListener: the first video frame was drawn.
package com.yy.transvod.player;

public interface OnPlayerFirstVideoFrameShowListener {
    void onFirstFrameShow(VodPlayer player, int width, int height, int videoAngle);
}
