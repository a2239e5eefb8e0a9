package tv.athena.live.thunderapi.entity

/**
 * Equality, hashCode and copy cover all five fields, url included.
 */
data class AthThunderBoltImage(
    val url: String,
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int
)
