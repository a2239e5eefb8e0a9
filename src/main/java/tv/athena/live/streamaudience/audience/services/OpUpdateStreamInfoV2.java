/*
 * Sends one channel-streams update request for the live instance's channel and turns the reply
 * into anchor streams, audience streams, group info, metadata and per-stream business info, which
 * it hands to a Completion. The operation framework calls packRequest to serialize the request and
 * gets back the head's sequence number, then later calls processResponse with the reply. The uid
 * and channel are read from the YLKLive once, at construction, so a later channel change does not
 * affect an operation that is already built. The shared field ylkLive.currentStreamVersion gates
 * replies: a stale version is dropped, and an accepted one advances that field before parsing
 * begins.
 */
package tv.athena.live.streamaudience.audience.services;

import tv.athena.live.streambase.services.base.Operation;
import android.os.Build;
import android.util.DisplayMetrics;

import com.google.protobuf.nano.MessageNano;

import java.util.List;
import java.util.Map;
import java.util.Set;

import tv.athena.live.streamaudience.abtest.decgear.DescGearAbTest;
import tv.athena.live.streamaudience.audience.monitor.AcceptanceRulesV2;
import tv.athena.live.streamaudience.audience.monitor.LiveInfoFactoryV2;
import tv.athena.live.streamaudience.model.BuzInfo;
import tv.athena.live.streamaudience.model.BuzInfoKey;
import tv.athena.live.streamaudience.model.GroupInfo;
import tv.athena.live.streamaudience.model.LiveInfo;
import tv.athena.live.streamaudience.model.TransConfig;
import tv.athena.live.streamaudience.utils.BuzInfoFactory;
import tv.athena.live.streamaudience.utils.MetaDataFactoryV2;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.YLKLive;
import tv.athena.live.streambase.abtest.BusinessAbTest;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder;
import tv.athena.live.streambase.protocol.nano.StreamCommon;
import tv.athena.live.streambase.services.Service;
import tv.athena.live.streambase.services.core.Pack;
import tv.athena.live.streambase.services.core.Unpack;
import tv.athena.live.streambase.utils.MessageUtils;
import tv.athena.live.streambase.utils.RuntimeKit;
import tv.athena.live.streambase.utils.StreamReqHeadMaker;

public class OpUpdateStreamInfoV2 extends Operation {

    private static final String TAG = "all==pt==up==OpUpdateStreamInfoV2";
    private final YLKLive ylkLive;
    private final long uid;
    private final Channel channel;
    private final boolean wantsH265Streams;
    /**
     * Both versions are copied verbatim into the request. The staleness check in processResponse
     * compares against ylkLive.currentStreamVersion, not against these fields.
     */
    private final long currentVersion;
    private final long requestVersion;
    private final Completion completion;

    public OpUpdateStreamInfoV2(YLKLive ylkLive,
                                         boolean wantsH265Streams, long currentVersion,
                                         long requestVersion, Completion completion) {
        this.uid = ylkLive.getUid();
        this.channel = ylkLive.getChannel();
        this.ylkLive = ylkLive;
        this.wantsH265Streams = wantsH265Streams;
        this.currentVersion = currentVersion;
        this.requestVersion = requestVersion;
        this.completion = completion;
    }

    @Override
    public int serviceType() {
        return Env.STREAM_UPDATE_APPID;
    }

    @Override
    public int serviceNumber() {
        return 9701;
    }

    @Override
    public int jobNumber() {
        return 5;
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
        StreamCliMsg2CThunder.ChannelStreamsUpdateRequest req = new StreamCliMsg2CThunder.ChannelStreamsUpdateRequest();
        req.head = StreamReqHeadMaker.make(uid, channel);
        req.currentVersion = currentVersion;
        req.requestVersion = requestVersion;
        DisplayMetrics dm = Env.instance().context().getResources().getDisplayMetrics();
        // Width is the shorter screen side and height the longer, so the values do not depend on
        // orientation. For example, a landscape reading of 1920x1080 gives width "1080" and height
        // "1920".
        String width = Math.min(dm.widthPixels, dm.heightPixels) + "";
        String height = Math.max(dm.widthPixels, dm.heightPixels) + "";
        String appVersion = RuntimeKit.appVersion(Env.instance().context());
        StreamCliMsg2CThunder.ClientAttribute client_attribute = new StreamCliMsg2CThunder.ClientAttribute();
        client_attribute.client = "mobile";
        client_attribute.model = Build.MODEL;
        client_attribute.os = "android";
        client_attribute.osversion = Build.VERSION.SDK;
        client_attribute.vsdkVersion = "";
        client_attribute.appIdentify = Env.instance().names().business;
        client_attribute.appVersion = appVersion;
        client_attribute.business = Env.instance().appIDs().sceneId + "";
        client_attribute.width = width;
        client_attribute.height = height;
        client_attribute.clientType = 2;
        // The constructor flag becomes 1 or 0 here; the code sends no other value.
        client_attribute.h265 = wantsH265Streams ? 1 : 0;
        client_attribute.abtest = BusinessAbTest.getInstance().getAbtestVideoQuality();
        client_attribute.gearEncoderConf = DescGearAbTest.getInstance().getGearEncoderConfIfHitAbTest();

        req.clientAttribute = client_attribute;

        byte[] array = MessageNano.toByteArray(req);
        // The raw serialized bytes go out untagged. The seq returned below is what the framework
        // uses to pair this request with its reply.
        pack.pushNoTag(array);
        YLKLog.i(TAG, "request seq:" + req.head.seq + ",uid:" + uid + ",channel:" + channel + ",hash:" + this.hashCode());
        return req.head.seq;
    }

    @Override
    public void processResponse(int type, Unpack unpack) {
        StreamCliMsg2CThunder.ChannelStreamsUpdateResponse resp = new StreamCliMsg2CThunder.ChannelStreamsUpdateResponse();
        byte[] array = unpack.toArray();
        try {
            // Any failure while decoding, including runtime errors, drops the reply without
            // calling the completion.
            MessageNano.mergeFrom(resp, array);
        } catch (Throwable e) {
            YLKLog.e(TAG, "response Throwable:" + e);
            return;
        }

        // Without channelStreamInfo there is nothing to build, so the completion is not called.
        if (resp.channelStreamInfo == null) {
            YLKLog.e(TAG, "response channelStreamInfo null");
            return;
        }

        if (resp.head == null) {
            YLKLog.i(TAG, "response head is null");
            // An empty head is substituted so that the log line below can read seq without a null
            // check.
            resp.head = new StreamCommon.StreamReqHead();
        }

        long version = resp.channelStreamInfo.version;
        // Version 0 always passes, and any non-zero version that is not newer than the stored one
        // is dropped. For example, with 5 stored: 3 or 5 is rejected, 6 is accepted, and 0 is
        // accepted and resets the stored value to 0.
        if (ylkLive.currentStreamVersion >= version && version != 0) {
            YLKLog.i(TAG, "processResponse: invalid cur version:%d, version:%d", ylkLive.currentStreamVersion, version);
            return;
        }

        // The version is advanced before the factories run, so if one of them throws, this version
        // still counts as seen and a resend of it is rejected.
        ylkLive.currentStreamVersion = version;

        String streamInfo = MessageUtils.printStreams(resp.channelStreamInfo.streams);
        YLKLog.i(TAG, "response seq:" + resp.head.seq + ",result:" + resp.result + ",version:" + version + "\nstreamInfo:" + streamInfo);

        AcceptanceRulesV2 rules = AcceptanceRulesV2.bypassingRules(uid);
        // The result is a string-keyed map. The keys read in the callback below must match the
        // ones LiveInfoFactoryV2.make fills.
        Map<String, Object> retDataMap = LiveInfoFactoryV2.make(rules, resp.channelStreamInfo);

        // Metadata
        Map<Long, Map<Short, Long>> metaDataMap = MetaDataFactoryV2.make(resp.channelStreamInfo);

        // Biz info per stream, keyed by uid + appkey + streamname
        Map<BuzInfoKey, BuzInfo> buzInfoMap = BuzInfoFactory.Companion.make(resp.channelStreamInfo);

        // The reply's hashCode identifies it to the callback. The raw casts assume each map value
        // has the type the Completion signature declares, and a key that is absent arrives as
        // null.
        completion.didUpdateStreamInfo(resp.hashCode(), channel, (List) retDataMap.get("AnchorStream"),
                (Set) retDataMap.get("AudienceStream"),
                (List) retDataMap.get("GroupInfo"),
                metaDataMap,
                buzInfoMap,
                (Set) retDataMap.get("TransConfig"));
    }

    /**
     * Invoked synchronously inside processResponse, and only for a reply that decoded, carried
     * channelStreamInfo and passed the version check.
     */
    public interface Completion {
        /*
         * 成功更新StreamInfo后回调
         */
        void didUpdateStreamInfo(long resHashCode, Channel channel,
                                 List<LiveInfo> anchorStreams,
                                 Set<LiveInfo> audienceStreams,
                                 List<GroupInfo> groupInfo,
                                 Map<Long, Map<Short, Long>> metaDataMap,
                                 Map<BuzInfoKey, BuzInfo> buzInfoMap,
                                 Set<TransConfig> transConfig
                                 );
    }
}
