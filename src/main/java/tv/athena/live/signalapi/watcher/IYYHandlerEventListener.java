package tv.athena.live.signalapi.watcher;

import tv.athena.live.signalapi.entity.AthProtoEvent;

/**
 * Listener given to IAthProtoMgr.addYYHandlerToYYHandlerMgr; gets the wrapped event of the
 * message it was added for.
 */
public interface IYYHandlerEventListener {
    void onAthProtoEvent(AthProtoEvent event);
}
