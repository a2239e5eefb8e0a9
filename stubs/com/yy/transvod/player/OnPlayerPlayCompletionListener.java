// Stand-in for the media player SDK's OnPlayerPlayCompletionListener: the end of the media and of each loop.
package com.yy.transvod.player;

public interface OnPlayerPlayCompletionListener {
    void onPlayerPlayCompletion(VodPlayer player);

    void onPlayerPlayCompletionOneLoop(VodPlayer player);
}
