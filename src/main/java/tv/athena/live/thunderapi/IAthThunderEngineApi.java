/*
 * Declares the whole engine surface as one interface: lifecycle, room membership, publish and
 * subscribe, rendering targets, camera, audio effects and observer registration. The event handler
 * is handed over at createEngine, so it has to exist before the engine does. Frame, log and
 * extra-info observers are registered afterwards through their own methods. Setters mostly return
 * an int status, while queries return booleans, floats, bitmaps or objects.
 */
package tv.athena.live.thunderapi;

import android.content.Context;
import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import tv.athena.live.thunderapi.callback.IAthAudioEncodedFrameObserver;
import tv.athena.live.thunderapi.callback.IAthAudioFrameObserver;
import tv.athena.live.thunderapi.callback.IAthGPUProcess;
import tv.athena.live.thunderapi.callback.IAthIVideoDecodeObserver;
import tv.athena.live.thunderapi.callback.IAthThunderLogCallback;
import tv.athena.live.thunderapi.callback.IAthThunderMediaExtraInfoCallback;
import tv.athena.live.thunderapi.callback.IAthVideoCaptureObserver;
import tv.athena.live.thunderapi.entity.AthThunderBoltImage;
import tv.athena.live.thunderapi.entity.AthThunderMultiVideoViewParam;
import tv.athena.live.thunderapi.entity.AthThunderVideoCanvas;
import tv.athena.live.thunderapi.entity.AthThunderVideoEncodeParam;
import tv.athena.live.thunderapi.entity.AthThunderVideoEncoderConfiguration;
import tv.athena.live.thunderapi.factory.PlayerFactoryManager;
import tv.athena.live.thunderapi.util.IAthAudioUtil;
import tv.athena.live.thunderapi.wrapper.AthThunderCustomVideoSource;

/**
 * The Thunder RTC engine as the SDK uses it (found through Axis; AthThunderEngineImpl wraps the
 * engine): create/destroy, join/leave a room, publish and subscribe audio and video, canvases,
 * camera, audio effects and observers. Return codes are the engine's (0: success).
 */
public interface IAthThunderEngineApi {

    /**
     * appId goes in as a String, but getCurrentInitAppId reports it as a long.
     */
    IAthThunderEngineApi createEngine(Context context, String appId, long sceneId, int areaType, AthThunderEventHandler athThunderEventHandler);

    /**
     * Same as the other overload, with an added int switchAppIdAction.
     */
    IAthThunderEngineApi createEngine(Context context, String appId, long sceneId, int areaType, int switchAppIdAction, AthThunderEventHandler athThunderEventHandler);

    boolean checkEngineCreated();

    void useOthersThunderEngine(boolean use);

    void destroyEngine();

    long getCurrentInitAppId();

    PlayerFactoryManager getPlayerFactoryManager();

    String getVersion();

    void setSceneId(long sceneId);

    int setParameters(String parameters);

    int setMediaMode(int mode);

    int setRoomMode(int mode);

    int setArea(int area);

    int setUse64bitUid(boolean use64bitUid);

    /**
     * The token is bytes, matching updateToken and AthThunderEventHandler.onTokenWillExpire. The
     * uid is a String whether or not setUse64bitUid is on.
     */
    int joinRoom(byte[] token, String roomName, String uid);

    int leaveRoom();

    int updateToken(byte[] token);

    /**
     * Takes the same four ints as setAudioVolumeIndication: an interval, two thresholds and a
     * smoothing value.
     */
    int enableCaptureVolumeIndication(int interval, int moreThanThd, int lessThanThd, int smooth);

    int setAudioVolumeIndication(int interval, int moreThanThd, int lessThanThd, int smooth);

    int enableMicDenoise(boolean enable);

    int enableAGC(boolean enable);

    boolean isMicDenoiseEnabled();

    int stopLocalAudioStream(boolean mute);

    int stopAllRemoteAudioStreams(boolean mute);

    int stopRemoteAudioStream(String uid, boolean mute);

    int setLoudSpeakerVolume(int volume);

    int setMicVolume(int volume);

    int setRemoteAudioStreamsVolume(String uid, int volume);

    int setVideoEncoderConfig(AthThunderVideoEncoderConfiguration configuration);

    /**
     * Returns width, height, codec, encoded type, frame rate and rate for the configuration as an
     * AthThunderVideoEncodeParam instead of a status code.
     */
    AthThunderVideoEncodeParam getVideoEncoderParam(AthThunderVideoEncoderConfiguration configuration);

    /**
     * A canvas made with AthThunderVideoCanvas's three-argument constructor carries seat index -1.
     */
    int setLocalVideoCanvas(AthThunderVideoCanvas local);

    int setRemoteVideoCanvas(AthThunderVideoCanvas remote);

    int setRemoteCanvasScaleMode(String uid, int renderMode);

    int startVideoPreview();

    int stopVideoPreview();

    int pauseLocalVideoCapture(boolean pause);

    boolean isCameraOpen();

    int getVideoCaptureOrientation();

    int enableLocalVideoCapture(boolean enable);

    Bitmap captureLocalScreenShot();

    boolean isFrontCamera();

    int setCaptureReplaceImage(Bitmap capImage);

    int stopLocalVideoStream(boolean mute);

    int stopRemoteVideoStream(String uid, boolean mute);

    int stopAllRemoteVideoStreams(boolean mute);

    /**
     * Captured textures go to IAthGPUProcess, captured frames to IAthVideoCaptureObserver and
     * audio buffers to IAthAudioFrameObserver; each kind registers separately.
     */
    int registerVideoCaptureTextureObserver(IAthGPUProcess process);

    int registerVideoCaptureFrameObserver(IAthVideoCaptureObserver observer);

    int registerAudioFrameObserver(IAthAudioFrameObserver observer);

    int addSubscribe(String roomId, String uid);

    int removeSubscribe(String roomId, String uid);

    int switchFrontCamera(boolean frontCamera);

    boolean isCameraZoomSupported();

    int setLogFilePath(String logPath);

    int setLogCallback(IAthThunderLogCallback callback);

    float getCameraMaxZoomFactor();

    /**
     * Returns a float, unlike most setters here, which return an int status.
     */
    float setCameraZoomFactor(float factor);

    int setCameraTorchOn(boolean isOn);

    boolean isCameraFocusSupported();

    int setCameraFocusPositionInPreview(float x, float y);

    int setVideoWatermark(AthThunderBoltImage athThunderBoltImage);

    int setVideoCaptureOrientation(int orientation);

    int setLocalVideoMirrorMode(int mode);

    /**
     * Seats are AthThunderMultiVideoViewCoordinate entries with an mIndex, and
     * AthThunderVideoCanvas carries a seat index.
     */
    int setMultiVideoViewLayout(AthThunderMultiVideoViewParam multiVideoViewParam);

    int registerVideoDecodeFrameObserver(String uid, IAthIVideoDecodeObserver observer);

    Bitmap captureRemoteScreenShot(String uid);

    int setMediaExtraInfoCallback(IAthThunderMediaExtraInfoCallback callback);

    /**
     * setVoiceChanger and setSoundEffect are void, so neither reports failure.
     */
    void setVoiceChanger(int voiceChanger);

    void setSoundEffect(int soundEffect);

    boolean isAudioCaptureEnabled();

    int startInputDeviceTest();

    int stopInputDeviceTest();

    int setAudioConfig(int profile, int commutMode, int scenarioMode);

    int enableLocalAudioCapture(boolean enabled);

    int enableLocalAudioEncoder(boolean enabled);

    int registerAudioEncodedFrameObserver(IAthAudioEncodedFrameObserver observer);

    int setRecordingAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall);

    IAthAudioFilePlayer createAthAudioFilePlayer();

    IAthAudioUtil getAudioUtil();

    int setEnableEqualizer(boolean enable);

    /**
     * Gains come as an int array; setEnableEqualizer is a separate switch.
     */
    int setEqGains(int[] gains);

    int setEnableLimiter(boolean enable);

    /**
     * Parameters are AthThunderRtcConstant holders, each with its own enable switch:
     * setEnableLimiter and setEnableReverb.
     */
    int setLimiterParam(AthThunderRtcConstant.LimterParam param);

    int setEnableReverb(boolean enable);

    int setReverbExParameter(AthThunderRtcConstant.ReverbExParameter param);

    boolean isAudioPublisherEnabled();

    boolean isAudioEncoderEnabled();

    float getCameraExposureCompensation();

    int setCameraExposureCompensation(float value);

    int sendUserAppMsgData(byte[] data);

    /**
     * The source's onInitialize receives an AthThunderVideoFrameConsumer, through which it hands
     * frames over.
     */
    int setCustomVideoSource(AthThunderCustomVideoSource videoSource);

    /**
     * covertBitmap2TextureId returns an int texture id, while releaseTexture takes no id.
     */
    int covertBitmap2TextureId(Bitmap bitmap);

    void releaseTexture();

    /**
     * The byte count is passed separately from the ByteBuffer.
     */
    int sendMediaExtraInfo(ByteBuffer data, int length);

    int setRemotePlayType(int remotePlayType);
}
