package tv.athena.live.signalapi.watcher;

import tv.athena.live.signalapi.entity.AthAuthProtoEvent;

/**
 * Receives the wrapped events of the auth login module (IAthAuthLogin.watch / revoke).
 */
public interface IAthAuthWatcher {
    void onEvent(AthAuthProtoEvent event);
}
