// Stand-in for the media player SDK's OnPlayerCachePositionUpdateListener: cache progress and cache files written.
package com.yy.transvod.player;

public interface OnPlayerCachePositionUpdateListener {
    void onPlayerCachePositionUpdate(VodPlayer player, long percent);

    void onPlayerCacheWriteToDiskCompleted(VodPlayer player, String url);
}
