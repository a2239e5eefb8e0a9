package tv.athena.live.player.vodplayer.reuse

/**
 * 区分播放器配置数据类
 */
data class PlayerKey(val is264Hw: Boolean,
                     val is265Hw: Boolean,
                     val useSurfaceView: Boolean)
