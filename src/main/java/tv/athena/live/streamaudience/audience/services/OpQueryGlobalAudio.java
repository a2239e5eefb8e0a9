/*
 * Queries all registered audio for the channel's top id and turns the reply into GlobalAudioBCData
 * entries for a callback. packRequest sends a request keyed by channel.topStr and returns the
 * head's sequence number. processResponse parses the reply, filters its entries and calls
 * Completion with the entries that pass. A parse failure or a null channel ends processing with
 * only a log line, so the callback is not invoked in those cases.
 */
package tv.athena.live.streamaudience.audience.services;

import tv.athena.live.streambase.services.base.Operation;
import com.google.protobuf.nano.MessageNano;
import com.yyproto.utils.FP;

import java.util.ArrayList;
import java.util.List;

import tv.athena.live.streamaudience.model.GlobalAudioBCData;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.protocol.nano.StreamAudioBc2CThunder.PQueryTidAllAudioReq;
import tv.athena.live.streambase.protocol.nano.StreamAudioBc2CThunder.PQueryTidAllAudioRsp;
import tv.athena.live.streambase.protocol.nano.StreamAudioBc2CThunder.RegisteAudioInfo;
import tv.athena.live.streambase.protocol.nano.StreamCommon.ThunderStream;
import tv.athena.live.streambase.services.Service;
import tv.athena.live.streambase.services.core.Pack;
import tv.athena.live.streambase.services.core.Unpack;
import tv.athena.live.streambase.utils.StreamReqHeadMaker;

public class OpQueryGlobalAudio extends Operation {
    private static final String TAG = "all==pt==caq==OpQueryGlobalAudio";

    private final long uid;
    private final Channel channel;
    private final OpQueryGlobalAudio.Completion completion;

    /**
     * The list passed here is never null: a missing registration list yields an empty list.
     */
    public interface Completion {
        void didQueryGlobalAudio(int reason, String msg, List<GlobalAudioBCData> dataList);
    }

    public OpQueryGlobalAudio(long uid, Channel channel, Completion completion) {
        this.uid = uid;
        this.channel = channel;
        this.completion = completion;
    }

    @Override
    public int serviceType() {
        return Env.GLOBAL_CHANNEL_AUDIO_QUERY_ROUTER;
    }

    @Override
    public int serviceNumber() {
        return 9807;
    }

    @Override
    public int jobNumber() {
        return 5;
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
        PQueryTidAllAudioReq req = new PQueryTidAllAudioReq();
        req.head = StreamReqHeadMaker.make(uid, channel);
        // The top id comes from the channel given to the constructor, the same one that responses
        // are filtered against.
        req.tid = channel.topStr;
        byte[] buf = MessageNano.toByteArray(req);
        pack.pushNoTag(buf);
        YLKLog.i(TAG, "request seq:" + req.head.seq + ",uid:" + uid + ",channel:" + channel + ",hash:" + hashCode());
        return req.head.seq;
    }

    @Override
    public void processResponse(int curSeq, Unpack payload) {
        PQueryTidAllAudioRsp response = new PQueryTidAllAudioRsp();
        byte[] buf = payload.toArray();
        try {
            MessageNano.mergeFrom(response, buf);
        } catch (Throwable e) {
            YLKLog.e(TAG, "response Throwable:" + e);
            return;
        }

        if (channel == null) {
            YLKLog.e(TAG, "processResponse: null channel");
            return;
        }

        long resSeq = (response.head != null) ? response.head.seq : -1L;
        int reason = response.result;
        YLKLog.i(TAG, "response seq:%d, result:%d", resSeq, reason);

        RegisteAudioInfo[] registeAudios = response.registeAudioList;
        // A null list still reports the result code and message, with an empty list, so callers
        // see the same shape as an empty reply.
        if (registeAudios == null) {
            if (completion != null) {
                completion.didQueryGlobalAudio(reason, response.resultMsg, new ArrayList<GlobalAudioBCData>());
            }
            return;
        }

        List<GlobalAudioBCData> dataList = new ArrayList<>(registeAudios.length);
        // Entries are skipped, not treated as failures, when they are null, when their stream
        // lacks a thunder uid or room, or when they carry a cidstr that differs from the channel's
        // topStr. An entry with a null cidstr is kept. For example, three entries where one has an
        // empty room and one has a foreign cidstr produce a one-element list.
        for (RegisteAudioInfo info : registeAudios) {
            if (info == null) {
                YLKLog.e(TAG, "response: null info");
                continue;
            }

            ThunderStream thunderStream = info.thunderStream;
            if (thunderStream == null || FP.empty(thunderStream.thunderUid)
                    || FP.empty(thunderStream.thunderRoom)) {
                YLKLog.e(TAG, "response: invalid thunderStream:%s", thunderStream);
                continue;
            }

            if (info.cidstr != null && !info.cidstr.equals(channel.topStr)) {
                YLKLog.e(TAG, "response not cur top channel so ignore, ver:" + info.ver + ",response cid:" + info.cidstr + ",response sid:" + info.sidstr + ",channel:" + channel);
                continue;
            }

            GlobalAudioBCData globalAudioBCData = new GlobalAudioBCData();
            globalAudioBCData.bcVersion = info.ver;
            // Every entry returned by this query is marked registered; version, roles, stream ids,
            // cidstr and sidstr are copied as received.
            globalAudioBCData.register = true;
            globalAudioBCData.roleMask = info.roles;
            globalAudioBCData.audioSubInfo = new GlobalAudioBCData.AudioSubInfo(info.thunderStream.thunderUid, info.thunderStream.thunderRoom);
            globalAudioBCData.tid = info.cidstr;
            globalAudioBCData.sid = info.sidstr;

            dataList.add(globalAudioBCData);
        }
        if (completion != null) {
            completion.didQueryGlobalAudio(reason, response.resultMsg, dataList);
        }
    }
}
