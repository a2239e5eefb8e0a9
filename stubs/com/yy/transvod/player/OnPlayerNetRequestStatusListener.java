// Stand-in for the media player SDK's OnPlayerNetRequestStatusListener: progress of the player's network requests.
package com.yy.transvod.player;

import com.yy.transvod.player.common.NetRequestStatusInfo;

public interface OnPlayerNetRequestStatusListener {
    void onNetRequestStatus(VodPlayer player, int status, NetRequestStatusInfo info);
}
