// Stand-in for the media player SDK's VodPlayer: a player that decodes nothing and opens no connection. It keeps what it
// is given (data source, display mode, volume, loops, extra-info switch, dynamic layout) and reports, on the main
// thread through the listeners set on it, what a real player reports on success:
// - start -> state LOADING (preparing), loading 100 %, state PLAYING, the video size and the first video frame, and a
//   first-play statistics line through Preference's statistics callback;
// - pause / resume -> PAUSED / PLAYING; stop and release -> IDLE;
// - pause/resumePlayWithVideo -> video play state changed (the first frame follows a resume if none was shown yet).
// The video is the size the data source says (setVideoResolution), else 720x1280. Its view is a plain SurfaceView, or
// a TextureView when the options say so. VodPlayer.failUrl(url, what, extra) is the media at url failing: every player
// playing it reports the error to its error listener.
package com.yy.transvod.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.yy.transvod.player.common.JoyPkPipParameter;
import com.yy.transvod.preference.Preference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

public class VodPlayer {
    public static final int STATE_IDLE = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_LOADING = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_PAUSED = 5;

    public static final int REASON_OK = 0;
    public static final int SCREENSHOT_ERROR_NO_FRAME = 1;
    /**
     * Type of the statistics line sent through Preference's statistics callback when a play shows its first frame.
     */
    public static final int STATISTICS_TYPE_FIRST_PLAY = 1;

    private static final String VERSION = "0.0.0-standin";
    private static final int DEFAULT_VIDEO_WIDTH = 720;
    private static final int DEFAULT_VIDEO_HEIGHT = 1280;

    public interface VodPlayerScreenShotCallback {
        void onTargetReach(Bitmap bitmap);

        void onError(int type, String msg);
    }

    /**
     * The players made and not yet released, for failUrl.
     */
    private static final Set<VodPlayer> sPlayers = Collections.newSetFromMap(new WeakHashMap<VodPlayer, Boolean>());

    private final Context mContext;
    private final PlayerOptions mOptions;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final View mPlayerView;

    private DataSource mDataSource;
    private int mState = STATE_IDLE;
    /**
     * Changed by every start, stop, release and new source, so events of an earlier play are dropped.
     */
    private int mPlayGeneration;
    private long mStartedAt;
    private boolean mFirstFrameShown;
    private boolean mVideoPaused;
    private boolean mAudioPaused;
    private boolean mReleased;
    private int mDisplayMode;
    private int mVolume = 100;
    private int mNumberOfLoops;
    private boolean mVideoExtrasInfoEnabled;
    private int mDynamicParamsType;
    private JoyPkPipParameter mDynamicParams;

    private OnPlayerLoadingUpdateListener mLoadingUpdateListener;
    private OnPlayerPlayPositionUpdateListener mPlayPositionUpdateListener;
    private OnPlayerCachePositionUpdateListener mCachePositionUpdateListener;
    private OnPlayerStateUpdateListener mStateUpdateListener;
    private OnPlayerInfoListener mInfoListener;
    private OnPlayerPlayCompletionListener mPlayCompletionListener;
    private Executor mAVExtraInfoExecutor;
    private OnPlayerAVExtraInfoListener mAVExtraInfoListener;
    private OnPlayerErrorListener mErrorListener;
    private OnPlayerFirstVideoFrameShowListener mFirstVideoFrameShowListener;
    private OnPlayerNetRequestStatusListener mNetRequestStatusListener;
    private OnPlayerQualityMonitorListener mQualityMonitorListener;
    private OnPlayerVideoPlayStatChangedListener mVideoPlayStatChangedListener;
    private OnPlayerExtraInfoListener mExtraInfoListener;

    public VodPlayer(Context context, PlayerOptions options) {
        mContext = context;
        mOptions = options;
        mPlayerView = options == null || options.usingSurfaceView ? new SurfaceView(context) : new TextureView(context);
        synchronized (sPlayers) {
            sPlayers.add(this);
        }
    }

    /**
     * The media at url fails (what, extra): every player playing it reports so at once, on the calling thread (the
     * main thread, as the other reports), to its error listener.
     */
    public static void failUrl(String url, int what, int extra) {
        List<VodPlayer> players;
        synchronized (sPlayers) {
            players = new ArrayList<>(sPlayers);
        }
        for (VodPlayer player : players) {
            OnPlayerErrorListener listener;
            synchronized (player) {
                boolean playing = player.mState != STATE_IDLE && player.mDataSource != null
                        && url.equals(player.mDataSource.getUrl());
                listener = playing ? player.mErrorListener : null;
            }
            if (listener != null) {
                listener.onPlayerError(player, url, what, extra);
            }
        }
    }

    public static String getVersion() {
        return VERSION;
    }

    public static boolean isSupportH264HwDecode() {
        return true;
    }

    public static boolean isSupportH265HwDecode() {
        return true;
    }

    public boolean isH264HwDecodeEnabled() {
        return mOptions != null && mOptions.h264HwDecodeEnable && isSupportH264HwDecode();
    }

    public boolean isH265HwDecodeEnabled() {
        return mOptions != null && mOptions.h265HwDecodeEnable && isSupportH265HwDecode();
    }

    public Object getPlayerView() {
        return mPlayerView;
    }

    // ------------------------------------------------------------------ playing

    public synchronized void setDataSource(DataSource dataSource) {
        mDataSource = dataSource;
        mPlayGeneration++;
        mFirstFrameShown = false;
        if (mState != STATE_IDLE) {
            // A new source replaces the one playing; it plays once started.
            setState(STATE_READY);
        }
    }

    /**
     * Starts the source set last and returns its task id, or -1 with no source or once released.
     */
    public synchronized int start() {
        if (mReleased || mDataSource == null) {
            return -1;
        }
        final int generation = ++mPlayGeneration;
        mStartedAt = SystemClock.elapsedRealtime();
        mFirstFrameShown = false;
        setState(STATE_LOADING);
        post(generation, new Runnable() {
            @Override
            public void run() {
                OnPlayerLoadingUpdateListener loading = mLoadingUpdateListener;
                if (loading != null) {
                    loading.onLoadingUpdate(VodPlayer.this, 100);
                }
            }
        });
        setState(STATE_PLAYING);
        showFirstFrameIfDue();
        return (int) mDataSource.getTaskId();
    }

    public synchronized void stop() {
        mPlayGeneration++;
        mFirstFrameShown = false;
        setState(STATE_IDLE);
    }

    public synchronized void pause() {
        if (mState == STATE_PLAYING || mState == STATE_LOADING) {
            setState(STATE_PAUSED);
        }
    }

    public synchronized void resume() {
        if (mState == STATE_PAUSED) {
            setState(STATE_PLAYING);
            showFirstFrameIfDue();
        }
    }

    public synchronized void release() {
        stop();
        mReleased = true;
        synchronized (sPlayers) {
            sPlayers.remove(this);
        }
        final Handler handler = mHandler;
        // The IDLE report above still goes out; nothing after it does.
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    public synchronized void pausePlayWithVideo() {
        if (!mVideoPaused) {
            mVideoPaused = true;
            reportVideoPlayStat(true);
        }
    }

    public synchronized void resumePlayWithVideo() {
        if (mVideoPaused) {
            mVideoPaused = false;
            reportVideoPlayStat(false);
            showFirstFrameIfDue();
        }
    }

    public synchronized void pausePlayWithAudio() {
        mAudioPaused = true;
    }

    public synchronized void resumePlayWithAudio() {
        mAudioPaused = false;
    }

    public synchronized void setDisplayMode(int mode) {
        mDisplayMode = mode;
    }

    public synchronized void setVolume(int volume) {
        mVolume = volume;
    }

    public synchronized void setNumberOfLoops(int numberOfLoops) {
        mNumberOfLoops = numberOfLoops;
    }

    public synchronized void setVideoExtrasInfoEnable(boolean enable) {
        mVideoExtrasInfoEnabled = enable;
    }

    public synchronized void setDynamicParams(int type, JoyPkPipParameter parameter) {
        mDynamicParamsType = type;
        mDynamicParams = parameter;
    }

    /**
     * Hands the callback, on executor, a picture of the player view's size (the video's while the view is not laid
     * out) once a frame was shown; an error before that.
     */
    public void screenShot(Executor executor, final VodPlayerScreenShotCallback callback) {
        if (executor == null || callback == null) {
            return;
        }
        final boolean hasFrame;
        final int width;
        final int height;
        synchronized (this) {
            hasFrame = mFirstFrameShown;
            width = mPlayerView.getWidth() > 0 ? mPlayerView.getWidth() : videoWidth();
            height = mPlayerView.getHeight() > 0 ? mPlayerView.getHeight() : videoHeight();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (hasFrame) {
                    callback.onTargetReach(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
                } else {
                    callback.onError(SCREENSHOT_ERROR_NO_FRAME, "no video frame shown yet");
                }
            }
        });
    }

    // ------------------------------------------------------------------ listeners

    public synchronized void setOnPlayerLoadingUpdateListener(OnPlayerLoadingUpdateListener listener) {
        mLoadingUpdateListener = listener;
    }

    public synchronized void setOnPlayerPlayPositionUpdateListener(OnPlayerPlayPositionUpdateListener listener) {
        mPlayPositionUpdateListener = listener;
    }

    public synchronized void setOnPlayerCachePositionUpdateListener(OnPlayerCachePositionUpdateListener listener) {
        mCachePositionUpdateListener = listener;
    }

    public synchronized void setOnPlayerStateUpdateListener(OnPlayerStateUpdateListener listener) {
        mStateUpdateListener = listener;
    }

    public synchronized void setOnPlayerInfoListener(OnPlayerInfoListener listener) {
        mInfoListener = listener;
    }

    public synchronized void setOnPlayerPlayCompletionListener(OnPlayerPlayCompletionListener listener) {
        mPlayCompletionListener = listener;
    }

    public synchronized void setOnPlayerAVExtraInfoListener(Executor executor, OnPlayerAVExtraInfoListener listener) {
        mAVExtraInfoExecutor = executor;
        mAVExtraInfoListener = listener;
    }

    public synchronized void setOnPlayerErrorListener(OnPlayerErrorListener listener) {
        mErrorListener = listener;
    }

    public synchronized void setOnPlayerFirstVideoFrameShowListener(OnPlayerFirstVideoFrameShowListener listener) {
        mFirstVideoFrameShowListener = listener;
    }

    public synchronized void setOnPlayerNetRequestStatusListener(OnPlayerNetRequestStatusListener listener) {
        mNetRequestStatusListener = listener;
    }

    public synchronized void setOnPlayerQualityMonitorListener(OnPlayerQualityMonitorListener listener) {
        mQualityMonitorListener = listener;
    }

    public synchronized void setOnPlayerVideoPlayStatChangedListener(OnPlayerVideoPlayStatChangedListener listener) {
        mVideoPlayStatChangedListener = listener;
    }

    public synchronized void setOnPlayerExtraInfoListener(OnPlayerExtraInfoListener listener) {
        mExtraInfoListener = listener;
    }

    // ------------------------------------------------------------------ internals

    private void setState(final int state) {
        if (mState == state) {
            return;
        }
        mState = state;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                OnPlayerStateUpdateListener listener = mStateUpdateListener;
                if (listener != null) {
                    listener.onPlayerStateUpdate(VodPlayer.this, state, REASON_OK);
                }
            }
        });
    }

    private void reportVideoPlayStat(final boolean paused) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                OnPlayerVideoPlayStatChangedListener listener = mVideoPlayStatChangedListener;
                if (listener != null) {
                    listener.onVideoPlayStatChanged(paused);
                }
            }
        });
    }

    /**
     * The first frame of a play is shown once it plays with its video track on.
     */
    private void showFirstFrameIfDue() {
        if (mFirstFrameShown || mVideoPaused || mState != STATE_PLAYING || mDataSource == null) {
            return;
        }
        mFirstFrameShown = true;
        final int width = videoWidth();
        final int height = videoHeight();
        final long taskId = mDataSource.getTaskId();
        final String url = mDataSource.getUrl();
        final long elapsed = SystemClock.elapsedRealtime() - mStartedAt;
        post(mPlayGeneration, new Runnable() {
            @Override
            public void run() {
                OnPlayerInfoListener info = mInfoListener;
                if (info != null) {
                    info.onPlayerVideoSizeUpdate(VodPlayer.this, width, height);
                }
                OnPlayerQualityMonitorListener quality = mQualityMonitorListener;
                if (quality != null) {
                    quality.onPlayerDecodeOuputSize(VodPlayer.this, width, height);
                }
                OnPlayerFirstVideoFrameShowListener firstFrame = mFirstVideoFrameShowListener;
                if (firstFrame != null) {
                    firstFrame.onFirstFrameShow(VodPlayer.this, width, height, 0);
                }
                Preference.reportStatistics((int) taskId, STATISTICS_TYPE_FIRST_PLAY,
                        "&url=" + url + "&ffms=" + elapsed);
            }
        });
    }

    private int videoWidth() {
        DataSource.Properties properties = mDataSource == null ? null : mDataSource.getProperties();
        return properties != null && properties.getVideoWidth() > 0 ? properties.getVideoWidth() : DEFAULT_VIDEO_WIDTH;
    }

    private int videoHeight() {
        DataSource.Properties properties = mDataSource == null ? null : mDataSource.getProperties();
        return properties != null && properties.getVideoHeight() > 0 ? properties.getVideoHeight() : DEFAULT_VIDEO_HEIGHT;
    }

    private void post(final int generation, final Runnable event) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (VodPlayer.this) {
                    if (generation != mPlayGeneration) {
                        return;
                    }
                }
                event.run();
            }
        });
    }
}
