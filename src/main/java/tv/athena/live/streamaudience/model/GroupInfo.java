/*
 * Holds one group's four final fields as a value: equals and hashCode cover the same four fields,
 * so equal groups hash alike and can key maps or sit in sets, and clone gives a shallow copy.
 */
package tv.athena.live.streamaudience.model;

/**
 * A stream group of the channel (stream type 3): the group's app id and name, and the thunder
 * uid/room that carries it.
 */
public class GroupInfo implements Cloneable {

    public final String appid;
    public final String name;
    public final int type;
    public final ThunderInfo thunderInfo;

    public GroupInfo(String appid, String name, int type, ThunderInfo thunderInfo) {
        this.appid = appid;
        this.name = name;
        this.type = type;
        this.thunderInfo = thunderInfo;
    }

    @Override
    public GroupInfo clone() throws CloneNotSupportedException {
        // Object.clone copies field references, so the copy shares the same ThunderInfo and
        // strings; the exception cannot arise because the class implements Cloneable.
        return (GroupInfo) super.clone();
    }

    @Override
    public String toString() {
        return "GroupInfo{" +
                "appid='" + appid + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", thunderInfo=" + thunderInfo +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupInfo that = (GroupInfo) o;

        if (type != that.type) return false;
        // Null-safe: two null appids match, while null against non-null does not.
        if (appid != null ? !appid.equals(that.appid) : that.appid != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return thunderInfo != null ? thunderInfo.equals(that.thunderInfo) : that.thunderInfo == null;
    }

    @Override
    public int hashCode() {
        // Fields combine by the usual multiply-by-31 scheme, with a null field adding 0.
        int result = appid != null ? appid.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + type;
        result = 31 * result + (thunderInfo != null ? thunderInfo.hashCode() : 0);
        return result;
    }
}
