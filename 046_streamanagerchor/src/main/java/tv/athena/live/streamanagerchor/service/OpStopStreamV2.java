/*
 * Builds a stop-stream request and reports the outcome through a callback. The constructor copies
 * the transfer set into a CopyOnWriteArraySet, so later edits to the caller's set do not change
 * the request. packRequest serializes a StopStreamReq: the head comes from StreamReqHeadMaker, the
 * version from liveVer, the token from Env, and the stop list from makeStopInfos using the live
 * meta's thunder room and uid. processResponse parses the reply and calls Completion.didStopStream
 * once for each response it handles.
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
import tv.athena.live.streambase.services.Service;
import tv.athena.live.streambase.services.core.Pack;
import tv.athena.live.streambase.services.core.Unpack;
import tv.athena.live.streambase.utils.StreamReqHeadMaker;

public class OpStopStreamV2 implements Service.Operation {
    private static final String TAG = "OpStopStreamV2";
    private final Channel channel;
    private final long uid;
    private final long liveVer;
    private final Completion completion;
    private final LiveMeta mLiveMeta;
    private final CopyOnWriteArraySet<TransferInfo> transferInfoSet;

    public OpStopStreamV2(long uid, Channel channel, LiveMeta liveMeta, Set<TransferInfo> transferInfos, long liveVer, Completion completion) {
        this.uid = uid;
        this.channel = channel;
        mLiveMeta = liveMeta;
        this.liveVer = liveVer;
        this.completion = completion;
        this.transferInfoSet = new CopyOnWriteArraySet<>(transferInfos);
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
        return 0x37;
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
        StreamAnchor2CThunder.StopStreamReq req = new StreamAnchor2CThunder.StopStreamReq();
        req.head = StreamReqHeadMaker.make(uid, channel);
        req.ver = liveVer;
        // The token is read from the shared Env when the request is packed, not when the operation
        // is built, so a token refreshed in between is the one sent.
        req.token = Env.instance().getStreamManageToken();

        // make stopInfos
        req.stopInfos = makeStopInfos();

        byte[] bytes = MessageNano.toByteArray(req);
        pack.pushNoTag(bytes);

        AnchorLogWrapper.i(TAG, "ansr==OpStopStreamV2 request hash:" + hashCode() + ",liveVer:" + liveVer + ",seq:" + req.head.seq + ",uid:" + uid + ",channel:" + channel);
        AnchorLogWrapper.i(TAG, "ansr==OpStopStreamV2 hash:" + hashCode() + ",stopInfos:" + StreamAnchorFactory.printStopInfos(req.stopInfos));
        // Returns the sequence number that StreamReqHeadMaker placed in the head, the same value
        // logged above.
        return req.head.seq;
    }

    @Override
    public void processResponse(int serviceNumber, Unpack unpack) {
        StreamAnchor2CThunder.StopStreamResp resp = new StreamAnchor2CThunder.StopStreamResp();
        byte[] bytes = unpack.toArray();
        // A parse failure is logged and counts as failure. Completion is still called, so the
        // caller gets one answer per response.
        boolean parsed = true;
        try {
            MessageNano.mergeFrom(resp, bytes);
        } catch (Throwable e) {
            parsed = false;
            AnchorLogWrapper.e(TAG, "ansr==OpStopStreamV2 processResponse Throwable:" + e);
        }
        AnchorLogWrapper.i(TAG, "ansr==OpStopStreamV2 response ret:" + resp.ret + ",hash:" + hashCode());
        // With no completion the result is only logged.
        if (completion != null) {
            // Success means the response parsed and ret == 0.
            completion.didStopStream(parsed && resp.ret == 0);
        }
    }

    /**
     * Turns each transfer into one StopInfo for every stream its filterType does not exclude. A
     * Video filter skips the type 2 entry and yields only type 1. An Audio filter skips type 1 and
     * yields only type 2. Any other filterType yields both, type 2 first. For example, transfers
     * filtered Video and Audio give two entries in total, while a single transfer with another
     * filter also gives two. The cid and sid of the transfer are copied into each entry it
     * produces.
     */
    private StreamAnchor2CThunder.StopInfo[] makeStopInfos() {
        final List<StreamAnchor2CThunder.StopInfo> stopInfoList = new ArrayList<>();

        // Without thunder meta there is no room or uid to name, so an empty array is returned and
        // the request is packed with no stop entries.
        if (mLiveMeta.thunderMeta == null) {
            AnchorLogWrapper.e(TAG, "ansr==makeStopInfos error thunderMeta == null");
            return stopInfoList.toArray(new StreamAnchor2CThunder.StopInfo[stopInfoList.size()]);
        }

        // Room and uid are read once and shared by every entry built in the loop.
        String thunderRoom = mLiveMeta.thunderMeta.getThunderRoom();
        String thunderUid = mLiveMeta.thunderMeta.getThunderUid();

        // Iterates the snapshot taken in the constructor, so a concurrent change to the caller's
        // set cannot disturb this loop.
        for (TransferInfo transferInfo : transferInfoSet) {
            if (!transferInfo.filterType.equals(TransferInfo.FilterType.Video)) {
                StreamAnchor2CThunder.StopInfo stopInfo = new StreamAnchor2CThunder.StopInfo();
                stopInfo.toCidstr = transferInfo.toCidStr;
                stopInfo.toSidstr = transferInfo.toSidStr;

                StreamCommon.ThunderStream thunderStream = new StreamCommon.ThunderStream();
                thunderStream.thunderRoom = thunderRoom;
                thunderStream.thunderUid = thunderUid;
                thunderStream.type = 2;

                stopInfo.thunderStream = thunderStream;
                stopInfoList.add(stopInfo);
            }
            if (!transferInfo.filterType.equals(TransferInfo.FilterType.Audio)) {
                StreamAnchor2CThunder.StopInfo stopInfo = new StreamAnchor2CThunder.StopInfo();
                stopInfo.toCidstr = transferInfo.toCidStr;
                stopInfo.toSidstr = transferInfo.toSidStr;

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
     * Receives the result of processResponse; true only when the reply parsed and its ret was 0.
     */
    public interface Completion {
        void didStopStream(boolean success);
    }
}
