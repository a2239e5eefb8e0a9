package tv.athena.live.signalapi.watcher;

import tv.athena.live.signalapi.entity.AthProtoReq;

/**
 * Subinterfaces such as IAthReport override these methods to attach different method and event
 * tags.
 */
public interface IAthBiz {
    //@annotation:ath_method ver:1 name:AthWatchBizMethod constructor:AthBizEvent
    void watch(IAthWatcher ath);

    //@annotation:ath_method ver:1 name:AthRevokeBizMethod constructor:AthBizEvent
    void revoke(IAthWatcher ath);

    //@annotation:ath_method ver:1 input:AthProtoReq name:AthSendBizRequestMethod
    int sendRequest(AthProtoReq req);
}
