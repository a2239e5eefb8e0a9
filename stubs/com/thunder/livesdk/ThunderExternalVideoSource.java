// Stand-in for the RTC media engine SDK's ThunderExternalVideoSource: a custom video source the engine drives.
package com.thunder.livesdk;

public interface ThunderExternalVideoSource {
    boolean onInitialize(ThunderVideoFrameConsumer consumer);

    boolean onStart();

    boolean onStop();

    boolean onDispose();

    int getThunderVideoBufferType();
}
