/*
 * Reports the current gear, line, video source, line name and line list each time the quality or
 * the line changes.
 */
package tv.athena.live.api.video.quality;

import java.util.List;
import java.util.Map;

import tv.athena.live.streamaudience.audience.streamline.YLKLineInfo;
import tv.athena.live.streamaudience.model.VideoGearInfo;

/**
 * 清晰度/线路变化回调: extra 中 "liveInfo" 为所播的 LiveInfo, "player" 为所属的播放器
 */
public interface VideoQualityLineChangeListener {
    /**
     * extra maps strings to Object, so a reader must cast each value it takes out.
     */
    void onVideoQualityLineChange(VideoGearInfo curQuality, int curLine, int videoSource, String lineName,
                                  List<YLKLineInfo> lineQualities, Map<String, Object> extra);
}
