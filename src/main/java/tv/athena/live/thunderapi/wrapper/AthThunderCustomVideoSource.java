package tv.athena.live.thunderapi.wrapper;

/**
 * A video source the app feeds the engine with instead of the camera.
 */
public interface AthThunderCustomVideoSource {
    boolean onInitialize(AthThunderVideoFrameConsumer consumer);

    boolean onStart();

    boolean onStop();

    boolean onDispose();
}
