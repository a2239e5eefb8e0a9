// Stand-in for the media player SDK's OnPlayerVideoPlayStatChangedListener: the video track was paused or resumed.
package com.yy.transvod.player;

public interface OnPlayerVideoPlayStatChangedListener {
    void onVideoPlayStatChanged(boolean paused);
}
