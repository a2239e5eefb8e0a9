/*
 * Result of IAthThunderEngineApi.getVideoEncoderParam: six JvmField ints that Java reads directly,
 * all zero until set.
 */
package tv.athena.live.thunderapi.entity

/**
 * The encoder parameters the engine picked for a configuration.
 */
class AthThunderVideoEncodeParam {
    @JvmField
    var width: Int = 0

    @JvmField
    var height: Int = 0

    @JvmField
    var codecType: Int = 0

    @JvmField
    var encodedType: Int = 0

    @JvmField
    var frameRate: Int = 0

    @JvmField
    var codeRate: Int = 0

    override fun toString(): String {
        return "AthThunderVideoEncodeParam(width=$width, height=$height, codecType=$codecType, " +
                "encodedType=$encodedType, frameRate=$frameRate, codeRate=$codeRate)"
    }
}
