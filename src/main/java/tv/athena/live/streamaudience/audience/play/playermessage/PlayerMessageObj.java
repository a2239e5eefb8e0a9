/*
 * Plain data holders for player notifications: each nested class carries the fields for one kind
 * of event, such as frame rate, bit rate, decoder, video size, SEI payload, audio volume, link
 * state or CDN line. Most expose public fields, set them through a constructor and print them
 * through toString. The map-based holders copy the caller's map into their own HashMap, so their
 * map field is never null. The shared static helper bytesToHexString turns a byte array into
 * lowercase hex and is used by LiveStreamSeiData.toString. No state is shared between instances.
 */
package tv.athena.live.streamaudience.audience.play.playermessage;

import com.yyproto.utils.FP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.athena.live.streamaudience.audience.fortest.FastLineInfo;
import tv.athena.live.streamaudience.model.StreamLineInfo;

public class PlayerMessageObj {
    public static class VideoStreamStatus{
        public String uid = "";

        /**
         * Replaces the empty default, so a null argument leaves uid null and toString prints
         * "uid=null".
         */
        public VideoStreamStatus(String streamUid) {
            uid = streamUid;
        }

        @Override
        public String toString() {
            return "VideoStreamStatus{" +
                    "uid=" + uid +
                    '}';
        }
    }

    public static class FpsInfo {
        public FpsInfo(String sid) {
            uid = sid;
            map = new HashMap<>(2);
        }
        /**
         * Copies the given entries into a new HashMap, so later changes to the caller's map do not
         * reach this object; a null or empty argument gets a fresh empty map instead.
         */
        public FpsInfo(String sid, Map<String, Integer> fpsMap) {
            uid = sid;
            if (fpsMap == null || fpsMap.isEmpty()) {
                map = new HashMap<>(2);
            } else {
                map = new HashMap<>(fpsMap);
            }
        }

        /**
         * The references are final but the maps stay mutable, so callers may still add entries
         * after construction.
         */
        public final String uid;
        public final Map<String, Integer> map;

        @Override
        public String toString() {
            return "FpsInfo{" +
                    "uid='" + uid + '\'' +
                    ", map=" + map +
                    '}';
        }
    }


    public static class BitRateInfo {
        public BitRateInfo(String sid) {
            uid = sid;
            map = new HashMap<>(2);
            audioMap = new HashMap<>(2);
        }

        /**
         * The video map is copied the same way as in FpsInfo, while audioMap always starts empty
         * in both constructors and can only be filled afterwards.
         */
        public BitRateInfo(String sid, Map<String, Integer> videoMap) {
            uid = sid;
            if (videoMap == null || videoMap.isEmpty()) {
                map = new HashMap<>(2);
            } else {
                map = new HashMap<>(videoMap);
            }
            audioMap = new HashMap<>(2);
        }

        public final String uid;
        public final Map<String, Integer> map;
        public final Map<String, Integer> audioMap;

        @Override
        public String toString() {
            return "BitRateInfo{" +
                    "uid='" + uid + '\'' +
                    ", map=" + map +
                    ", audioMap=" + audioMap +
                    '}';
        }
    }

    public static class VideoViewerStatInfo {
        public long uid = 0;
        public Map<Integer, Integer> statMap = new HashMap<>(); // 某个key对应的值
        public Map<Long, StreamStatInfo> streamMap = new HashMap<>(); // 某条流对应的key的值


        @Override
        public String toString() {
            // Each statMap entry is written as " key:value," with the trailing comma kept, so uid
            // 0 with {1:5} and an empty streamMap gives "VideoViewerStatInfo{uid=0, statMap= (
            // 1:5,), streamMap= () }".
            String info = "VideoViewerStatInfo{" +
                    "uid=" + uid +
                    ", statMap= (";
            for (Map.Entry<Integer, Integer> entry: statMap.entrySet()) {
                info += " "+entry.getKey() + ":" + entry.getValue() + ",";
            }
            info += "), streamMap= (";
            for (Map.Entry<Long, StreamStatInfo> entry: streamMap.entrySet()) {
                // Each value is dereferenced for its toString, so every streamMap value must be
                // non-null.
                info += " "+entry.getKey() + ":" + entry.getValue().toString() + " ";
            }
            info += ") }";
            return info;
        }
    }
    public static class StreamStatInfo {
        public Map<Integer, Integer> dataMap = new HashMap<>(); // 某条流对应的key的值

        @Override
        public String toString() {
            String info = "StreamStatInfo{" +
                    "dataMap= (";
            for (Map.Entry<Integer, Integer> entry: dataMap.entrySet()) {
                info += " "+entry.getKey() + ":" + entry.getValue() + ",";
            }
            info += ") }";

            return info;
        }
    }

    public static class LiveStreamSeiData {
        public int pts;
        public int renderStamp;
        public List<byte[]> data = new ArrayList<>();
        public long streamId;
        public String uid;

        public String toString(){
            String info = "sei: LiveStreamSeiData "
                    + "streamId: " + streamId
                    + ", pts:" + pts + " renderStamp:" + renderStamp
                    + ", datasize:" + data.size();
            // Only the first element of data is dumped as hex; its hex length is twice its byte
            // count, so a 3-byte element reports size 3 and hex length 6.
            if(!data.isEmpty()) {
                String dataStr = PlayerMessageObj.bytesToHexString(data.get(0));
                info += ", data[0].size:" + data.get(0).length
                        + ", data[0], size:" + dataStr.length()
                        + ", data:" + PlayerMessageObj.bytesToHexString(data.get(0));
            }
            return info;
        }

        @Override
        public boolean equals(Object o) {
            // Equality rests on streamId, pts, renderStamp and the data list; uid plays no part.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            LiveStreamSeiData that = (LiveStreamSeiData) o;

            if (streamId != that.streamId) return false;
            if (pts != that.pts) return false;
            if (renderStamp != that.renderStamp) return false;
            if (!data.equals(that.data)) return false;

            if(this.data.size() != that.data.size())
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Mixes pts, renderStamp and the low 32 bits of streamId; with pts 1, renderStamp 2
            // and streamId 3 the result is 31*(31*1+2)+3 = 1026. Data and uid are left out, which
            // still keeps equal objects on equal hashes.
            int result = 0;
            result = 31 * result + pts;
            result = 31 * result + renderStamp;
            result = 31 * result + (int)streamId;
            return result;
        }
    }


    /**
     * Returns an empty string for null, and otherwise exactly two lowercase hex characters per
     * byte.
     */
    public static String bytesToHexString ( byte[] src ){
        if (src == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (byte srcb:
                src) {
            // Bytes are signed, so the mask maps -1 to 255 and toHexString gives "ff" rather than
            // "ffffffff".
            int v = srcb & 0xFF ;
            String hv = Integer.toHexString(v) ;
            // Values below 16 produce a single digit, so a zero is prepended: 10 gives "a", which
            // becomes "0a".
            if (hv.length() < 2 ) {
                stringBuffer.append( 0 ) ;
            }
            stringBuffer.append(hv) ;
        }
        return stringBuffer.toString() ;
    }

    public static class FirstFrameSeeInfo{
        public String uid = "";

        public FirstFrameSeeInfo(String streamUid) {
            uid = streamUid;
        }

        @Override
        public String toString() {
            return "FirstFrameSeeInfo{" +
                    "uid=" + uid +
                    '}';
        }
    }

    public static class VideoDecoderInfo {

        public static class InnerInfo {
            /**
             * The vdec argument is stored as type and aid as codecId.
             */
            public InnerInfo(int vdec, int aid) {
                type = vdec;
                codecId = aid;
            }

            public int type;
            public int codecId;

            @Override
            public String toString() {
                return "InnerInfo{" +
                        "type=" + type +
                        ", codecId=" + codecId +
                        '}';
            }
        }


        public VideoDecoderInfo(String sid) {
            uid = sid;
            map = new HashMap<>(2);
        }


        /**
         * Copies the map but not the InnerInfo objects, so both maps point to the same InnerInfo
         * instances and changing one is seen through either.
         */
        public VideoDecoderInfo(String sid, Map<String, InnerInfo> decoder) {
            uid = sid;
            if (decoder == null || decoder.isEmpty()) {
                map = new HashMap<>(2);
            } else {
                map = new HashMap<>(decoder);
            }
        }

        public final String uid;
        public final Map<String, InnerInfo> map;

        @Override
        public String toString() {
            return "VideoDecoderInfo{" +
                    "uid='" + uid + '\'' +
                    ", map=" + map +
                    '}';
        }
    }

    public static class VideoSizeInfo{
        public VideoSizeInfo(String streamUid, int videoWidth, int videoHeight) {
            uid = streamUid;
            width = videoWidth;
            height = videoHeight;
        }

        public String uid = "";
        public int width = 0;
        public int height = 0;

        @Override
        public String toString() {
            return "VideoSizeInfo{" +
                    "uid=" + uid +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }
    }


    public static class FlvHttpStatusInfo {
        /**
         * The status field holds one of these four codes; nothing checks that an assigned value is
         * among them.
         */
        public static final int kFlvHttpConnect = 0;
        public static final int kFlvHttpDisconnect = 1;
        public static final int kFlvHttpNoResource = 2;
        public static final int kFlvHttpP2p = 3;

        public long uid = 0;
        public int publishId = 0;
        public int flvId = 0;
        /**
         * Defaults to kFlvHttpConnect, and flvJson is set by neither constructor, so it stays ""
         * unless assigned directly.
         */
        public int status = kFlvHttpConnect;
        public String flvIp = "";
        public String flvJson = "";
        /**
         * Leaves every field at its declared default: zero ids, connect status and empty strings.
         */
        public FlvHttpStatusInfo(){

        }

        public FlvHttpStatusInfo(long uid, int publishId, int flvId, int status, String flvIp){
            this.uid = uid;
            this.publishId = publishId;
            this.flvId = flvId;
            this.status = status;
            this.flvIp = flvIp;
        }

        @Override
        public String toString() {
            return "FlvHttpStatusInfo{" +
                    "uid=" + uid +
                    ", publishId=" + publishId +
                    ", flvId=" + flvId +
                    ", status=" + status +
                    ", flvIp=" + flvIp +
                    ", flvJson=" + flvJson +
                    '}';
        }
    }

    public static class VideoPlayDelayInfo {
        public int playDelay = 0;

        public VideoPlayDelayInfo(int delay) {
            playDelay = delay;
        }

        @Override
        public String toString() {
            return "VideoPlayDelayInfo{" +
                    "playDelay=" + playDelay +
                    '}';
        }
    }

    public static class VideoViewLossNotifyInfo {
        public Map<Integer, Integer> statMap = new HashMap<>(); // 某个key对应的值

        @Override
        public String toString() {
            String info = "VideoViewLossNotifyInfo{" +
                    "statMap= (";
            for (Map.Entry<Integer, Integer> entry: statMap.entrySet()) {
                info += " "+entry.getKey() + ":" + entry.getValue() + ",";
            }
            info += ") }";

            return info;
        }
    }

    public static class AudioVolumeInfo {

        public AudioVolumeInfo(String sid, int tVolume) {
            uid = sid;
            volume = tVolume;
        }


        public String uid;
        public int volume;

        @Override
        public String toString() {
            return "AudioVolumeInfo{" +
                    "uid='" + uid + '\'' +
                    ", volume=" + volume +
                    '}';
        }
    }

    public static class AudioRenderVolumeInfo {
        /**
         * totalVolumes is a separate field and is not derived from the entries in mVolumeInfos.
         */
        public List<AudioVolumeInfo> mVolumeInfos = new ArrayList<>();
        public int totalVolumes;

        @Override
        public String toString() {
            return "AudioRenderVolumeInfo{" +
                    "mVolumeInfos=" + mVolumeInfos +
                    ", totalVolumes=" + totalVolumes +
                    '}';
        }
    }

    public static class ChannelAudioStateInfo {

        /**
         * These three codes are the values meant for state; the constructor accepts any int
         * without checking.
         */
        public static final int NoAudio = 1;
        public static final int RecvAudio = 2;
        public static final int RecvNoAudio = 3;

        public ChannelAudioStateInfo(long sSid, long sSubSid, int state) {
            this.sid = sSid;
            this.subSid = sSubSid;
            this.state = state;
        }

        public long sid;
        public long subSid;
        public int state;

        @Override
        public String toString() {
            return "ChannelAudioStateInfo{" +
                    "sid=" + sid +
                    ", subSid=" + subSid +
                    ", state=" + state +
                    '}';
        }
    }

    /**
     * 直播音频流状态变更的通知
     */
    public static class LiveAudioStreamStatusInfo {
        public int appId;
        //1 start 2 arrive 3 lost 4 streamId change: only work for ts source
        public int status;
        /**
         * The array reference is stored as given, not copied, and toString prints "null" when it
         * is null.
         */
        public String[] actualUids;

        public LiveAudioStreamStatusInfo(int app_id, int state, String[] a_uids) {
            this.appId = app_id;
            this.status = state;
            this.actualUids = a_uids;
        }

        @Override
        public String toString() {
            return "LiveAudioStreamStatusInfo{" +
                    "appId=" + appId +
                    ", status=" + status +
                    ", actualUids=" + Arrays.toString(actualUids) +
                    '}';
        }
    }

    public static class SwitchModeInfo {
        public boolean useAudienceSystem = false;

        @Override
        public String toString() {
            return "SwitchModeInfo{" +
                    "useAudienceSystem=" + useAudienceSystem +
                    '}';
        }
    }


    public static class NetLinkInfo {
        /**
         * The default state of 0 equals Connect; the constructor stores any int it is given.
         */
        public static final int Connect = 0;
        public static final int Connected = 1;
        public static final int Disconnected = 2;


        public NetLinkInfo(int app_id, int state) {
            this.appId = app_id;
            this.state = state;
        }

        public int appId = 0;
        public int state = 0;

        @Override
        public String toString() {
            return "VideoLinkInfo{" +
                    "appId=" + appId +
                    ", state=" + state +
                    '}';
        }
    }

    public static class CdnPlayLineInfo {
        public int urlId;
        public int urlType;
        public String urlDomain;
        public int lineNo;
        public String reason;
        public String stage;
        public FastLineInfo fastLineInfo;

        /**
         * With a null curLine every line field keeps its default (zero or null), but fastLineInfo
         * is still stored.
         */
        public CdnPlayLineInfo(StreamLineInfo.Line curLine, FastLineInfo fastLineInfo) {
            if (curLine!= null) {
                this.urlId = curLine.urlId;
                this.lineNo = curLine.no;
                this.reason = curLine.reason;
                this.urlType = curLine.urlType;
                this.stage = curLine.stage;
                this.urlDomain = getUrlBeforeQuestion(curLine.url);
            }
            this.fastLineInfo = fastLineInfo;
        }

        private String getUrlDomain(String url) {
            if (FP.empty(url)) return "";

            int startIdx = url.indexOf("http://");
            int lenHead = "http://".length();
            if (startIdx == -1) {
                startIdx = url.indexOf("https://");
                if (startIdx == -1) {
                    return "";
                }
                lenHead = "https://".length();
            }
            int endIdx = url.indexOf('/', lenHead);
            return url.substring(0, endIdx);
        }

        private String getUrlBeforeQuestion(String url) {
            // Returns "" when FP.empty reports the URL empty, so urlDomain is "" for an empty line
            // URL rather than null.
            if (FP.empty(url)) return "";
            int questionIdx = url.indexOf("?");
            // no query string: keep the whole url
            if (questionIdx == -1) return url;
            return url.substring(0, questionIdx);
        }

        @Override
        public String toString() {
            return "CdnPlayLineInfo{" +
                    "urlId=" + urlId +
                    ", urlType=" + urlType +
                    ", urlDomain='" + urlDomain + '\'' +
                    ", lineNo=" + lineNo +
                    ", reason='" + reason + '\'' +
                    ", stage='" + stage + '\'' +
                    ", fastLineInfo=" + fastLineInfo +
                    '}';
        }
    }

    public static class CdnIpInfo {
        public String serverIp;

        public CdnIpInfo(String serverIp) {
            this.serverIp = serverIp;
        }

        @Override
        public String toString() {
            return "CdnIpInfo{" +
                    "serverIp='" + serverIp + '\'' +
                    '}';
        }
    }

    /**
     * 混画布局SEI信息
     */
    public static class LiveLayoutSeiData {
    }

    /**
     * 远端音频统计
     */
    public static class RemoteAudioStatsArray {
    }

    /**
     * CDN拉流未能快速打开
     */
    public static class CdnPlayNoFastPlay {
    }

    /**
     * 观众端音频参数, params 为参数文本
     */
    public static class AudienceAudioParams {
        /**
         * Text of the parameters; it starts null and there is no constructor to set it.
         */
        public String params;
    }

    /**
     * CDN播放器附加信息
     */
    public static class CdnPlayerExtraInfo {
    }

    /**
     * CDN播放器原始状态
     */
    public static class CdnPlayerStatusInfo {
    }

    public static class AnchorSysIpInfo {
        public int serverIpType;
        public int localIpStack;

        /**
         * Both values are stored unchecked; note that toString labels the object "ThunderIpInfo".
         */
        public AnchorSysIpInfo(int serverIpType, int localIpStack) {
            this.serverIpType = serverIpType;
            this.localIpStack = localIpStack;
        }

        @Override
        public String toString() {
            return "ThunderIpInfo{" +
                    "serverIpType=" + serverIpType +
                    ", localIpStack=" + localIpStack +
                    '}';
        }
    }

}
