/*
 * A single-source key whose allowPrepare is always true, whatever its liveInfo holds. Equality
 * comes from the parent, whose class check keeps it unequal to a plain single-source key.
 */
package tv.athena.live.component.player.playerkey;

import tv.athena.live.api.entity.ChannelInfo;
import tv.athena.live.streamaudience.model.LiveInfo;

/**
 * allowPrepare 方法返回 true
 */
public class EmptySourcePlayerKey extends SingleSourcePlayerKey {
    public EmptySourcePlayerKey(LiveInfo liveInfo, ChannelInfo channelInfo) {
        super(liveInfo, channelInfo);
    }

    @Override
    public boolean allowPrepare() {
        return true;
    }

    @Override
    public String toString() {
        return "EmptySourcePlayerKey@" + this.hashCode();
    }
}
