// Stand-in for the media player SDK's sub-process start callback: the player's sub-process is ready.
package com.yy.transvod.preference;

public interface OnSubProcessInitCallback {
    void onInitFinished();
}
