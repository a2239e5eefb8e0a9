/*
 * Builds the anchor's stream heartbeat request, which describes the streams being pushed and the
 * targets they are forwarded to. Everything except the header and token is fixed at construction.
 * The business map is copied, stream attributes are built from the three enable flags and the
 * configs, and forwardings come from StreamAnchorFactory.makeForwardings. packRequest only
 * assembles these into a StreamHeartBeatReq, serialises it and logs it. processResponse decodes
 * the reply and logs its ret; there is no callback.
 */
package tv.athena.live.streamanagerchor.service;

import com.google.protobuf.nano.MessageNano;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import protocol.stream_manager.nano.StreamAnchor2CThunder;

import tv.athena.live.streamanagerchor.AnchorLogWrapper;
import tv.athena.live.streamanagerchor.bean.LiveConfig;
import tv.athena.live.streamanagerchor.bean.LiveMeta;
import tv.athena.live.streamanagerchor.bean.TransferInfo;
import tv.athena.live.streamanagerchor.config.AudioQualityConfig;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.protocol.nano.StreamCommon;
import tv.athena.live.streambase.services.base.Operation;
import tv.athena.live.streambase.services.core.Pack;
import tv.athena.live.streambase.services.core.Unpack;
import tv.athena.live.streambase.utils.StreamReqHeadMaker;

/**
 * 主播推流心跳请求
 */
public class OpStreamHeartBeatV2 extends Operation {

    private static final String TAG = "OpStreamHeartBeatV2";

    private final LiveMeta meta;
    private final boolean isSuperHighQuality;
    private final AudioQualityConfig audioQualityConfig;
    private boolean isVideoEnable;
    private boolean isAudioEnable;
    private boolean isGroupEnable;
    private long uid;
    private long liveVer;
    private Channel channel;
    private StreamAnchor2CThunder.StreamAttr[] streamAttrs;
    private StreamAnchor2CThunder.TransferInfo[] forwardings;
    /**
     * ConcurrentHashMap rejects null keys and values, so a buzInfo map holding either makes the
     * constructor throw NullPointerException.
     */
    private ConcurrentHashMap<String, Object> buzInfo;
    private LiveConfig mLiveConfig;
    private LiveConfig mLastLiveConfig;
    private boolean mWaterMarkByServer;//是否由服务端插入watermark

    public OpStreamHeartBeatV2(long uid,
                               long liveVer,
                               boolean isVideoEnable,
                               boolean isAudioEnable,
                               boolean isGroupEnable,
                               Channel channel,
                               LiveMeta liveMeta,
                               boolean superHighQuality,
                               AudioQualityConfig audioQualityConfig,
                               LiveConfig liveConfig,
                               LiveConfig lastLiveConfig,
                               List<TransferInfo> transferInfos,
                               Map<String, Object> buzInfo,
                               Map<Byte, Integer> streamMetaData,
                               boolean waterMarkByServer) {
        this.uid = uid;
        this.liveVer = liveVer;
        this.channel = channel;
        this.mLiveConfig = liveConfig;
        this.mLastLiveConfig = lastLiveConfig;
        this.meta = liveMeta;
        this.isSuperHighQuality = superHighQuality;
        this.audioQualityConfig = audioQualityConfig;
        this.isVideoEnable = isVideoEnable;
        this.isAudioEnable = isAudioEnable;
        this.isGroupEnable = isGroupEnable;
        this.mWaterMarkByServer = waterMarkByServer;

        // makeStreamAttributes reads meta, both configs, the quality settings and all three flags,
        // so each of them must be assigned above this line.
        this.buzInfo = new ConcurrentHashMap<>(buzInfo);
        this.streamAttrs = makeStreamAttributes();
        // liveMeta itself must be non-null here. A null thunderMeta only yields an empty
        // forwarding array.
        this.forwardings = StreamAnchorFactory.makeForwardings(transferInfos, liveMeta.thunderMeta, streamMetaData);
    }

    @Override
    public int serviceType() {
        return Env.STREAM_SERVICE_REQ_ROUTER;
    }

    @Override
    public int serviceNumber() {
        // Same service number as OpStopStreamV2; only the job number (57) tells the two apart.
        return 9700;
    }

    @Override
    public int jobNumber() {
        return 57;
    }

    @Override
    public Channel channel() {
        return channel;
    }

    @Override
    public PackType type() {
        return PackType.Normal;
    }

    @Override
    public long packRequest(Pack pack) {
        StreamAnchor2CThunder.StreamHeartBeatReq streamHeartBeatReq = new StreamAnchor2CThunder.StreamHeartBeatReq();

        streamHeartBeatReq.head = StreamReqHeadMaker.make(uid, channel);
        streamHeartBeatReq.ver = liveVer;
        // The token is taken at pack time, so it reflects the value current when the request is
        // serialised.
        streamHeartBeatReq.token = Env.instance().getStreamManageToken();
        // The copied map is turned into JSON text on each pack; for example, an entry "k"→1
        // becomes {"k":1}.
        streamHeartBeatReq.busInfo = new JSONObject(buzInfo).toString();
        // Attributes and forwardings are the arrays built once in the constructor, so every pack
        // of this operation sends the same stream data.
        streamHeartBeatReq.streamAttrs = streamAttrs;
        streamHeartBeatReq.tranInfos = forwardings;
        byte[] bytes = MessageNano.toByteArray(streamHeartBeatReq);
        pack.pushNoTag(bytes);

        AnchorLogWrapper.i(TAG, "anshb==OpStreamHeartBeatV2 hash:" + hashCode() +
                ",liveVer:" + liveVer + ",seq:" + streamHeartBeatReq.head.seq + ",uid:" + uid + ",channel:" + channel);
        AnchorLogWrapper.i(TAG, "anshb==OpStreamHeartBeatV2 hash:" + hashCode() + ",busInfo:"
                + streamHeartBeatReq.busInfo);
        AnchorLogWrapper.i(TAG, "anshb==OpStreamHeartBeatV2 streamAttrs:"
                + StreamAnchorFactory.printStreamAttrs(streamHeartBeatReq.streamAttrs));
        AnchorLogWrapper.i(TAG, "anshb==OpStreamHeartBeatV2 tranInfos:"
                + StreamAnchorFactory.printTransferInfos(streamHeartBeatReq.tranInfos));
        return streamHeartBeatReq.head.seq;
    }


    /**
     * 构建流属性，包括视频流属性与音频流属性
     *
     * @return 流属性数组
     */
    private StreamAnchor2CThunder.StreamAttr[] makeStreamAttributes() {
        // Entries are added in the order video, audio, group, each only when its flag is set; with
        // all three flags false, the result is empty. meta.thunderMeta is read directly in each
        // branch, so it must be non-null whenever any flag is true.
        List<StreamAnchor2CThunder.StreamAttr> streamAttributes = new ArrayList<>();

        // 视频流属性
        if (isVideoEnable) {
            StreamCommon.ThunderStream thunderStream = new StreamCommon.ThunderStream();
            thunderStream.type = 2;
            thunderStream.thunderRoom = meta.thunderMeta.getThunderRoom();
            thunderStream.thunderUid = meta.thunderMeta.getThunderUid();

            StreamAnchor2CThunder.StreamAttr videoAttr = StreamAnchorFactory.makeVideoStreamAttr(mLiveConfig, mLastLiveConfig, thunderStream);
            //由服务端插入watermark
            if (mWaterMarkByServer) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("watermark", 1);
                } catch (JSONException e) {
                    // If put fails, attrExt still gets set, but to an empty object {}.
                    e.printStackTrace();
                }
                videoAttr.attrExt = jsonObject.toString();
            }

            streamAttributes.add(videoAttr);
        }

        // 音频流属性
        if (isAudioEnable) {
            StreamCommon.ThunderStream thunderStream = new StreamCommon.ThunderStream();
            thunderStream.type = 1;
            thunderStream.thunderRoom = meta.thunderMeta.getThunderRoom();
            thunderStream.thunderUid = meta.thunderMeta.getThunderUid();

            StreamAnchor2CThunder.StreamAttr audioAttr = StreamAnchorFactory.
                    makeAudioStreamAttr(thunderStream, isSuperHighQuality, audioQualityConfig);
            streamAttributes.add(audioAttr);
        }

        // The group stream reuses the audio attribute builder, so its encodeType and rate match
        // the audio entry; it differs only in thunderStream type 3.
        if (isGroupEnable) {
            StreamCommon.ThunderStream thunderStream = new StreamCommon.ThunderStream();
            thunderStream.type = 3;
            thunderStream.thunderRoom = meta.thunderMeta.getThunderRoom();
            thunderStream.thunderUid = meta.thunderMeta.getThunderUid();

            StreamAnchor2CThunder.StreamAttr audioAttr = StreamAnchorFactory.
                    makeAudioStreamAttr(thunderStream, isSuperHighQuality, audioQualityConfig);
            streamAttributes.add(audioAttr);
        }

        return streamAttributes.toArray(new StreamAnchor2CThunder.StreamAttr[streamAttributes.size()]);
    }

    @Override
    public void processResponse(int responseNumber, Unpack unpack) {
        StreamAnchor2CThunder.StreamHeartBeatResp streamHeartBeatResp = new StreamAnchor2CThunder.StreamHeartBeatResp();

        byte[] bytes = unpack.toArray();
        try {
            // A parse error is only logged. Execution continues, and the ret logged below is
            // whatever the merge set before failing, or the field's default.
            MessageNano.mergeFrom(streamHeartBeatResp, bytes);
        } catch (Throwable e) {
            AnchorLogWrapper.e(TAG, "anshb==OpStreamHeartBeatV2 processResponse Throwable:" + e);
        }

        // No callback exists for heartbeats, so the outcome is visible only in this log line.
        AnchorLogWrapper.i(TAG, "anshb==OpStreamHeartBeatV2 response ret:" + streamHeartBeatResp.ret);

    }

}
