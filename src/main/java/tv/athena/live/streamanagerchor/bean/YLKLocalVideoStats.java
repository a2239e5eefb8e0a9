/*
 * Holds one snapshot of local video sending statistics: sent, target, encoded and configured
 * bitrates, frame rates and frame sizes, plus codec and encode type codes. It is the type passed
 * to PublisherEventHandler.onLocalVideoStats. setThunderVideoStats fills all seventeen fields from
 * the thunder engine's LocalVideoStats, matching each field by name.
 */
package tv.athena.live.streamanagerchor.bean;

import tv.athena.live.thunderapi.AthThunderEventHandler;

/**
 * 本地视频统计信息反馈
 */
public class YLKLocalVideoStats {

    /**
     * 发送码率
     */
    public int sentBitrate;
    /**
     * 发送帧率
     */
    public int sentFrameRate;
    /**
     * 渲染输出帧率
     */
    public int renderOutputFrameRate;
    /**
     * 服务器端分析出来的最好码率
     */
    public int targetBitRate;
    /**
     * 服务器端分析出来的最好帧率
     */
    public int targetFrameRate;
    /**
     * 码率调整系数
     */
    public int  qualityAdaptIndication;
    /**
     * 编码输出帧率
     */
    public int encoderOutputFrameRate;
    /**
     * 编码码率
     */
    public int encodedBitrate;
    /**
     * 编码帧宽
     */
    public int encodedFrameWidth;
    /**
     * 编码帧高
     */
    public int encodedFrameHeight;
    /**
     * 已编码帧计数
     */
    public int encodedFrameCount;
    /**
     * 编码录屏推流标志
     */
    public int encodedType;
    /**
     * 视频编码或者解码器的类型
     */
    public int codecType;
    /**
     * 配置的码率
     */
    public int configBitRate;
    /**
     * 配置的帧率
     */
    public int configFrameRate;
    /**
     * 配置的帧宽
     */
    public int configWidth;
    /**
     * 配置的帧高
     */
    public int configHeight;

    /**
     * Overwrites every field in place, so one instance can be reused for repeated reports. A null
     * argument throws NullPointerException on the first read, leaving all fields unchanged. A
     * field added to this class must also be copied here, or it keeps its earlier value.
     */
    public void setThunderVideoStats(AthThunderEventHandler.LocalVideoStats videoStats) {
        sentBitrate = videoStats.sentBitrate;
        sentFrameRate = videoStats.sentFrameRate;
        renderOutputFrameRate = videoStats.renderOutputFrameRate;
        targetBitRate = videoStats.targetBitRate;
        targetFrameRate = videoStats.targetFrameRate;
        qualityAdaptIndication = videoStats.qualityAdaptIndication;
        encoderOutputFrameRate = videoStats.encoderOutputFrameRate;
        encodedBitrate = videoStats.encodedBitrate;
        encodedFrameWidth = videoStats.encodedFrameWidth;
        encodedFrameHeight = videoStats.encodedFrameHeight;
        encodedFrameCount = videoStats.encodedFrameCount;
        encodedType = videoStats.encodedType;
        codecType = videoStats.codecType;
        configBitRate = videoStats.configBitRate;
        configFrameRate = videoStats.configFrameRate;
        configWidth = videoStats.configWidth;
        configHeight = videoStats.configHeight;
    }
}
