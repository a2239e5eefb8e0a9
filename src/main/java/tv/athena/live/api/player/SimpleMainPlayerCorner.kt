package tv.athena.live.api.player

/**
 * 描述: 播放器圆角的类型
 */
object SimpleMainPlayerCorner {

    /**
     * 对所有的角设置圆角
     */
    const val ALL_CORNER = 0

    /**
     * 只所上面的两个角设置圆角
     */
    const val TOP_CORNER = 1

    /**
     * 只所下面的两个角设置圆角
     */
    const val BOTTOM_CORNER = 2
}
