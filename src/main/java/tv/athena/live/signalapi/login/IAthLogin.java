package tv.athena.live.signalapi.login;

import tv.athena.live.signalapi.entity.AthProtoReq;
import tv.athena.live.signalapi.watcher.IAthWatcher;

/**
 * Every method here is tagged needlogin:false, unlike the session and service interfaces, whose
 * sendRequest lacks that flag.
 */
public interface IAthLogin {

    //@annotation:ath_method ver:1 name:AthWatchYYHandlerMethod needlogin:false
    void watchYYHandlerMgr();

    //@annotation:ath_method ver:1 input:AthProtoReq name:AthSendRequestMethod needlogin:false
    int sendRequest(AthProtoReq req);

    //@annotation:ath_method ver:1 name:AthWatchPubMethod needlogin:false constructor:AthPubEvent
    void watch(IAthWatcher ath);

    //@annotation:ath_method ver:1 name:AthRevokePubMethod needlogin:false constructor:AthPubEvent
    void revoke(IAthWatcher ath);
}
