package tv.athena.live.signalapi.qosreport;

import tv.athena.live.signalapi.watcher.IAthWatcher;

/**
 * Pair each watch with a revoke on the same watcher; both use the AthQosReportPush tag.
 */
public interface IAthQosReport {

    //@annotation:ath_method ver:1 name:AthWatchQosReportMethod constructor:AthQosReportPush
    void watch(IAthWatcher ath);

    //@annotation:ath_method ver:1 name:AthRevokeQosReportMethod constructor:AthQosReportPush
    void revoke(IAthWatcher ath);
}
