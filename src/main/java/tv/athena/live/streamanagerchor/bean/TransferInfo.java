/*
 * Identifies a cross-channel mic link: the target user, the target channel's top and sub strings
 * taken from a Channel, a mic number and a filter type. Equality uses only uid and the two channel
 * strings, ignoring micNo and filterType.
 */
package tv.athena.live.streamanagerchor.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

import tv.athena.live.streambase.model.Channel;

/**
 * 异频道连麦
 */
@Keep
public class TransferInfo implements Serializable {
    public final long uid;

    public final String toCidStr;
    public final String toSidStr;

    public final int micNo;

    public FilterType filterType;

    /**
     *  美颜类型
     */
    public enum FilterType{
        // 无美颜（默认）
        Nil,

        //美颜视频滤镜
        Video,

        //美声音频滤镜
        Audio,
    }

    public TransferInfo(Long uid, Channel channelInfo, int micNo){
        // Uses Nil as the filter type.
        this(uid, channelInfo, micNo, FilterType.Nil);
    }

    /**
     * 异频连麦信息
     * @param uid       跨频道的 uid
     * @param micNo     mic 号
     */
    public TransferInfo(Long uid, Channel channelInfo, int micNo, FilterType ft) {
        // The Long uid is unboxed into a long, so a null uid throws NullPointerException.
        this.uid = uid;

        // channelInfo must not be null; only its topStr and subStr are kept, so later changes to
        // that Channel are not seen here.
        this.toCidStr = channelInfo.topStr;
        this.toSidStr = channelInfo.subStr;
        this.micNo = micNo;

        this.filterType = ft;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        TransferInfo that = (TransferInfo) object;

        if (uid != that.uid) return false;
        if (!toCidStr.equals(that.toCidStr)) return false;
        // toSidStr may be null and is compared null-safely, whereas toCidStr is dereferenced
        // directly.
        return toSidStr == null ? that.toSidStr == null : toSidStr.equals(that.toSidStr);
    }

    @Override
    public int hashCode() {
        // uid is left out of the hash; this still agrees with equals, since equal objects share
        // both strings, though infos that differ only in uid get the same hash.
        int result = toCidStr.hashCode();
        result += toSidStr != null ? toSidStr.hashCode() : 0;
        return result;
    }

    @Override
    public String toString() {
        return "TransferInfo{" +
                ", cid=" + toCidStr +
                ", sid=" + toSidStr +
                ", micNo=" + micNo +
                ", filterType=" + filterType +
                '}';
    }
}
