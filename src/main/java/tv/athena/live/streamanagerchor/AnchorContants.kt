package tv.athena.live.streamanagerchor

/**
 * 为主播版本统一添加前缀。
 */
internal const val PUBLISHER = "Publisher"
