// Stand-in for the RTC media engine SDK's ThunderAudioFilePlayer: an audio file player that keeps what it is given
// (file, volumes, track, loop, tempo, position) and reports open/play/pause/resume/stop/seek as done on the main thread.
// It decodes nothing, so the file's length is unknown (0) and the play time is the wall time spent playing.
package com.thunder.livesdk;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Plays no sound, unlike the SDK's player: each call only updates fields under the object's lock
 * and posts its event to the main thread. So open reports success for any non-empty path, even one
 * naming no file or no audio.
 */
public class ThunderAudioFilePlayer {
    public static final int AUDIO_PLAY_EVENT_OPEN = 1;
    public static final int AUDIO_PLAY_EVENT_PLAY = 2;
    public static final int AUDIO_PLAY_EVENT_STOP = 3;
    public static final int AUDIO_PLAY_EVENT_PAUSE = 4;
    public static final int AUDIO_PLAY_EVENT_RESUME = 5;
    public static final int AUDIO_PLAY_EVENT_SEEK_COMPLETE = 6;
    public static final int AUDIO_PLAY_EVENT_CLOSE = 7;

    public static final int AUDIO_PLAYER_OK = 0;
    public static final int AUDIO_PLAYER_ERR_NOT_OPEN = -1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IThunderAudioFilePlayerEventCallback mCallback;
    private String mPath;
    private boolean mPlaying;
    private long mPositionMs;
    private long mPlayStartedAt;
    private int mLocalVolume = 100;
    private int mPublishVolume = 100;
    private int mAudioTrack;
    private int mSemitone;
    private int mLooping;
    private float mTempo = 1.0f;
    private int mAzimuth;
    private boolean mVolumeIndication;
    private int mVolumeIndicationInterval;
    private boolean mMixStandard;
    private boolean mPublish;
    private boolean mDestroyed;

    ThunderAudioFilePlayer() {
    }

    public synchronized int open(String path) {
        if (mDestroyed || path == null || path.isEmpty()) {
            report(AUDIO_PLAY_EVENT_OPEN, AUDIO_PLAYER_ERR_NOT_OPEN);
            return AUDIO_PLAYER_ERR_NOT_OPEN;
        }
        mPath = path;
        mPlaying = false;
        mPositionMs = 0;
        mAudioTrack = 0;
        report(AUDIO_PLAY_EVENT_OPEN, AUDIO_PLAYER_OK);
        return AUDIO_PLAYER_OK;
    }

    public synchronized int play() {
        if (mPath == null) {
            return AUDIO_PLAYER_ERR_NOT_OPEN;
        }
        mPositionMs = 0;
        mPlayStartedAt = SystemClock.elapsedRealtime();
        mPlaying = true;
        report(AUDIO_PLAY_EVENT_PLAY, AUDIO_PLAYER_OK);
        return AUDIO_PLAYER_OK;
    }

    public synchronized int pause() {
        if (mPath == null) {
            return AUDIO_PLAYER_ERR_NOT_OPEN;
        }
        mPositionMs = currentPositionMs();
        mPlaying = false;
        report(AUDIO_PLAY_EVENT_PAUSE, AUDIO_PLAYER_OK);
        return AUDIO_PLAYER_OK;
    }

    public synchronized int resume() {
        if (mPath == null) {
            return AUDIO_PLAYER_ERR_NOT_OPEN;
        }
        mPlayStartedAt = SystemClock.elapsedRealtime();
        mPlaying = true;
        report(AUDIO_PLAY_EVENT_RESUME, AUDIO_PLAYER_OK);
        return AUDIO_PLAYER_OK;
    }

    public synchronized int stop() {
        if (mPath == null) {
            return AUDIO_PLAYER_ERR_NOT_OPEN;
        }
        mPlaying = false;
        mPositionMs = 0;
        report(AUDIO_PLAY_EVENT_STOP, AUDIO_PLAYER_OK);
        return AUDIO_PLAYER_OK;
    }

    public synchronized int close() {
        if (mPath == null) {
            return AUDIO_PLAYER_ERR_NOT_OPEN;
        }
        mPlaying = false;
        mPositionMs = 0;
        mPath = null;
        report(AUDIO_PLAY_EVENT_CLOSE, AUDIO_PLAYER_OK);
        return AUDIO_PLAYER_OK;
    }

    public synchronized int seek(long timeMs) {
        if (mPath == null) {
            return AUDIO_PLAYER_ERR_NOT_OPEN;
        }
        mPositionMs = Math.max(0, timeMs);
        mPlayStartedAt = SystemClock.elapsedRealtime();
        report(AUDIO_PLAY_EVENT_SEEK_COMPLETE, AUDIO_PLAYER_OK);
        return AUDIO_PLAYER_OK;
    }

    public synchronized void setPlayerEventCallback(IThunderAudioFilePlayerEventCallback callback) {
        mCallback = callback;
    }

    public synchronized long getCurrentPlayTimeMS() {
        return currentPositionMs();
    }

    public synchronized long getTotalPlayTimeMS() {
        return 0;
    }

    public synchronized void setPlayVolume(int volume) {
        mLocalVolume = volume;
        mPublishVolume = volume;
    }

    public synchronized void setPlayerLocalVolume(int volume) {
        mLocalVolume = volume;
    }

    public synchronized void setPlayerPublishVolume(int volume) {
        mPublishVolume = volume;
    }

    public synchronized int getPlayerLocalVolume() {
        return mLocalVolume;
    }

    public synchronized int getPlayerPublishVolume() {
        return mPublishVolume;
    }

    /**
     * One track once a file is open, none before.
     */
    public synchronized int getAudioTrackCount() {
        return mPath == null ? 0 : 1;
    }

    public synchronized void selectAudioTrack(int audioTrack) {
        mAudioTrack = audioTrack;
    }

    public synchronized void setSemitone(int semitone) {
        mSemitone = semitone;
    }

    public synchronized void setLooping(int cycle) {
        mLooping = cycle;
    }

    public synchronized void setTempo(float tempo) {
        mTempo = tempo;
    }

    public synchronized void setPosition(int azimuth) {
        mAzimuth = azimuth;
    }

    public synchronized void enableVolumeIndication(boolean enable, int interval) {
        mVolumeIndication = enable;
        mVolumeIndicationInterval = interval;
    }

    public synchronized void setMixStandard(boolean standard) {
        mMixStandard = standard;
    }

    public synchronized boolean isMixStandard() {
        return mMixStandard;
    }

    public synchronized void enablePublish(boolean enable) {
        mPublish = enable;
    }

    public synchronized void destroyAudioFilePlayer() {
        mPlaying = false;
        mPath = null;
        mCallback = null;
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    private long currentPositionMs() {
        if (!mPlaying) {
            return mPositionMs;
        }
        // Position is the wall time since play, resume or seek, scaled by tempo, with no end. For
        // example, position 1000 ms and tempo 1.5 with 2000 ms since resume gives 4000 ms. It
        // keeps growing past the file's end, and the loop count from setLooping is never applied,
        // unlike a player that decodes the file.
        long played = (long) ((SystemClock.elapsedRealtime() - mPlayStartedAt) * mTempo);
        return mPositionMs + played;
    }

    private void report(final int event, final int errorCode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IThunderAudioFilePlayerEventCallback callback;
                synchronized (ThunderAudioFilePlayer.this) {
                    callback = mCallback;
                }
                if (callback != null) {
                    callback.onAudioFileStateChange(event, errorCode);
                }
            }
        });
    }
}
