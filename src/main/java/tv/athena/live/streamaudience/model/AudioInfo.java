/*
 * Describes one audio stream: its identity (appId, streamName, streamKey), flags for mix and
 * multi-source, a version, a stage, a code rate, and attached thunder and line data. All fields
 * except ver are final and set once by the constructor. clone rebuilds an instance through that
 * same constructor, and print and toString render it for logs. Equality and hashing rest only on
 * appId and streamName, so two infos that differ in version, stage or lines count as the same
 * stream.
 */
package tv.athena.live.streamaudience.model;

import java.io.Serializable;

/**
 * 音频流的具体信息
 */
public class AudioInfo implements Serializable, Cloneable {
    /**
     * app id
     */
    public final String appId;
    /**
     * 流名字
     */
    public final String streamName;
    /**
     * 是不是混音数据
     */
    public final boolean isMix;
    public final int supportCDN;
    public final int source;
    /**
     *是否为多源
     */
    public final boolean isMultSource;
    public final String streamKey;
    public final ThunderInfo thunderInfo;
    /**
     * 流版本
     */
    public long ver;
    /**
     *阶段
     */
    public final String stage;
    public final int codeRate;
    public final StreamLineInfo streamLineInfo;

    /**
     * Argument order differs from field order: isMs comes fifth and fills isMultSource, and pair
     * sits between ver and isMix. clone passes values in exactly this order, so change both
     * together.
     */
    public AudioInfo(String appId, String streamName, String streamKey,
                     int source,  boolean isMs, int supportCdn,
                     long ver,
                     int pair ,boolean isMix, String stage, int codeRate, ThunderInfo thunderInfo, StreamLineInfo streamLineInfo) {
        this.appId = appId;
        this.streamName = streamName;
        this.streamKey = streamKey;
        this.source = source;
        this.pair = pair;
        this.isMix = isMix;
        this.stage = stage;
        this.supportCDN = supportCdn;
        this.ver = ver;
        this.codeRate = codeRate;
        this.isMultSource = isMs;
        this.thunderInfo = thunderInfo;
        this.streamLineInfo = streamLineInfo;
    }

    /**
     * Declared below the constructor but still final and assigned there. print, toString, equals
     * and hashCode all leave it out.
     */
    public final int pair;

    @Override
    public AudioInfo clone()  {
        // Shallow copy: thunderInfo and streamLineInfo keep the same references as this instance,
        // so changes made through them show in both.
        AudioInfo info = new AudioInfo(appId, streamName, streamKey, source, isMultSource, supportCDN,
                ver, pair, isMix, stage, codeRate, thunderInfo, streamLineInfo);
        return info;
    }

    public void print(StringBuilder sb) {
        sb.append("AudioInfo{")
                .append("appId=").append(appId)
                .append(", streamName='").append(streamName).append(", isMix=").append(isMix)
                .append(", ").append("supportCDN=").append(supportCDN)
                .append(", ").append("source=").append(source)
                .append(", ").append("isMultSource=").append(isMultSource)
                .append(", ").append("streamKey=").append(streamKey)
                .append(", ").append("thunderInfo=").append(thunderInfo)
                .append(", ").append("ver='").append(ver)
                .append(", ").append("stage=").append(stage)
                .append(", ").append("streamLineInfo=");
        // Delegates to StreamLineInfo.print so its fields land in the same builder. A missing line
        // info is written as the text null.
        if (streamLineInfo != null) {
            streamLineInfo.print(sb);
        } else {
            sb.append("null");
        }
        sb.append('}');
    }
    @Override
    public String toString() {
        return "AudioInfo{" +
                "appId='" + appId + '\'' +
                ", streamName='" + streamName + '\'' +
                ", isMix=" + isMix +
                ", supportCDN=" + supportCDN +
                ", source=" + source +
                ", isMultSource=" + isMultSource +
                ", streamKey='" + streamKey + '\'' +
                ", thunderInfo=" + thunderInfo +
                ", ver=" + ver +
                ", stage='" + stage + '\'' +
                ", streamLineInfo=" + streamLineInfo +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AudioInfo audioInfo = (AudioInfo) o;

        // Only appId and streamName are compared, with null equal to null. ver, stage, streamKey
        // and the other fields are ignored, which matches hashCode.
        if (appId != null ? !appId.equals(audioInfo.appId) : audioInfo.appId != null)
            return false;
        return streamName != null ? streamName.equals(audioInfo.streamName) : audioInfo.streamName == null;

    }

    @Override
    public int hashCode() {
        // Computes 31 * hash(appId) + hash(streamName), using 0 for null. For example, both fields
        // null give 0.
        int result = appId != null ? appId.hashCode() : 0;
        result = 31 * result + (streamName != null ? streamName.hashCode() : 0);
        return result;
    }
}
