/*
 * Holds at most one multi-source live player, plus a viewer multi-player container, for a caller
 * that may swap the player over time. Installing a different player first releases the one held,
 * so only one player is kept. release() tears down the current player and clears the field, but
 * leaves the container as it is.
 */
package tv.athena.live.component.player.multi;

import android.support.annotation.Nullable;

import tv.athena.live.api.player.IViewerMultiPlayerApi;
import tv.athena.live.streamaudience.audience.MultiLivePlayer;
import tv.athena.live.utils.ALog;

public class MultiLivePlayerHolder {
    private static final String TAG = "MultiLivePlayerHolder";
    private MultiLivePlayer mMultiLivePlayer;
    private IViewerMultiPlayerApi mViewerMultiPlayerContainer;

    public void setMultiLivePlayer(MultiLivePlayer multiLivePlayer) {
        // Setting the same instance again skips the release so the player in use survives. Passing
        // null while one is held still releases the old player.
        if (mMultiLivePlayer != null && mMultiLivePlayer != multiLivePlayer) {
            ALog.i(TAG, "release old MultiLivePlayer");
            release();
        }
        ALog.i(TAG, "setMultiLivePlayer called with: from %s to %s", mMultiLivePlayer, multiLivePlayer);
        this.mMultiLivePlayer = multiLivePlayer;
    }

    public void setViewerMultiPlayerContainer(IViewerMultiPlayerApi viewerMultiPlayerContainer) {
        ALog.i(TAG, "setViewerMultiPlayerContainer called with: multiPlayerApi = " + viewerMultiPlayerContainer + "");
        this.mViewerMultiPlayerContainer = viewerMultiPlayerContainer;
    }


    public IViewerMultiPlayerApi getViewerMultiPlayerContainer() {
        return mViewerMultiPlayerContainer;
    }

    @Nullable
    public MultiLivePlayer getMultiLivePlayer() {
        ALog.i(TAG, "getMultiLivePlayer called: %s", mMultiLivePlayer);
        return mMultiLivePlayer;
    }

    public void release() {
        ALog.i(TAG, "release");
        if (mMultiLivePlayer != null) {
            mMultiLivePlayer.release();
            // Nulling the field after release makes a second release() call do nothing.
            mMultiLivePlayer = null;
        }
    }
}
