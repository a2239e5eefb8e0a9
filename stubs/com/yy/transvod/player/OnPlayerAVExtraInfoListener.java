// Stand-in for the media player SDK's OnPlayerAVExtraInfoListener: extra information carried inside the streams.
package com.yy.transvod.player;

import com.yy.transvod.player.common.AlphaChannelData;
import com.yy.transvod.player.common.MixAudioExtraInfo;
import com.yy.transvod.player.common.MixVideoExtraInfo;
import com.yy.transvod.player.common.VideoExtraInfo;

import java.util.ArrayList;

public interface OnPlayerAVExtraInfoListener {
    void onSEIAlphaChannelInfo(VodPlayer player, int infoType, ArrayList<AlphaChannelData> infos);

    void onSEIMixVideoExtraInfo(VodPlayer player, int infoType, ArrayList<MixVideoExtraInfo> infos);

    void onSEIVideoExtraInfo(VodPlayer player, int infoType, ArrayList<VideoExtraInfo> infos);

    void onDSEMixAudioExtraInfoV1(VodPlayer player, ArrayList<MixAudioExtraInfo> infos);

    void onSEIAudioExtraInfoV0(VodPlayer player, ArrayList<Long> uids);

    void onSEIVideoOriginalData(VodPlayer player, byte[] sei, int infoType);

    void onSEIAudioOriginalData(VodPlayer player, byte[] sei, int infoType);
}
