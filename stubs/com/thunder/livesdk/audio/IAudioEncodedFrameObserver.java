// Stand-in for the RTC media engine SDK's IAudioEncodedFrameObserver: sees each encoded local audio frame.
package com.thunder.livesdk.audio;

import java.nio.ByteBuffer;

public abstract class IAudioEncodedFrameObserver {
    public void onAudioEncodedFrame(ByteBuffer data, int length, int streamIndex, int sendEvenIfSilent, long timestamp, int sendEvenIfEmpty) {
    }
}
