package tv.athena.live.thunderapi.callback;

/**
 * Camera events for the anchor (YLKCamera hands each engine onVideoCaptureStatus to every
 * handler added). Empty by default; a handler overrides what it needs.
 */
public abstract class AbsCameraEventHandler {

    /**
     * Camera capture status changed.
     *
     * @param status the engine's capture status
     */
    public void onVideoCaptureStatus(int status) {
    }
}
