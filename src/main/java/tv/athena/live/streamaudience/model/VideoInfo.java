/*
 * Immutable description of one video stream: public final fields set once by the constructor, with
 * equality and hashing based only on appId and streamName. print appends a description to a shared
 * builder and hands streamLineInfo its own print call, while toString builds a standalone string.
 * clone makes a partly deep copy: tags go into a new set, buzInfo and mixLayout are cloned, and
 * the other nested objects are shared with the original.
 */
package tv.athena.live.streamaudience.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import tv.athena.live.streambase.services.utils.FP;

public final class VideoInfo implements Serializable, Cloneable {

    public final String appId;
    public final String streamName;
    public final String streamKey;
    public final int source;
    public final long version;
    public final int codeRate;
    public final int encode;
    public final int fps;
    public final int width;
    public final int height;
    public final int supportCDN;
    public final int pair;
    public final BuzInfo buzInfo;
    public final VideoGearInfo videoGearInfo;
    public final MixVideoLayout mixLayout;
    public final VideoOrigInfo videoOrigInfo;
    public final ThunderInfo thunderInfo;
    public final boolean isMix;
    public final boolean isMultSource;
    public final String stage;
    /**
     * Stored by reference as passed in, so later changes to the caller's set show through here;
     * only clone makes a separate set.
     */
    public final Set<String> tags;
    public final StreamLineInfo streamLineInfo;

    /**
     * Argument order differs from field order: for example, version comes before source, and width
     * and height come before supportCDN and codeRate. Positional callers must follow this
     * signature, not the field list. No argument is checked for null.
     */
    public VideoInfo(final String appId, final String streamName, final String streamKey,
                     final long version, final int source, final boolean isMultSource, final int width, final int height,
                     final int supportCDN, final int codeRate, final int encode, final int fps,
                     final int pair, final BuzInfo bInfo, final MixVideoLayout mixLayout, final VideoOrigInfo videoOrigInfo, final boolean isMix,
                     final String stage, final VideoGearInfo gearInfo, final Set<String> tags, ThunderInfo thunderInfo, StreamLineInfo streamLineInfo) {
        this.appId = appId;
        this.streamName = streamName;
        this.streamKey = streamKey;
        this.source = source;
        this.version = version;
        this.codeRate = codeRate;
        this.encode = encode;
        this.fps = fps;
        this.width = width;
        this.height = height;
        this.supportCDN = supportCDN;
        this.pair = pair;
        buzInfo = bInfo;
        this.mixLayout = mixLayout;
        this.videoOrigInfo = videoOrigInfo;
        this.isMix = isMix;
        this.stage = stage;
        videoGearInfo = gearInfo;
        this.tags = tags;
        this.isMultSource = isMultSource;
        this.thunderInfo = thunderInfo;
        this.streamLineInfo = streamLineInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoInfo videoInfo = (VideoInfo) o;

        // Only appId and streamName decide equality. Two infos for the same stream that differ in
        // width, fps or codeRate count as equal, so a HashSet keeps only one of them.
        if (appId != null ? !appId.equals(videoInfo.appId) : videoInfo.appId != null) return false;
        return streamName != null ? streamName.equals(videoInfo.streamName) : videoInfo.streamName == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, with a null field counting as 0. For
        // example, if both are null the result is 31 * 0 + 0 = 0.
        int result = appId != null ? appId.hashCode() : 0;
        result = 31 * result + (streamName != null ? streamName.hashCode() : 0);
        return result;
    }

    /**
     * Writes into the caller's builder instead of returning a string, so several objects can share
     * one buffer. Unlike toString, it leaves out videoOrigInfo.
     */
    public void print(StringBuilder builder) {
        builder.append("VideoInfo{")
                .append("appId=").append(appId)
                .append(", streamName='").append(streamName)
                .append(", codeRate=").append(codeRate)
                .append(", encode=").append(encode)
                .append(", fps=").append(fps)
                .append(", width=").append(width)
                .append(", height=").append(height)
                .append(", supportCDN=").append(supportCDN)
                .append(", streamKey='").append(streamKey)
                .append(", buzInfo=").append(buzInfo)
                .append(", mixLayout=").append(mixLayout)
                .append(", isMix=").append(isMix)
                .append(", source=").append(source)
                .append(", version=").append(version)
                .append(", isMultSource=").append(isMultSource)
                .append(", stage='").append(stage)
                .append(", videoGearInfo=").append(videoGearInfo)
                .append(", thunderInfo=").append(thunderInfo)
                .append(", streamLineInfo=");
        // streamLineInfo writes itself into the same builder through its own print call, so a null
        // value needs this branch to avoid a NullPointerException.
        if (streamLineInfo != null) {
            streamLineInfo.print(builder);
        } else {
            builder.append("null");
        }

        builder.append('}');
    }

    @Override
    public String toString() {
        // Neither this nor print includes pair or tags.
        return "VideoInfo{" +
                "appId='" + appId + '\'' +
                ", streamName='" + streamName + '\'' +
                ", codeRate=" + codeRate +
                ", encode=" + encode +
                ", fps=" + fps +
                ", width=" + width +
                ", height=" + height +
                ", supportCDN=" + supportCDN +
                ", streamKey='" + streamKey + '\'' +
                ", buzInfo=" + buzInfo +
                ", mixLayout=" + mixLayout +
                ", videoOrigInfo=" + videoOrigInfo +
                ", isMix=" + isMix +
                ", source=" + source +
                ", version=" + version +
                ", isMultSource=" + isMultSource +
                ", stage='" + stage + '\'' +
                ", videoGearInfo=" + videoGearInfo +
                ", streamLineInfo=" + streamLineInfo +
                ", thunderInfo=" + thunderInfo +
                '}';
    }

    @Override
    public VideoInfo clone() throws CloneNotSupportedException {
        // A new set is always made, so the clone never shares its tags with this instance.
        Set<String> targetTags = new HashSet<String>();
        if (!FP.empty(tags)) {
            targetTags.addAll(tags);
        }
        // buzInfo and mixLayout are cloned without a null check, so both must be non-null or this
        // throws. videoOrigInfo, videoGearInfo, thunderInfo and streamLineInfo are passed by
        // reference and shared with the original.
        return new VideoInfo(this.appId, this.streamName, this.streamKey,
                this.version, this.source, this.isMultSource, this.width, this.height,
                this.supportCDN, this.codeRate, this.encode, this.fps,
                this.pair, this.buzInfo.clone(), this.mixLayout.clone(), this.videoOrigInfo,
                this.isMix, this.stage, this.videoGearInfo, targetTags, this.thunderInfo, streamLineInfo);
    }
}
