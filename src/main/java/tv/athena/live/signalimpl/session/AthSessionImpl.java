/*
 * Passes the session operations of IAthSession straight to the proto SDK's session module, logging
 * ids before join, leave and the subscription calls. Watchers go through WatcherMapper, so revoke
 * hands the SDK the same IWatcher that watch registered, and a null watcher is never registered.
 * The three join overloads differ only in passing seq and unsub_all, and options and source go
 * through untouched. sid and subSid are read from the SDK on every call, not cached here.
 */
package tv.athena.live.signalimpl.session;

import android.util.SparseArray;

import com.yy.mobile.YYHandlerMgr;
import com.yyproto.base.IWatcher;
import com.yyproto.outlet.IProtoMgr;

import tv.athena.live.signalapi.entity.AthProtoReq;
import tv.athena.live.signalapi.sess.IAthSession;
import tv.athena.live.signalapi.utils.AthLogUtil;
import tv.athena.live.signalapi.watcher.IAthSessWatcher;
import tv.athena.live.signalimpl.utils.ProtoReqConverter;
import tv.athena.live.signalimpl.utils.WatcherMapper;

/**
 * IAthSession 实现类
 */
public class AthSessionImpl implements IAthSession {
    private static final String TAG = "sgl_AthSessionImpl";

    @Override
    public void watch(IAthSessWatcher w) {
        IWatcher it = WatcherMapper.INSTANCE.watch(w, null);
        AthLogUtil.INSTANCE.info(TAG, "--watch，w:" + w + ", it:" + it);
        // This is null only for a null w.
        if (it != null) {
            IProtoMgr.instance().getSess().watch(it);
        }
    }

    @Override
    public void watchYYHandlerMgr() {
        AthLogUtil.INSTANCE.info(TAG, "--watchYYHandlerMgr");
        // YYHandlerMgr is registered as is, bypassing WatcherMapper, so revoke in this class
        // cannot remove it.
        IProtoMgr.instance().getSess().watch(YYHandlerMgr.instance());
    }

    @Override
    public void revoke(IAthSessWatcher w) {
        IWatcher it = WatcherMapper.INSTANCE.revoke(w);
        AthLogUtil.INSTANCE.info(TAG, "--revoke，w:" + w + ", it:" + it);
        // This is null when w is unknown; a w watched more than once is still revoked from the
        // session module on each call.
        if (it != null) {
            IProtoMgr.instance().getSess().revoke(it);
        }
    }

    @Override
    public int sendRequest(AthProtoReq request) {
        // ProtoReqConverter.unWrap turns the AthProtoReq into the SDK's request, and the SDK's
        // result code is returned as is.
        int rslt = IProtoMgr.instance().getSess().sendRequest(ProtoReqConverter.unWrap(request));
        AthLogUtil.INSTANCE.info(TAG, "--sendRequest，request:" + rslt);
        return rslt;
    }

    @Override
    public Boolean hasActiveSess() {
        return IProtoMgr.instance().getSess().hasActiveSess();
    }

    @Override
    public long getSid() {
        return IProtoMgr.instance().getSess().getSid();
    }

    @Override
    public long getSubSid() {
        return IProtoMgr.instance().getSess().getSubSid();
    }

    @Override
    public int join(long sid, long subSid, SparseArray<byte[]> options, byte[] source) {
        AthLogUtil.INSTANCE.info(TAG, "--join, sid:" + sid + ", subSid:" + subSid);
        // Returns the SDK's join result unchanged.
        return IProtoMgr.instance().getSess().join(sid, subSid, options, source);
    }

    @Override
    public int join(long sid, long subSid, SparseArray<byte[]> options, int seq, byte[] source) {
        AthLogUtil.INSTANCE.info(TAG, "--join, sid:" + sid + ", subSid:" + subSid + ", seq:" + seq);
        return IProtoMgr.instance().getSess().join(sid, subSid, options, seq, source);
    }

    @Override
    public int join(long sid, long subSid, SparseArray<byte[]> options, int seq, int unsub_all, byte[] source) {
        AthLogUtil.INSTANCE.info(TAG, "--join, sid:" + sid + ", subSid:" + subSid + ", seq:" + seq + ", unsub_all:" + unsub_all);
        // unsub_all is only logged and forwarded; its meaning rests with the SDK.
        return IProtoMgr.instance().getSess().join(sid, subSid, options, seq, unsub_all, source);
    }

    @Override
    public void leave() {
        AthLogUtil.INSTANCE.info(TAG, "--leave");
        IProtoMgr.instance().getSess().leave();
    }

    @Override
    public void subscribeApp(int[] subtoAppIds) {
        AthLogUtil.INSTANCE.info(TAG, "--subscribeApp");
        // The app id array goes to the SDK as given and is not logged.
        IProtoMgr.instance().getSess().subscribeApp(subtoAppIds);
    }

    @Override
    public void cancelSubApps(int[] cancelSubToAppIds, Boolean isCoverSub) {
        AthLogUtil.INSTANCE.info(TAG, "--cancelSubApps, isCoverSub:" + isCoverSub);
        IProtoMgr.instance().getSess().cancelSubApps(cancelSubToAppIds, isCoverSub);
    }
}
