/*
 * Value holding two channel strings and a delayJoin flag; equality and hashing use only the two
 * strings, so a map keyed by Channel treats instances that differ only in delayJoin as the same
 * key.
 */
package tv.athena.live.streambase.model;

public class Channel {

    public final String topStr;

    public final String subStr;

    public final boolean delayJoin;

    public Channel(String topStr) {
        // With one argument the same string fills both topStr and subStr, so new Channel("a")
        // equals new Channel("a", "a", true).
        this(topStr, topStr,false);
    }

    public Channel(String topStr, String subStr) {
        this(topStr,subStr,false);
    }

    public Channel(String topStr, String subStr, boolean delayJoin) {
        this.topStr = topStr;
        this.subStr = subStr;
        this.delayJoin = delayJoin;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Channel channel = (Channel) o;

        // delayJoin is left out here and in hashCode, so channels differing only in that flag
        // compare equal.
        if (topStr != null ? !topStr.equals(channel.topStr) : channel.topStr != null) return false;
        return subStr != null ? subStr.equals(channel.subStr) : channel.subStr == null;
    }

    @Override
    public int hashCode() {
        int result = topStr != null ? topStr.hashCode() : 0;
        result = 31 * result + (subStr != null ? subStr.hashCode() : 0);
        return result;
    }


    @Override
    public String toString() {
        return "Channel{" +
                "topStr=" + topStr +
                ", subStr=" + subStr +
                ", delayJoin=" + delayJoin +
                '}';
    }
}
