package tv.athena.live.streambase.model;

/**
 * The role of the local user in the media channel.
 */
public enum ClientRole {
    Anchor,
    Audience
}
