/*
 * Presents the yyproto service channel, IProtoMgr.instance().getSvc(), through Ath types. Watchers
 * go through the shared WatcherMapper, which returns the yyproto IWatcher to register or revoke.
 * Requests are unwrapped by ProtoReqConverter, and the channel state is wrapped by
 * ProtoEventConverter.
 */
package tv.athena.live.signalimpl.svc;

import com.yy.mobile.YYHandlerMgr;
import com.yyproto.base.IWatcher;
import com.yyproto.outlet.IProtoMgr;
import com.yyproto.outlet.SvcEvent;

import tv.athena.live.signalapi.entity.AthProtoReq;
import tv.athena.live.signalapi.entity.AthSvcEvent;
import tv.athena.live.signalapi.svc.IAthSvc;
import tv.athena.live.signalapi.utils.AthLogUtil;
import tv.athena.live.signalapi.watcher.IAthWatcher;
import tv.athena.live.signalimpl.utils.ProtoEventConverter;
import tv.athena.live.signalimpl.utils.ProtoReqConverter;
import tv.athena.live.signalimpl.utils.WatcherMapper;

/**
 * IAthSvc 实现类
 */
public class AthSvcImpl implements IAthSvc {
    private static final String TAG = "sgl_AthSvcImpl";

    @Override
    public void watch(IAthWatcher w) {
        // Nothing is registered with the service when the mapper returns null for this watcher.
        IWatcher it = WatcherMapper.INSTANCE.watch(w, null);
        AthLogUtil.INSTANCE.info(TAG, "--watch，w:"+w + ", it:"+it);
        if (it != null) {
            IProtoMgr.instance().getSvc().watch(it);
        }
    }

    @Override
    public void watchYYHandlerMgr() {
        AthLogUtil.INSTANCE.info(TAG, "--watchYYHandlerMgr");
        // Registers the shared YYHandlerMgr instance itself as a watcher on the service channel.
        IProtoMgr.instance().getSvc().watch(YYHandlerMgr.instance());
    }

    @Override
    public void revoke(IAthWatcher w) {
        // The mapper hands back the adapter it held for w. A null result means nothing is
        // unregistered from the service.
        IWatcher it = WatcherMapper.INSTANCE.revoke(w);
        AthLogUtil.INSTANCE.info(TAG, "--revoke，w:"+w + ", it:"+it);
        if (it != null) {
            IProtoMgr.instance().getSvc().revoke(it);
        }
    }

    @Override
    public int sendRequest(AthProtoReq request) {
        // The value returned by the native sendRequest is passed back unchanged. The log line
        // prints this returned value, not the request.
        int rslt = IProtoMgr.instance().getSvc().sendRequest(ProtoReqConverter.unWrap(request));
        AthLogUtil.INSTANCE.info(TAG, "--sendRequest，request:"+rslt);
        return rslt;
    }

    @Override
    public AthSvcEvent.ETSvcChannelState getChannelState() {
        SvcEvent.ETSvcChannelState svcChannelState = IProtoMgr.instance().getSvc().getChannelState();
        // svcChannelState might be null
        return (AthSvcEvent.ETSvcChannelState) ProtoEventConverter.wrap(svcChannelState);
    }
}
