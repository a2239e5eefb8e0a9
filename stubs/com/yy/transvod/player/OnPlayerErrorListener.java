// Stand-in for the media player SDK's OnPlayerErrorListener: a failure while playing url.
package com.yy.transvod.player;

public interface OnPlayerErrorListener {
    void onPlayerError(VodPlayer player, String url, int what, int extra);
}
