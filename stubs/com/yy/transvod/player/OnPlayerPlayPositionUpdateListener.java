// Stand-in for the media player SDK's OnPlayerPlayPositionUpdateListener: the play position in milliseconds.
package com.yy.transvod.player;

public interface OnPlayerPlayPositionUpdateListener {
    void onPlayPositionUpdate(VodPlayer player, long playPosMs);
}
