/*
 * Builds the anchor's stop-stream request and reports the outcome to an optional callback. The
 * constructor keeps the uid, channel, live metadata, version and a copy of the forwarding targets.
 * packRequest serialises a StopStreamReq whose stop entries come from makeStopInfos, and returns
 * the header sequence. processResponse decodes the StopStreamResp and calls didStopStream with
 * true only when ret is 0, and with false when ret is nonzero or decoding fails. When the
 * metadata's thunderMeta is null, the request is still sent but carries no stop entries.
 */
package tv.athena.live.streamanagerchor.service;

import com.google.protobuf.nano.MessageNano;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import protocol.stream_manager.nano.StreamAnchor2CThunder;

import tv.athena.live.streamanagerchor.AnchorLogWrapper;
import tv.athena.live.streamanagerchor.bean.LiveMeta;
import tv.athena.live.streamanagerchor.bean.TransferInfo;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.protocol.nano.StreamCommon;
import tv.athena.live.streambase.services.base.Operation;
import tv.athena.live.streambase.services.core.Pack;
import tv.athena.live.streambase.services.core.Unpack;
import tv.athena.live.streambase.utils.StreamReqHeadMaker;

/**
 * 主播结束推流发送请求
 */
public class OpStopStreamV2 extends Operation {

    private static final String TAG = "OpStopStreamV2";

    private final long liveVer;
    private final long uid;
    private final Channel channel;
    private final LiveMeta mLiveMeta;
    private final Completion completion;

    private final CopyOnWriteArraySet<TransferInfo> transferInfoSet;

    public OpStopStreamV2(long uid, Channel channel, LiveMeta liveMeta,
                          Set<TransferInfo> transferInfoSet, long liveVersion,
                          Completion completion) {
        this.uid = uid;
        this.channel = channel;
        this.mLiveMeta = liveMeta;
        this.liveVer = liveVersion;
        this.completion = completion;

        // The set is copied so later changes to the caller's set do not change which targets this
        // request stops; elements equal by equals collapse to one.
        this.transferInfoSet = new CopyOnWriteArraySet<>(transferInfoSet);
    }

    @Override
    public int serviceType() {
        return Env.STREAM_SERVICE_REQ_ROUTER;
    }

    @Override
    public int serviceNumber() {
        // Same service number as OpStreamHeartBeatV2; the two operations differ only in job number
        // (55 here, 57 there).
        return 9700;
    }

    @Override
    public int jobNumber() {
        return 55;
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
        StreamAnchor2CThunder.StopStreamReq stopStreamReq = new StreamAnchor2CThunder.StopStreamReq();

        // The header is built anew on every pack, and its seq is the value packRequest returns.
        stopStreamReq.head = StreamReqHeadMaker.make(uid, channel);
        stopStreamReq.ver = liveVer;
        // The token is read from Env when the request is serialised, not when the operation is
        // constructed.
        stopStreamReq.token = Env.instance().getStreamManageToken();
        // This can be a zero-length array when thunderMeta is null; the request is packed and sent
        // anyway.
        stopStreamReq.stopInfos = makeStopInfos();

        byte[] bytes = MessageNano.toByteArray(stopStreamReq);
        pack.pushNoTag(bytes);
        AnchorLogWrapper.i(TAG, "ansr==OpStopStreamV2 request hash:" + hashCode() +
                ",liveVer:" + liveVer + ",seq:" + stopStreamReq.head.seq + ",uid:" + uid + ",channel:" + channel);
        AnchorLogWrapper.i(TAG, "ansr==OpStopStreamV2 hash:" + hashCode() + ",stopInfos:"
                + StreamAnchorFactory.printStopInfos(stopStreamReq.stopInfos));

        return stopStreamReq.head.seq;
    }

    @Override
    public void processResponse(int responseNumber, Unpack unpack) {
        StreamAnchor2CThunder.StopStreamResp stopStreamResp = new StreamAnchor2CThunder.StopStreamResp();


        byte[] bytes = unpack.toArray();
        // A parse failure is logged and reported to the callback as a failed stop.
        try {
            MessageNano.mergeFrom(stopStreamResp, bytes);
        } catch (Throwable e) {
            AnchorLogWrapper.e(TAG, "ansr==OpStopStreamV2 processResponse Throwable:" + e);
            if (completion != null) {
                completion.didStopStream(false);
            }
            // Returning here ensures the callback fires only once for this response, with false.
            return;
        }

        AnchorLogWrapper.i(TAG, "ansr==OpStopStreamV2 response ret:"
                + stopStreamResp.ret + ",hash:" + hashCode());

        if (completion != null) {
            // Any nonzero ret, negative or positive, is reported as false.
            completion.didStopStream(stopStreamResp.ret == 0);
        }
    }

    /**
     * 构建停止推流的转发信息
     *
     * @return 转发信息数组
     */
    private StreamAnchor2CThunder.StopInfo[] makeStopInfos() {
        // Each target yields one or two entries. A Video filter gives only a type-1 entry, an
        // Audio filter gives only a type-2 entry, and any other filter gives both. Example: a
        // Video-filtered target plus a target with another filter give three entries, type 1, then
        // type 2 and type 1.
        List<StreamAnchor2CThunder.StopInfo> stopInfoList = new ArrayList<>();

        if (mLiveMeta.thunderMeta == null) {
            AnchorLogWrapper.e(TAG, "ansr==makeStopInfos error thunderMeta == null");
            // Returns an empty array rather than null, so the request field and printStopInfos
            // both see an empty list.
            return stopInfoList.toArray(new StreamAnchor2CThunder.StopInfo[stopInfoList.size()]);
        }

        // Room and uid are read once and shared by every entry built below.
        String thunderRoom = mLiveMeta.thunderMeta.getThunderRoom();
        String thunderUid = mLiveMeta.thunderMeta.getThunderUid();

        for (TransferInfo info : transferInfoSet) {
            // This branch adds the type-2 entry for every target whose filter is not Video.
            if (!info.filterType.equals(TransferInfo.FilterType.Video)) {
                StreamAnchor2CThunder.StopInfo stopInfo = new StreamAnchor2CThunder.StopInfo();
                stopInfo.toCidstr = info.toCidStr;
                stopInfo.toSidstr = info.toSidStr;
                StreamCommon.ThunderStream thunderStream = new StreamCommon.ThunderStream();
                thunderStream.thunderRoom = thunderRoom;
                thunderStream.thunderUid = thunderUid;
                thunderStream.type = 2;
                stopInfo.thunderStream = thunderStream;
                stopInfoList.add(stopInfo);
            }
            // This branch adds the type-1 entry for every target whose filter is not Audio.
            if (!info.filterType.equals(TransferInfo.FilterType.Audio)) {
                StreamAnchor2CThunder.StopInfo stopInfo = new StreamAnchor2CThunder.StopInfo();
                stopInfo.toCidstr = info.toCidStr;
                stopInfo.toSidstr = info.toSidStr;
                StreamCommon.ThunderStream thunderStream = new StreamCommon.ThunderStream();
                thunderStream.thunderRoom = thunderRoom;
                thunderStream.thunderUid = thunderUid;
                thunderStream.type = 1;
                stopInfo.thunderStream = thunderStream;
                stopInfoList.add(stopInfo);
            }
        }

        return stopInfoList.toArray(new StreamAnchor2CThunder.StopInfo[stopInfoList.size()]);
    }

    /**
     * Called only from processResponse, at most once per response; packRequest never calls it.
     */
    public interface Completion {
        /**
         * 停止推流结果回调
         *
         * @param isOk 成功为true
         */
        void didStopStream(boolean isOk);
    }
}
