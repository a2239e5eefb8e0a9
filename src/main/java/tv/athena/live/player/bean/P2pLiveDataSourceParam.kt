package tv.athena.live.player.bean

/**
 * P2P 优先拉流参数
 */
data class P2pLiveDataSourceParam(
    val url: String,
    val sharedUrl: String?,
    val roomId: String?,
    val uid: String?
)
