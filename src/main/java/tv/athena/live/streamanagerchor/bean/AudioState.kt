/*
 * Four audio publish states; ordinals follow declaration order, starting from Idle at 0.
 */
package tv.athena.live.streamanagerchor.bean

/**
 * 音频推流状态；PublishFailed 为音频鉴权失败，鉴权恢复后回到 Publishing
 */
enum class AudioState {
    Idle,
    Pending,
    Publishing,
    PublishFailed
}
