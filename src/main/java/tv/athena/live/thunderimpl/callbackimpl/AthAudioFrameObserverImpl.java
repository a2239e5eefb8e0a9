/*
 * Implements the Thunder SDK's raw audio frame hooks for recorded audio, playback and per-user
 * playback before mixing by delegating each to an application IAthAudioFrameObserver and returning
 * its boolean answer to the SDK.
 */
package tv.athena.live.thunderimpl.callbackimpl;

import com.thunder.livesdk.audio.IAudioFrameObserver;

import java.nio.ByteBuffer;

import tv.athena.live.thunderapi.callback.IAthAudioFrameObserver;

public class AthAudioFrameObserverImpl implements IAudioFrameObserver {
    /**
     * Stays null when the constructor receives null; every hook checks it before use.
     */
    private IAthAudioFrameObserver mObserver = null;

    public AthAudioFrameObserverImpl(IAthAudioFrameObserver observer) {
        this.mObserver = observer;
    }

    @Override
    public boolean onRecordAudioFrame(ByteBuffer byteBuffer, int numOfSample, int BytesPerSamplel, int channels, int samplesPerSec, long cpt) {
        if (null != mObserver) {
            return mObserver.onRecordAudioFrame(byteBuffer, numOfSample, BytesPerSamplel, channels, samplesPerSec, cpt);
        }
        // Without an observer each hook reports false to the SDK; with one, the same ByteBuffer is
        // forwarded by reference.
        return false;
    }

    @Override
    public boolean onPlaybackAudioFrame(ByteBuffer byteBuffer, int numOfSample, int BytesPerSamplel, int channels, int samplesPerSec, long cpt) {
        if (null != mObserver) {
            return mObserver.onPlaybackAudioFrame(byteBuffer, numOfSample, BytesPerSamplel, channels, samplesPerSec, cpt);
        }
        return false;
    }

    @Override
    public boolean onPlaybackAudioFrameBeforeMixing(String uid, ByteBuffer byteBuffer, int numOfSample, int BytesPerSamplel, int channels, int samplesPerSec) {
        if (null != mObserver) {
            return mObserver.onPlaybackAudioFrameBeforeMixing(uid, byteBuffer, numOfSample, BytesPerSamplel, channels, samplesPerSec);
        }
        return false;
    }
}
