package tv.athena.live.signalapi.watcher;

import tv.athena.live.signalapi.entity.AthProtoEvent;

/**
 * Receives the wrapped events of one signal module (watch / revoke of IAthBiz and its kin).
 */
public interface IAthWatcher {
    void onEvent(AthProtoEvent event);
}
