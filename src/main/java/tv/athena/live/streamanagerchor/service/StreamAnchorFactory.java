/*
 * Stateless static helpers that turn anchor-side configuration into the protobuf parts of
 * stream-management requests, and render those parts as log text. They build the video and audio
 * stream attributes, the forwarding entries with their JSON metadata, and the mapping from encoder
 * type to a numeric codec value. OpStreamHeartBeatV2 uses the builders. The print methods produce
 * the log text for both the heartbeat and the stop request.
 */
package tv.athena.live.streamanagerchor.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import protocol.stream_manager.nano.StreamAnchor2CThunder;

import tv.athena.live.streamanagerchor.AnchorLogWrapper;
import tv.athena.live.streamanagerchor.bean.LiveConfig;
import tv.athena.live.streamanagerchor.bean.ThunderMeta;
import tv.athena.live.streamanagerchor.bean.TransferInfo;
import tv.athena.live.streamanagerchor.bean.VideoEncoderType;
import tv.athena.live.streamanagerchor.config.AudioQualityConfig;
import tv.athena.live.streambase.protocol.nano.StreamCommon;
import tv.athena.live.streambase.services.utils.FP;

public class StreamAnchorFactory {

    private static final String TAG = "StreamAnchorFactory";

    /**
     * 创建视频流属性
     *
     * @return 流属性
     */
    public static StreamAnchor2CThunder.StreamAttr makeVideoStreamAttr(LiveConfig liveConfig, LiveConfig lastLiveConfig, StreamCommon.ThunderStream thunderStream) {
        // If anything below throws, the attribute is still returned, with only the fields set
        // before the failure filled in.
        StreamAnchor2CThunder.StreamAttr streamAttr = new StreamAnchor2CThunder.StreamAttr();
        try {
            JSONObject original = new JSONObject();
            // orig carries the previous config; with lastLiveConfig null it serialises as {}.
            // Example: a previous 30 fps, 1280x720, H264 config gives an object with fps 30, width
            // 1280, height 720 and encoderType 100.
            if (lastLiveConfig != null) {

                original.put("fps", lastLiveConfig.frameRate);
                original.put("rate", lastLiveConfig.currate);
                original.put("width", lastLiveConfig.width);
                original.put("height", lastLiveConfig.height);
                // An unmapped previous encoder throws here; the catch below then leaves every
                // field of streamAttr unset, including thunderStream.
                original.put("encoderType", StreamAnchorFactory.toStreamManagementCodec(lastLiveConfig.getEncodeType()));
            }

            // liveConfig must be non-null. A null liveConfig or an unmapped current encoder skips
            // the lines below, so fps, size, orig and thunderStream stay unset.
            streamAttr.encodeType = toStreamManagementCodec(liveConfig.getEncodeType());
            streamAttr.fps = liveConfig.frameRate;
            streamAttr.rate = liveConfig.currate;
            streamAttr.width = liveConfig.width;
            streamAttr.height = liveConfig.height;

            streamAttr.orig = original.toString();
            streamAttr.thunderStream = thunderStream;
        } catch (Throwable e) {
            AnchorLogWrapper.e(TAG, "makeVideoStreamAttr Throwable:" + e);
        }

        return streamAttr;
    }


    /**
     * 创建转发信息
     *
     * @param transferInfoList 转发信息列表
     * @return 返回转发信息数组
     */
    public static StreamAnchor2CThunder.TransferInfo[] makeForwardings(List<TransferInfo> transferInfoList, ThunderMeta meta,
                                                                       Map<Byte, Integer> streamMetaData) {
        List<StreamAnchor2CThunder.TransferInfo> forwardings = new ArrayList<>();

        // Without room and uid, no filter stream can be built, so every target is dropped and an
        // empty array is returned.
        if (null == meta) {
            AnchorLogWrapper.e(TAG, "makeForwardings error meta == null");
            return forwardings.toArray(new StreamAnchor2CThunder.TransferInfo[forwardings.size()]);
        }

        // A null or empty list also yields an empty array rather than null.
        if (null != transferInfoList && !transferInfoList.isEmpty()) {
            for (TransferInfo tran : transferInfoList) {
                StreamAnchor2CThunder.TransferInfo forwarding = new StreamAnchor2CThunder.TransferInfo();
                forwarding.toCidstr = tran.toCidStr;
                forwarding.toSidstr = tran.toSidStr;
                forwarding.micNo = tran.micNo;
                // The filter holds at most one stream, named by the target: Video gives a type-2
                // stream, Audio a type-1 stream, and any other filter type an empty filter array.
                List<StreamCommon.ThunderStream> filters = new ArrayList<>();
                if (tran.filterType == TransferInfo.FilterType.Video) {
                    StreamCommon.ThunderStream thunderStream = new StreamCommon.ThunderStream();
                    thunderStream.thunderUid = meta.getThunderUid();
                    thunderStream.thunderRoom = meta.getThunderRoom();
                    thunderStream.type = 2;
                    filters.add(thunderStream);
                }
                if (tran.filterType == TransferInfo.FilterType.Audio) {
                    StreamCommon.ThunderStream thunderStream = new StreamCommon.ThunderStream();
                    thunderStream.thunderUid = meta.getThunderUid();
                    thunderStream.thunderRoom = meta.getThunderRoom();
                    thunderStream.type = 1;
                    filters.add(thunderStream);
                }
                forwarding.filterThunderStream = filters.toArray(new StreamCommon.ThunderStream[filters.size()]);

                // Metadata JSON is rebuilt for each target but depends only on streamMetaData, so
                // every forwarding carries the same string.
                String metaData = makeStreamMetaData(streamMetaData).toString();

                forwarding.metaData = metaData;
                forwardings.add(forwarding);
            }
        }
        return forwardings.toArray(new StreamAnchor2CThunder.TransferInfo[forwardings.size()]);
    }

    /**
     * Each key becomes the decimal text of its byte; for example, the entry (5, 200) becomes
     * {"5":200}. A null map throws inside the try, and the method returns {}.
     */
    private static JSONObject makeStreamMetaData(Map<Byte, Integer> streamMetaData) {
        JSONObject metaObject = new JSONObject();

        try {
            for (Map.Entry<Byte, Integer> entry : streamMetaData.entrySet()) {
                Byte key = entry.getKey();
                Object value = entry.getValue();
                metaObject.put(String.valueOf(key), value);
            }
        } catch (Throwable e) {
            AnchorLogWrapper.e(TAG, "makeStreamMetaData Throwable:" + e);
        }

        return metaObject;
    }

    /**
     * An AudioQualityConfig, when given, overrides the superHighQuality flag and sets both
     * encodeType and rate. Without one, only encodeType is set (35 when the flag is true, 80
     * otherwise), and rate keeps its default.
     */
    public static StreamAnchor2CThunder.StreamAttr makeAudioStreamAttr(StreamCommon.ThunderStream thunderStream, boolean superHighQuality, AudioQualityConfig audioQualityConfig) {
        StreamAnchor2CThunder.StreamAttr streamAttr = new StreamAnchor2CThunder.StreamAttr();

        streamAttr.thunderStream = thunderStream;
        if (audioQualityConfig != null) {
            streamAttr.encodeType = audioQualityConfig.serverCode;
            streamAttr.rate = audioQualityConfig.bitrate;
        } else {
            streamAttr.encodeType = superHighQuality ? 35 : 80;
        }

        return streamAttr;
    }

    /**
     * Entries are joined with no separator, and null elements print as StreamAttr{}; one filled
     * entry and one null entry give [StreamAttr{...}StreamAttr{}].
     */
    public static String printStreamAttrs(StreamAnchor2CThunder.StreamAttr[] streamAttrs) {
        if (FP.empty(streamAttrs)) {
            return "[]";
        } else {
            StringBuilder stringBuffer = new StringBuilder();
            stringBuffer.append("[");
            for (StreamAnchor2CThunder.StreamAttr streamAttr : streamAttrs) {
                if (streamAttr != null) {
                    stringBuffer.append("StreamAttr{");
                    stringBuffer.append("encodeType:").append(streamAttr.encodeType);
                    stringBuffer.append(",fps:").append(streamAttr.fps);
                    stringBuffer.append(",rate:").append(streamAttr.rate);
                    stringBuffer.append(",width:").append(streamAttr.width);
                    stringBuffer.append(",height:").append(streamAttr.height);
                    stringBuffer.append(",source:").append(streamAttr.source);
                    stringBuffer.append(",orig:").append(streamAttr.orig);
                    stringBuffer.append(", attrExt:").append(streamAttr.attrExt);
                    stringBuffer.append("}");
                } else {
                    stringBuffer.append("StreamAttr{}");
                }
            }
            stringBuffer.append("]");
            return stringBuffer.toString();
        }
    }

    /**
     * Only target, mic number and filter streams are printed; metaData does not appear in the log
     * text.
     */
    public static String printTransferInfos(StreamAnchor2CThunder.TransferInfo[] transferInfos) {
        if (FP.empty(transferInfos)) {
            return "[]";
        } else {
            StringBuilder stringBuffer = new StringBuilder();
            stringBuffer.append("[");
            for (StreamAnchor2CThunder.TransferInfo transferInfo : transferInfos) {
                if (transferInfo != null) {
                    stringBuffer.append("TransferInfo{ ");
                    stringBuffer.append("toCidStr:").append(transferInfo.toCidstr);
                    stringBuffer.append(",toSidStr:").append(transferInfo.toSidstr);
                    stringBuffer.append(",micNo:").append(transferInfo.micNo);
                    // Arrays.toString prints "null" for a null filter array and uses each stream's
                    // own toString otherwise.
                    stringBuffer.append(",filterThunderStream ").append(Arrays.toString(transferInfo.filterThunderStream));
                    stringBuffer.append(" }");
                } else {
                    stringBuffer.append("TransferInfo{}");
                }

            }
            stringBuffer.append("]");
            return stringBuffer.toString();
        }

    }

    /**
     * Each non-null entry prints its target plus the stream's uid, room and type; entries are
     * concatenated without separators.
     */
    public static String printStopInfos(StreamAnchor2CThunder.StopInfo[] stopInfos) {
        if (FP.empty(stopInfos)) {
            return "[]";
        } else {
            StringBuilder stringBuffer = new StringBuilder();
            stringBuffer.append("[");
            for (StreamAnchor2CThunder.StopInfo stopInfo : stopInfos) {
                if (stopInfo != null) {
                    stringBuffer.append("StopInfo{");
                    stringBuffer.append("toCid:").append(stopInfo.toCidstr);
                    stringBuffer.append(",toSid:").append(stopInfo.toSidstr);
                    stringBuffer.append(",[ thunderStream : thunderUid ").append(stopInfo.thunderStream.thunderUid)
                            .append("; thunderRoom ").
                            append(stopInfo.thunderStream.thunderRoom)
                            .append("; thunderType ").append(stopInfo.thunderStream.type);
                    stringBuffer.append("}");
                } else {
                    stringBuffer.append("StopInfo{}");
                }

            }
            stringBuffer.append("]");
            return stringBuffer.toString();
        }
    }

    /**
     * Both H264 encoders map to 100 and both H265 encoders map to 101. Any other value falls out
     * of the switch and throws a RuntimeException naming its ordinal. A null codec throws
     * NullPointerException at the switch itself.
     */
    public static int toStreamManagementCodec(VideoEncoderType codec) {
        switch (codec) {
            case HARD_ENCODER_H264:
            case SOFT_ENCODER_X264:
                return 100;
            case HARD_ENCODER_H265:
            case SOFT_ENCODER_H265:
                return 101;
        }
        throw new RuntimeException("Unsupported preview codec value: " + codec.ordinal());
    }
}
