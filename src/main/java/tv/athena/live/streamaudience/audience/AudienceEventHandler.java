/*
 * Callback contract for audience-side channel events: stream metadata and business info,
 * additions, removals and updates of live-info and group-info sets, and player notifications such
 * as network, FLV HTTP status, audio state and anchor system info. Three of the callbacks have
 * empty default bodies, so implementers may skip them; every other method must be implemented.
 */
package tv.athena.live.streamaudience.audience;

import java.util.Map;
import java.util.Set;

import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj;
import tv.athena.live.streamaudience.model.BuzInfo;
import tv.athena.live.streamaudience.model.BuzInfoKey;
import tv.athena.live.streamaudience.model.GlobalAudioControlInfo;
import tv.athena.live.streamaudience.model.GroupInfo;
import tv.athena.live.streamaudience.model.LiveInfo;
import tv.athena.live.streamaudience.model.TransConfig;

public interface AudienceEventHandler {
    /**
     * The outer map is keyed by Long and each inner map goes from Short to Long.
     */
    void onUpdateMetaData(Map<Long, Map<Short, Long>> metaInfo);

    void onUpdateBuzInfoMap(Map<BuzInfoKey, BuzInfo> buzInfoMap);

    /**
     * Receives only the entries that were added.
     */
    void didAddLiveInfoSet(Set<LiveInfo> added);

    /**
     * Receives only the entries that were removed.
     */
    void didRemoveLiveInfoSet(Set<LiveInfo> removed);

    /**
     * Unlike the add and remove callbacks, this one receives two sets, old and new.
     */
    void didUpdateLiveInfoSet(Set<LiveInfo> oldSet, Set<LiveInfo> newSet);

    void didAddGroupInfoSet(Set<GroupInfo> added);

    void didRemoveGroupInfoSet(Set<GroupInfo> removed);

    /**
     * 网络状态 ：下行码率，上行码率，丢包率
     * @param netLinkInfo
     */
    void onNetLinkInfoNotify(PlayerMessageObj.NetLinkInfo netLinkInfo);

    /**
     * 服务器返回码，无法解析成功返回 HttpStatusCode_ParseError; timeout后返回 HttpStatusCode_timeout
     * @param flvHttpStatusInfo
     */
    void onFlvHttpStatusNotify(PlayerMessageObj.FlvHttpStatusInfo flvHttpStatusInfo);

    /**
     * 频道内的音视频流丢失、出现通知（包含自己）
     * uid : 该频道内的用户id
     * uint8_t videoLoss 用户是否有视频，0无视频，1有视频流推过来
     * uint8_t AudioLoss 用户是否用音频，0无音频，1有音频
     * @param videoViewLossNotifyInfo
     */
    void onVideoViewerLossNotifyInfo(PlayerMessageObj.VideoViewLossNotifyInfo videoViewLossNotifyInfo);

    /**
     * Carries no payload; the call itself is the signal.
     */
    void onNoLiveInfoNotify();

    /**
     * 每个uid启播后的第一个数据、音频渲染到 speaker 时的回调事件
     * @param audioRenderVolumeInfo
     */
    void onAudioRenderVolume(PlayerMessageObj.AudioRenderVolumeInfo audioRenderVolumeInfo);

    /**
     * 流转码配置信息
     * @param infos
     */
    void onTransConfigNotify(Set<TransConfig> infos);

    /**
     * 拉流、拉flv code 信息
     * @param liveAudioStreamStatusInfo
     */
    void onAudioStreamStatusInfo(PlayerMessageObj.LiveAudioStreamStatusInfo liveAudioStreamStatusInfo);

    /**
     * 将大小写，音视频剥离
     * @param channelAudioStateInfo
     */
    void onChannelAudioStateNotify(PlayerMessageObj.ChannelAudioStateInfo channelAudioStateInfo);

    /**
     * 是否需要切换系统，true 表示移动网络，需要切换
     * @param switchModeInfo
     */
    void shouldSwitchSystem(PlayerMessageObj.SwitchModeInfo switchModeInfo);

    /**
     * 驱动播放器，无需渲染回调。
     * @param globalAudioControlInfo
     */
    void onGlobalChannelAudioBroadcast(GlobalAudioControlInfo globalAudioControlInfo);

    /**
     * 主播端推流的系统类型和系统版本
     *
     * @param anchorSysIpInfo 主播端信息
     */
    void onAnchorSysIpInfo(PlayerMessageObj.AnchorSysIpInfo anchorSysIpInfo);

    /**
     * 观众端音频参数
     */
    default void onAudienceAudioParams(PlayerMessageObj.AudienceAudioParams params) {
    }

    /**
     * 远端音频统计
     */
    default void onRemoteAudioStats(PlayerMessageObj.RemoteAudioStatsArray audioStats) {
    }

    /**
     * CDN拉流未能快速打开
     */
    default void onCdnPlayNoFastPlay(PlayerMessageObj.CdnPlayNoFastPlay info) {
    }


}
