/*
 * Identifies a single HD stream by its LiveInfo and ChannelInfo. Preparation is allowed only when
 * liveInfo is present and marked as mixed.
 */
package tv.athena.live.component.player.playerkey;

import tv.athena.live.api.entity.ChannelInfo;
import tv.athena.live.streamaudience.model.LiveInfo;

/**
 * 路高清流， liveInfo和channelInfo至少存在一个，才有用
 */
public class SingleSourcePlayerKey implements IPlayerKey {
    public LiveInfo liveInfo;
    public ChannelInfo channelInfo;

    public SingleSourcePlayerKey(LiveInfo liveInfo, ChannelInfo channelInfo) {
        this.liveInfo = liveInfo;
        this.channelInfo = channelInfo;
    }

    @Override
    public String toString() {
        return "SingleSourcePlayerKey{" +
                "liveInfo=" + liveInfo +
                ", channelInfo=" + channelInfo +
                '}';
    }

    @Override
    public boolean allowPrepare() {
        return liveInfo != null && liveInfo.isMix;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison keeps subclasses such as EmptySourcePlayerKey from equalling
        // this class, even with identical fields.
        if (o == null || getClass() != o.getClass()) return false;

        SingleSourcePlayerKey that = (SingleSourcePlayerKey) o;

        if (liveInfo != null ? !liveInfo.equals(that.liveInfo) : that.liveInfo != null) return false;
        return channelInfo != null ? channelInfo.equals(that.channelInfo) : that.channelInfo == null;
    }

    @Override
    public int hashCode() {
        // The hash uses only liveInfo (0 when null), which stays consistent with equals because
        // equal keys share liveInfo. Keys that differ only in channelInfo get the same hash.
        int result = liveInfo != null ? liveInfo.hashCode() : 0;
        return result;
    }
}
