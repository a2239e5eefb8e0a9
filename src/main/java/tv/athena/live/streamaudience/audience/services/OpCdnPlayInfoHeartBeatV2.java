/*
 * Sends a heartbeat that reports the player's CDN playback state for a channel and hands the
 * server's answer to a completion. The constructors only capture values. packRequest copies them
 * into a ChannelCdnPlayInfoReportRequest, serialises it into the pack and returns the head's
 * sequence number. processResponse decodes the reply and passes its result code and sequence
 * number to the completion.
 */
package tv.athena.live.streamaudience.audience.services;

import tv.athena.live.streambase.services.base.Operation;
import com.google.protobuf.nano.MessageNano;

import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder;
import tv.athena.live.streambase.services.Service;
import tv.athena.live.streambase.services.core.Pack;
import tv.athena.live.streambase.services.core.Unpack;
import tv.athena.live.streambase.utils.StreamReqHeadMaker;

/**
 * CDN播放信息上报心跳
 */
public class OpCdnPlayInfoHeartBeatV2 extends Operation {

    private final static String TAG = "all==pt==ch==OpCdnPlayInfoHeartBeatV2";

    public interface Completion {
        public void didReceiveHeartBeatResponse(int code, long seq);
    }

    /**
     * This convenience form delegates with an empty reportJson, so the request carries an empty
     * report instead of one the caller must supply.
     */
    public OpCdnPlayInfoHeartBeatV2(long uid, Channel channel, int isP2P, int rate, int staticRate, int curLine, int urlId,
                                    boolean useBackupLine, int linePlayErrcode, String streamKey, Completion completion) {
        this(uid, channel, isP2P, rate, staticRate, curLine, urlId, useBackupLine, linePlayErrcode, streamKey, "",
                completion);
    }

    /**
     * The same heartbeat, also carrying the player's report json.
     */
    public OpCdnPlayInfoHeartBeatV2(long uid, Channel channel, int isP2P, int rate, int staticRate, int curLine, int urlId,
                                    boolean useBackupLine, int linePlayErrcode, String streamKey, String reportJson,
                                    Completion completion) {
        this.reportJson = reportJson;
        this.channel = channel;
        this.uid = uid;
        this.isP2P = isP2P;
        this.rate = rate;
        this.staticRate = staticRate;
        this.curLine = curLine;
        this.lineId = urlId;
        this.isBackupLine = useBackupLine;
        this.errorCode = linePlayErrcode;
        this.completion = completion;
        this.streamKey = streamKey;
    }

    final private long uid;
    final private Channel channel;
    final private int isP2P;
    final private int rate;
    final private int staticRate;
    final private int curLine;
    /**
     * Holds the constructor's urlId, which packRequest writes back to the request's urlId field.
     */
    final private int lineId;
    /**
     * Converted to 1 or 0 when packed, because the request field is numeric.
     */
    final private boolean isBackupLine;
    final private int errorCode;
    final private Completion completion;
    final private String streamKey;
    final private String reportJson;

    @Override
    public int serviceType() {
        return Env.CDN_HEART_ROUTER;
    }

    @Override
    public int serviceNumber() {
        return 9701;
    }

    @Override
    public int jobNumber() {
        return 9;
    }

    @Override
    public Channel channel() {
        return channel;
    }

    @Override
    public Operation.PackType type() {
        return Operation.PackType.Normal;
    }

    @Override
    public long packRequest(Pack pack) {
        StreamCliMsg2CThunder.ChannelCdnPlayInfoReportRequest request = new StreamCliMsg2CThunder.ChannelCdnPlayInfoReportRequest();

        // The head built from uid and channel carries the sequence number that is logged and then
        // returned once the request has been serialised.
        request.head = StreamReqHeadMaker.make(uid, channel);
        request.curLineSeq = curLine;
        request.isP2P = isP2P;
        request.rate = rate;
        request.urlId = lineId;
        request.useBackupLine = isBackupLine ? 1 : 0;
        request.linePlayErrcode = errorCode;
        request.staticRate = staticRate;
        request.streamKey = streamKey;
        request.reportJson = reportJson;

        byte[] data = MessageNano.toByteArray(request);
        // The serialised request bytes are pushed into the pack without a tag.
        pack.pushNoTag(data);

        YLKLog.i(TAG, "request seq:" + request.head.seq + "," + "uid:" + uid + "," + "channel:" + channel + ","
                + "hash:" + hashCode());

        return request.head.seq;
    }

    @Override
    public void processResponse(int responseNumber, Unpack unpack) {
        StreamCliMsg2CThunder.ChannelCdnPlayInfoReportResponse response = new StreamCliMsg2CThunder.ChannelCdnPlayInfoReportResponse();

        byte[] data = unpack.toArray();
        try {
            // If decoding fails, the completion is never called, so no response is reported for
            // that heartbeat.
            MessageNano.mergeFrom(response, data);
        } catch (Throwable th) {
            YLKLog.e(TAG, "response Throwable:" + th);
            return;
        }

        // A response without a head reports seq -1, and the result code is passed on unchanged.
        long seq = response.head != null ? response.head.seq : -1;

        YLKLog.i(TAG, "response seq:%d, hash:%s", seq, hashCode());

        // With a null completion, the response is only logged.
        if (completion != null) {
            completion.didReceiveHeartBeatResponse(response.result, response.head != null ? response.head.seq :
                    -1);
        }
    }
}
