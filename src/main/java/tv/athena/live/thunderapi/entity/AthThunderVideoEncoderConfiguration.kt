package tv.athena.live.thunderapi.entity

/**
 * The publish settings the encoder config is chosen from: play type and publish mode.
 */
class AthThunderVideoEncoderConfiguration {
    @JvmField
    var playType: Int = 0

    @JvmField
    var publishMode: Int = 0

    override fun toString(): String {
        return "AthThunderVideoEncoderConfiguration(playType=$playType, publishMode=$publishMode)"
    }
}
