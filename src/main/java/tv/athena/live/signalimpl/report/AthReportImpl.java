/*
 * Delegates to the proto SDK's report module. IAthWatcher listeners are registered and revoked
 * through the IWatcher that WatcherMapper keeps for them, and requests are unwrapped before they
 * are sent.
 */
package tv.athena.live.signalimpl.report;

import com.yy.mobile.YYHandlerMgr;
import com.yyproto.base.IWatcher;
import com.yyproto.outlet.IProtoMgr;

import tv.athena.live.signalapi.entity.AthProtoReq;
import tv.athena.live.signalapi.report.IAthReport;
import tv.athena.live.signalapi.utils.AthLogUtil;
import tv.athena.live.signalapi.watcher.IAthWatcher;
import tv.athena.live.signalimpl.utils.ProtoReqConverter;
import tv.athena.live.signalimpl.utils.WatcherMapper;

/**
 * IAthReport 实现类
 */
public class AthReportImpl implements IAthReport {
    private static final String TAG = "sgl_AthReportImpl";

    @Override
    public void watch(IAthWatcher w) {
        IWatcher it = WatcherMapper.INSTANCE.watch(w, null);
        AthLogUtil.INSTANCE.info(TAG, "--watch，w:" + w + ", it:" + it);
        // This is null only when w is null; a watcher that is already mapped has its existing
        // IWatcher registered here too.
        if (it != null) {
            IProtoMgr.instance().getReport().watch(it);
        }
    }

    @Override
    public void watchYYHandlerMgr() {
        AthLogUtil.INSTANCE.info(TAG, "--watchYYHandlerMgr");
        // Registers the YYHandlerMgr singleton directly, without WatcherMapper, so revoke here
        // does not remove it.
        IProtoMgr.instance().getReport().watch(YYHandlerMgr.instance());
    }

    @Override
    public void revoke(IAthWatcher w) {
        IWatcher it = WatcherMapper.INSTANCE.revoke(w);
        AthLogUtil.INSTANCE.info(TAG, "--revoke，w:" + w + ", it:" + it);
        // This is null when w was never watched or when all its watches were already revoked.
        if (it != null) {
            IProtoMgr.instance().getReport().revoke(it);
        }
    }

    @Override
    public int sendRequest(AthProtoReq request) {
        // The SDK's result code is logged and returned unchanged.
        int rslt = IProtoMgr.instance().getReport().sendRequest(ProtoReqConverter.unWrap(request));
        AthLogUtil.INSTANCE.info(TAG, "--sendRequest，request:" + rslt);
        return rslt;
    }
}
