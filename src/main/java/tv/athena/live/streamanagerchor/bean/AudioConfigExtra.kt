package tv.athena.live.streamanagerchor.bean

/**
 * @param commutMode 通信模式
 * @param scenarioMode 使用场景设置
 */
data class AudioConfigExtra(
        val commutMode: Int,
        val scenarioMode: Int
)
