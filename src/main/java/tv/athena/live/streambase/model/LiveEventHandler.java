package tv.athena.live.streambase.model;

/**
 * Media channel (YLKLive) join state, as YLKLive moves through join and leave.
 */
public interface LiveEventHandler {
    void onJoining(Channel channel);

    void onJoinSuccess(Channel channel);

    void onJoinFailed(int statusCode, String message);

    void onLeave();
}
