/*
 * Builds and sends the request that starts an anchor's stream publishing, then logs the reply. The
 * constructor precomputes the parts of the request. It copies the business-info map, builds stream
 * attributes from the Thunder metadata and the enabled media kinds, and builds forwarding entries
 * through StreamAnchorFactory. packRequest serializes a StartStreamReq with a new header, the
 * stream-manage token and those precomputed parts, and returns the header sequence.
 * processResponse decodes the StartStreamResp only to log its ret code.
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
import tv.athena.live.streambase.services.IChannel;
import tv.athena.live.streambase.services.base.Operation;
import tv.athena.live.streambase.services.core.Pack;
import tv.athena.live.streambase.services.core.Unpack;
import tv.athena.live.streambase.utils.StreamReqHeadMaker;

/**
 * 开始推流
 */
public class OpStartStreamV2 extends Operation {

    private static final String TAG = "OpStartStreamV2";

    private long uid;
    private long liveVer;
    private Channel channel;
    private LiveConfig mLiveConfig;
    private LiveConfig mLastLiveConfig;
    private final boolean isSuperHighQuality;
    private StreamAnchor2CThunder.StreamAttr[] streamAttrs;
    private StreamAnchor2CThunder.TransferInfo[] forwardings;

    /**
     * Holds a copy of the caller's map, so later changes by the caller do not alter what
     * packRequest serializes.
     */
    private ConcurrentHashMap<String, Object> buzInfo;

    private boolean isVideoEnable;
    private boolean isAudioEnable;
    private boolean isGroupEnable;
    private final LiveMeta meta;
    private final AudioQualityConfig audioQualityConfig;
    private boolean mWaterMarkByServer;

    public OpStartStreamV2(long uid, long liveVer, boolean isVideoEnable, boolean isAudioEnable, boolean isGroupEnable,
                           Channel channel, LiveMeta liveMeta, boolean isSuperHighQuality, AudioQualityConfig audioQualityConfig,
                           LiveConfig liveConfig, LiveConfig lastLiveConfig, List<TransferInfo> transferInfos,
                           Map<String, Object> buzInfo, Map<Byte, Integer> streamMetaData, boolean waterMarkByServer) {
        this.uid = uid;
        this.liveVer = liveVer;

        this.channel = channel;
        this.mLiveConfig = liveConfig;
        this.mLastLiveConfig = lastLiveConfig;
        this.meta = liveMeta;
        this.isSuperHighQuality = isSuperHighQuality;
        this.audioQualityConfig = audioQualityConfig;

        this.isVideoEnable = isVideoEnable;
        this.isAudioEnable = isAudioEnable;
        this.isGroupEnable = isGroupEnable;
        this.mWaterMarkByServer = waterMarkByServer;
        // Copying into a ConcurrentHashMap throws NullPointerException if buzInfo is null or holds
        // a null key or value.
        this.buzInfo = new ConcurrentHashMap<>(buzInfo);
        // The attributes read meta, the enable flags, both configs and the watermark flag, so this
        // call must stay after those assignments.
        this.streamAttrs = makeStreamAttributes();
        // liveMeta must be non-null, since makeStreamAttributes above already reads its
        // thunderMeta.
        forwardings = StreamAnchorFactory.makeForwardings(transferInfos, liveMeta.thunderMeta, streamMetaData);

    }

    @Override
    public int serviceType() {
        return Env.STREAM_SERVICE_REQ_ROUTER;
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
    public IChannel channel() {
        return channel;
    }

    @Override
    public PackType type() {
        return PackType.Normal;
    }

    @Override
    public long packRequest(Pack pack) {
        StreamAnchor2CThunder.StartStreamReq req = new StreamAnchor2CThunder.StartStreamReq();
        // Each packing gets a new head, and its seq is the value this method returns.
        req.head = StreamReqHeadMaker.make(uid, channel);
        req.ver = liveVer;
        req.token = Env.instance().getStreamManageToken();
        // The copied business-info map is sent as a JSON string.
        req.busInfo = new JSONObject(buzInfo).toString();
        req.streamAttrs = streamAttrs;
        req.tranInfos = forwardings;

        byte[] reqBody = MessageNano.toByteArray(req);
        pack.pushNoTag(reqBody);

        final StringBuilder sb = new StringBuilder();
        sb.append("ansr==OpStartStreamV2")
                .append(" hash: ").append(hashCode())
                .append(", liveVer: ").append(liveVer)
                .append(", seq: ").append(req.head.seq)
                .append(", uid: ").append(uid)
                .append(", channel: ").append(channel)
                .append(", busInfo: ").append(req.busInfo)
                .append(", streamAttrs: ").append(StreamAnchorFactory.printStreamAttrs(req.streamAttrs))
                .append(", tranInfos: ").append(StreamAnchorFactory.printTransferInfos(req.tranInfos))
        ;

        AnchorLogWrapper.i(TAG, sb.toString());
        return req.head.seq;
    }

    /**
     * Adds one attribute per enabled kind, in the order video, audio, group, each pointing at the
     * same Thunder room and uid from meta. Example: with video and audio enabled and group
     * disabled, the result is [video, audio]. Without thunderMeta it logs and returns an empty
     * array, so the request carries no stream attributes.
     */
    private StreamAnchor2CThunder.StreamAttr[] makeStreamAttributes() {
        List<StreamAnchor2CThunder.StreamAttr> streamAttributes = new ArrayList<>();
        if (meta.thunderMeta == null) {
            AnchorLogWrapper.e(TAG, "ansr==makeStreamAttributes error thunderMeta == null");
            return streamAttributes.toArray(new StreamAnchor2CThunder.StreamAttr[streamAttributes.size()]);
        }

        // stream types: 1 audio, 2 video, 3 group
        if (isVideoEnable) {
            StreamCommon.ThunderStream thunderStream = new StreamCommon.ThunderStream();
            thunderStream.type = 2;
            thunderStream.thunderRoom = meta.thunderMeta.getThunderRoom();
            thunderStream.thunderUid = meta.thunderMeta.getThunderUid();
            StreamAnchor2CThunder.StreamAttr attr = StreamAnchorFactory.makeVideoStreamAttr(mLiveConfig, mLastLiveConfig,thunderStream);
            if (mWaterMarkByServer) {//服务器加水印时在扩展属性中标记
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("watermark", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This assignment overwrites any attrExt the factory set on the video attribute.
                attr.attrExt = jsonObject.toString();
            }
            streamAttributes.add(attr);
        }

        if (isAudioEnable) {
            StreamCommon.ThunderStream thunderStream = new StreamCommon.ThunderStream();
            thunderStream.type = 1;
            thunderStream.thunderRoom = meta.thunderMeta.getThunderRoom();
            thunderStream.thunderUid = meta.thunderMeta.getThunderUid();
            StreamAnchor2CThunder.StreamAttr attr = StreamAnchorFactory.makeAudioStreamAttr(thunderStream, isSuperHighQuality, audioQualityConfig);
            streamAttributes.add(attr);
        }

        if (isGroupEnable) {
            StreamCommon.ThunderStream thunderStream = new StreamCommon.ThunderStream();
            thunderStream.type = 3;
            thunderStream.thunderRoom = meta.thunderMeta.getThunderRoom();
            thunderStream.thunderUid = meta.thunderMeta.getThunderUid();
            // The group stream uses the same audio attribute builder as the audio stream and
            // differs only in type 3.
            StreamAnchor2CThunder.StreamAttr attr = StreamAnchorFactory.makeAudioStreamAttr(thunderStream, isSuperHighQuality, audioQualityConfig);
            streamAttributes.add(attr);
        }
        return streamAttributes.toArray(new StreamAnchor2CThunder.StreamAttr[streamAttributes.size()]);
    }

    @Override
    public void processResponse(int responseNumber, Unpack unpack) {
        // If decoding fails, the error is logged and the freshly constructed response is still
        // logged with its default ret; the method does nothing beyond logging.
        StreamAnchor2CThunder.StartStreamResp startStreamRsp = new StreamAnchor2CThunder.StartStreamResp();
        byte[] body = unpack.toArray();
        try {
            MessageNano.mergeFrom(startStreamRsp, body);
        } catch (Throwable e) {
            AnchorLogWrapper.e(TAG, "ansr==OpStartStreamV2 processResponse Throwable:" + e);
        }
        AnchorLogWrapper.i(TAG, "ansr==OpStartStreamV2 response ,ret:" + startStreamRsp.ret+",hash:"+hashCode());
    }
}
