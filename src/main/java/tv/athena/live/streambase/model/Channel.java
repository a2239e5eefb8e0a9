/*
 * Identifies a channel by a top-level id string and a sub-channel id string, plus a delayJoin
 * flag, and exposes the two ids through the IChannel getters. The one-argument constructor reuses
 * the top id as the sub id, giving single-channel mode, and the shorter constructors leave
 * delayJoin false. Equality and hash use only topStr and subStr, so two channels that differ only
 * in delayJoin are equal.
 */
package tv.athena.live.streambase.model;

import org.jetbrains.annotations.NotNull;

import tv.athena.live.streambase.services.IChannel;

public class Channel implements IChannel {
    /**
     * 顶层频道id
     */
    public final String topStr;
    /**
     * 子频道id，当topStr == subStr 时，为单频道模式。否则为多频道模式
     */
    public final String subStr;

    /**
     * 指明是否为延迟入会模式
     */
    public final boolean delayJoin;

    public Channel(String topStr) {
        // Passing topStr twice makes topStr equal subStr, which is the single-channel case.
        this(topStr, topStr, false);
    }

    public Channel(String topStr, String subStr) {
        this(topStr, subStr, false);
    }

    public Channel(String topStr, String subStr, boolean delayJoin) {
        this.topStr = topStr;
        this.subStr = subStr;
        this.delayJoin = delayJoin;
    }

    // 顶底频道可以用来判断是否为相同Channel
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Channel channel = (Channel) o;

        // Null-tolerant comparison: two null topStr values match, but null against a non-null
        // value does not.
        if (topStr != null ? !topStr.equals(channel.topStr) : channel.topStr != null) return false;
        return subStr != null ? subStr.equals(channel.subStr) : channel.subStr == null;
    }

    @Override public int hashCode() {
        // Uses the same two fields as equals, with null counting as 0, so equal channels always
        // hash alike.
        int result = topStr != null ? topStr.hashCode() : 0;
        result = 31 * result + (subStr != null ? subStr.hashCode() : 0);
        return result;
    }

    @Override public String toString() {
        return "Channel{" +
                "topStr=" + topStr +
                ", subStr=" + subStr +
                ", delayJoin=" + delayJoin +
                '}';
    }

    @NotNull
    @Override
    public String getSubSid() {
        return subStr;
    }

    @NotNull
    @Override
    public String getTopSid() {
        return topStr;
    }
}
