package tv.athena.live.thunderapi.yyvideolib

/**
 * Constants of the video lib, in the order of the SDK's.
 */
class AthConstant {
    enum class MultiLianmaiMode {
        NormalMode,
        TwoPersonMode,
        ThreePersonMode,
        FourPersonMode
    }
}
