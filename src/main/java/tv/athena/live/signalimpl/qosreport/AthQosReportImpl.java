/*
 * Connects IAthWatcher listeners to the proto SDK's QoS report module through WatcherMapper, which
 * supplies the IWatcher to register on watch and gives back that same object on revoke.
 */
package tv.athena.live.signalimpl.qosreport;

import com.yyproto.base.IWatcher;
import com.yyproto.outlet.IProtoMgr;

import tv.athena.live.signalapi.qosreport.IAthQosReport;
import tv.athena.live.signalapi.utils.AthLogUtil;
import tv.athena.live.signalapi.watcher.IAthWatcher;
import tv.athena.live.signalimpl.utils.WatcherMapper;

/**
 * IAthQosReport 实现类
 */
public class AthQosReportImpl implements IAthQosReport {
    private static final String TAG = "sgl_AthQosReportImpl";

    @Override
    public void watch(IAthWatcher w) {
        IWatcher it = WatcherMapper.INSTANCE.watch(w, null);
        AthLogUtil.INSTANCE.info(TAG, "--watch，w:" + w + ", it:" + it);
        // WatcherMapper returns null only for a null w, so nothing is registered then.
        if (it != null) {
            IProtoMgr.instance().getQosReport().watch(it);
        }
    }

    @Override
    public void revoke(IAthWatcher w) {
        IWatcher it = WatcherMapper.INSTANCE.revoke(w);
        AthLogUtil.INSTANCE.info(TAG, "--revoke，w:" + w + ", it:" + it);
        // This is null for a null or unknown w.
        if (it != null) {
            IProtoMgr.instance().getQosReport().revoke(it);
        }
    }
}
