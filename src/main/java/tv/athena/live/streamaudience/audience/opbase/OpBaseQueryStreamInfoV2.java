/*
 * Builds and decodes the channel stream query, which is routed to the stream request router as
 * service 9701, job 3. The constructor reads uid and channel from YLKLive once. packRequest
 * serializes a protobuf request with device attributes and, optionally, AVP line parameters, and
 * returns the head sequence. processResponse decodes the reply, updates
 * ylkLive.currentStreamVersion, and derives acceptance rules, live-info collections, metadata and
 * business info. It attaches line URLs to audience streams and hands everything to the Completion.
 * Subclasses supply the tag, the request type and transport details such as the URL.
 */
package tv.athena.live.streamaudience.audience.opbase;

import android.os.Build;
import android.util.DisplayMetrics;

import com.google.protobuf.nano.MessageNano;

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
import tv.athena.live.streambase.hiidoreport.SMHttpReportUtil;
import tv.athena.live.streambase.http.HttpOperation;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder;
import tv.athena.live.streambase.protocol.nano.StreamCommon;
import tv.athena.live.streambase.services.IChannel;
import tv.athena.live.streambase.services.base.Operation;
import tv.athena.live.streambase.services.core.Pack;
import tv.athena.live.streambase.services.core.Unpack;
import tv.athena.live.streambase.services.utils.FP;
import tv.athena.live.streambase.utils.MessageUtils;
import tv.athena.live.streambase.utils.RuntimeKit;
import tv.athena.live.streambase.utils.StreamReqHeadMaker;

/**
 * Job 3
 */
public abstract class OpBaseQueryStreamInfoV2  extends HttpOperation {

    /**
     * Used in the request head, in log lines and as the owner uid of the acceptance rules.
     */
    private final long uid;

    private final Channel channel;

    /**
     * Sent as clientAttribute.h265, 1 when true and 0 otherwise.
     */
    private final boolean wantsH265Streams;

    /**
     * May be null; each callback below is guarded by a null check.
     */
    private final Completion completion;

    private final YLKLive ylkLive;

    /**
     * Decides whether packRequest attaches an AvpParameter; when false, the field is explicitly
     * set to null.
     */
    private final boolean needReqAvp;

    /**
     * Sent as avpReq.gear, so it only reaches the server when needReqAvp is true.
     */
    private final int preferGear;

    public OpBaseQueryStreamInfoV2(YLKLive ylkLive, boolean needReqAvp, boolean wantsH265Streams, int preferGear,Completion completion) {
        this.wantsH265Streams = wantsH265Streams;
        this.uid = ylkLive.getUid();
        this.ylkLive = ylkLive;
        this.preferGear = preferGear;
        this.channel = ylkLive.getChannel();
        this.needReqAvp = needReqAvp;
        this.completion = completion;
    }

    /**
     * The head is built first from uid and channel, and its seq is the return value, so the caller
     * gets the same sequence that is logged and sent.
     */
    public long packRequest(Pack pack) {
        StreamCliMsg2CThunder.ChannelStreamsQueryRequest request = new StreamCliMsg2CThunder.ChannelStreamsQueryRequest();
        request.head = StreamReqHeadMaker.make(uid, channel);
        StreamCliMsg2CThunder.ClientAttribute clientAttribute = new StreamCliMsg2CThunder.ClientAttribute();

        DisplayMetrics dm = Env.instance().context().getResources().getDisplayMetrics();
        // Width and height are the shorter and longer screen sides, so they don't depend on
        // orientation: a 1080x2340 screen reports 1080 and 2340 in portrait and in landscape.
        String w = "" + Math.min(dm.widthPixels, dm.heightPixels);
        String h = "" + Math.max(dm.widthPixels, dm.heightPixels);

        String appVersion = RuntimeKit.appVersion(Env.instance().context());

        clientAttribute.client = "mobile";
        clientAttribute.model = android.os.Build.MODEL;
        clientAttribute.os = "android";
        clientAttribute.osversion = android.os.Build.VERSION.SDK;
        clientAttribute.vsdkVersion = "";
        clientAttribute.appIdentify = Env.instance().names().business;
        clientAttribute.appVersion = appVersion;
        // business carries the numeric sceneId as text, while appIdentify carries the business
        // name from Env.
        clientAttribute.business = Env.instance().appIDs().sceneId + "";
        clientAttribute.width = w;
        clientAttribute.height = h;
        clientAttribute.clientType = 2;
        clientAttribute.h265 = wantsH265Streams ? 1 : 0;
        clientAttribute.cpu = Build.HARDWARE;
        clientAttribute.graphicsCard = GLVersionUtils.getGlVersion() + "";
        clientAttribute.cpuFrequency = RuntimeKit.getCurCPU() + "";
        // Total RAM is sent as a string with a "B" suffix, e.g. 4000000000 becomes "4000000000B".
        clientAttribute.deviceMemory = RuntimeKit.getTotalRam(Env.instance().context()) + "B";
        clientAttribute.abtest = BusinessAbTest.getInstance().getAbtestVideoQuality() + "";
        clientAttribute.gearEncoderConf = DescGearAbTest.getInstance().getGearEncoderConfIfHitAbTest();;

        if (needReqAvp) {
            StreamCliMsg2CThunder.AvpParameter avpReq = new StreamCliMsg2CThunder.AvpParameter();
            // sendTime is epoch time in whole seconds cast to int, e.g. 1700000000123 ms gives
            // 1700000000.
            int reportInterval = (int) (System.currentTimeMillis() / 1000);//s
            avpReq.version = 1;
            avpReq.clientType = 2;
            avpReq.sendTime = reportInterval;
            avpReq.lineSeq = -1;
            avpReq.gear = preferGear;
            // The HTTP subclass returns HttpChannelStreamQuery here, so its AVP requests carry
            // mustGetLine=1; other request types leave the field at its default.
            if (requestType() == SMHttpReportUtil.HttpRequestType.HttpChannelStreamQuery){
                avpReq.mustGetLine = 1;
                YLKLog.i(getTag(), "avpParameter.mustGetLine=1");
            }
            request.avpParameter = avpReq;
        } else {
            request.avpParameter = null;
        }
        request.clientAttribute = clientAttribute;

        // pushNoTag writes the raw protobuf bytes as the pack body.
        byte[] postBuf = MessageNano.toByteArray(request);
        pack.pushNoTag(postBuf);

        YLKLog.i(getTag(), "request seq:" + request.head.seq + ",uid:" + uid + ",channel:" + channel + ",needReqAvp:" + needReqAvp + ",hash:" + hashCode()
                 + ", preferGear=" + preferGear
                + "，clientAttribute=" + MessageUtils.printClientAttribute(clientAttribute));

        return request.head.seq;
    }

    public void processResponse(int responseNumber, Unpack unpack) {
        StreamCliMsg2CThunder.ChannelStreamsQueryResponse response = new StreamCliMsg2CThunder.ChannelStreamsQueryResponse();
        // Any decode failure, including a Throwable from unpack, reports onQueryFail and returns
        // before ylkLive or any result is touched.
        try {
            byte[] dstBuffer = unpack.toArray();
            MessageNano.mergeFrom(response, dstBuffer);
        } catch (Throwable e) {
            YLKLog.e(getTag(), "response Throwable:" + e);
            if (completion != null) {
                completion.onQueryFail(getTag() + " unpack error");
            }
            return;
        }

        // Missing channelStreamInfo or head are replaced with empty messages, so the factories and
        // the seq log below can read them; an empty channelStreamInfo yields version 0.
        if (response.channelStreamInfo == null) {
            response.channelStreamInfo = new StreamCliMsg2CThunder.ChannelStreamInfo();
        }
        if (response.head == null) {
            YLKLog.i(getTag(), "response head is null");
            response.head = new StreamCommon.StreamReqHead();
        }

        // Written before the completion runs, so ylkLive already holds the new version when
        // didQueryStreamInfo fires.
        ylkLive.currentStreamVersion = response.channelStreamInfo.version;

        AcceptanceRulesV2 ar = makeAcceptanceRules(response.clientCapacity);
        // avpRes stays null when the response has no avpPayload.
        byte[] avpRes = null;
        if (response.avpPayload != null) {
            avpRes = response.avpPayload.data;
        }
        // The result is keyed by the strings AnchorStream, AudienceStream, GroupInfo and
        // TransConfig, and each value is cast to its expected collection type below; a missing key
        // passes null on.
        Map<String, Object> dataMap = LiveInfoFactoryV2.make(ar, response.channelStreamInfo);
        // meta = uid ->  key -> value
        Map<Long, Map<Short, Long>> metaMap = MetaDataFactoryV2.make(response.channelStreamInfo);

        StreamLineInfo streamLineInfo = StreamLineInfo.createFromAvpInfoRes(response.avpInfoRes);
        Map<BuzInfoKey, BuzInfo> buzInfoMap = BuzInfoFactory.Companion.make(response.channelStreamInfo);

        // Runs before the completion, so the audience LiveInfo objects handed over already carry
        // lineHasUrl on their matching StreamInfo entries.
        assignLineInfoToStreamInfo(streamLineInfo, (Set<LiveInfo>) dataMap.get("AudienceStream"));

        String streamJson = MessageUtils.printStreams(response.channelStreamInfo.streams);
        YLKLog.i(getTag(), "response seq:%d, result:%s, \nstreamInfo:%s", response.head.seq, response.result, streamJson);
        YLKLog.i(getTag(), "avpInfoRes_streamLineInfo: " + streamLineInfo);
        if (completion != null) {
            completion.didQueryStreamInfo(avpRes,
                    response.channelStreamInfo.version,
                    channel,
                    ar,
                    (List<LiveInfo>) dataMap.get("AnchorStream"),
                    (Set<LiveInfo>) dataMap.get("AudienceStream"),
                    (List<GroupInfo>) dataMap.get("GroupInfo"),
                    metaMap,
                    buzInfoMap,
                    (Set<TransConfig>) dataMap.get("TransConfig"),
                    streamLineInfo);
        }
    }

    @Override
    public IChannel channel() {
        return channel;
    }

    public int serviceType() {
        return Env.STREAM_SERVICE_REQ_ROUTER;
    }

    public int serviceNumber() {
        return 9701;
    }

    public int jobNumber() {
        return 3;
    }

    public Operation.PackType type() {
        return Operation.PackType.Normal;
    }

    protected abstract String getTag() ;

    /**
     * For each valid line, scans every audience LiveInfo and, within each, sets lineHasUrl on the
     * first StreamInfo whose key equals the line's streamKey. The key comes from video when
     * present, otherwise from audio, and is otherwise empty, which never equals a non-empty
     * streamKey. A later line with the same streamKey overwrites an earlier assignment.
     */
    private void assignLineInfoToStreamInfo(StreamLineInfo streamLineInfo, Set<LiveInfo> audienceStreamSet) {
        if (FP.empty(audienceStreamSet)) {
            YLKLog.i(getTag(), "assignLineInfoToStreamInfo: empty viewer set");
            return;
        }
        if (streamLineInfo == null || FP.empty(streamLineInfo.lineHasUrlList)) {
            YLKLog.i(getTag(), "assignLineInfoToStreamInfo: no line has url");
            return;
        }

        for (StreamLineInfo.Line line : streamLineInfo.lineHasUrlList) {
            // A null line, or one without url or streamKey, is logged and skipped; the remaining
            // lines are still processed.
            if (line == null || FP.empty(line.url) || FP.empty(line.streamKey) ) {
                YLKLog.e(getTag(), "assignLineInfoToStreamInfo: invalid line:%s", line);
                continue;
            }

            for (LiveInfo liveIfg : audienceStreamSet) {
                List<StreamInfo> list = liveIfg.streamInfoList;
                if (FP.empty(list)) {
                    continue;
                }
                for (StreamInfo stif : list) {
                    String key = "";
                    VideoInfo videoInfo = stif.video;
                    AudioInfo audioInfo = stif.audio;
                    if (videoInfo != null) {
                        key = videoInfo.streamKey;
                    } else if (audioInfo != null) {
                        key = audioInfo.streamKey;
                    }
                    if (line.streamKey.equals(key)) {
                        //assign
                        stif.lineHasUrl = line;
                        // This break leaves only the current LiveInfo's stream list, so other
                        // LiveInfo entries in the set can still receive the same line.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Without client capacity or visibility rules, bypassing rules for uid are returned; otherwise
     * rules are built from the server's list and logged.
     */
    private AcceptanceRulesV2 makeAcceptanceRules(StreamCliMsg2CThunder.ClientCapacity clientCapacity) {
        AcceptanceRulesV2 rules;
        if (clientCapacity == null || FP.empty(clientCapacity.streamVisibilityRules)) {
            rules = AcceptanceRulesV2.bypassingRules(uid);
        } else {
            rules = new AcceptanceRulesV2(clientCapacity.streamVisibilityRules, uid);
            YLKLog.i(getTag(), "OpQueryStreamInfoV2 AcceptanceRules rulesObj:" + rules);
        }
        return rules;
    }

    /**
     * When completion is non-null, processResponse calls exactly one method: onQueryFail on a
     * decode error, otherwise didQueryStreamInfo.
     */
    public interface Completion {
        /**
         * when query stream info success
         *
         * @param channel         cid
         * @param acceptanceRules client rules to allow which stream
         * @param anchorSet       {@link LiveInfo}
         * @param viewerSet       {@link LiveInfo}
         * @param version         stream info version
         * @param groupInfoList   groupInfo list
         * @param metaMap         uid -> key -> value
         */
        void didQueryStreamInfo(byte[] avpRes,
                                long version,
                                Channel channel,
                                AcceptanceRulesV2 acceptanceRules,
                                List<LiveInfo> anchorSet,
                                Set<LiveInfo> viewerSet,
                                List<GroupInfo> groupInfoList,
                                Map<Long, Map<Short, Long>> metaMap,
                                Map<BuzInfoKey, BuzInfo> buzInfoMap,
                                Set<TransConfig> transConfigSet,
                                StreamLineInfo streamLineInfo);

        /**
         * when query stream info fail
         */
        void onQueryFail(String reason);
    }

}
