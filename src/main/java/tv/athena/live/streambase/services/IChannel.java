package tv.athena.live.streambase.services;

/**
 * The channel an Operation is sent in: top and sub channel ids as strings.
 */
public interface IChannel {
    String getTopSid();

    String getSubSid();
}
