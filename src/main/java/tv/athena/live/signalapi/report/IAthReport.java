package tv.athena.live.signalapi.report;

import tv.athena.live.signalapi.entity.AthProtoReq;
import tv.athena.live.signalapi.watcher.IAthBiz;
import tv.athena.live.signalapi.watcher.IAthWatcher;

/**
 * The IAthBiz methods are redeclared only to change their tags: watch and revoke use
 * AthReportClientAttrEvent, and sendRequest maps to AthSendRequestMethod instead of
 * AthSendBizRequestMethod.
 */
public interface IAthReport extends IAthBiz {

    //@annotation:ath_method ver:1 name:AthWatchClientAttrMethod constructor:AthReportClientAttrEvent
    @Override
    void watch(IAthWatcher ath);

    //@annotation:ath_method ver:1 name:AthWatchClientAttrYYHandlerMethod needlogin:false
    void watchYYHandlerMgr();

    //@annotation:ath_method ver:1 name:AthRevokeClientAttrMethod constructor:AthReportClientAttrEvent
    @Override
    void revoke(IAthWatcher ath);

    //@annotation:ath_method ver:1 input:AthProtoReq name:AthSendRequestMethod
    @Override
    int sendRequest(AthProtoReq req);
}
