/*
 * Groups the streams published for one uid on one source. The constructor keeps only streams with
 * video when video and non-video streams are mixed, then records whether the set is multi-source.
 * Read methods derive views from that list: the video and audio sets, the video qualities sorted
 * by seq, the mic-to-uid map and the business info, several of them by looking only at the first
 * stream. The two generateByJson methods build instances from JSON through AudienceJsonUtils.
 * Equality ignores the stream list and mic number.
 */
package tv.athena.live.streamaudience.model;

import com.yyproto.utils.FP;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.athena.live.streamaudience.audience.streamline.StreamLineRepo;
import tv.athena.live.streamaudience.utils.AudienceJsonUtils;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.test.TestUtil;

/**
 * 一个live uid 对应的信息包括，相同 uid的视频和非视频流，以及一些基本信息
 */
public class LiveInfo implements Serializable {
    private static final String TAG = "LiveInfo";
    public final long uid;
    public final boolean isMix;
    public final int source;
    /**
     * 一个直播流包含的多个节目信息
     */
    public CopyOnWriteArrayList<StreamInfo> streamInfoList;
    /**
     * 麦位号
     */
    public int micNo;
    /**
     * 是否是多源直播模式
     */
    private boolean isMS;

    /**
     * The list is filtered before use, and isMS is computed from the filtered list. It stays
     * fixed even if streamInfoList is later replaced, until updateIsMs, and equals and hashCode
     * rely on it.
     */
    public LiveInfo(long uid,int micNo,int source, List<StreamInfo> streamInfoList, boolean isMix) {
        this.uid = uid;
        // Filtering must happen before isMultiSource below, which reads streamInfoList through
        // getVideoSet and getAudioSet.
        this.streamInfoList = filterStreamInfo(streamInfoList);
        this.isMix = isMix;
        this.micNo = micNo;
        this.source = source;
        isMS=isMultiSource();
    }

    public static LiveInfo generateByJson(String json, int preferGear, StreamLineRepo repo) {
        LiveInfo li = null;
        try {
            // A parse failure is logged and gives null. Otherwise the result is the LiveInfo that
            // FP.first returns from the parsed set, one among possibly several.
            li = FP.first(AudienceJsonUtils.makeLiveInfo(json, preferGear));
        } catch (Throwable e) {
            YLKLog.e(TAG, "generateByJson failed:"+e);
        }
        return li;
    }

    /**
     * Every LiveInfo the json holds (one per source); null when it cannot be parsed.
     */
    public static Set<LiveInfo> generateByJson(String json, int preferGear) {
        Set<LiveInfo> set = null;
        try {
            set = AudienceJsonUtils.makeLiveInfo(json, preferGear);
        } catch (Throwable e) {
            YLKLog.e(TAG, "generateByJson failed:"+e);
        }
        return set;
    }

    /**
     * Computes isMS again, after streams were added to streamInfoList.
     */
    public void updateIsMs() {
        // isMS feeds equals and hashCode, so recomputing it can change the hash of an instance
        // already held in a hash-based set.
        isMS = isMultiSource();
    }

    /**
     * 同时存在有视频和无视频的流时，只保留有视频的流
     */
    private CopyOnWriteArrayList<StreamInfo> filterStreamInfo(List<StreamInfo> streamInfoList) {
        // Splits streams by whether they carry video. For example, [A with video, B audio only]
        // becomes [A], while a list that is all video or all non-video is kept whole.
        if (!FP.empty(streamInfoList)) {
            List<StreamInfo> hasVideoList = new ArrayList<>();
            List<StreamInfo> noVideoList = new ArrayList<>();
            for (StreamInfo streamInfo : streamInfoList) {
                if (streamInfo.video != null) {
                    hasVideoList.add(streamInfo);
                } else {
                    noVideoList.add(streamInfo);
                }
            }

            if (!FP.empty(hasVideoList) && !FP.empty(noVideoList)) {
                return new CopyOnWriteArrayList<>(hasVideoList);
            }
        }
        // Both paths build a new CopyOnWriteArrayList, so the caller's list is never the one
        // stored.
        return new CopyOnWriteArrayList<>(streamInfoList);
    }

    /**
     * 获取所有有视频的麦位号和uid的对应关系
     *
     * @return 所有有视频的麦位号和uid的对应关系
     */
    public Map<Integer, Long> getMic2Uid() {
        // hasVideo looks only at the first stream, so a first stream without video yields the
        // immutable empty map even when later streams have video.
        if (!hasVideo()) return Collections.EMPTY_MAP;

        Map<Integer, Long> mic2uid = new HashMap<>();
        // For a mix, the map comes from the first stream's mix layout parameters, one entry per
        // mic, and a repeated mic keeps the last uid. Otherwise it holds the single pair micNo to
        // uid, for example {3=10001} for micNo 3 and uid 10001.
        if (isMix) {
            StreamInfo si = FP.first(streamInfoList);
            if (si.video.mixLayout != null && si.video.mixLayout.params != null) {
                for (MixVideoLayout.Params p : si.video.mixLayout.params) {
                    mic2uid.put(p.mic, p.uid);
                }
            }
        } else {
            mic2uid.put(micNo, uid);
        }
        return mic2uid;
    }

    /**
     * 判断当前流是否是多源
     */
    public boolean isMultiSource() {
        // Video takes precedence: the flag comes from a video info when any exists, otherwise from
        // an audio info, and it is false when the list has neither.
        VideoInfo videoInfo = FP.first(getVideoSet());
        AudioInfo audioInfo = FP.first(getAudioSet());

        return videoInfo != null ? videoInfo.isMultSource : (audioInfo != null ? audioInfo.isMultSource : false);
    }

    /**
     * 获取一个 LiveInfo支持的所有画质
     */
    public List<VideoGearInfo> getVideoQuality() {
        return sortQualities(streamsForCurrentProperties().keySet());
    }

    /**
     * 按编码偏好过滤流，并按画质归类
     *
     * @return 所有支持的视频画质，含VideoGearInfo 和 StreamInfo 关联
     */
    public Map<VideoGearInfo, StreamInfo> streamsForCurrentProperties() {
        YLKLog.i(TAG, "streamsForCurrentProperties() called");

        // Streams pass the encode preference filter first. Only those with video gear info are
        // kept, and a stream whose gear info equals an earlier one overwrites it, so the last in
        // filter order wins.
        List<StreamInfo> streams = new StreamFilters.EncodePreferenceFilter(true).filter(streamInfoList);
        Map<VideoGearInfo, StreamInfo> streamsByQuality = new HashMap<>();
        for (StreamInfo si : streams) {
            if (si.video == null || si.video.videoGearInfo == null) {
                continue;
            }
            streamsByQuality.put(si.video.videoGearInfo, si);
        }

        YLKLog.i(TAG, "streamsForCurrentProperties() End " + streamsByQuality);

        return streamsByQuality;
    }

    /**
     * Returns the same filter result that streamsForCurrentProperties starts from, without
     * grouping it by gear.
     */
    public List<StreamInfo> filteredStreams() {
        return new StreamFilters.EncodePreferenceFilter(true).filter(streamInfoList);
    }

    public BuzInfo getBuzInfo() {
        // Business info comes from the first stream's video. Without that video, a placeholder
        // with lianmai type and seat -1 is built on each call.
        if (!FP.empty(streamInfoList) && FP.first(streamInfoList).video != null) {
            return FP.first(streamInfoList).video.buzInfo;
        } else {
            return new BuzInfo(-1, -1);
        }
    }

    /**
     * 仅获取视频流信息
     *
     * @return 流信息集合
     */
    public Set<VideoInfo> getVideoSet() {
        Set<VideoInfo> videoInfos = new HashSet<>();
        if (!FP.empty(streamInfoList)) {
            for (StreamInfo streamInfo : streamInfoList) {
                if (streamInfo.video == null) {
                    continue;
                }
                videoInfos.add(streamInfo.video);
            }
        }
        return videoInfos;
    }

    /**
     * 仅获取音频流信息
     *
     * @return 音频流信息
     */
    public Set<AudioInfo> getAudioSet() {
        // AudioInfo equality is appId plus streamName, so audio streams that share both collapse
        // into one entry here.
        Set<AudioInfo> audioInfos = new HashSet<>();
        if (!FP.empty(streamInfoList)) {
            for (StreamInfo streamInfo : streamInfoList) {
                if (streamInfo.audio == null) {
                    continue;
                }
                audioInfos.add(streamInfo.audio);
            }
        }
        return audioInfos;
    }

    /**
     * 检查是否包含了视频
     *
     * @return true表示包含视频
     */
    public boolean hasVideo() {
        if (FP.empty(streamInfoList)) {
            return false;
        }
        // The answer depends on the first stream alone; for example, [audio-only, with video]
        // gives false.
        StreamInfo firstStreamInfo = FP.first(streamInfoList);
        return firstStreamInfo != null && firstStreamInfo.video != null;
    }

    /**
     * 检查是否包含了音频
     *
     * @return true表示包含音频
     */
    public boolean hasAudio() {
        if (FP.empty(streamInfoList)) {
            return false;
        }
        StreamInfo firstStreamInfo = FP.first(streamInfoList);
        return firstStreamInfo != null && firstStreamInfo.audio != null;
    }

    private List<VideoGearInfo> sortQualities(Set<VideoGearInfo> qualitesSet) {
        List<VideoGearInfo> sorted = new ArrayList<>();
        sorted.addAll(qualitesSet);
        // Orders ascending by seq; for example, seqs 3, 1, 2 sort to 1, 2, 3.
        Collections.sort(sorted, new Comparator<VideoGearInfo>() {
            @Override
            public int compare(VideoGearInfo lhs, VideoGearInfo rhs) {
                int lhsWeight = lhs.seq;
                int rhsWeight = rhs.seq;

                if (lhsWeight >= rhsWeight) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
        return sorted;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LiveInfo liveInfo = (LiveInfo) o;

        if (uid != liveInfo.uid) return false;
        if (isMix != liveInfo.isMix) return false;
        if (source != liveInfo.source) return false;
        return isMS == liveInfo.isMS;
    }
    @Override
    public int hashCode() {
        // Folds the long uid into an int by xoring its two halves, then mixes in isMix, source and
        // isMS with the multiplier 31, matching the fields equals compares.
        int result = (int) (uid ^ (uid >>> 32));
        result = 31 * result + (isMix ? 1 : 0);
        result = 31 * result + source;
        result = 31 * result + (isMS ? 1 : 0);
        return result;
    }

    public String toStringAll() {
        String ret = "";
        // The output form depends on TestUtil's type. NO_PRINT gives an empty string.
        // BIG_STRING_BUILDER writes each stream through StreamInfo.print into one presized
        // builder. Any other type concatenates strings, using the list's own toString.
        switch (TestUtil.INSTANCE.getType()) {
            case NO_PRINT: {
                break;
            }

            case BIG_STRING_BUILDER: {
                StringBuilder sb = new StringBuilder(TestUtil.INSTANCE.getBuilderCapacity());
                sb.append("hashcode=").append(hashCode());
                sb.append(", LiveInfo{")
                        .append("uid=").append(uid)
                        .append(", isMix=").append(isMix)
                        .append(", micNo=").append(micNo)
                        .append(", source=").append(source)
                        .append(", isMs=").append(isMS)
                        .append(", streamInfoList=");
                sb.append("[");
                if (!FP.empty(streamInfoList)) {
                    for (StreamInfo info : streamInfoList) {
                        if (info != null) {
                            info.print(sb);
                        } else {
                            sb.append("null info");
                        }
                        sb.append(", ");
                    }
                }
                sb.append("]")
                        .append("}");

                ret = sb.toString();
                break;
            }

            default: {
                ret = "LiveInfo{" +
                        "hashcode=" + hashCode() +
                        ", uid=" + uid +
                        ", isMix=" + isMix +
                        ", micNo=" + micNo +
                        ", source=" + source +
                        ", isMs=" + isMS +
                        ", streamInfoList=" + streamInfoList +
                        '}';
                break;
            }
        }

        return ret;
    }

    @Override
    public String toString() {
        // Prints only the hash code; toStringAll gives the full content.
        return "LiveInfo: hashcode=" + hashCode();
    }
}
