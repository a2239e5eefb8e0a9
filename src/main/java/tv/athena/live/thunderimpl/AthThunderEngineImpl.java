/*
 * Adapts the Ath-facing engine API onto the Thunder SDK engine. The class holds one engine
 * reference, obtained by createEngine or adopted through useOthersThunderEngine, plus the adapter
 * for the caller's event handler. Most methods check that reference and forward; with no engine
 * they return -1, false or null, or do nothing. Ath arguments become SDK types through
 * ThunderConverter or field-by-field copies, and Ath callbacks are wrapped in adapter objects,
 * with null passed straight through to clear a registration. A few methods call static engine
 * functions and work before any engine exists; destroyEngine clears the reference and tears down
 * the engine.
 */
package tv.athena.live.thunderimpl;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.thunder.livesdk.ThunderBoltImage;
import com.thunder.livesdk.ThunderEngine;
import com.thunder.livesdk.ThunderEngineConfig;
import com.thunder.livesdk.ThunderEventHandler;
import com.thunder.livesdk.ThunderExternalVideoFrame;
import com.thunder.livesdk.ThunderExternalVideoSource;
import com.thunder.livesdk.ThunderRtcConstant;
import com.thunder.livesdk.ThunderVideoEncodeParam;
import com.thunder.livesdk.ThunderVideoEncoderConfiguration;
import com.thunder.livesdk.ThunderVideoFrameConsumer;
import com.thunder.livesdk.video.VideoTextureFrameObserver;

import java.nio.ByteBuffer;

import tv.athena.annotation.ServiceRegister;
import tv.athena.live.thunderapi.AthThunderEventHandler;
import tv.athena.live.thunderapi.AthThunderRtcConstant;
import tv.athena.live.thunderapi.IAthAudioFilePlayer;
import tv.athena.live.thunderapi.IAthThunderEngineApi;
import tv.athena.live.thunderapi.callback.IAthAudioEncodedFrameObserver;
import tv.athena.live.thunderapi.callback.IAthAudioFrameObserver;
import tv.athena.live.thunderapi.callback.IAthGPUProcess;
import tv.athena.live.thunderapi.callback.IAthIVideoDecodeObserver;
import tv.athena.live.thunderapi.callback.IAthThunderLogCallback;
import tv.athena.live.thunderapi.callback.IAthThunderMediaExtraInfoCallback;
import tv.athena.live.thunderapi.callback.IAthVideoCaptureObserver;
import tv.athena.live.thunderapi.entity.AthThunderBoltImage;
import tv.athena.live.thunderapi.entity.AthThunderExternalVideoFrame;
import tv.athena.live.thunderapi.entity.AthThunderMultiVideoViewParam;
import tv.athena.live.thunderapi.entity.AthThunderVideoCanvas;
import tv.athena.live.thunderapi.entity.AthThunderVideoEncodeParam;
import tv.athena.live.thunderapi.entity.AthThunderVideoEncoderConfiguration;
import tv.athena.live.thunderapi.factory.PlayerFactoryManager;
import tv.athena.live.thunderapi.factory.ViewType;
import tv.athena.live.thunderapi.util.IAthAudioUtil;
import tv.athena.live.thunderapi.wrapper.AthThunderCustomVideoSource;
import tv.athena.live.thunderapi.wrapper.AthThunderVideoFrameConsumer;
import tv.athena.live.thunderimpl.callbackimpl.AthAudioEncodedFrameObserverImpl;
import tv.athena.live.thunderimpl.callbackimpl.AthAudioFrameObserverImpl;
import tv.athena.live.thunderimpl.callbackimpl.AthGpuProcessImpl;
import tv.athena.live.thunderimpl.callbackimpl.AthIVideoDecodeObserverImpl;
import tv.athena.live.thunderimpl.callbackimpl.AthThunderLogCallbackImpl;
import tv.athena.live.thunderimpl.callbackimpl.AthThunderMediaExtraInfoCallbackImpl;
import tv.athena.live.thunderimpl.callbackimpl.AthVideoCaptureObserverImpl;
import tv.athena.live.thunderimpl.converter.ThunderConverter;
import tv.athena.live.thunderimpl.factory.MultiPlayerViewFactory;
import tv.athena.live.thunderimpl.factory.NormalPlayerViewFactory;
import tv.athena.live.thunderimpl.factory.PreviewViewFactory;
import tv.athena.live.thunderimpl.util.AthAudioUtil;

/**
 * The annotation names IAthThunderEngineApi as the interface this class is registered under; the
 * class itself keeps no registry.
 */
@ServiceRegister(serviceInterface = IAthThunderEngineApi.class)
public class AthThunderEngineImpl implements IAthThunderEngineApi {
    /**
     * Log tag, used only by registerVideoCaptureTextureObserver.
     */
    private static final String TAG = "AthThunderEngineImpl";
    /**
     * The only engine reference. It is null before createEngine or useOthersThunderEngine and
     * again after destroyEngine, and each forwarding method tests it before use.
     */
    private ThunderEngine mThunderEngine;
    /**
     * Adapter around the caller's handler, handed to the engine through the config. It survives a
     * createEngine call that passes a null handler.
     */
    private ThunderEventHandler mThunderEventHandler;
    /**
     * Created with the instance and returned unchanged by getAudioUtil; it does not depend on
     * mThunderEngine.
     */
    private IAthAudioUtil mIAthAudioUtil = new AthAudioUtil();
    /**
     * Shared by every instance; filled once when the class loads, so each view type maps to the
     * same factory object.
     */
    private static final PlayerFactoryManager PLAYER_FACTORY_MANAGER = new PlayerFactoryManager();
    static {
        // Three view types are registered, one factory each. A view type with no add call here has
        // no factory in the shared manager.
        PLAYER_FACTORY_MANAGER.add(ViewType.MULTI, new MultiPlayerViewFactory());
        PLAYER_FACTORY_MANAGER.add(ViewType.WATCH, new NormalPlayerViewFactory());
        PLAYER_FACTORY_MANAGER.add(ViewType.PREVIEW, new PreviewViewFactory());
    }
    /**
     * Builds a fresh config from the arguments and the current handler adapter, stores the engine
     * that the static factory returns, and returns this so calls can be chained. A reference
     * already held is overwritten here, not destroyed.
     */
    @Override
    public IAthThunderEngineApi createEngine(final Context context, String appId, long sceneId, int areaType, AthThunderEventHandler athThunderEventHandler) {
        // A null handler leaves mThunderEventHandler as it was: null after destroyEngine, or the
        // wrapper from an earlier createEngine. Each non-null handler gets a fresh adapter.
        if (athThunderEventHandler != null) {
            mThunderEventHandler = new AthThunderEventHandlerImpl(athThunderEventHandler);
        }
        ThunderEngineConfig thunderEngineConfig = new ThunderEngineConfig();
        thunderEngineConfig.context = context;
        thunderEngineConfig.appId = appId;
        thunderEngineConfig.sceneId = sceneId;
        thunderEngineConfig.areaType = areaType;
        // Fixed at 0 for every caller; neither createEngine lets it be chosen.
        thunderEngineConfig.serverDomain = 0;
        // This is whatever mThunderEventHandler holds after the check above, so it can be null
        // when no handler has been given since destroyEngine.
        thunderEngineConfig.handler = mThunderEventHandler;
        // The result is stored as it comes. If the factory returned null, checkEngineCreated would
        // report false and the forwarding methods would take their no-engine branch.
        mThunderEngine = ThunderEngine.createEngine(thunderEngineConfig);
        return this;
    }

    /**
     * Same steps as the other overload, with switchAppIdAction added to the config.
     */
    @Override
    public IAthThunderEngineApi createEngine(Context context, String appId, long sceneId, int areaType, int switchAppIdAction, AthThunderEventHandler athThunderEventHandler) {
        if (athThunderEventHandler != null) {
            mThunderEventHandler = new AthThunderEventHandlerImpl(athThunderEventHandler);
        }
        ThunderEngineConfig thunderEngineConfig = new ThunderEngineConfig();
        thunderEngineConfig.context = context;
        thunderEngineConfig.appId = appId;
        thunderEngineConfig.sceneId = sceneId;
        thunderEngineConfig.areaType = areaType;
        thunderEngineConfig.serverDomain = 0;
        thunderEngineConfig.handler = mThunderEventHandler;
        // The only config field that differs between the two overloads.
        thunderEngineConfig.switchAppIdAction = switchAppIdAction;
        mThunderEngine = ThunderEngine.createEngine(thunderEngineConfig);
        return this;
    }

    /**
     * Also true after useOthersThunderEngine has adopted an engine, because only the field is
     * tested.
     */
    @Override
    public boolean checkEngineCreated(){
        return mThunderEngine != null;
    }

    @Override
    public void useOthersThunderEngine(boolean use) {
        // Adopts the engine already created in the process only when asked and none is held here.
        // Passing false never releases a held engine.
        if (use && mThunderEngine == null) {
            // The adopted reference is stored as returned, and later calls check it like one from
            // createEngine.
            mThunderEngine = ThunderEngine.getCurrentEngine();
        }
    }

    /**
     * Fields are cleared before the static destroy, so any later call through this wrapper takes
     * its no-engine path instead of reaching the destroyed engine. The static call tears down the
     * process-wide engine, including one adopted through useOthersThunderEngine.
     */
    @Override
    public synchronized void destroyEngine() {
        mThunderEventHandler = null;
        mThunderEngine = null;
        ThunderEngine.destroyEngine();
    }

    /**
     * Static call on the engine class, so it answers without a held engine and ignores this
     * instance's state.
     */
    @Override
    public long getCurrentInitAppId() {
        return ThunderEngine.getAppId();
    }

    /**
     * Hands back the shared static manager, so callers on different instances see the same
     * factories.
     */
    @NonNull
    @Override
    public PlayerFactoryManager getPlayerFactoryManager() {
        return PLAYER_FACTORY_MANAGER;
    }

    @Override
    public String getVersion() {
        // Static, so it works before createEngine.
        return ThunderEngine.getVersion();
    }

    /**
     * Returns nothing, so a call with no engine is ignored silently and the caller gets no error
     * code.
     */
    @Override
    public void setSceneId(long sceneId) {
        if (mThunderEngine != null) {
            mThunderEngine.setSceneId(sceneId);
        }
    }

    /**
     * The string goes to the engine unchanged. Like every int method here that checks
     * mThunderEngine, it returns -1 when there is no engine and the engine's own code otherwise.
     */
    @Override
    public int setParameters(String parameters) {
        if (null != mThunderEngine) {
            return mThunderEngine.setParameters(parameters);
        }
        return -1;
    }

    @Override
    public int setMediaMode(int mode) {
        if (null != mThunderEngine) {
            return mThunderEngine.setMediaMode(mode);
        } else {
            return -1;
        }
    }

    @Override
    public int setRoomMode(int mode) {
        if (null != mThunderEngine) {
            return mThunderEngine.setRoomMode(mode);
        }
        return -1;
    }

    @Override
    public int setArea(int area) {
        if (null != mThunderEngine) {
            return mThunderEngine.setArea(area);
        }
        return -1;
    }

    @Override
    public int setUse64bitUid(boolean use64bitUid) {
        if (null != mThunderEngine) {
            return mThunderEngine.setUse64bitUid(use64bitUid);
        }
        return -1;
    }

    /**
     * Token bytes, room name and uid are forwarded unchanged. An engine must already be held, or
     * the caller gets -1 without contacting the engine.
     */
    @Override
    public int joinRoom(byte[] token, String roomName, String uid) {
        if (null != mThunderEngine) {
            return mThunderEngine.joinRoom(token, roomName, uid);
        } else {
            return -1;
        }
    }

    @Override
    public int leaveRoom() {
        if (null != mThunderEngine) {
            return mThunderEngine.leaveRoom();
        } else {
            return -1;
        }
    }

    /**
     * Passes the new token bytes as given. Without an engine the -1 result is the only sign the
     * token was not applied.
     */
    @Override
    public int updateToken(byte[] token) {
        if (null != mThunderEngine) {
            return mThunderEngine.updateToken(token);
        } else {
            return -1;
        }
    }


    /**
     * The four ints go to the engine in the order received: interval, upper threshold, lower
     * threshold, smoothing.
     */
    @Override
    public int enableCaptureVolumeIndication(int interval, int moreThanThd, int lessThanThd, int smooth) {
        if (null != mThunderEngine) {
            return mThunderEngine.enableCaptureVolumeIndication(interval, moreThanThd, lessThanThd, smooth);
        } else {
            return -1;
        }
    }

    /**
     * Same four-argument shape as enableCaptureVolumeIndication, but it calls the engine's
     * setAudioVolumeIndication.
     */
    @Override
    public int setAudioVolumeIndication(int interval, int moreThanThd, int lessThanThd, int smooth) {
        if (null != mThunderEngine) {
            return mThunderEngine.setAudioVolumeIndication(interval, moreThanThd, lessThanThd, smooth);
        } else {
            return -1;
        }
    }

    @Override
    public int enableMicDenoise(boolean enable) {
        if (null != mThunderEngine) {
            return mThunderEngine.enableMicDenoise(enable);
        } else {
            return -1;
        }
    }

    @Override
    public int enableAGC(boolean enable) {
        if (null != mThunderEngine) {
            return mThunderEngine.enableAGC(enable);
        } else {
            return -1;
        }
    }

    @Override
    public boolean isMicDenoiseEnabled() {
        if (null != mThunderEngine) {
            return mThunderEngine.isMicDenoiseEnabled();
        } else {
            // With no engine this reports true, unlike the other boolean queries, which report
            // false.
            return true;
        }
    }

    /**
     * mute is forwarded as is; this wrapper gives it no inverted meaning.
     */
    @Override
    public int stopLocalAudioStream(boolean mute) {
        if (null != mThunderEngine) {
            return mThunderEngine.stopLocalAudioStream(mute);
        } else {
            return -1;
        }
    }

    @Override
    public int stopAllRemoteAudioStreams(boolean mute) {
        if (null != mThunderEngine) {
            return mThunderEngine.stopAllRemoteAudioStreams(mute);
        } else {
            return -1;
        }
    }

    @Override
    public int stopRemoteAudioStream(String uid, boolean mute) {
        if (null != mThunderEngine) {
            return mThunderEngine.stopRemoteAudioStream(uid, mute);
        }
        return -1;
    }

    @Override
    public int setLoudSpeakerVolume(int volume) {
        if (null != mThunderEngine) {
            return mThunderEngine.setLoudSpeakerVolume(volume);
        } else {
            return -1;
        }
    }

    @Override
    public int setMicVolume(int volume) {
        if (null != mThunderEngine) {
            return mThunderEngine.setMicVolume(volume);
        } else {
            return -1;
        }
    }

    /**
     * Per-uid volume. uid and volume pass through unchecked.
     */
    @Override
    public int setRemoteAudioStreamsVolume(String uid, int volume) {
        if (null != mThunderEngine) {
            return mThunderEngine.setRemoteAudioStreamsVolume(uid, volume);
        } else {
            return -1;
        }
    }

    /**
     * The whole configuration goes through ThunderConverter, whereas getVideoEncoderParam builds
     * its engine configuration from two fields only.
     */
    @Override
    public int setVideoEncoderConfig(AthThunderVideoEncoderConfiguration configuration) {
        if (null != mThunderEngine) {
            return mThunderEngine.setVideoEncoderConfig(ThunderConverter.Companion.convert(configuration));
        } else {
            return -1;
        }
    }

    @Nullable
    @Override
    public AthThunderVideoEncodeParam getVideoEncoderParam(AthThunderVideoEncoderConfiguration configuration) {
        if (null != mThunderEngine) {
            // Only playType and publishMode reach the engine; the other fields of the
            // configuration are ignored here. configuration must be non-null once an engine
            // exists. Null is returned only when no engine is held.
            ThunderVideoEncoderConfiguration videoEncoderConfiguration = new ThunderVideoEncoderConfiguration(
                    configuration.playType,configuration.publishMode);
            ThunderVideoEncodeParam videoEncodeParam = mThunderEngine.getVideoEncoderParam(videoEncoderConfiguration);
            // The six fields are copied one to one into a new Ath object, so the caller never
            // holds the engine's own result object.
            AthThunderVideoEncodeParam athParam = new AthThunderVideoEncodeParam();
            athParam.width = videoEncodeParam.width;
            athParam.height = videoEncodeParam.height;
            athParam.codecType = videoEncodeParam.codecType;
            athParam.encodedType = videoEncodeParam.encodedType;
            athParam.frameRate = videoEncodeParam.frameRate;
            athParam.codeRate = videoEncodeParam.codeRate;
            return athParam;
        } else {
            return null;
        }
    }

    /**
     * The Ath canvas is converted by ThunderConverter before the call, so the engine never
     * receives the caller's object.
     */
    @Override
    public int setLocalVideoCanvas(AthThunderVideoCanvas local) {
        if (null != mThunderEngine) {
            return mThunderEngine.setLocalVideoCanvas(ThunderConverter.Companion.convert(local));
        } else {
            return -1;
        }
    }

    /**
     * Same conversion as setLocalVideoCanvas, applied to the remote canvas.
     */
    @Override
    public int setRemoteVideoCanvas(AthThunderVideoCanvas remote) {
        if (null != mThunderEngine) {
            return mThunderEngine.setRemoteVideoCanvas(ThunderConverter.Companion.convert(remote));
        }
        return -1;
    }

    /**
     * Forwards to the engine's setRemoteCanvasMode; the method name on this side differs from the
     * engine call.
     */
    @Override
    public int setRemoteCanvasScaleMode(String uid, int renderMode) {
        if (null != mThunderEngine) {
            // The third argument is fixed at 0; only uid and renderMode come from the caller.
            return mThunderEngine.setRemoteCanvasMode(uid, renderMode, 0);
        }
        return -1;
    }

    @Override
    public  int startVideoPreview() {
        // Capture must be enabled before preview starts. Preview is attempted only when enabling
        // capture returns 0; otherwise that error code is returned unchanged, and -1 means no
        // engine.
        int result = -1;
        if (null != mThunderEngine) {
            result = mThunderEngine.enableLocalVideoCapture(true);
            if (result == 0) {
                result = mThunderEngine.startLocalVideoPreview();
            }
        }
        return result;
    }

    @Override
    public int stopVideoPreview() {
        // Stays -1 when no engine is held, so that is the no-engine result.
        int result = -1;
        if (null != mThunderEngine) {
            result = mThunderEngine.stopLocalVideoPreview();
            // The result of stopLocalVideoPreview is overwritten here, so the caller only sees the
            // code from disabling capture. Preview is stopped before capture is switched off, the
            // reverse of startVideoPreview.
            result = mThunderEngine.enableLocalVideoCapture(false);
        }
        return result;
    }

    @Override
    public int pauseLocalVideoCapture(boolean pause) {
        if (null != mThunderEngine) {
            return mThunderEngine.pauseLocalVideoCapture(pause);
        } else {
            return -1;
        }
    }

    /**
     * With no engine the camera is reported closed.
     */
    @Override
    public boolean isCameraOpen() {
        if (null != mThunderEngine) {
            return mThunderEngine.isCameraOpen();
        } else {
            return false;
        }
    }

    /**
     * -1 is returned when no engine is held, so a caller cannot tell that case from an engine
     * result of -1.
     */
    @Override
    public int getVideoCaptureOrientation() {
        if (null != mThunderEngine) {
            return mThunderEngine.getVideoCaptureOrientation();
        } else {
            return -1;
        }
    }

    /**
     * Braceless if/else; each branch is a single return.
     */
    @Override
    public int enableLocalVideoCapture(boolean enable) {
        if (null != mThunderEngine)
            return mThunderEngine.enableLocalVideoCapture(enable);
        else
            return -1;
    }

    /**
     * Returns null with no engine, so callers must handle a null Bitmap.
     */
    @Override
    public Bitmap captureLocalScreenShot() {
        if (null != mThunderEngine) {
            return mThunderEngine.captureLocalScreenShot();
        }
        return null;
    }

    @Override
    public boolean isFrontCamera() {
        if (null != mThunderEngine) {
            return mThunderEngine.isFrontCamera();
        }
        return false;
    }

    /**
     * The Bitmap is forwarded as given, including null.
     */
    @Override
    public int setCaptureReplaceImage(Bitmap capImage) {
        if (null != mThunderEngine) {
            return mThunderEngine.setCaptureReplaceImage(capImage);
        }
        return -1;
    }


    @Override
    public int stopLocalVideoStream(boolean mute) {
        if (null != mThunderEngine) {
            return mThunderEngine.stopLocalVideoStream(mute);
        }
        return -1;
    }

    @Override
    public int stopRemoteVideoStream(String uid, boolean mute) {
        if (null != mThunderEngine) {
            return mThunderEngine.stopRemoteVideoStream(uid, mute);
        }
        return -1;
    }

    @Override
    public int stopAllRemoteVideoStreams(boolean mute) {
        if (null != mThunderEngine) {
            return mThunderEngine.stopAllRemoteVideoStreams(mute);
        } else {
            return -1;
        }
    }

    /**
     * Synchronized on the same monitor as destroyEngine, so on this instance a registration and a
     * destroy do not run at the same time. A null process is logged and forwarded to clear the
     * observer; otherwise a new AthGpuProcessImpl wraps it on each call.
     */
    @Override
    public synchronized int registerVideoCaptureTextureObserver(IAthGPUProcess process) {
        if(null != mThunderEngine){
            if(process == null){
                ThunderLogWrapper.i(TAG, "registerVideoCaptureTextureObserver null");
                return mThunderEngine.registerVideoCaptureTextureFrameObserver(null);
            }else{
                AthGpuProcessImpl gpuProcess = new AthGpuProcessImpl(process);
                // Logs whether the wrapper satisfies the engine's texture observer type, which the
                // engine needs in order to deliver texture frames to it.
                ThunderLogWrapper.i(TAG, "isVideoTextureFrameObserver=" + (gpuProcess instanceof VideoTextureFrameObserver));
                return mThunderEngine.registerVideoCaptureTextureFrameObserver(gpuProcess);
            }
        }
        return -1;
    }

    /**
     * A non-null observer is wrapped in a new AthVideoCaptureObserverImpl on each call, and null
     * is forwarded to clear it. Unlike the texture variant, this method is not synchronized.
     */
    @Override
    public int registerVideoCaptureFrameObserver(IAthVideoCaptureObserver observer) {
        if(null != mThunderEngine){
            if(observer != null){
                AthVideoCaptureObserverImpl wrapper = new AthVideoCaptureObserverImpl(observer);
                return mThunderEngine.registerVideoCaptureFrameObserver(wrapper);
            }else{
                return mThunderEngine.registerVideoCaptureFrameObserver(null);
            }
        }
        return -1;
    }

    /**
     * Same pattern: wrap a non-null observer in a new adapter, or forward null to unregister.
     */
    @Override
    public int registerAudioFrameObserver(IAthAudioFrameObserver observer) {
        if(null != mThunderEngine){
            if(observer != null){
                return mThunderEngine.registerAudioFrameObserver(new AthAudioFrameObserverImpl(observer));
            }else{
                return mThunderEngine.registerAudioFrameObserver(null);
            }
        }
        return -1;
    }

    /**
     * roomId and uid are forwarded unchanged; removeSubscribe takes the same pair.
     */
    @Override
    public int addSubscribe(String roomId, String uid) {
        if(null != mThunderEngine) {
            return mThunderEngine.addSubscribe(roomId, uid);
        }
        return -1;
    }

    @Override
    public int removeSubscribe(String roomId, String uid) {
        if(null != mThunderEngine) {
            return mThunderEngine.removeSubscribe(roomId, uid);
        }
        return -1;
   }

    /**
     * The boolean says which camera to use; the engine's result code is returned.
     */
    @Override
    public int switchFrontCamera(boolean frontCamera) {
        if(null != mThunderEngine) {
            return mThunderEngine.switchFrontCamera(frontCamera);
        }
        return -1;
    }

    /**
     * Reports false with no engine, the same answer as a camera without zoom.
     */
    @Override
    public boolean isCameraZoomSupported() {
        if(null != mThunderEngine) {
            return mThunderEngine.isCameraZoomSupported();
        }
        return false;
    }


    /**
     * Static, so the log path can be set before any engine is created.
     */
    @Override
    public int setLogFilePath(String logPath) {
        return ThunderEngine.setLogFilePath(logPath);
    }

    /**
     * Static as well. A null callback clears the engine's log callback; any other callback is
     * wrapped in a new AthThunderLogCallbackImpl.
     */
    @Override
    public int setLogCallback(IAthThunderLogCallback callback) {
        if (callback == null) {
            return ThunderEngine.setLogCallback(null);
        }

        return ThunderEngine.setLogCallback(new AthThunderLogCallbackImpl(callback));
    }

    /**
     * Reports -1 as a float when no engine is held.
     */
    @Override
    public float getCameraMaxZoomFactor() {
        if(null != mThunderEngine) {
            return mThunderEngine.getCameraMaxZoomFactor();
        }
        return -1;
    }

    /**
     * Returns the engine's float result, or -1 when no engine is held.
     */
    @Override
    public float setCameraZoomFactor(float factor) {
        if(null != mThunderEngine) {
            return mThunderEngine.setCameraZoomFactor(factor);
        }
        return -1;
    }

    /**
     * Forwards the torch state; -1 with no engine.
     */
    @Override
    public int setCameraTorchOn(boolean isOn) {
        if(null != mThunderEngine) {
            return mThunderEngine.setCameraTorchOn(isOn);
        }
        return -1;
    }

    @Override
    public boolean isCameraFocusSupported() {
        if(null != mThunderEngine) {
            return mThunderEngine.isCameraFocusSupported();
        }
        return false;
    }

    /**
     * x and y are passed through as floats without any range check here.
     */
    @Override
    public int setCameraFocusPositionInPreview(float x, float y) {
        if(null != mThunderEngine) {
            return mThunderEngine.setCameraFocusPositionInPreview(x, y);
        }
        return -1;
    }

    /**
     * Null clears the watermark. Otherwise url, x, y, height and width are copied through getters
     * into a new ThunderBoltImage, so a field added to the Ath image must also be copied here to
     * reach the engine.
     */
    @Override
    public int setVideoWatermark(AthThunderBoltImage athThunderBoltImage) {
        if(null != mThunderEngine) {
            if (athThunderBoltImage == null) {
                return mThunderEngine.setVideoWatermark(null);
            }

            ThunderBoltImage nativeImage = new ThunderBoltImage();
            nativeImage.url = athThunderBoltImage.getUrl();
            nativeImage.x = athThunderBoltImage.getX();
            nativeImage.y = athThunderBoltImage.getY();
            nativeImage.height = athThunderBoltImage.getHeight();
            nativeImage.width = athThunderBoltImage.getWidth();
            return mThunderEngine.setVideoWatermark(nativeImage);
        }
        return -1;
    }

    @Override
    public int setVideoCaptureOrientation(int orientation) {
        if(null != mThunderEngine) {
            return mThunderEngine.setVideoCaptureOrientation(orientation);
        }
        return -1;
    }

    /**
     * mode is forwarded unchanged.
     */
    @Override
    public int setLocalVideoMirrorMode(int mode) {
        if(null != mThunderEngine) {
            return mThunderEngine.setLocalVideoMirrorMode(mode);
        }
        return -1;
    }

    /**
     * The layout parameter goes through ThunderConverter before reaching the engine.
     */
    @Override
    public int setMultiVideoViewLayout(AthThunderMultiVideoViewParam multiVideoViewParam) {
        if(null != mThunderEngine) {
            return mThunderEngine.setMultiVideoViewLayout(ThunderConverter.Companion.convert(multiVideoViewParam));
        }
        return -1;
    }

    /**
     * Registration is per uid. A non-null observer is wrapped in a new
     * AthIVideoDecodeObserverImpl, and null is forwarded with the same uid to clear that uid's
     * observer.
     */
    @Override
    public int registerVideoDecodeFrameObserver(String uid, IAthIVideoDecodeObserver observer) {
        if(null != mThunderEngine){
            if (observer != null) {
                return mThunderEngine.registerVideoDecodeFrameObserver(uid, new AthIVideoDecodeObserverImpl(observer));
            } else {
                return mThunderEngine.registerVideoDecodeFrameObserver(uid, null);
            }
        }
        return -1;
    }

    /**
     * Null when no engine is held.
     */
    @Override
    public Bitmap captureRemoteScreenShot(String uid) {
        if(null != mThunderEngine) {
            return mThunderEngine.captureRemoteScreenShot(uid);
        }
        return null;
    }

    /**
     * Wraps a non-null callback in a new AthThunderMediaExtraInfoCallbackImpl; null is forwarded
     * to clear it.
     */
    @Override
    public int setMediaExtraInfoCallback(IAthThunderMediaExtraInfoCallback callback) {
        if(null != mThunderEngine){
            if(callback != null){
                return  mThunderEngine.setMediaExtraInfoCallback( new AthThunderMediaExtraInfoCallbackImpl(callback));
            }else{
                return  mThunderEngine.setMediaExtraInfoCallback(null);
            }
        }
        return -1;
    }

    /**
     * Returns nothing, so the engine's result is not passed on and a call with no engine is
     * ignored.
     */
    @Override
    public void setVoiceChanger(int voiceChanger) {
        if(null != mThunderEngine){
            mThunderEngine.setVoiceChanger(voiceChanger);
        }
    }

    /**
     * Same as setVoiceChanger: nothing is returned and a call with no engine has no effect.
     */
    @Override
    public void setSoundEffect(int soundEffect) {
        if(null != mThunderEngine){
            mThunderEngine.setSoundEffect(soundEffect);
        }
    }

    @Override
    public boolean isAudioCaptureEnabled() {
        if(null != mThunderEngine){
            return mThunderEngine.isAudioCaptureEnabled();
        }
        return false;
    }

    /**
     * Paired with stopInputDeviceTest; each reports -1 independently when no engine is held.
     */
    @Override
    public int startInputDeviceTest() {
        if(null != mThunderEngine){
            return mThunderEngine.startInputDeviceTest();
        }else {
            return -1;
        }
    }

    @Override
    public int stopInputDeviceTest() {
        if(null != mThunderEngine){
            return mThunderEngine.stopInputDeviceTest();
        }else {
            return -1;
        }
    }

    /**
     * The three ints go to the engine in the order received.
     */
    @Override
    public int setAudioConfig(int profile, int commutMode, int scenarioMode) {
        if(null != mThunderEngine){
            return mThunderEngine.setAudioConfig(profile, commutMode, scenarioMode);
        }else {
            return -1;
        }
    }

    @Override
    public int enableLocalAudioCapture(boolean enabled) {
        if(null != mThunderEngine){
            return mThunderEngine.enableLocalAudioCapture(enabled);
        }else {
            return -1;
        }
    }

    @Override
    public int enableLocalAudioEncoder(boolean enabled) {
        if(null != mThunderEngine){
            return mThunderEngine.enableLocalAudioEncoder(enabled);
        }else {
            return -1;
        }
    }


    /**
     * Wraps a non-null observer in a new AthAudioEncodedFrameObserverImpl; null is forwarded to
     * unregister.
     */
    @Override
    public int registerAudioEncodedFrameObserver(IAthAudioEncodedFrameObserver observer) {
        if (null != mThunderEngine) {
            if (observer != null) {
                return mThunderEngine.registerAudioEncodedFrameObserver(new AthAudioEncodedFrameObserverImpl(observer));
            } else {
                return mThunderEngine.registerAudioEncodedFrameObserver(null);
            }
        }
        return -1;
    }

    /**
     * All four values are forwarded unchanged.
     */
    @Override
    public int setRecordingAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        if(null != mThunderEngine){
            return mThunderEngine.setRecordingAudioFrameParameters(sampleRate, channel, mode, samplesPerCall);
        }else {
            return -1;
        }
    }

    @Override
    public IAthAudioFilePlayer createAthAudioFilePlayer() {
        // The engine reference is passed by value at creation time, including null. A later
        // createEngine or destroyEngine here does not change the reference the player already
        // holds.
        return new AthAudioFilePlayerImpl(mThunderEngine);
    }

    /**
     * Returns the instance created with this object, even when no engine exists.
     */
    @Override
    public IAthAudioUtil getAudioUtil() {
        return mIAthAudioUtil;
    }

    @Override
    public int setEnableEqualizer(boolean enable) {
        if (null != mThunderEngine) {
            return mThunderEngine.setEnableEqualizer(enable);
        }
        return -1;
    }

    /**
     * The gains array is passed by reference, with no length check here.
     */
    @Override
    public int setEqGains(int[] gains) {
        if (null != mThunderEngine) {
            return mThunderEngine.setEqGains(gains);
        }
        return -1;
    }

    @Override
    public int setEnableLimiter(boolean enable) {
        if (null != mThunderEngine) {
            return mThunderEngine.setEnableLimiter(enable);
        }
        return -1;
    }

    /**
     * param must be non-null once an engine is held. Its nine fields are copied one to one into a
     * new engine LimterParam, so a new field needs its own copy line.
     */
    @Override
    public int setLimiterParam(AthThunderRtcConstant.LimterParam param) {
        if (null != mThunderEngine) {
            ThunderRtcConstant.LimterParam limterParam = new ThunderRtcConstant.LimterParam();
            limterParam.fAttack = param.fAttack;
            limterParam.fCeiling = param.fCeiling;
            limterParam.fLookahead = param.fLookahead;
            limterParam.fLookaheadRatio = param.fLookaheadRatio;
            limterParam.fPreGain = param.fPreGain;
            limterParam.fRelease = param.fRelease;
            limterParam.fRMS = param.fRMS;
            limterParam.fStLink = param.fStLink;
            limterParam.fThreshold = param.fThreshold;
            return mThunderEngine.setLimiterParam(limterParam);
        }
        return -1;
    }

    @Override
    public int setEnableReverb(boolean enable) {
        if (null != mThunderEngine) {
            return mThunderEngine.setEnableReverb(enable);
        }
        return -1;
    }

    /**
     * Nine fields copied one to one into a new engine ReverbExParameter; param must be non-null
     * once an engine is held.
     */
    @Override
    public int setReverbExParameter(AthThunderRtcConstant.ReverbExParameter param) {
        if (null != mThunderEngine) {
            ThunderRtcConstant.ReverbExParameter reverbExParameter = new ThunderRtcConstant.ReverbExParameter();
            reverbExParameter.mDryGain = param.mDryGain;
            reverbExParameter.mHfDamping = param.mHfDamping;
            reverbExParameter.mPreDelay = param.mPreDelay;
            reverbExParameter.mReverberance = param.mReverberance;
            reverbExParameter.mRoomSize = param.mRoomSize;
            reverbExParameter.mStereoWidth = param.mStereoWidth;
            reverbExParameter.mToneHigh = param.mToneHigh;
            reverbExParameter.mToneLow = param.mToneLow;
            reverbExParameter.mWetGain = param.mWetGain;
            return mThunderEngine.setReverbExParameter(reverbExParameter);
        }
        return -1;
    }

    @Override
    public boolean isAudioPublisherEnabled() {
        if(null != mThunderEngine){
            return mThunderEngine.isAudioPublisherEnabled();
        }
        return false;
    }

    @Override
    public boolean isAudioEncoderEnabled() {
        if(null != mThunderEngine){
            return mThunderEngine.isAudioEncoderEnabled();
        }
        return false;
    }

    /**
     * Reports -1 as a float when no engine is held.
     */
    @Override
    public float getCameraExposureCompensation() {
        if(null != mThunderEngine){
            return mThunderEngine.getCameraExposureCompensation();
        }
        return -1;
    }

    /**
     * value goes to the engine unchanged; the int result code is returned.
     */
    @Override
    public int setCameraExposureCompensation(float value) {
        if(null != mThunderEngine){
            return mThunderEngine.setCameraExposureCompensation(value);
        }
        return -1;
    }

    /**
     * The byte array goes to the engine unchanged.
     */
    @Override
    public int sendUserAppMsgData(byte[] data) {
        if(null != mThunderEngine){
            return mThunderEngine.sendUserAppMsgData(data);
        }
        return -1;
    }

    /**
     * Null clears the custom source. Otherwise the anonymous adapter keeps a reference to
     * videoSource, so the caller's object receives the engine's lifecycle calls for as long as the
     * engine holds the adapter.
     */
    @Override
    public int setCustomVideoSource(AthThunderCustomVideoSource videoSource) {
        if(null != mThunderEngine){
            if(null == videoSource){
                return  mThunderEngine.setCustomVideoSource(null);
            }else{
                // Adapts the caller's source to the engine's interface. Each lifecycle callback is
                // forwarded unchanged, and the consumer the engine hands over is wrapped so the
                // source can push frames through the Ath types.
                return  mThunderEngine.setCustomVideoSource(  new ThunderExternalVideoSource() {

                    @Override
                    public boolean onInitialize(final ThunderVideoFrameConsumer consumer) {
                        return  videoSource.onInitialize(new AthThunderVideoFrameConsumer() {

                            @Override
                            public void consumeByteArrayFrame(byte[] data, int textureFormat, int width, int height, int rotation, long timeStampMs) {
                                consumer.consumeByteArrayFrame(data, textureFormat, width, height, rotation, timeStampMs);
                            }

                            @Override
                            public void consumeTextureFrame(int textureId, int textureFormat, int width, int height, int rotation, long timeStampMs, float[] matrix) {
                                // The texture id, format, size, rotation, timestamp and transform
                                // matrix pass through unchanged.
                                consumer.consumeTextureFrame(textureId, textureFormat, width, height, rotation, timeStampMs, matrix);
                            }

                            // A new engine frame is built for every call and filled field by
                            // field, so a field added to either frame type has to be copied here
                            // too.
                            @Override
                            public void consumeVideoFrame(AthThunderExternalVideoFrame videoFrame) {
                                // data, textureID, textureFormat, transform, width, height,
                                // rotation, timeStamp and scaleMode are copied; the engine
                                // receives only this new frame.
                                ThunderExternalVideoFrame yyVideoFrame = new ThunderExternalVideoFrame();
                                yyVideoFrame.data = videoFrame.data;
                                yyVideoFrame.textureID = videoFrame.textureID;
                                yyVideoFrame.textureFormat = videoFrame.textureFormat;
                                yyVideoFrame.transform = videoFrame.transform;
                                yyVideoFrame.width = videoFrame.width;
                                yyVideoFrame.height = videoFrame.height;
                                yyVideoFrame.rotation = videoFrame.rotation;
                                yyVideoFrame.timeStamp = videoFrame.timeStamp;
                                yyVideoFrame.scaleMode = videoFrame.scaleMode;
                                consumer.consumeVideoFrame(yyVideoFrame);

                            }
                        });
                    }

                    @Override
                    public boolean onStart() {
                        // onStart, onStop and onDispose return the source's own boolean to the
                        // engine unchanged.
                        return videoSource.onStart();
                    }

                    @Override
                    public boolean onStop() {
                        return videoSource.onStop();
                    }

                    @Override
                    public boolean onDispose() {
                        return videoSource.onDispose();
                    }

                    // Always 2, whatever the wrapped source actually delivers; the wrapped source
                    // is never asked.
                    @Override
                    public int getThunderVideoBufferType() {
                        return 2;
                    }
                } );
            }
        }
        return -1;
    }

    @Override
    public int covertBitmap2TextureId(Bitmap bitmap) {
        return -1;
    }

    @Override
    public void releaseTexture() {

    }

    /**
     * Forwards data and length unchanged; length is not checked against the buffer here.
     */
    public int sendMediaExtraInfo(ByteBuffer data, int length){
        if(null != mThunderEngine){
            return mThunderEngine.sendMediaExtraInfo(data,length);
        }
        return -1;
    }

    /**
     * remotePlayType is forwarded as given; -1 with no engine.
     */
    @Override
    public int setRemotePlayType(int remotePlayType) {
        if (null != mThunderEngine) {
            return mThunderEngine.setRemotePlayType(remotePlayType);
        }
        return -1;
    }
}
