/*
 * Three list-based callbacks; updates pass the old and new LiveInfo lists as separate arguments,
 * so a listener can compare them.
 */
package tv.athena.live.api.liveinfo.listener;

import java.util.List;

import tv.athena.live.streamaudience.model.LiveInfo;

/**
 * 频道内直播流信息(LiveInfo)的增加、删除、更新回调
 */
public interface LiveInfoChangeListener {
    void onAddLiveInfos(List<LiveInfo> liveInfos);

    void onRemoveLiveInfos(List<LiveInfo> liveInfos);

    void onUpdateLiveInfos(List<LiveInfo> fromLiveInfos, List<LiveInfo> toLiveInfos);
}
