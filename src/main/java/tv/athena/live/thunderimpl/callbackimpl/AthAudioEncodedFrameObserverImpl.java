/*
 * Relays each encoded audio frame from the Thunder SDK to an application
 * IAthAudioEncodedFrameObserver, passing the buffer and all metadata through unchanged.
 */
package tv.athena.live.thunderimpl.callbackimpl;

import com.thunder.livesdk.audio.IAudioEncodedFrameObserver;

import java.nio.ByteBuffer;

import tv.athena.live.thunderapi.callback.IAthAudioEncodedFrameObserver;

public class AthAudioEncodedFrameObserverImpl extends IAudioEncodedFrameObserver {
    private IAthAudioEncodedFrameObserver mAthAudioEncodedFrameObserver;

    public AthAudioEncodedFrameObserverImpl(IAthAudioEncodedFrameObserver audioEncodedFrameObserver) {
        mAthAudioEncodedFrameObserver = audioEncodedFrameObserver;
    }

    @Override
    public void onAudioEncodedFrame(ByteBuffer byteBuffer, int lenth, int streamIndex, int sendEvenIfS, long timestamp, int sendevenIfEmpty) {
        // A null observer makes every frame a no-op; otherwise the same ByteBuffer reference is
        // passed on, not a copy.
        if (null != mAthAudioEncodedFrameObserver) {
            mAthAudioEncodedFrameObserver.onAudioEncodedFrame(byteBuffer, lenth, streamIndex, sendEvenIfS, timestamp, sendevenIfEmpty);
        }
    }
}
