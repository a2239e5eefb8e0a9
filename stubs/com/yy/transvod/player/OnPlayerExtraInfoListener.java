// Stand-in for the media player SDK's OnPlayerExtraInfoListener: durations, positions and quality of the media.
package com.yy.transvod.player;

public interface OnPlayerExtraInfoListener {
    void onPlayerExtraInfo(int infoType, long videoTotalTime, long currentPlayPos, long currentCachePos, String bitrate, Object quality);
}
