/*
 * Builds a gear-line query for one channel and hands the decoded line info to a callback. The
 * caller supplies the AVP parameter (for example from getAvpParameter) and optional
 * GearLineQueryParams. packRequest serializes them under a fresh request head and returns that
 * head's sequence number. processResponse later decodes the reply and calls Completion once,
 * unless parsing fails. The private helpers turn the single current gear and the optional gear
 * list into GearStreamKeyInfo entries, copying video and audio keys, versions and stages field by
 * field.
 */
package tv.athena.live.streamaudience.audience.services;

import tv.athena.live.streambase.services.base.Operation;
import com.google.protobuf.nano.MessageNano;
import com.yyproto.utils.FP;

import java.util.ArrayList;
import java.util.List;

import tv.athena.live.streamaudience.model.GearLineQueryParams;
import tv.athena.live.streamaudience.model.StreamLineInfo;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.AvpParameter;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.ChannelGearLineInfoQueryRequest;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.ChannelGearLineInfoQueryResponse;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.GearStreamKeyInfo;
import tv.athena.live.streambase.services.Service;
import tv.athena.live.streambase.services.core.Pack;
import tv.athena.live.streambase.services.core.Unpack;
import tv.athena.live.streambase.utils.StreamReqHeadMaker;

public class OpQueryGearLineInfoV2 extends Operation {

    /**
     * Receives the result code, the message and the parsed line info. It is called at most once
     * per response, and not at all when the payload cannot be parsed.
     */
    public interface Completion {
        void didQueryGearLineInfo(int reason, String reasonMsg, StreamLineInfo streamLineInfo);
    }

    private final Channel channel;
    private final Completion completion;
    private final long uid;
    private final AvpParameter avpParameter;
    private final GearLineQueryParams queryParam;

    private static final String TAG = "all==pt==ql==OpQueryGearLineInfoV2";


    /**
     * All fields are captured here and never change. avpParameter and queryParam may be null: the
     * helpers return null for a missing queryParam, and the logging in packRequest checks both.
     */
    public OpQueryGearLineInfoV2(long uid, Channel channel,
                                 AvpParameter avpParameter, GearLineQueryParams queryParam,
                                 Completion completion
    ) {
        this.uid = uid;
        this.channel = channel;
        this.avpParameter = avpParameter;
        this.queryParam = queryParam;
        this.completion = completion;
    }

    @Override
    public int serviceType() {
        return Env.STREAM_GEAR_LINE_ROUTER;
    }

    @Override
    public int serviceNumber() {
        return 9701;
    }

    @Override
    public int jobNumber() {
        return 7;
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
        ChannelGearLineInfoQueryRequest req = new ChannelGearLineInfoQueryRequest();
        req.head = StreamReqHeadMaker.make(uid, channel);
        req.avpParameter = avpParameter;

        // Comes from the single current gear, and is null when queryParam or its gear is absent.
        req.needUrlGearStream = getStreamKeyInfo();
        GearStreamKeyInfo[] infos = getStreamKeyInfos();
        // When there is no gear list, the field keeps its message default instead of being set to
        // null.
        if (infos != null) {
            req.needLinenoGearStreams = infos;
        }
        byte[] buf = MessageNano.toByteArray(req);
        pack.pushNoTag(buf);
        // A missing AVP parameter shows as -1 in the log only; this value is not sent.
        int lineSeq = req.avpParameter != null ? req.avpParameter.lineSeq : -1;
        int gear = req.avpParameter != null ? req.avpParameter.gear : -1;
        GearLineQueryParams.Gear getGear = queryParam != null ? queryParam.getGear() : null;
        YLKLog.i(TAG, "request seq:" + req.head.seq + ",uid:" + uid + ",channel:" + channel + ",hash:" + hashCode() + ",lineSeq:" + lineSeq + ",gear:" + gear + ",qryGear:" + getGear);
        return req.head.seq;
    }


    /**
     * Stamps a fixed version 0x1 and client type 0x2 with the current time in whole seconds,
     * truncated to int. For example, 12,345,678 ms gives sendTime 12,345.
     */
    public static AvpParameter getAvpParameter(int lineSeq, int qryGear) {
        int sendTime = (int) (System.currentTimeMillis() / 1000);
        AvpParameter avpParameter = new AvpParameter();
        avpParameter.version = 0x1;
        avpParameter.clientType = 0x2;
        avpParameter.sendTime = sendTime;
        avpParameter.lineSeq = lineSeq;
        avpParameter.gear = qryGear;
        return avpParameter;
    }

    @Override
    public void processResponse(int curSeq, Unpack payload) {

        ChannelGearLineInfoQueryResponse response = new ChannelGearLineInfoQueryResponse();
        byte[] buf = payload.toArray();

        try {
            MessageNano.mergeFrom(response, buf);
        } catch (Throwable e) {
            YLKLog.e(TAG, "response Throwable:" + e);
            return;
        }

        // Line info is built before the result code is checked, so it is computed even for result
        // 555, where it is then dropped.
        StreamLineInfo streamLineInfo = StreamLineInfo.createFromAvpInfoRes(response.avpInfoRes);

        int reason = response.result;
        long resSeq = (response.head != null) ? response.head.seq : -1L;
        YLKLog.i(TAG, "response seq:%d, result:%d, streamLineInfo:%s", resSeq, reason, streamLineInfo);
        if (completion != null) {
            // Result 555 is reported with a fixed message and null line info in place of the
            // server's message and parsed lines. Every other code, success or failure, passes both
            // through unchanged.
            if (reason == 555) {
                completion.didQueryGearLineInfo(555, "使用预备线路", null);
            } else {
                completion.didQueryGearLineInfo(reason, response.resultMsg, streamLineInfo);
            }
        }
    }


    /**
     * Returns null for a missing or empty gear list, so packRequest leaves the field unset. The
     * list is copied first, so the loop works on a fixed size. A null gear yields a null slot at
     * the same index: for example, [g1, null] gives [info1, null].
     */
    private GearStreamKeyInfo[] getStreamKeyInfos() {

        if (queryParam == null || FP.empty(queryParam.getGearList())) {
            return null;
        }
        List<GearLineQueryParams.Gear> gearList = new ArrayList<>(queryParam.getGearList());

        GearStreamKeyInfo[] retGearStreamKeyInfoArray = new GearStreamKeyInfo[gearList.size()];
        for (int i = 0; i < gearList.size(); i++) {
            retGearStreamKeyInfoArray[i] = getStreamKeyInfo(gearList.get(i));
        }
        return retGearStreamKeyInfoArray;
    }


    /**
     * Applies the same mapping as the overload below to queryParam.getGear(); audio keys, versions
     * and stages go to the r-prefixed fields.
     */
    private GearStreamKeyInfo getStreamKeyInfo() {

        if (queryParam == null || queryParam.getGear() == null) {
            return null;
        }
        GearStreamKeyInfo retGearStreamKeyInfo = new GearStreamKeyInfo();
        retGearStreamKeyInfo.streamKey = queryParam.getGear().videoStreamKey;
        retGearStreamKeyInfo.rStreamKey = queryParam.getGear().audioStreamKey;
        retGearStreamKeyInfo.ver = queryParam.getGear().streamVer;
        retGearStreamKeyInfo.rVer = queryParam.getGear().rStreamVer;
        retGearStreamKeyInfo.stage = queryParam.getGear().stage;
        retGearStreamKeyInfo.rStage = queryParam.getGear().rStage;
        return retGearStreamKeyInfo;

    }


    private GearStreamKeyInfo getStreamKeyInfo(GearLineQueryParams.Gear gear) {
        if (gear == null) {
            return null;
        }
        GearStreamKeyInfo retGearStreamKeyInfo = new GearStreamKeyInfo();
        retGearStreamKeyInfo.streamKey = gear.videoStreamKey;
        retGearStreamKeyInfo.rStreamKey = gear.audioStreamKey;
        retGearStreamKeyInfo.ver = gear.streamVer;
        retGearStreamKeyInfo.rVer = gear.rStreamVer;
        retGearStreamKeyInfo.stage = gear.stage;
        retGearStreamKeyInfo.rStage = gear.rStage;
        return retGearStreamKeyInfo;
    }
}
