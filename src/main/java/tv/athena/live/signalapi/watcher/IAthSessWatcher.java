package tv.athena.live.signalapi.watcher;

/**
 * Watcher of the session module, taken by IAthSession.watch / revoke.
 */
public interface IAthSessWatcher extends IAthWatcher {
}
