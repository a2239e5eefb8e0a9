package tv.athena.live.api.entity

/**
 * The user's role in the media channel: anchor (publishes) or audience (watches).
 */
enum class ClientRole {
    ANCHOR,
    AUDIENCE
}
