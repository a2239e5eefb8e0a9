/*
 * Pairs a Thunder uid and room, both strings, with value equality over the two fields;
 * StreamInfo.getThunderInfo uses that equality to check that its video and audio parts agree.
 */
package tv.athena.live.streamaudience.model;

/**
 * Thunder的uid和房间信息
 */
public class ThunderInfo {

    public final String thunderUid;
    public final String thunderRoom;

    public ThunderInfo(String thunderUid, String thunderRoom) {
        this.thunderUid = thunderUid;
        this.thunderRoom = thunderRoom;
    }

    @Override
    public String toString() {
        return "ThunderInfo{" +
                "uid=" + thunderUid +
                ", thunderRoom='" + thunderRoom + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // Equal when both uid and room match, with null matching only null; hashCode combines the
        // same two fields, so equal instances hash alike.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ThunderInfo that = (ThunderInfo) o;

        if (thunderUid != null ? !thunderUid.equals(that.thunderUid) : that.thunderUid != null)
            return false;
        return thunderRoom != null ? thunderRoom.equals(that.thunderRoom) : that.thunderRoom == null;
    }

    @Override
    public int hashCode() {
        int result = thunderUid != null ? thunderUid.hashCode() : 0;
        result = 31 * result + (thunderRoom != null ? thunderRoom.hashCode() : 0);
        return result;
    }
}
