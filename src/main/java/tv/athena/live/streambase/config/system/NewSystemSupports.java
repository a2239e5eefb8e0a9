/*
 * Decides whether a channel belongs to the new system by checking its parsed top id against a list
 * whose meaning flips with the mode.
 */
package tv.athena.live.streambase.config.system;

import java.util.List;

import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.utils.SafeTypeParser;

/**
 * White- or blacklist of channel ids supported by the new system.
 */
public class NewSystemSupports {

    public enum Mode {
        WhiteList,
        BlackList
    }

    private final Mode mode;
    private final List<Long> channelIDs;

    public NewSystemSupports(Mode m, List<Long> cids) {
        mode = m;
        channelIDs = cids;
    }

    public boolean channelSupported(Channel channel) {
        boolean inWhiteList = channelIDs.contains(SafeTypeParser.parseLong(channel.topStr));
        // Whitelist: supported only when listed. Blacklist: supported only when not listed.
        // Example: blacklist [100] and topStr "100" make the channel listed, and (false == true)
        // gives false.
        return (NewSystemSupports.Mode.WhiteList == mode) == inWhiteList;
    }

    @Override
    public String toString() {
        return "<system params (mode: " + mode.name() + ", cids: " + channelIDs + ")>";
    }
}
