/*
 * Reports video stream details from a LiveInfo to a VideoCodeRateListener. Each send method
 * returns silently when liveInfo is null or its streamInfoList is empty. Otherwise it builds the
 * callback data and calls the listener, logging an error instead when the listener is null.
 * sendVideoEncodeInfoChange and sendVideoCodeRateChange look up the video of the first stream
 * whose streamName equals the given name. sendVideoCodeRateList collects the code rate of every
 * gear returned by streamsForCurrentProperties.
 */
package tv.athena.live.streamaudience.audience;

import com.yyproto.utils.FP;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import tv.athena.live.streamaudience.model.LiveInfo;
import tv.athena.live.streamaudience.model.StreamInfo;
import tv.athena.live.streamaudience.model.VideoGearInfo;
import tv.athena.live.streamaudience.model.VideoInfo;
import tv.athena.live.streambase.log.YLKLog;

class StreamInfoChangeHandler {
    private static final String TAG = "StreamInfoChangeHandler";

    /**
     * 业务方数据模型
     */
    private LiveInfo liveInfo;

    /**
     * Both arguments are stored as given: a null liveInfo makes every send method return at once,
     * and a null listener turns each send into an error log.
     */
    public StreamInfoChangeHandler(LiveInfo liveInfo, VideoCodeRateListener videoCodeRateListener) {
        this.liveInfo = liveInfo;
        this.mVideoCodeRateListener = videoCodeRateListener;
    }

    /**
     * 主播录屏分辨率和码率回调给业务
     */
    interface VideoCodeRateListener {
        /**
         * Receives a map from gear to code rate, which may be empty when no stream for the current
         * properties carries video.
         */
        void onVideoCodeRateList(LiveInfo liveInfo, Map<VideoGearInfo, Integer> codeRateList);

        /**
         * 视频编码信息改变回调
         *
         * @param liveInfo
         * @param width
         * @param height
         * @param encode
         */
        void onVideoEncodeInfoChange(LiveInfo liveInfo, int width, int height, int encode);

        /**
         * 已选码率档位更新
         *
         * @param videoGearInfo
         * @param codeRate
         */
        void onVideoCodeRateChange(LiveInfo liveInfo,
                                   VideoGearInfo videoGearInfo,
                                   Integer codeRate);
    }


    /**
     * 主播录屏分辨率和码率回调给业务
     */
    private VideoCodeRateListener mVideoCodeRateListener;

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    /**
     * 通知上层视频编码信息改变回调
     *
     * @param streamName
     */
    public void sendVideoEncodeInfoChange(String streamName) {
        if (liveInfo == null || FP.empty(liveInfo.streamInfoList)) {
            return;
        }
        VideoInfo videoInfo = null;
        // Streams without video are skipped and the first name match wins; no match leaves
        // videoInfo null, which leads to the error log below rather than a callback.
        for (StreamInfo streamInfo : liveInfo.streamInfoList) {
            if (streamInfo.video != null && streamInfo.video.streamName.equals(streamName)) {
                videoInfo = streamInfo.video;
                break;
            }
        }
        YLKLog.i(TAG, "StreamInfoChangeHandler sendVideoEncodeSizeChange: videoInfo=" + videoInfo);
        if (videoInfo != null && mVideoCodeRateListener != null) {
            mVideoCodeRateListener.onVideoEncodeInfoChange(liveInfo, videoInfo.width, videoInfo.height, videoInfo.encode);
        } else {
            YLKLog.e(TAG, "StreamInfoChangeHandler sendVideoEncodeSizeChange videoCodeRateListener / videoInfo is nil!");
        }
    }

    /**
     * 提供当前该房间的所有主播码率档位信息
     */
    public void sendVideoCodeRateList() {
        if(liveInfo==null||FP.empty(liveInfo.streamInfoList)){
            return;
        }
        Map<VideoGearInfo, Integer> codeRateList = new HashMap<>();
        // The gears come from streamsForCurrentProperties, while the guard above only checked
        // streamInfoList, so the two sources can differ in size.
        Set<Map.Entry<VideoGearInfo, StreamInfo>> entrySet = liveInfo.streamsForCurrentProperties().entrySet();
        for (Map.Entry<VideoGearInfo, StreamInfo> entry : entrySet) {
            VideoGearInfo videoQuality = entry.getKey();
            StreamInfo streamInfo = entry.getValue();
            // Only entries with video contribute; for example, two gears where one stream lacks
            // video yield a one-entry map.
            if (streamInfo.video != null) {
                codeRateList.put(videoQuality, streamInfo.video.codeRate);
            }
        }
        YLKLog.i(TAG, "StreamInfoChangeHandler sendVideoCodeRateList:" + codeRateList);
        if (mVideoCodeRateListener != null) {
            // The map is delivered even when it ended up empty.
            mVideoCodeRateListener.onVideoCodeRateList(liveInfo, codeRateList);
        } else {
            YLKLog.e(TAG, "StreamInfoChangeHandler sendVideoCodeRateList videoCodeRateListener is nil!");
        }
    }

    /**
     * 流名改变时通知上层码率CodeRate改变
     * @param streamName
     */
    public void sendVideoCodeRateChange(String streamName) {
        if (liveInfo == null || FP.empty(liveInfo.streamInfoList)) {
            return;
        }
        VideoInfo videoInfo = null;
        // Same first-match lookup as in sendVideoEncodeInfoChange, with the same fallback to the
        // error log when nothing matches.
        for (StreamInfo streamInfo : liveInfo.streamInfoList) {
            if (streamInfo.video != null && streamInfo.video.streamName.equals(streamName)) {
                videoInfo = streamInfo.video;
                break;
            }
        }
        YLKLog.i(TAG, "StreamInfoChangeHandler sendVideoCodeRateChange: videoInfo=" + videoInfo);
        if (videoInfo != null && mVideoCodeRateListener != null) {
            // Reports the matched video's own gear and code rate, not the full list of gears.
            mVideoCodeRateListener.onVideoCodeRateChange(liveInfo, videoInfo.videoGearInfo, videoInfo.codeRate);
        } else {
            YLKLog.e(TAG, "StreamInfoChangeHandler sendVideoCodeRateChange videoCodeRateListener / videoInfo is nil!");
        }
    }
}
