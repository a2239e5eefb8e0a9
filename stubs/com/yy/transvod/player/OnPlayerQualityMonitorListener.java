// Stand-in for the media player SDK's OnPlayerQualityMonitorListener: rendering and decoding figures.
package com.yy.transvod.player;

public interface OnPlayerQualityMonitorListener {
    void onPlayerRenderFramerate(VodPlayer player, int framerate);

    void onPlayerDecodeOuputSize(VodPlayer player, int width, int height);

    void onPlayerVideoStalls(VodPlayer player, boolean isStalls, int stalls);

    void onPlayerDecodeBitrate(VodPlayer player, int videoDecodeBitrate, int audioDecodeBitrate);

    void onPlayerAudioStalls(VodPlayer player, boolean isStalls, int stalls);

    void onPlayerDecodeType(VodPlayer player, int type);

    void onPlayerReceiveToRenderDelay(VodPlayer player, int delayMs);
}
