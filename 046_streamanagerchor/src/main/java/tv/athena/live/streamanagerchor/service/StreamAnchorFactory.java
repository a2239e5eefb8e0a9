/*
 * Static helpers that turn the anchor's configs, transfer list and thunder meta into
 * stream-manager protobuf messages, and that render those messages as strings for logging.
 * OpStreamHeartBeatV2 uses the attribute and forwarding builders. Both operations call the print
 * helpers after packing a request. makeVideoStreamAttr and makeStreamMetaData catch and log their
 * own failures and return what they hold. toStreamManagementCodec throws for encoder types it does
 * not map.
 */
package tv.athena.live.streamanagerchor.service;

import com.yyproto.utils.FP;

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
import tv.athena.live.streambase.protocol.nano.StreamCommon;

public class StreamAnchorFactory {
    private static final String TAG = "StreamAnchorFactory";

    /**
     * Fills the attribute from the current config. If a previous config exists, it is recorded in
     * orig as a JSON string with the keys fps, rate, width, height and encoderType; with no
     * previous config, orig is "{}". An unmapped encoder type in either config throws before any
     * field of videoAttr is assigned. The catch then returns an attribute with every field at its
     * default, thunderStream included. A null liveConfig ends the same way.
     */
    public static StreamAnchor2CThunder.StreamAttr makeVideoStreamAttr(LiveConfig liveConfig, LiveConfig lastLiveConfig, StreamCommon.ThunderStream thunderStream) {
        StreamAnchor2CThunder.StreamAttr videoAttr = new StreamAnchor2CThunder.StreamAttr();
        try {
            JSONObject orig = new JSONObject();
            if (lastLiveConfig != null) {
                orig.put("fps", lastLiveConfig.frameRate);
                orig.put("rate", lastLiveConfig.currate);
                orig.put("width", lastLiveConfig.width);
                orig.put("height", lastLiveConfig.height);
                orig.put("encoderType", toStreamManagementCodec(lastLiveConfig.getEncodeType()));
            }
            videoAttr.encodeType = toStreamManagementCodec(liveConfig.getEncodeType());
            videoAttr.fps = liveConfig.frameRate;
            videoAttr.rate = liveConfig.currate;
            videoAttr.width = liveConfig.width;
            videoAttr.height = liveConfig.height;
            videoAttr.orig = orig.toString();
            videoAttr.thunderStream = thunderStream;
        } catch (Throwable e) {
            AnchorLogWrapper.e(TAG, "makeVideoStreamAttr Throwable:" + e);
        }
        return videoAttr;
    }

    /**
     * Maps both H.264 encoders (hardware and x264 software) to 100 and both H.265 encoders to 101.
     * Any other value throws a RuntimeException that names its ordinal, and a null argument throws
     * NullPointerException from the switch.
     */
    public static int toStreamManagementCodec(VideoEncoderType videoEncoderType) {
        switch (videoEncoderType) {
            case HARD_ENCODER_H264:
            case SOFT_ENCODER_X264:
                return 100;

            case HARD_ENCODER_H265:
            case SOFT_ENCODER_H265:
                return 101;
            default:
                throw new RuntimeException("Unsupported preview codec value: " + videoEncoderType.ordinal());
        }
    }

    /**
     * Builds one forwarding per transfer, in list order, copying cid, sid and micNo.
     * filterThunderStream lists the stream that the filter names: a Video filter gives a single
     * type 2 entry, an Audio filter a single type 1 entry, and any other filterType an empty
     * array. This is the opposite selection from the stop list in OpStopStreamV2, which sends the
     * streams the filter does not name.
     */
    public static StreamAnchor2CThunder.TransferInfo[] makeForwardings(List<TransferInfo> transferInfoList, ThunderMeta meta, Map<Byte, Integer> streamMetaData) {
        List<StreamAnchor2CThunder.TransferInfo> forwardingList = new ArrayList<>();

        // A null meta, or a null or empty list, gives an empty array rather than null, so callers
        // can assign the result directly to a message field.
        if (meta == null) {
            AnchorLogWrapper.e(TAG, "makeForwardings error meta == null");
            return forwardingList.toArray(new StreamAnchor2CThunder.TransferInfo[forwardingList.size()]);
        }

        if (transferInfoList == null || transferInfoList.isEmpty())
            return forwardingList.toArray(new StreamAnchor2CThunder.TransferInfo[forwardingList.size()]);

        for (TransferInfo tran : transferInfoList) {
            StreamAnchor2CThunder.TransferInfo forwarding = new StreamAnchor2CThunder.TransferInfo();
            forwarding.toCidstr = tran.toCidStr;
            forwarding.toSidstr = tran.toSidStr;
            forwarding.micNo = tran.micNo;

            List<StreamCommon.ThunderStream> filterTsList = new ArrayList<>();
            if (tran.filterType == TransferInfo.FilterType.Video) {
                StreamCommon.ThunderStream thunderStream = new StreamCommon.ThunderStream();
                thunderStream.thunderUid = meta.getThunderUid();
                thunderStream.thunderRoom = meta.getThunderRoom();
                thunderStream.type = 2;
                filterTsList.add(thunderStream);
            }
            if (tran.filterType == TransferInfo.FilterType.Audio) {
                StreamCommon.ThunderStream thunderStream = new StreamCommon.ThunderStream();
                thunderStream.thunderUid = meta.getThunderUid();
                thunderStream.thunderRoom = meta.getThunderRoom();
                thunderStream.type = 1;
                filterTsList.add(thunderStream);
            }
            forwarding.filterThunderStream = filterTsList.toArray(new StreamCommon.ThunderStream[filterTsList.size()]);
            // Rebuilt on every pass from the same map, so all forwardings carry equal metaData
            // strings.
            String metaData = makeStreamMetaData(streamMetaData).toString();
            forwarding.metaData = metaData;

            forwardingList.add(forwarding);
        }

        return forwardingList.toArray(new StreamAnchor2CThunder.TransferInfo[forwardingList.size()]);
    }

    /**
     * Each Byte key becomes its decimal string, so an entry from (byte) 3 to 1280 gives {"3":1280}
     * and a key of -1 gives "-1". A null map throws inside the try, so the result is then an empty
     * object.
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
     * Entries are appended with no separator between them, and a null entry prints as
     * StreamAttr{}. When FP.empty reports the array empty, the result is "[]".
     */
    public static String printStreamAttrs(StreamAnchor2CThunder.StreamAttr[] streamAttrs) {
        if (FP.empty(streamAttrs)) {
            return "[]";
        }
        final StringBuilder stringBuffer = new StringBuilder();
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
                stringBuffer.append("}");
            } else {
                stringBuffer.append("StreamAttr{}");
            }
        }
        stringBuffer.append("]");
        return stringBuffer.toString();
    }

    /**
     * Same layout as printStreamAttrs. filterThunderStream is printed with Arrays.toString, so
     * each stream shows its own toString.
     */
    public static String printTransferInfos(StreamAnchor2CThunder.TransferInfo[] transferInfos) {
        if (FP.empty(transferInfos)) {
            return "[]";
        }
        final StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append("[");
        for (StreamAnchor2CThunder.TransferInfo transferInfo : transferInfos) {
            if (transferInfo != null) {
                stringBuffer.append("TransferInfo{ ");
                stringBuffer.append("toCidStr:").append(transferInfo.toCidstr);
                stringBuffer.append(",toSidStr:").append(transferInfo.toSidstr);
                stringBuffer.append(",micNo:").append(transferInfo.micNo);
                stringBuffer.append(",filterThunderStream ").append(Arrays.toString(transferInfo.filterThunderStream));
                stringBuffer.append(" }");
            } else {
                stringBuffer.append("TransferInfo{}");
            }
        }
        stringBuffer.append("]");
        return stringBuffer.toString();
    }

    public static String printStopInfos(StreamAnchor2CThunder.StopInfo[] stopInfos) {
        if (FP.empty(stopInfos)) {
            return "[]";
        }
        final StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append("[");
        for (StreamAnchor2CThunder.StopInfo stopInfo : stopInfos) {
            if (stopInfo != null) {
                stringBuffer.append("StopInfo{");
                stringBuffer.append("toCid:").append(stopInfo.toCidstr);
                stringBuffer.append(",toSid:").append(stopInfo.toSidstr);
                // thunderStream is read without a null check; makeStopInfos in OpStopStreamV2 sets
                // it on every entry it builds.
                stringBuffer.append(",[ thunderStream : thunderUid ").append(stopInfo.thunderStream.thunderUid)
                        .append("; thunderRoom ").append(stopInfo.thunderStream.thunderRoom)
                        .append("; thunderType ").append(stopInfo.thunderStream.type);
                stringBuffer.append("}");
            } else {
                stringBuffer.append("StopInfo{}");
            }
        }
        stringBuffer.append("]");
        return stringBuffer.toString();
    }


    /**
     * Sets only thunderStream and encodeType, which is 35 when isSuper is true and 1 otherwise.
     * fps, rate, size and orig stay at their message defaults. The heartbeat uses this for both
     * its audio and group streams.
     */
    public static StreamAnchor2CThunder.StreamAttr makeAudioStreamAttr(StreamCommon.ThunderStream thunderStream, boolean isSuper) {
        StreamAnchor2CThunder.StreamAttr audioAttr = new StreamAnchor2CThunder.StreamAttr();
        audioAttr.thunderStream = thunderStream;
        audioAttr.encodeType = isSuper ? 35 : 1;
        return audioAttr;
    }

}
