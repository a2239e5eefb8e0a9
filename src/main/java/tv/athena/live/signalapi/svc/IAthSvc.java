package tv.athena.live.signalapi.svc;

import tv.athena.live.signalapi.entity.AthProtoReq;
import tv.athena.live.signalapi.entity.AthSvcEvent;
import tv.athena.live.signalapi.watcher.IAthWatcher;

/**
 * Only watchYYHandlerMgr is tagged needlogin:false here. getChannelState returns the nested
 * AthSvcEvent.ETSvcChannelState, which its tag writes with an underscore instead of a dot.
 */
public interface IAthSvc {

    //@annotation:ath_method ver:1 name:AthWatchSvcMethod constructor:AthSvcEvent
    void watch(IAthWatcher ath);

    //@annotation:ath_method ver:1 name:AthWatchSvcYYHandlerMethod needlogin:false
    void watchYYHandlerMgr();

    //@annotation:ath_method ver:1 name:AthRevokeSvcMethod constructor:AthSvcEvent
    void revoke(IAthWatcher ath);

    //@annotation:ath_method ver:1 input:AthProtoReq name:AthSendRequestMethod
    int sendRequest(AthProtoReq req);

    //@annotation:ath_method ver:1 name:AthGetChannelStateMethod return:AthSvcEvent_ETSvcChannelState
    AthSvcEvent.ETSvcChannelState getChannelState();
}
