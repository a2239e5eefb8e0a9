/*
 * Queries the full stream set of the live session's channel and hands the decoded pieces to one
 * callback. packRequest describes the device (screen edges, model, OS, memory, CPU, GL version,
 * H.265 wish, A/B flags) and can also ask for AVP line data with a preferred gear. processResponse
 * fills in missing message parts and records the stream version on the shared YLKLive. It then
 * builds acceptance rules from the client capacity and uses them with the factories to split the
 * reply into anchor and audience streams, groups, metadata, business info and transcoding configs.
 * Before calling back, it attaches URL-bearing lines to the audience streams whose keys match.
 */
package tv.athena.live.streamaudience.audience.services;

import tv.athena.live.streambase.services.base.Operation;
import android.os.Build;
import android.util.DisplayMetrics;

import com.google.protobuf.nano.MessageNano;
import com.yyproto.utils.FP;

import java.util.List;
import java.util.Map;
import java.util.Set;

import tv.athena.live.streamaudience.abtest.decgear.DescGearAbTest;
import tv.athena.live.streamaudience.audience.monitor.AcceptanceRulesV2;
import tv.athena.live.streamaudience.audience.monitor.LiveInfoFactoryV2;
import tv.athena.live.streamaudience.model.AudioInfo;
import tv.athena.live.streamaudience.model.BuzInfo;
import tv.athena.live.streamaudience.model.BuzInfoKey;
import tv.athena.live.streamaudience.model.GroupInfo;
import tv.athena.live.streamaudience.model.LiveInfo;
import tv.athena.live.streamaudience.model.StreamInfo;
import tv.athena.live.streamaudience.model.StreamLineInfo;
import tv.athena.live.streamaudience.model.TransConfig;
import tv.athena.live.streamaudience.model.VideoInfo;
import tv.athena.live.streamaudience.utils.BuzInfoFactory;
import tv.athena.live.streamaudience.utils.GLVersionUtils;
import tv.athena.live.streamaudience.utils.MetaDataFactoryV2;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.YLKLive;
import tv.athena.live.streambase.abtest.BusinessAbTest;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.AvpParameter;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.ChannelStreamInfo;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.ChannelStreamsQueryRequest;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.ChannelStreamsQueryResponse;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.ClientAttribute;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.ClientCapacity;
import tv.athena.live.streambase.protocol.nano.StreamCommon.StreamReqHead;
import tv.athena.live.streambase.services.Service;
import tv.athena.live.streambase.services.core.Pack;
import tv.athena.live.streambase.services.core.Unpack;
import tv.athena.live.streambase.utils.MessageUtils;
import tv.athena.live.streambase.utils.RuntimeKit;
import tv.athena.live.streambase.utils.StreamReqHeadMaker;

public class OpQueryStreamInfoV2 extends Operation {
    /**
     * Receives everything decoded from one response, with the collections exactly as the factories
     * produced them. avpInfo is null when the reply has no avp payload.
     */
    public interface Completion {
        void didQueryStreamInfo(
                byte[] avpInfo,
                long responseHash,
                Channel channel, AcceptanceRulesV2 acceptanceRules,
                List<LiveInfo> anchorStreams, Set<LiveInfo> audienceStreams,
                List<GroupInfo> groupInfos, Map<Long, Map<Short, Long>> metaData,
                Map<BuzInfoKey, BuzInfo> buzInfoMap, Set<TransConfig> broadcasterTransConfigs,
                StreamLineInfo streamLineInfo
        );
    }

    private final boolean needReqAvp;
    private final long uid;
    private final Channel channel;
    private final Completion completion;
    private final YLKLive ylkLive;
    private final boolean wantsH265Streams;
    private final int preferGear;

    private static final String TAG = "all==pt==qry==OpQueryStreamInfoV2";

    /**
     * uid and channel are read from ylkLive once, here, so later changes on ylkLive do not affect
     * this request. ylkLive itself is kept so the stream version from the response can be written
     * back to it.
     */
    public OpQueryStreamInfoV2(YLKLive ylkLive, boolean needReqAvp,
                               boolean wantsH265Streams, int preferGear, Completion completion) {
        this.wantsH265Streams = wantsH265Streams;
        this.uid = ylkLive.getUid();
        this.ylkLive = ylkLive;
        this.preferGear = preferGear;
        this.channel = ylkLive.getChannel();
        this.needReqAvp = needReqAvp;
        this.completion = completion;
    }

    @Override
    public int serviceType() {
        return 10588;
    }

    @Override
    public int serviceNumber() {
        return 9701;
    }

    @Override
    public int jobNumber() {
        return 3;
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
        ChannelStreamsQueryRequest req = new ChannelStreamsQueryRequest();
        req.head = StreamReqHeadMaker.make(uid, channel);

        DisplayMetrics dm = Env.instance().context().getResources().getDisplayMetrics();

        // Width and height are sent as the short and long edge, so orientation does not change
        // them: 2340x1080 and 1080x2340 both send width 1080 and height 2340.
        String shortEdgePixels = "" + Math.min(dm.widthPixels, dm.heightPixels);
        String longEdgePixels = "" + Math.max(dm.widthPixels, dm.heightPixels);
        String appVersion = RuntimeKit.appVersion(Env.instance().context());
        ClientAttribute clientAttribute = new ClientAttribute();
        clientAttribute.client = "mobile";
        clientAttribute.model = android.os.Build.MODEL;
        clientAttribute.os = "android";
        clientAttribute.osversion = android.os.Build.VERSION.SDK;
        clientAttribute.vsdkVersion = "";
        clientAttribute.appIdentify = Env.instance().names().business;
        clientAttribute.appVersion = appVersion;
        clientAttribute.business = "" + Env.instance().appIDs().sceneId;
        clientAttribute.width = shortEdgePixels;
        clientAttribute.height = longEdgePixels;
        clientAttribute.clientType = 2;
        clientAttribute.h265 = wantsH265Streams ? 1 : 0;
        clientAttribute.cpu = Build.HARDWARE;
        clientAttribute.graphicsCard = "" + GLVersionUtils.getGlVersion();
        clientAttribute.cpuFrequency = "" + RuntimeKit.getCurCPU();
        // Total RAM is sent as a decimal string with a "B" suffix appended.
        clientAttribute.deviceMemory = "" + RuntimeKit.getTotalRam(Env.instance().context()) + "B";
        clientAttribute.abtest = "" + BusinessAbTest.getInstance().getAbtestVideoQuality();

        clientAttribute.gearEncoderConf = DescGearAbTest.getInstance().getGearEncoderConfIfHitAbTest();

        //如果需要请求avp，那么需要带上avp参数
        if (needReqAvp) {
            // Fills the same fields that OpQueryGearLineInfoV2.getAvpParameter sets, with lineSeq
            // fixed at -1, the caller's preferGear and sendTime in whole seconds.
            AvpParameter avpParameter = new AvpParameter();
            int sendTime = (int) (System.currentTimeMillis() / 1000);
            avpParameter.version = 0x1;
            avpParameter.clientType = 0x2;
            avpParameter.sendTime = sendTime;
            avpParameter.lineSeq = -1;
            avpParameter.gear = preferGear;
            req.avpParameter = avpParameter;
        } else {
            // Without the flag the field is explicitly null, so no AVP parameter goes into the
            // serialized request.
            req.avpParameter = null;
        }
        req.clientAttribute = clientAttribute;
        byte[] buf = MessageNano.toByteArray(req);
        pack.pushNoTag(buf);
        YLKLog.i(TAG, "request seq:" + req.head.seq + ",uid:" + uid + ",channel:" + channel + ",needReqAvp:" + needReqAvp + ",hash:" + hashCode() + "，clientAttribute=" + MessageUtils.printClientAttribute(clientAttribute));
        return req.head.seq;
    }

    @Override
    public void processResponse(int curSeq, Unpack payload) {

        ChannelStreamsQueryResponse response = new ChannelStreamsQueryResponse();
        byte[] buf = null;

        try {
            buf = payload.toArray();
            MessageNano.mergeFrom(response, buf);
        } catch (Throwable e) {
            YLKLog.e(TAG, "response Throwable:" + e);
            return;
        }

        // A missing channelStreamInfo or head is replaced with an empty message, so the version
        // read, the factories and the log below can dereference them. In that case the recorded
        // version is the message default.
        if (response.channelStreamInfo == null) {
            response.channelStreamInfo = new ChannelStreamInfo();
        }

        if (response.head == null) {
            YLKLog.i(TAG, "response head is null");
            response.head = new StreamReqHead();
        }
        // Written to the shared YLKLive before the callback runs, so anything reached from the
        // callback already sees the new version.
        ylkLive.currentStreamVersion = response.channelStreamInfo.version;
        // When there is no capacity or no visibility rules, this falls back to bypassing rules for
        // this uid.
        AcceptanceRulesV2 acceptanceRules = makeAcceptanceRules(response.clientCapacity);

        byte[] avpInfo = null;
        if (response.avpPayload != null) {
            avpInfo = response.avpPayload.data;
        }

        // The factory returns a map keyed by the strings "AnchorStream", "AudienceStream",
        // "GroupInfo" and "TransConfig". The unchecked casts below rely on those keys holding a
        // List, a Set, a List and a Set respectively.
        Map<String, Object> retDataMap = LiveInfoFactoryV2.make(acceptanceRules, response.channelStreamInfo);
        Map<Long, Map<Short, Long>> metaDataMap = MetaDataFactoryV2.make(response.channelStreamInfo);
        StreamLineInfo streamLineInfo = StreamLineInfo.createFromAvpInfoRes(response.avpInfoRes);
        Map<BuzInfoKey, BuzInfo> buzInfoMap = BuzInfoFactory.Companion.make(response.channelStreamInfo);
        // Changes the audience StreamInfo objects in place, so the set later passed to the
        // callback already carries the matched lines.
        assignLineInfoToStreamInfo(streamLineInfo, (Set<LiveInfo>) retDataMap.get("AudienceStream"));

        String streamInfos = MessageUtils.printStreams(response.channelStreamInfo.streams);
        YLKLog.i(TAG, "response seq:%d, result:%s, \nstreamInfo:%s, \nstreamLineInfo:%s", response.head.seq, response.result, streamInfos, streamLineInfo);

        // The hash of the decoded response object is passed along as responseHash, next to the raw
        // avp payload bytes.
        completion.didQueryStreamInfo(avpInfo, response.hashCode(),
                channel, acceptanceRules, (List<LiveInfo>) retDataMap.get("AnchorStream"),
                (Set<LiveInfo>) retDataMap.get("AudienceStream"),
                (List<GroupInfo>) retDataMap.get("GroupInfo"), metaDataMap, buzInfoMap,
                (Set<TransConfig>) retDataMap.get("TransConfig"),
                streamLineInfo);
    }

    /**
     * For each valid line, scans every audience LiveInfo and sets the line on the first stream in
     * that LiveInfo whose key matches. The stream's video key is used, or its audio key when there
     * is no video. A later line with the same key overwrites an earlier one. For example, lines A
     * (key k1) and B (key k2) against streams [k2, k1] set stream 0 to B and stream 1 to A.
     */
    private void assignLineInfoToStreamInfo(StreamLineInfo streamLineInfo, Set<LiveInfo> liveInfos) {
        if (FP.empty(liveInfos)) {
            YLKLog.i(TAG, "assignLineInfoToStreamInfo: empty viewer set");
            return;
        }

        if (streamLineInfo == null || FP.empty(streamLineInfo.lineHasUrlList)) {
            YLKLog.i(TAG, "assignLineInfoToStreamInfo: no line has url");
            return;
        }

        List<StreamLineInfo.Line> lines = streamLineInfo.lineHasUrlList;
        String streamKey = "";
        for (StreamLineInfo.Line line : lines) {
            // A line with an empty url or streamKey is never assigned, so no stream gets a line it
            // cannot use.
            if (line == null || FP.empty(line.url) || FP.empty(line.streamKey)) {
                YLKLog.e(TAG, "assignLineInfoToStreamInfo: invalid line:%s", line);
                continue;
            }
            for (LiveInfo liveInfo : liveInfos) {
                List<StreamInfo> streamInfoList = liveInfo.streamInfoList;
                if (FP.empty(streamInfoList)) {
                    continue;
                }

                for (StreamInfo streamInfo : streamInfoList) {
                    VideoInfo videoInfo = streamInfo.video;
                    AudioInfo audioInfo = streamInfo.audio;
                    if (videoInfo != null) {
                        streamKey = videoInfo.streamKey;
                    } else if (audioInfo != null) {
                        streamKey = audioInfo.streamKey;
                    } else {
                        // A stream with neither video nor audio compares as an empty key, which
                        // never matches because lines with empty keys were already skipped.
                        streamKey = "";
                    }
                    if (line.streamKey.equals(streamKey)) {
                        streamInfo.lineHasUrl = line;
                        break;
                    }
                }


            }
        }
    }

    /**
     * Builds rules from the server's visibility rules for this uid, or returns bypassing rules
     * when none are given. The result is handed to LiveInfoFactoryV2 and also passed to the
     * callback.
     */
    private AcceptanceRulesV2 makeAcceptanceRules(ClientCapacity clientCapacity) {

        if (clientCapacity == null || FP.empty(clientCapacity.streamVisibilityRules)) {
            return AcceptanceRulesV2.bypassingRules(uid);
        }
        AcceptanceRulesV2 rulesObj = new AcceptanceRulesV2(clientCapacity.streamVisibilityRules, uid);
        YLKLog.i(TAG, "OpQueryStreamInfoV2 AcceptanceRules rulesObj:" + rulesObj);
        return rulesObj;
    }


}
