/*
 * Builds a stream heartbeat request that describes which thunder streams the anchor publishes and
 * where they are forwarded. Everything except the token is fixed in the constructor. The
 * business-info map is copied, makeStreamAttributes builds one attribute per enabled flag, and
 * StreamAnchorFactory.makeForwardings turns the transfer list into forwarding entries. packRequest
 * serializes that snapshot with the current token from Env. processResponse only parses and logs
 * the reply's ret and gives the caller no callback.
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

public class OpStreamHeartBeatV2 implements Service.Operation {
    private static final String TAG = "OpStreamHeartBeatV2";
    private final boolean isSuperHighQuality;
    private long uid;
    private long liveVer;
    private Channel channel;
    /**
     * Built once in the constructor, so every packRequest sends the same attributes and
     * forwardings even if the configs or transfer list change afterwards.
     */
    private StreamAnchor2CThunder.StreamAttr[] streamAttrs;
    private StreamAnchor2CThunder.TransferInfo[] forwardings;
    /**
     * Private copy of the caller's map; packRequest serializes it to JSON as busInfo.
     */
    private ConcurrentHashMap<String, Object> buzInfo;

    private boolean isVideoEnable;
    private boolean isAudioEnable;
    private boolean isGroupEnable;

    /**
     * Current video config; the previous one below is recorded by makeVideoStreamAttr in the
     * attribute's orig JSON.
     */
    private LiveConfig mLiveConfig;
    private LiveConfig mLastLiveConfig;

    private final LiveMeta meta;

    public OpStreamHeartBeatV2(long uid, long liveVer, boolean isVideoEnable, boolean isAudioEnable, boolean isGroupEnable, Channel channel, LiveMeta meta, boolean isSuperHighQuality,
                               LiveConfig liveConfig, LiveConfig lastLiveConfig, List<TransferInfo> transferInfoList, Map<String, Object> buzInfo, Map<Byte, Integer> streamMetaData) {
        this.uid = uid;
        this.liveVer = liveVer;
        this.channel = channel;
        this.mLiveConfig = liveConfig;
        this.mLastLiveConfig = lastLiveConfig;
        this.meta = meta;
        this.isSuperHighQuality = isSuperHighQuality;
        this.isVideoEnable = isVideoEnable;
        this.isAudioEnable = isAudioEnable;
        this.isGroupEnable = isGroupEnable;
        // Copying into a new ConcurrentHashMap means later changes to the caller's map do not
        // reach the request.
        this.buzInfo = new ConcurrentHashMap<>(buzInfo);
        // Must stay after the flags, meta and configs are assigned, because makeStreamAttributes
        // reads all of them.
        this.streamAttrs = makeStreamAttributes();
        // When meta.thunderMeta is null, makeForwardings logs it and returns an empty array, so
        // tranInfos is then empty.
        this.forwardings = StreamAnchorFactory.makeForwardings(transferInfoList, meta.thunderMeta, streamMetaData);
    }

    @Override
    public int serviceType() {
        return 0x295C;
    }

    @Override
    public int serviceNumber() {
        return 0x25E4;
    }

    @Override
    public int jobNumber() {
        return 0x39;
    }

    @Override
    public Channel channel() {
        return this.channel;
    }

    @Override
    public PackType type() {
        return PackType.Normal;
    }

    @Override
    public long packRequest(Pack pack) {
        StreamAnchor2CThunder.StreamHeartBeatReq req = new StreamAnchor2CThunder.StreamHeartBeatReq();
        req.head = StreamReqHeadMaker.make(uid, channel);
        req.ver = liveVer;
        req.token = Env.instance().getStreamManageToken();
        // An empty map gives "{}"; a map with one entry "a" to 1 gives {"a":1}.
        req.busInfo = new JSONObject(buzInfo).toString();
        req.streamAttrs = this.streamAttrs;
        req.tranInfos = this.forwardings;

        byte[] bytes = MessageNano.toByteArray(req);
        pack.pushNoTag(bytes);
        AnchorLogWrapper.i(TAG, "anshb==OpStreamHeartBeatV2 hash:" + hashCode() + ",liveVer:" + liveVer + ",seq:" + req.head.seq + ",uid:" + uid + ",channel:" + channel);
        AnchorLogWrapper.i(TAG, "anshb==OpStreamHeartBeatV2 hash:" + hashCode() + ",busInfo:" + req.busInfo);
        AnchorLogWrapper.i(TAG, "anshb==OpStreamHeartBeatV2 streamAttrs:" + StreamAnchorFactory.printStreamAttrs(req.streamAttrs));
        AnchorLogWrapper.i(TAG, "anshb==OpStreamHeartBeatV2 tranInfos:" + StreamAnchorFactory.printTransferInfos(req.tranInfos));
        return req.head.seq;
    }

    /**
     * Adds attributes in a fixed order of video, audio, then group, one for each enabled flag. All
     * three flags true give three entries and none give an empty array. Video uses type 2 with
     * encoding taken from the two configs. Audio (type 1) and group (type 3) both go through
     * makeAudioStreamAttr with the same quality flag. Each enabled branch reads meta.thunderMeta,
     * so it must be set whenever any flag is true.
     */
    private StreamAnchor2CThunder.StreamAttr[] makeStreamAttributes() {
        final List<StreamAnchor2CThunder.StreamAttr> attributeList = new ArrayList<>();

        if (isVideoEnable) {
            StreamCommon.ThunderStream thunderStream = new StreamCommon.ThunderStream();
            thunderStream.type = 2;
            thunderStream.thunderRoom = meta.thunderMeta.getThunderRoom();
            thunderStream.thunderUid = meta.thunderMeta.getThunderUid();
            StreamAnchor2CThunder.StreamAttr videoStreamAttr = StreamAnchorFactory.makeVideoStreamAttr(mLiveConfig, mLastLiveConfig, thunderStream);
            attributeList.add(videoStreamAttr);
        }

        if (isAudioEnable) {
            StreamCommon.ThunderStream thunderStream = new StreamCommon.ThunderStream();
            thunderStream.type = 1;
            thunderStream.thunderRoom = meta.thunderMeta.getThunderRoom();
            thunderStream.thunderUid = meta.thunderMeta.getThunderUid();
            StreamAnchor2CThunder.StreamAttr audioStreamAttr = StreamAnchorFactory.makeAudioStreamAttr(thunderStream, isSuperHighQuality);
            attributeList.add(audioStreamAttr);
        }

        if (isGroupEnable) {
            StreamCommon.ThunderStream thunderStream = new StreamCommon.ThunderStream();
            thunderStream.type = 3;
            thunderStream.thunderRoom = meta.thunderMeta.getThunderRoom();
            thunderStream.thunderUid = meta.thunderMeta.getThunderUid();
            StreamAnchor2CThunder.StreamAttr groupAudioStreamAttr = StreamAnchorFactory.makeAudioStreamAttr(thunderStream, isSuperHighQuality);
            attributeList.add(groupAudioStreamAttr);
        }

        return attributeList.toArray(new StreamAnchor2CThunder.StreamAttr[attributeList.size()]);
    }

    @Override
    public void processResponse(int serviceNumber, Unpack unpack) {
        StreamAnchor2CThunder.StreamHeartBeatResp resp = new StreamAnchor2CThunder.StreamHeartBeatResp();
        byte[] bytes = unpack.toArray();
        // On a parse failure the error is logged and resp keeps whatever was merged before the
        // failure, otherwise its defaults, so the ret logged below is not necessarily the
        // server's.
        try {
            MessageNano.mergeFrom(resp, bytes);
        } catch (Throwable e) {
            AnchorLogWrapper.e(TAG, "anshb==OpStreamHeartBeatV2 processResponse Throwable:" + e);
        }
        AnchorLogWrapper.i(TAG, "anshb==OpStreamHeartBeatV2 response ret:" + resp.ret);
    }
}
