// Stand-in for the media player SDK's OnPlayerStateUpdateListener: the player's state (VodPlayer.STATE_*) and why.
package com.yy.transvod.player;

public interface OnPlayerStateUpdateListener {
    void onPlayerStateUpdate(VodPlayer player, int state, int reason);
}
