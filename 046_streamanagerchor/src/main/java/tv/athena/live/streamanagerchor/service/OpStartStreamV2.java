/*
 * Builds and sends the anchor's start-stream request for the Service layer, then logs the server's
 * reply. All request content is fixed in the constructor. The stream attributes come from the
 * LiveMeta's Thunder data and the enable flags, and the forwardings come from StreamAnchorFactory.
 * packRequest only wraps these in a StartStreamReq with a fresh head, the live version, a token
 * and the business info as JSON, then serializes it. processResponse decodes the reply and logs
 * its ret code without passing anything back.
 */
package tv.athena.live.streamanagerchor.service;

import com.google.protobuf.nano.MessageNano;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import protocol.stream_manager.nano.StreamAnchor2CThunder;

import tv.athena.live.streamanagerchor.AnchorLogWrapper;
import tv.athena.live.streamanagerchor.bean.LiveConfig;
import tv.athena.live.streamanagerchor.bean.LiveMeta;
import tv.athena.live.streamanagerchor.bean.TransferInfo;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.protocol.nano.StreamCommon;
import tv.athena.live.streambase.services.Service;
import tv.athena.live.streambase.services.core.Pack;
import tv.athena.live.streambase.services.core.Unpack;
import tv.athena.live.streambase.utils.StreamReqHeadMaker;

public class OpStartStreamV2 implements Service.Operation {
    private static final String TAG = "OpStartStreamV2";
    private long uid;
    private long liveVer;
    private Channel channel;
    private final LiveMeta meta;
    private final boolean isSuperHighQuality;
    private LiveConfig mLiveConfig;
    private LiveConfig mLastLiveConfig;
    /**
     * Both arrays are computed once in the constructor, so every packRequest on this instance
     * sends the same attributes and forwardings.
     */
    private StreamAnchor2CThunder.StreamAttr[] streamAttrs;
    private StreamAnchor2CThunder.TransferInfo[] forwardings;
    private ConcurrentHashMap<String, Object> buzInfo;
    private boolean isVideoEnable;
    private boolean isAudioEnable;
    private boolean isGroupEnable;

    public OpStartStreamV2(long uid,
                           long liveVer,
                           boolean isVideoEnable,
                           boolean isAudioEnable,
                           boolean isGroupEnable,
                           Channel channel,
                           LiveMeta liveMeta,
                           boolean isSuperHighQuality,
                           LiveConfig liveConfig,
                           LiveConfig lastLiveConfig,
                           List<TransferInfo> transferInfos,
                           Map<String, Object> buzInfo,
                           Map<Byte, Integer> streamMetaData) {
        //直播间信息
        this.uid = uid;
        this.liveVer = liveVer;
        this.channel = channel;
        this.mLiveConfig = liveConfig;
        this.mLastLiveConfig = lastLiveConfig;
        this.meta = liveMeta;
        this.isSuperHighQuality = isSuperHighQuality;
        this.isVideoEnable = isVideoEnable;
        this.isAudioEnable = isAudioEnable;
        this.isGroupEnable = isGroupEnable;
        // The map is copied, so later changes to the caller's map are not sent. ConcurrentHashMap
        // rejects null keys and values, so buzInfo must hold none, and a null map also throws.
        this.buzInfo = new ConcurrentHashMap<>(buzInfo);
        // Runs after all fields above are assigned, because makeStreamAttributes reads meta, the
        // enable flags and both LiveConfigs. Moving it earlier would see nulls and false flags.
        this.streamAttrs = makeStreamAttributes();
        // liveMeta must be non-null here, since its thunderMeta is read directly.
        this.forwardings = StreamAnchorFactory.makeForwardings(transferInfos, liveMeta.thunderMeta, streamMetaData);
    }

    /**
     * The three numbers returned by these methods are fixed constants for this operation.
     */
    @Override
    public int serviceType() {
        return 10588;
    }

    @Override
    public int serviceNumber() {
        return 9700;
    }

    @Override
    public int jobNumber() {
        return 53;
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

        StreamAnchor2CThunder.StartStreamReq startStreamReq = new StreamAnchor2CThunder.StartStreamReq();

        startStreamReq.head = StreamReqHeadMaker.make(uid, channel);
        startStreamReq.ver = liveVer;
        startStreamReq.token = Env.instance().getStreamManageToken();
        // Business info goes out as a JSON object string built from the copied map.
        startStreamReq.busInfo = new JSONObject(buzInfo).toString();
        startStreamReq.streamAttrs = streamAttrs;
        startStreamReq.tranInfos = forwardings;

        byte[] bytes = MessageNano.toByteArray(startStreamReq);
        // The serialized protobuf is pushed as raw bytes without a tag.
        pack.pushNoTag(bytes);

        StringBuilder sb = new StringBuilder();
        sb.append("ansr==OpStartStreamV2")
                .append(" hash: ")
                .append(hashCode())
                .append(", liveVer: ")
                .append(liveVer)
                .append(", seq: ")
                .append(startStreamReq.head.seq)
                .append(", uid: ")
                .append(uid)
                .append(", channel: ")
                .append(channel)
                .append(", busInfo: ")
                .append(startStreamReq.busInfo)
                .append(", streamAttrs: ")
                .append(StreamAnchorFactory.printStreamAttrs(startStreamReq.streamAttrs))
                .append(", tranInfos: ")
                .append(StreamAnchorFactory.printTransferInfos(startStreamReq.tranInfos));
        AnchorLogWrapper.i(TAG, sb.toString());
        // The sequence number comes from the head made for this request.
        return startStreamReq.head.seq;
    }

    private StreamAnchor2CThunder.StreamAttr[] makeStreamAttributes() {
        List<StreamAnchor2CThunder.StreamAttr> streamAttributes = new ArrayList<>();

        // Without Thunder data, no stream can be described, so an empty array is returned and the
        // request is still sent, with no stream attributes.
        if (meta.thunderMeta == null) {
            AnchorLogWrapper.e(TAG, "ansr==makeStreamAttributes error thunderMeta == null");
            StreamAnchor2CThunder.StreamAttr[] emptyStreamAttrArray = streamAttributes.toArray(new StreamAnchor2CThunder.StreamAttr[streamAttributes.size()]);
            return emptyStreamAttrArray;
        }

        // Attributes are appended in a fixed order: video (type 2), audio (type 1), group (type
        // 3). For example, with all three flags on the array is [2, 1, 3], and with only audio on
        // it is [1].
        if (isVideoEnable) {
            StreamCommon.ThunderStream thunderStream = new StreamCommon.ThunderStream();
            thunderStream.type = 2;
            thunderStream.thunderRoom = meta.thunderMeta.getThunderRoom();
            thunderStream.thunderUid = meta.thunderMeta.getThunderUid();

            StreamAnchor2CThunder.StreamAttr videoAttr = StreamAnchorFactory.makeVideoStreamAttr(mLiveConfig, mLastLiveConfig, thunderStream);
            streamAttributes.add(videoAttr);
        }

        if (isAudioEnable) {
            StreamCommon.ThunderStream thunderStream = new StreamCommon.ThunderStream();
            thunderStream.type = 1;
            thunderStream.thunderRoom = meta.thunderMeta.getThunderRoom();
            thunderStream.thunderUid = meta.thunderMeta.getThunderUid();

            StreamAnchor2CThunder.StreamAttr audioAttr = StreamAnchorFactory.makeAudioStreamAttr(thunderStream, isSuperHighQuality);
            streamAttributes.add(audioAttr);
        }

        if (isGroupEnable) {
            StreamCommon.ThunderStream thunderStream = new StreamCommon.ThunderStream();
            thunderStream.type = 3;
            thunderStream.thunderRoom = meta.thunderMeta.getThunderRoom();
            thunderStream.thunderUid = meta.thunderMeta.getThunderUid();

            // The group stream is built with the audio factory method, differing from the audio
            // stream only in its type 3.
            StreamAnchor2CThunder.StreamAttr groupAttr = StreamAnchorFactory.makeAudioStreamAttr(thunderStream, isSuperHighQuality);
            streamAttributes.add(groupAttr);
        }

        StreamAnchor2CThunder.StreamAttr[] streamAttrArray = streamAttributes.toArray(new StreamAnchor2CThunder.StreamAttr[streamAttributes.size()]);
        return streamAttrArray;
    }

    @Override
    public void processResponse(int responseNumber, Unpack unpack) {
        StreamAnchor2CThunder.StartStreamResp startStreamResp = new StreamAnchor2CThunder.StartStreamResp();
        byte[] bytes = unpack.toArray();
        try {
            // A decode failure is only logged. The ret logged below then keeps the message's
            // default value.
            MessageNano.mergeFrom(startStreamResp, bytes);
        } catch (Throwable e) {
            AnchorLogWrapper.e(TAG, "ansr==OpStartStreamV2 processResponse Throwable:" + e);
        }

        // The result is logged only. No callback or state change reports success or failure to the
        // caller.
        AnchorLogWrapper.i(TAG, "ansr==OpStartStreamV2 response ,ret:" + startStreamResp.ret + ",hash:" + hashCode());
    }

}
