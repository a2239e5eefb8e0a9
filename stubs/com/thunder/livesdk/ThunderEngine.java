// Stand-in for the RTC media engine SDK's ThunderEngine: one in-process engine with no media and no network. It keeps
// the state it is given (room, uid, token, publishing, canvases, multi-video layout, camera, audio settings, observers)
// and calls its ThunderEventHandler back on the main thread as a real engine does on success:
// - joinRoom -> onJoinRoomSuccess(room, uid, elapsed); leaveRoom -> onLeaveRoom(stats);
// - local audio published in the room (stopLocalAudioStream(false)) -> onFirstLocalAudioFrameSent(elapsed);
// - local video published in the room (stopLocalVideoStream(false)) with the camera or a custom source running
//   -> onFirstLocalVideoFrameSent(elapsed);
// - a remote uid's video asked for in the room (a canvas, a subscription or stopRemoteVideoStream(uid, false)) and not
//   muted -> onRemoteVideoPlay(uid, width, height, elapsed) and onVideoSizeChanged (its first frame).
// Calls return 0 on success; -1 when the engine cannot do what is asked (no room to send in, bad argument).
package com.thunder.livesdk;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.thunder.livesdk.audio.IAudioEncodedFrameObserver;
import com.thunder.livesdk.audio.IAudioFrameObserver;
import com.thunder.livesdk.video.IVideoDecodeObserver;
import com.thunder.livesdk.video.ThunderVideoCaptureObserver;
import com.thunder.livesdk.video.VideoTextureFrameObserver;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Captures, encodes and sends nothing, unlike the SDK's engine. Stored settings (volumes, effects,
 * equalizer, watermark, mirror mode, canvas views) change no output, and the registered audio,
 * video, decode and media-extra-info observers are kept but never called.
 */
public class ThunderEngine {
    public static final int SUCCESS = 0;
    public static final int FAILED = -1;

    private static final String TAG = "ThunderEngine";
    private static final String VERSION = "0.0.0-standin";
    private static final int LOG_LEVEL_INFO = 2;
    /**
     * The size the stand-in reports for a remote video's first frame; it decodes no stream, so it cannot know better.
     */
    private static final int REMOTE_VIDEO_WIDTH = 720;
    private static final int REMOTE_VIDEO_HEIGHT = 1280;
    private static final float MAX_ZOOM_FACTOR = 4.0f;

    private static ThunderEngine sCurrentEngine;
    private static long sAppId;
    private static String sLogFilePath;
    private static volatile IThunderLogCallback sLogCallback;

    private final ThunderEngineConfig mConfig;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private long mSceneId;
    private final List<String> mParameters = new ArrayList<>();
    private final List<String> mPublishOriginStreamUrls = new ArrayList<>();
    private int mMediaMode;
    private int mRoomMode;
    private int mArea;
    private boolean mUse64bitUid;

    private boolean mJoined;
    private String mRoom;
    private String mUid;
    private byte[] mToken;
    private volatile long mJoinStartedAt;

    private final int[] mCaptureVolumeIndication = new int[4];
    private final int[] mPlayVolumeIndication = new int[4];
    private boolean mMicDenoise;
    private boolean mAgc;
    private int mLoudSpeakerVolume = 100;
    private int mMicVolume = 100;
    private final Map<String, Integer> mRemoteAudioVolumes = new HashMap<>();

    private boolean mLocalAudioStopped = true;
    private boolean mAllRemoteAudioStopped;
    private final Map<String, Boolean> mRemoteAudioStopped = new HashMap<>();
    private boolean mLocalVideoStopped = true;
    private boolean mAllRemoteVideoStopped;
    private final Map<String, Boolean> mRemoteVideoStopped = new HashMap<>();
    private final Set<String> mRemoteVideoRequested = new HashSet<>();
    private boolean mFirstLocalAudioSent;
    private boolean mFirstLocalVideoSent;
    private final Set<String> mRemoteVideoPlaying = new HashSet<>();

    private ThunderVideoEncoderConfiguration mEncoderConfig;
    private ThunderVideoCanvas mLocalCanvas;
    private final Map<String, ThunderVideoCanvas> mRemoteCanvases = new HashMap<>();
    private final Map<String, int[]> mRemoteCanvasModes = new HashMap<>();
    private ThunderMultiVideoViewParam mMultiVideoViewParam;
    private final Map<String, String> mSubscriptions = new HashMap<>();

    private boolean mVideoCaptureEnabled;
    private boolean mPreviewing;
    private boolean mCapturePaused;
    private int mCaptureOrientation;
    private Bitmap mCaptureReplaceImage;
    private boolean mFrontCamera = true;
    private float mZoomFactor = 1.0f;
    private boolean mTorchOn;
    private final float[] mFocusPosition = new float[2];
    private float mExposureCompensation;
    private ThunderBoltImage mWatermark;
    private int mMirrorMode;

    private VideoTextureFrameObserver mTextureFrameObserver;
    private ThunderVideoCaptureObserver mCaptureObserver;
    private IAudioFrameObserver mAudioFrameObserver;
    private IAudioEncodedFrameObserver mAudioEncodedFrameObserver;
    private final Map<String, IVideoDecodeObserver> mDecodeObservers = new HashMap<>();
    private int mRemotePlayType;
    private IThunderMediaExtraInfoCallback mMediaExtraInfoCallback;

    private int mVoiceChanger;
    private int mSoundEffect;
    private boolean mAudioCaptureEnabled;
    private boolean mAudioEncoderEnabled = true;
    private boolean mInputDeviceTesting;
    private final int[] mAudioConfig = new int[3];
    private final int[] mRecordingAudioFrameParameters = new int[4];
    private boolean mEqualizerEnabled;
    private int[] mEqGains;
    private boolean mLimiterEnabled;
    private ThunderRtcConstant.LimterParam mLimiterParam;
    private boolean mReverbEnabled;
    private ThunderRtcConstant.ReverbExParameter mReverbParameter;
    private int mAudioSourceType;

    private ThunderExternalVideoSource mCustomVideoSource;
    private boolean mCustomVideoSourceStarted;
    private long mConsumedFrames;

    private ThunderEngine(ThunderEngineConfig config) {
        mConfig = config;
        mSceneId = config.sceneId;
        mArea = config.areaType;
    }

    // ------------------------------------------------------------------ engine

    public static synchronized ThunderEngine createEngine(ThunderEngineConfig config) {
        if (config == null) {
            return null;
        }
        if (sCurrentEngine != null) {
            sCurrentEngine.release();
        }
        sAppId = parseAppId(config.appId);
        sCurrentEngine = new ThunderEngine(config);
        log("createEngine appId=" + config.appId + ", sceneId=" + config.sceneId + ", area=" + config.areaType);
        return sCurrentEngine;
    }

    public static synchronized ThunderEngine getCurrentEngine() {
        return sCurrentEngine;
    }

    public static synchronized void destroyEngine() {
        if (sCurrentEngine != null) {
            sCurrentEngine.release();
            sCurrentEngine = null;
            log("destroyEngine");
        }
    }

    public static synchronized long getAppId() {
        return sAppId;
    }

    /**
     * A fixed string, not the version of an SDK build.
     */
    public static String getVersion() {
        return VERSION;
    }

    /**
     * Only stores the path. Unlike the SDK, no log file is written there; log lines reach only the
     * callback given to setLogCallback.
     */
    public static synchronized int setLogFilePath(String path) {
        sLogFilePath = path;
        return SUCCESS;
    }

    public static int setLogCallback(IThunderLogCallback callback) {
        sLogCallback = callback;
        return SUCCESS;
    }

    public synchronized int setSceneId(long sceneId) {
        mSceneId = sceneId;
        return SUCCESS;
    }

    public synchronized int setParameters(String parameters) {
        if (parameters == null) {
            return FAILED;
        }
        mParameters.add(parameters);
        return SUCCESS;
    }

    public synchronized int setMediaMode(int mode) {
        mMediaMode = mode;
        return SUCCESS;
    }

    public synchronized int setRoomMode(int mode) {
        mRoomMode = mode;
        return SUCCESS;
    }

    public synchronized int setArea(int area) {
        mArea = area;
        return SUCCESS;
    }

    public synchronized int setUse64bitUid(boolean use64bitUid) {
        mUse64bitUid = use64bitUid;
        return SUCCESS;
    }

    // ------------------------------------------------------------------ room

    public synchronized int joinRoom(byte[] token, final String room, final String uid) {
        if (room == null || room.isEmpty() || uid == null || uid.isEmpty()) {
            return FAILED;
        }
        // The token is stored but never checked, so any token, null included, joins. The SDK's
        // join can instead be rejected by its server.
        mToken = token;
        mRoom = room;
        mUid = uid;
        mJoined = true;
        mJoinStartedAt = SystemClock.elapsedRealtime();
        mRemoteVideoPlaying.clear();
        mFirstLocalAudioSent = false;
        mFirstLocalVideoSent = false;
        log("joinRoom room=" + room + ", uid=" + uid);
        post(new Callback() {
            @Override
            void call(ThunderEventHandler handler) {
                handler.onJoinRoomSuccess(room, uid, elapsedSinceJoin());
            }
        });
        updateLocalPublishing();
        updateAllRemoteVideo();
        return SUCCESS;
    }

    public synchronized int leaveRoom() {
        if (!mJoined) {
            return SUCCESS;
        }
        log("leaveRoom room=" + mRoom + ", uid=" + mUid);
        mJoined = false;
        mRemoteVideoPlaying.clear();
        updateLocalPublishing();
        final ThunderEventHandler.RoomStats stats = new ThunderEventHandler.RoomStats();
        post(new Callback() {
            @Override
            void call(ThunderEventHandler handler) {
                handler.onLeaveRoom(stats);
            }
        });
        return SUCCESS;
    }

    public synchronized int updateToken(byte[] token) {
        if (token == null) {
            return FAILED;
        }
        mToken = token;
        return SUCCESS;
    }

    /**
     * Succeeds for any non-null data while in a room, but nothing reaches other users, as it would
     * with the SDK.
     */
    public synchronized int sendUserAppMsgData(byte[] data) {
        return mJoined && data != null ? SUCCESS : FAILED;
    }

    /**
     * Reports success while publishing, but the data goes nowhere, so no peer ever receives it.
     */
    public synchronized int sendMediaExtraInfo(ByteBuffer data, int length) {
        boolean publishing = mJoined && (!mLocalAudioStopped || !mLocalVideoStopped);
        return publishing && data != null && length >= 0 ? SUCCESS : FAILED;
    }

    public synchronized int setRemotePlayType(int remotePlayType) {
        mRemotePlayType = remotePlayType;
        return SUCCESS;
    }

    public synchronized int setMediaExtraInfoCallback(IThunderMediaExtraInfoCallback callback) {
        mMediaExtraInfoCallback = callback;
        return SUCCESS;
    }

    public synchronized int addSubscribe(String roomId, String uid) {
        if (roomId == null || uid == null) {
            return FAILED;
        }
        mSubscriptions.put(uid, roomId);
        updateRemoteVideo(uid);
        return SUCCESS;
    }

    public synchronized int removeSubscribe(String roomId, String uid) {
        if (uid == null) {
            return FAILED;
        }
        mSubscriptions.remove(uid);
        updateRemoteVideo(uid);
        return SUCCESS;
    }

    // ------------------------------------------------------------------ audio

    public synchronized int enableCaptureVolumeIndication(int interval, int moreThanThd, int lessThanThd, int smooth) {
        mCaptureVolumeIndication[0] = interval;
        mCaptureVolumeIndication[1] = moreThanThd;
        mCaptureVolumeIndication[2] = lessThanThd;
        mCaptureVolumeIndication[3] = smooth;
        return SUCCESS;
    }

    public synchronized int setAudioVolumeIndication(int interval, int moreThanThd, int lessThanThd, int smooth) {
        mPlayVolumeIndication[0] = interval;
        mPlayVolumeIndication[1] = moreThanThd;
        mPlayVolumeIndication[2] = lessThanThd;
        mPlayVolumeIndication[3] = smooth;
        return SUCCESS;
    }

    public synchronized int enableMicDenoise(boolean enable) {
        mMicDenoise = enable;
        return SUCCESS;
    }

    public synchronized boolean isMicDenoiseEnabled() {
        return mMicDenoise;
    }

    public synchronized int enableAGC(boolean enable) {
        mAgc = enable;
        return SUCCESS;
    }

    public synchronized int stopLocalAudioStream(boolean stop) {
        mLocalAudioStopped = stop;
        updateLocalPublishing();
        return SUCCESS;
    }

    public synchronized int stopAllRemoteAudioStreams(boolean stop) {
        mAllRemoteAudioStopped = stop;
        mRemoteAudioStopped.clear();
        return SUCCESS;
    }

    public synchronized int stopRemoteAudioStream(String uid, boolean stop) {
        if (uid == null) {
            return FAILED;
        }
        mRemoteAudioStopped.put(uid, stop);
        return SUCCESS;
    }

    public synchronized int setLoudSpeakerVolume(int volume) {
        mLoudSpeakerVolume = volume;
        return SUCCESS;
    }

    public synchronized int setMicVolume(int volume) {
        mMicVolume = volume;
        return SUCCESS;
    }

    public synchronized int setRemoteAudioStreamsVolume(String uid, int volume) {
        if (uid == null) {
            return FAILED;
        }
        mRemoteAudioVolumes.put(uid, volume);
        return SUCCESS;
    }

    public synchronized void setVoiceChanger(int voiceChanger) {
        mVoiceChanger = voiceChanger;
    }

    public synchronized void setSoundEffect(int soundEffect) {
        mSoundEffect = soundEffect;
    }

    /**
     * The microphone runs when it was switched on, or while local audio is published in a room.
     */
    public synchronized boolean isAudioCaptureEnabled() {
        return mAudioCaptureEnabled || isAudioPublisherEnabled();
    }

    public synchronized int enableLocalAudioCapture(boolean enabled) {
        mAudioCaptureEnabled = enabled;
        return SUCCESS;
    }

    public synchronized int enableLocalAudioEncoder(boolean enabled) {
        mAudioEncoderEnabled = enabled;
        return SUCCESS;
    }

    public synchronized boolean isAudioEncoderEnabled() {
        return mAudioEncoderEnabled;
    }

    public synchronized boolean isAudioPublisherEnabled() {
        return mJoined && !mLocalAudioStopped;
    }

    public synchronized int startInputDeviceTest() {
        mInputDeviceTesting = true;
        return SUCCESS;
    }

    public synchronized int stopInputDeviceTest() {
        mInputDeviceTesting = false;
        return SUCCESS;
    }

    public synchronized int setAudioConfig(int profile, int commutMode, int scenarioMode) {
        mAudioConfig[0] = profile;
        mAudioConfig[1] = commutMode;
        mAudioConfig[2] = scenarioMode;
        return SUCCESS;
    }

    public synchronized int setAudioSourceType(int sourceType) {
        mAudioSourceType = sourceType;
        return SUCCESS;
    }

    /**
     * Reports status 0 on the main thread at once, without pushing to any CDN. The SDK reports the
     * real outcome of the push, which can be a failure.
     */
    public synchronized int addPublishOriginStreamUrl(final String url) {
        if (url == null || url.isEmpty()) {
            return FAILED;
        }
        if (!mPublishOriginStreamUrls.contains(url)) {
            mPublishOriginStreamUrls.add(url);
        }
        log("addPublishOriginStreamUrl " + url);
        post(new Callback() {
            @Override
            void call(ThunderEventHandler handler) {
                handler.onPublishStreamToCDNStatus(url, 0);
            }
        });
        return SUCCESS;
    }

    public synchronized int removePublishOriginStreamUrl(String url) {
        if (url == null || !mPublishOriginStreamUrls.remove(url)) {
            return FAILED;
        }
        log("removePublishOriginStreamUrl " + url);
        return SUCCESS;
    }

    public synchronized int registerAudioFrameObserver(IAudioFrameObserver observer) {
        mAudioFrameObserver = observer;
        return SUCCESS;
    }

    public synchronized int registerAudioEncodedFrameObserver(IAudioEncodedFrameObserver observer) {
        mAudioEncodedFrameObserver = observer;
        return SUCCESS;
    }

    public synchronized int setRecordingAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        if (sampleRate <= 0 || channel <= 0 || samplesPerCall <= 0) {
            return FAILED;
        }
        mRecordingAudioFrameParameters[0] = sampleRate;
        mRecordingAudioFrameParameters[1] = channel;
        mRecordingAudioFrameParameters[2] = mode;
        mRecordingAudioFrameParameters[3] = samplesPerCall;
        return SUCCESS;
    }

    public synchronized int setEnableEqualizer(boolean enable) {
        mEqualizerEnabled = enable;
        return SUCCESS;
    }

    public synchronized int setEqGains(int[] gains) {
        if (gains == null) {
            return FAILED;
        }
        mEqGains = gains.clone();
        return SUCCESS;
    }

    public synchronized int setEnableLimiter(boolean enable) {
        mLimiterEnabled = enable;
        return SUCCESS;
    }

    public synchronized int setLimiterParam(ThunderRtcConstant.LimterParam param) {
        if (param == null) {
            return FAILED;
        }
        mLimiterParam = param;
        return SUCCESS;
    }

    public synchronized int setEnableReverb(boolean enable) {
        mReverbEnabled = enable;
        return SUCCESS;
    }

    public synchronized int setReverbExParameter(ThunderRtcConstant.ReverbExParameter param) {
        if (param == null) {
            return FAILED;
        }
        mReverbParameter = param;
        return SUCCESS;
    }

    public ThunderAudioFilePlayer createAudioFilePlayer() {
        return new ThunderAudioFilePlayer();
    }

    // ------------------------------------------------------------------ local video

    public synchronized int setVideoEncoderConfig(ThunderVideoEncoderConfiguration config) {
        if (config == null) {
            return FAILED;
        }
        mEncoderConfig = config;
        return SUCCESS;
    }

    /**
     * The settings this engine encodes with for the configuration: the higher the publish mode, the larger and
     * faster the video; encoded in hardware (encodedType 1) as H264 (codecType 2).
     */
    public ThunderVideoEncodeParam getVideoEncoderParam(ThunderVideoEncoderConfiguration config) {
        int publishMode = config == null ? 0 : config.publishMode;
        ThunderVideoEncodeParam param = new ThunderVideoEncodeParam();
        if (publishMode <= 1) {
            param.width = 368;
            param.height = 640;
            param.frameRate = 15;
            param.codeRate = 600;
        } else if (publishMode == 2) {
            param.width = 544;
            param.height = 960;
            param.frameRate = 24;
            param.codeRate = 1200;
        } else if (publishMode == 3) {
            param.width = 720;
            param.height = 1280;
            param.frameRate = 24;
            param.codeRate = 1800;
        } else {
            param.width = 1080;
            param.height = 1920;
            param.frameRate = 30;
            param.codeRate = 3500;
        }
        param.codecType = 2;
        param.encodedType = 1;
        return param;
    }

    public synchronized int setLocalVideoCanvas(ThunderVideoCanvas canvas) {
        mLocalCanvas = canvas;
        return SUCCESS;
    }

    public synchronized int enableLocalVideoCapture(boolean enable) {
        mVideoCaptureEnabled = enable;
        if (!enable) {
            mPreviewing = false;
        }
        updateLocalPublishing();
        return SUCCESS;
    }

    public synchronized int startLocalVideoPreview() {
        mPreviewing = true;
        return SUCCESS;
    }

    public synchronized int stopLocalVideoPreview() {
        mPreviewing = false;
        return SUCCESS;
    }

    public synchronized int pauseLocalVideoCapture(boolean pause) {
        mCapturePaused = pause;
        return SUCCESS;
    }

    public synchronized boolean isCameraOpen() {
        return mVideoCaptureEnabled;
    }

    public synchronized int getVideoCaptureOrientation() {
        return mCaptureOrientation;
    }

    public synchronized int setVideoCaptureOrientation(int orientation) {
        mCaptureOrientation = orientation;
        return SUCCESS;
    }

    /**
     * A frame the size the local video is encoded at, while the preview runs; null otherwise.
     */
    public synchronized Bitmap captureLocalScreenShot() {
        // The bitmap is a new blank ARGB_8888 one, not the captured camera image the SDK returns.
        if (!mPreviewing) {
            return null;
        }
        ThunderVideoEncodeParam param = getVideoEncoderParam(mEncoderConfig);
        return Bitmap.createBitmap(param.width, param.height, Bitmap.Config.ARGB_8888);
    }

    public synchronized int setCaptureReplaceImage(Bitmap image) {
        mCaptureReplaceImage = image;
        return SUCCESS;
    }

    public synchronized int stopLocalVideoStream(boolean stop) {
        mLocalVideoStopped = stop;
        updateLocalPublishing();
        return SUCCESS;
    }

    public synchronized int setCustomVideoSource(ThunderExternalVideoSource source) {
        ThunderExternalVideoSource old = mCustomVideoSource;
        if (old != null) {
            if (mCustomVideoSourceStarted) {
                old.onStop();
                mCustomVideoSourceStarted = false;
            }
            old.onDispose();
        }
        mCustomVideoSource = source;
        if (source != null) {
            source.onInitialize(new FrameConsumer());
        }
        updateLocalPublishing();
        return SUCCESS;
    }

    public synchronized int registerVideoCaptureTextureFrameObserver(VideoTextureFrameObserver observer) {
        mTextureFrameObserver = observer;
        return SUCCESS;
    }

    public synchronized int registerVideoCaptureFrameObserver(ThunderVideoCaptureObserver observer) {
        mCaptureObserver = observer;
        return SUCCESS;
    }

    public synchronized int setVideoWatermark(ThunderBoltImage image) {
        mWatermark = image;
        return SUCCESS;
    }

    public synchronized int setLocalVideoMirrorMode(int mode) {
        mMirrorMode = mode;
        return SUCCESS;
    }

    // ------------------------------------------------------------------ camera

    public synchronized boolean isFrontCamera() {
        return mFrontCamera;
    }

    public synchronized int switchFrontCamera(boolean front) {
        mFrontCamera = front;
        mZoomFactor = 1.0f;
        return SUCCESS;
    }

    /**
     * A fixed answer: there is no camera to ask here, whereas the SDK reports what the device's
     * camera supports.
     */
    public boolean isCameraZoomSupported() {
        return true;
    }

    /**
     * A fixed 4, not the device camera's own maximum; setCameraZoomFactor clamps to it.
     */
    public float getCameraMaxZoomFactor() {
        return MAX_ZOOM_FACTOR;
    }

    /**
     * Returns the zoom factor applied: the one asked for, kept between 1 and the maximum.
     */
    public synchronized float setCameraZoomFactor(float factor) {
        mZoomFactor = Math.max(1.0f, Math.min(MAX_ZOOM_FACTOR, factor));
        return mZoomFactor;
    }

    public synchronized int setCameraTorchOn(boolean on) {
        mTorchOn = on;
        return SUCCESS;
    }

    /**
     * Fixed true, whatever the device's camera can do.
     */
    public boolean isCameraFocusSupported() {
        return true;
    }

    public synchronized int setCameraFocusPositionInPreview(float x, float y) {
        mFocusPosition[0] = x;
        mFocusPosition[1] = y;
        return SUCCESS;
    }

    public synchronized float getCameraExposureCompensation() {
        return mExposureCompensation;
    }

    public synchronized int setCameraExposureCompensation(float value) {
        mExposureCompensation = value;
        return SUCCESS;
    }

    // ------------------------------------------------------------------ remote video

    public synchronized int setRemoteVideoCanvas(ThunderVideoCanvas canvas) {
        if (canvas == null || canvas.mUid == null) {
            return FAILED;
        }
        if (canvas.mView == null) {
            mRemoteCanvases.remove(canvas.mUid);
        } else {
            mRemoteCanvases.put(canvas.mUid, canvas);
        }
        updateRemoteVideo(canvas.mUid);
        return SUCCESS;
    }

    public synchronized int setRemoteCanvasMode(String uid, int renderMode, int seatIndex) {
        if (uid == null) {
            return FAILED;
        }
        mRemoteCanvasModes.put(uid, new int[]{renderMode, seatIndex});
        return SUCCESS;
    }

    public synchronized int stopRemoteVideoStream(String uid, boolean stop) {
        if (uid == null) {
            return FAILED;
        }
        mRemoteVideoStopped.put(uid, stop);
        if (!stop) {
            mRemoteVideoRequested.add(uid);
        }
        updateRemoteVideo(uid);
        return SUCCESS;
    }

    public synchronized int stopAllRemoteVideoStreams(boolean stop) {
        mAllRemoteVideoStopped = stop;
        mRemoteVideoStopped.clear();
        updateAllRemoteVideo();
        return SUCCESS;
    }

    public synchronized int setMultiVideoViewLayout(ThunderMultiVideoViewParam param) {
        mMultiVideoViewParam = param;
        return SUCCESS;
    }

    /**
     * The layout last given to setMultiVideoViewLayout, as the engine holds it.
     */
    public synchronized ThunderMultiVideoViewParam getMultiVideoViewLayout() {
        return mMultiVideoViewParam;
    }

    public synchronized int registerVideoDecodeFrameObserver(String uid, IVideoDecodeObserver observer) {
        if (uid == null) {
            return FAILED;
        }
        if (observer == null) {
            mDecodeObservers.remove(uid);
        } else {
            mDecodeObservers.put(uid, observer);
        }
        return SUCCESS;
    }

    /**
     * A frame of the remote video's size while uid's video plays; null otherwise.
     */
    public synchronized Bitmap captureRemoteScreenShot(String uid) {
        if (uid == null || !mRemoteVideoPlaying.contains(uid)) {
            return null;
        }
        // A blank bitmap of the fixed reported size, not the decoded remote frame the SDK returns.
        return Bitmap.createBitmap(REMOTE_VIDEO_WIDTH, REMOTE_VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
    }

    // ------------------------------------------------------------------ internals

    /**
     * Reports the first local audio/video frame sent once each time publishing starts in a room; stopping resets it.
     * A custom video source is started while local video is published and stopped when that ends.
     */
    private void updateLocalPublishing() {
        boolean audioOut = mJoined && !mLocalAudioStopped;
        if (audioOut && !mFirstLocalAudioSent) {
            mFirstLocalAudioSent = true;
            post(new Callback() {
                @Override
                void call(ThunderEventHandler handler) {
                    handler.onFirstLocalAudioFrameSent(elapsedSinceJoin());
                }
            });
        } else if (!audioOut) {
            mFirstLocalAudioSent = false;
        }

        boolean videoPublished = mJoined && !mLocalVideoStopped;
        if (mCustomVideoSource != null && videoPublished != mCustomVideoSourceStarted) {
            mCustomVideoSourceStarted = videoPublished;
            if (videoPublished) {
                mCustomVideoSource.onStart();
            } else {
                mCustomVideoSource.onStop();
            }
        }
        boolean videoOut = videoPublished && (mVideoCaptureEnabled || mCustomVideoSource != null);
        if (videoOut && !mFirstLocalVideoSent) {
            mFirstLocalVideoSent = true;
            post(new Callback() {
                @Override
                void call(ThunderEventHandler handler) {
                    handler.onFirstLocalVideoFrameSent(elapsedSinceJoin());
                }
            });
        } else if (!videoOut) {
            mFirstLocalVideoSent = false;
        }
    }

    private void updateAllRemoteVideo() {
        Set<String> uids = new HashSet<>(mRemoteCanvases.keySet());
        uids.addAll(mSubscriptions.keySet());
        uids.addAll(mRemoteVideoRequested);
        uids.addAll(mRemoteVideoPlaying);
        for (String uid : uids) {
            updateRemoteVideo(uid);
        }
    }

    private void updateRemoteVideo(final String uid) {
        boolean asked = mRemoteCanvases.containsKey(uid) || mSubscriptions.containsKey(uid)
                || mRemoteVideoRequested.contains(uid);
        Boolean stoppedForUid = mRemoteVideoStopped.get(uid);
        boolean stopped = stoppedForUid != null ? stoppedForUid : mAllRemoteVideoStopped;
        boolean plays = mJoined && !uid.isEmpty() && asked && !stopped;
        // Play is reported for any uid asked for, even one that is not in the room or publishes
        // nothing. The SDK reports it only once that user's video actually arrives and is decoded.
        if (plays && mRemoteVideoPlaying.add(uid)) {
            post(new Callback() {
                @Override
                void call(ThunderEventHandler handler) {
                    int elapsed = elapsedSinceJoin();
                    handler.onRemoteVideoPlay(uid, REMOTE_VIDEO_WIDTH, REMOTE_VIDEO_HEIGHT, elapsed);
                    handler.onVideoSizeChanged(uid, REMOTE_VIDEO_WIDTH, REMOTE_VIDEO_HEIGHT, 0);
                }
            });
        } else if (!plays) {
            mRemoteVideoPlaying.remove(uid);
        }
    }

    private int elapsedSinceJoin() {
        return (int) (SystemClock.elapsedRealtime() - mJoinStartedAt);
    }

    private void post(final Callback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ThunderEventHandler handler = mConfig.handler;
                if (handler != null) {
                    callback.call(handler);
                }
            }
        });
    }

    private void release() {
        mHandler.removeCallbacksAndMessages(null);
        synchronized (this) {
            if (mCustomVideoSource != null) {
                if (mCustomVideoSourceStarted) {
                    mCustomVideoSource.onStop();
                }
                mCustomVideoSource.onDispose();
                mCustomVideoSource = null;
                mCustomVideoSourceStarted = false;
            }
            mJoined = false;
            mRemoteVideoPlaying.clear();
        }
    }

    private static long parseAppId(String appId) {
        if (appId == null) {
            return 0;
        }
        try {
            return Long.parseLong(appId.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void log(String msg) {
        IThunderLogCallback callback = sLogCallback;
        if (callback != null) {
            callback.onThunderLogWithLevel(LOG_LEVEL_INFO, TAG, msg);
        }
    }

    private abstract static class Callback {
        abstract void call(ThunderEventHandler handler);
    }

    /**
     * Takes the frames a custom video source pushes; the stand-in encodes nothing and only counts them.
     */
    private class FrameConsumer implements ThunderVideoFrameConsumer {
        @Override
        public void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timeStamp) {
            countFrame();
        }

        @Override
        public void consumeTextureFrame(int textureId, int format, int width, int height, int rotation, long timeStamp, float[] transform) {
            countFrame();
        }

        @Override
        public void consumeVideoFrame(ThunderExternalVideoFrame frame) {
            countFrame();
        }

        private void countFrame() {
            synchronized (ThunderEngine.this) {
                mConsumedFrames++;
            }
        }
    }
}
