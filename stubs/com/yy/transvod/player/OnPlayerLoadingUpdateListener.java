// Stand-in for the media player SDK's OnPlayerLoadingUpdateListener: buffering progress in percent.
package com.yy.transvod.player;

public interface OnPlayerLoadingUpdateListener {
    void onLoadingUpdate(VodPlayer player, int percent);
}
