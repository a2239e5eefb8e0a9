/*
 * Holds one video quality gear as a serializable value with final fields: the gear identifier, its
 * display name, a sequence number and its bitrate.
 */
package tv.athena.live.streamaudience.model;

import java.io.Serializable;

public class VideoGearInfo implements Serializable, Cloneable {
    
    /**
     * 档位
     */
    public final int  gear;
    
    /**
     * 档位名称
     */
    public final String  name;
    
    /**
     * 档位序号
     */
    public final int seq;

    /**
     * 此档位码率
     */
    public final int codeRate;

    public VideoGearInfo(int gear, String name, int seq, int codeRate) {
        this.gear = gear;
        this.name = name;
        this.seq = seq;
        this.codeRate = codeRate;
    }

    /**
     * Equality looks only at gear, so two entries with the same gear but a different name, seq or
     * codeRate compare equal; hashCode returns gear itself to stay consistent with that.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VideoGearInfo that = (VideoGearInfo) o;
        return gear == that.gear;
    }

    @Override
    public int hashCode() {
        return gear;
    }

    @Override
    public String toString() {
        return "VideoGearInfo{" +
                "gear=" + gear +
                ", name='" + name + '\'' +
                ", seq=" + seq +
                '}';
    }
}
