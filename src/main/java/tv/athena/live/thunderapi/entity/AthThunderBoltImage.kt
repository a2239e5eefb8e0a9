package tv.athena.live.thunderapi.entity

/**
 * Equality, hashCode and copy cover all fields, url included. waterMarkByServer: the watermark
 * is added by the server rather than the engine (sent with start-stream and heartbeats).
 */
data class AthThunderBoltImage(
    val url: String,
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
    val waterMarkByServer: Boolean = false
)
