package tv.athena.live.thunderapi.yyvideolib

/**
 * Video constants of the video lib, in the order of the SDK's.
 */
class AthVideoConstant {
    enum class ViewType {
        MULTI_VIEW,
        PLAYER_VIEW,
        PREVIEW_VIEW
    }
}
