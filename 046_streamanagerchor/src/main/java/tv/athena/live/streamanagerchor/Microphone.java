/*
 * Exposes microphone control and capture callbacks over an engine handle and a publisher. Volume,
 * denoise, audio config, capture and encoder calls are passed to the engine. When no engine is
 * held they fall back to false, nothing, or Integer.MIN_VALUE. Capture events reach this class
 * only after registerThunderEventListener adds the inner listener to the ThunderManager singleton.
 * Those events are then sent to the one MicEventHandler set through setMicEventHandler, and are
 * dropped while it is null. Mic OPEN/CLOSE state is pushed to that same handler, either derived
 * from the publisher's audio state or passed through as given.
 */
package tv.athena.live.streamanagerchor;

import tv.athena.live.streamanagerchor.bean.AudioMicCaptureDataInfo;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.thunder.AbscThunderEventListener;
import tv.athena.live.streambase.thunder.ThunderManager;
import tv.athena.live.thunderapi.IAthThunderEngineApi;
import tv.athena.live.thunderapi.callback.IAthAudioEncodedFrameObserver;

public class Microphone implements IMicrophone {
    private static final String TAG = "Microphone";
    /**
     * Microphone status
     */
    public static final int OPEN = 1;
    /**
     * Microphone status
     */
    public static final int CLOSE = 2;
    private MicEventHandler mMicEventHandler;
    private IAthThunderEngineApi mThunderEngine;
    private IPublisher mIPublisher;
    /**
     * A single instance is reused for every PCM callback and overwritten each time, so a handler
     * that keeps the reference sees later frames' values.
     */
    private AudioMicCaptureDataInfo mAudioMicCaptureDataInfo = new AudioMicCaptureDataInfo();

    /**
     * Constructors
     *
     * @param athThunderEngineApi
     */
    public Microphone(IPublisher iPublisher, IAthThunderEngineApi athThunderEngineApi) {
        // A null engine is only logged; construction still succeeds and each engine-backed method
        // then takes its no-engine fallback.
        if (athThunderEngineApi == null) {
            YLKLog.e(TAG, "Microphone: null engine");
        }
        this.mIPublisher = iPublisher;
        this.mThunderEngine = athThunderEngineApi;
    }

    /**
     * Receives no events until registerThunderEventListener is called, and stops after
     * unRegisterThunderEventListener; both calls pass this same listener instance.
     */
    private AbscThunderEventListener mAbscThunderEventListener = new AbscThunderEventListener() {
        @Override
        public void onCaptureVolumeIndication(int totalVolume, int cpt, int micVolume) {
            super.onCaptureVolumeIndication(totalVolume, cpt, micVolume);
            if (mMicEventHandler != null) {
                mMicEventHandler.onAudioCaptureVolume(totalVolume, cpt, micVolume);
            }
        }

        @Override
        public void onAudioCapturePcmData(byte[] data, int length,int sampleRate,int nChannel) {
            super.onAudioCapturePcmData(data, length,sampleRate,nChannel);
            // The fields are filled before the handler check, so the shared info object is updated
            // even when no handler is set.
            mAudioMicCaptureDataInfo.setData(data);
            mAudioMicCaptureDataInfo.setSampleRate(sampleRate);
            mAudioMicCaptureDataInfo.setChannel(nChannel);
            // The size is taken from the array's full length, not from the length argument.
            mAudioMicCaptureDataInfo.setDataSize(data.length);
            if (mMicEventHandler != null)
                mMicEventHandler.onAudioMicCaptureDataInfo(mAudioMicCaptureDataInfo);
        }

        @Override
        public void onAudioCaptureStatus(int status) {
            super.onAudioCaptureStatus(status);
        }
    };

    /**
     * Register ThunderEventListener
     */
    public void registerThunderEventListener() {
        AnchorLogWrapper.i(TAG, "registerThunderEventListener");
        ThunderManager.getInstance().registerThunderEventListener(mAbscThunderEventListener);
    }

    /**
     * Unregister ThunderEventListener
     */
    public void unRegisterThunderEventListener() {
        AnchorLogWrapper.i(TAG, "unRegisterThunderEventListener");
        ThunderManager.getInstance().unRegisterThunderEventListener(mAbscThunderEventListener);
    }

    @Override
    public void setMicEventHandler(MicEventHandler handler) {
        AnchorLogWrapper.i(TAG, "setMicEventHandler");
        mMicEventHandler = handler;
    }

    @Override
    public boolean isAudioCaptureEnabled() {
        // With no engine, capture is reported as disabled rather than queried.
        return mThunderEngine != null && mThunderEngine.isAudioCaptureEnabled();
    }

    @Override
    public boolean setLoudSpeakerVolume(int level) {
        if(mThunderEngine==null) return false;
        int value = mThunderEngine.setLoudSpeakerVolume(level);
        AnchorLogWrapper.i(TAG, "setLoudSpeakerVolume ( " + level + " )  value = " + value);
        // An engine return code of 0 counts as success; any other code, such as -1, gives false.
        return value == 0;
    }

    @Override
    public boolean setMicVolume(int level) {
        if(mThunderEngine==null) return false;
        int value = mThunderEngine.setMicVolume(level);
        AnchorLogWrapper.i(TAG, "setMicVolume ( " + level + " )  value = " + value);
        return value == 0;
    }

    @Override
    public void enableCaptureVolumeDisplay(int interval, int gapValue, int topValue, int smooth) {
        if (mThunderEngine != null)
            mThunderEngine.enableCaptureVolumeIndication(interval, gapValue, topValue, smooth);
    }

    @Override
    public void enableAudioCapturePcmDataCallback(boolean enable, int sampleRate,int channel) {
        if (mThunderEngine != null)
            mThunderEngine.enableCapturePcmDataCallBack(enable, sampleRate, channel);
    }

    @Override
    public void enableDenoise(boolean enable) {
        AnchorLogWrapper.i(TAG, "enableDenoise " + enable);
        if (mThunderEngine != null) mThunderEngine.enableMicDenoise(enable);
    }

    @Override
    public boolean isMicDenoise() {
        if(mThunderEngine==null)
            return false;
        boolean isDenoise = mThunderEngine.isMicDenoiseEnabled();
        AnchorLogWrapper.i(TAG, "isMicDenoise() " + isDenoise);
        return isDenoise;
    }

    @Override
    public int setAudioConfig(int profile, int commutMode, int scenarioMode) {
        if (mThunderEngine != null)
            return mThunderEngine.setAudioConfig(profile, commutMode, scenarioMode);

        // Integer.MIN_VALUE is returned when there is no engine; otherwise the engine's own code
        // is passed back.
        return Integer.MIN_VALUE;
    }


    /**
     * enable or disable local audio capture
     *
     * @param enable
     */
    @Override
    public int enableLocalAudioCapture(boolean enable) {
        if (mThunderEngine != null)
            return mThunderEngine.enableLocalAudioCapture(enable);

        return Integer.MIN_VALUE;
    }
    //enable or disable audio encoder
    @Override
    public int enableLocalAudioEncoder(boolean enable){
        if(mThunderEngine!=null)
            return mThunderEngine.enableLocalAudioEncoder(enable);

        return Integer.MIN_VALUE;
    }
    //callback audio encode data
    @Override
    public int registerAudioEncodedFrameObserver(IAthAudioEncodedFrameObserver mAthAudioEncodedFrameObserver){
        if(mThunderEngine!=null)
            return mThunderEngine.registerAudioEncodedFrameObserver(mAthAudioEncodedFrameObserver);

        return Integer.MIN_VALUE;
    }

    /**
     * query microphone status
     */
    @Override
    public void queryMicStatus() {
        if (mMicEventHandler == null) return;
        // Any audio state other than Idle counts as open; for example, Idle maps to CLOSE (2) and
        // every other state maps to OPEN (1).
        boolean openMicroPhone = mIPublisher.getAudioState() != Publisher.AudioState.Idle;
        AnchorLogWrapper.i(TAG, "queryMicStatus flag = " + openMicroPhone);
        mMicEventHandler.onMicState(openMicroPhone ? OPEN : CLOSE);
    }

    @Override
    public void changeMicState(int micState) {
        AnchorLogWrapper.i(TAG, "changeMicState " + micState);
        if (mMicEventHandler == null) return;
        // The value is forwarded unchanged and is not limited to OPEN or CLOSE; it is logged even
        // when no handler is set.
        mMicEventHandler.onMicState(micState);
    }
}
