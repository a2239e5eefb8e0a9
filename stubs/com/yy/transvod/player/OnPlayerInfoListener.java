// Stand-in for the media player SDK's OnPlayerInfoListener: typed information values and the video size.
package com.yy.transvod.player;

public interface OnPlayerInfoListener {
    void onPlayerInfo(VodPlayer player, int infoType, long infoValue);

    void onPlayerVideoSizeUpdate(VodPlayer player, int width, int height);
}
