/*
 * Four encoder choices plus ERROR, which is declared last with ordinal 4.
 */
package tv.athena.live.streamanagerchor.bean

/**
 * 视频编码方式：硬/软编码与 H264/H265 的组合，无法识别时为 ERROR
 */
enum class VideoEncoderType {
    HARD_ENCODER_H264,
    HARD_ENCODER_H265,
    SOFT_ENCODER_X264,
    SOFT_ENCODER_H265,
    ERROR
}
