package tv.athena.live.thunderapi.factory

/**
 * The kinds of player view the engine creates (PlayerFactoryManager).
 */
enum class ViewType {
    MULTI,
    WATCH,
    PREVIEW
}
