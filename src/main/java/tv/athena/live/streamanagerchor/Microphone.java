/*
 * Controls microphone capture on an audio engine for a publishing anchor and passes capture events
 * on to two handlers. The engine handle is set in the constructor and replaced each time the
 * manager reports engine initialization. Every engine call is skipped, or returns false or
 * Integer.MIN_VALUE, while that handle is null. A second listener forwards capture volume to the
 * mic handler and capture failures to the publisher handler, but only while it is attached by
 * registerThunderEventListener and not yet removed by unRegisterThunderEventListener. Raw PCM
 * frames reach the mic handler only after enableAudioCapturePcmDataCallback(true, ...) registers
 * the frame observer.
 */
package tv.athena.live.streamanagerchor;

import java.nio.ByteBuffer;

import tv.athena.live.streamanagerchor.bean.AudioMicCaptureDataInfo;
import tv.athena.live.streamanagerchor.bean.AudioState;
import tv.athena.live.streambase.YLKLive;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.thunder.AbscThunderEventListener;
import tv.athena.live.streambase.thunder.ThunderManager;
import tv.athena.live.thunderapi.IAthThunderEngineApi;
import tv.athena.live.thunderapi.callback.IAthAudioEncodedFrameObserver;
import tv.athena.live.thunderapi.callback.IAthAudioFrameObserver;

public class Microphone implements IMicrophone {
    private static final String TAG = "Microphone";
    private IAthThunderEngineApi mThunderEngine;
    private MicEventHandler mMicEventHandler;
    /**
     * One info object is reused for every recorded frame, and each callback overwrites its fields,
     * so a handler that keeps data past the callback has to copy it.
     */
    private AudioMicCaptureDataInfo mAudioMicCaptureDataInfo = new AudioMicCaptureDataInfo();
    /**
     * These are the values queryMicStatus passes to onMicState.
     */
    public static final int OPEN = 1;
    public static final int CLOSE = 2;
    private IPublisher mIPublisher;
    private YLKLive mYLKLive;
    private PublisherEventHandler mPublisherEventHandler;

    public Microphone(IPublisher publisher, IAthThunderEngineApi engine, YLKLive ylkLive) {
        // A null engine is only logged and construction goes on, so the init listener can supply
        // the engine later.
        if (engine == null) {
            YLKLog.e(TAG, "Microphone: null engine");
        }
        // Field initializers run before the constructor body, so listener is already set here.
        // Registering it now lets an engine initialized later replace the handle even if
        // registerThunderEventListener is never called.
        ThunderManager.getInstance().registerThunderEventListener(listener);
        mIPublisher = publisher;
        mThunderEngine = engine;
        mYLKLive = ylkLive;
    }

    public void setPublisherEventHandler(PublisherEventHandler publisherEventHandler) {
        YLKLog.i(TAG, "setPublisherEventHandler:" + publisherEventHandler);
        mPublisherEventHandler = publisherEventHandler;
    }

    /**
     * Takes the manager's current engine on each init, so calls made after a re-init go to the new
     * instance.
     */
    private AbscThunderEventListener listener = new AbscThunderEventListener() {
        @Override
        public void onInitThunderEngine() {
            super.onInitThunderEngine();
            YLKLog.i(TAG, "onInitThunderEngine call");
            mThunderEngine = ThunderManager.getInstance().getEngine();
        }
    };

    //回调配置开始
    private AbscThunderEventListener mAbscThunderEventListener = new AbscThunderEventListener() {
        @Override
        public void onCaptureVolumeIndication(int totalVolume, int cpt, int micVolume) {
            super.onCaptureVolumeIndication(totalVolume, cpt, micVolume);
            if (mMicEventHandler != null) {
                mMicEventHandler.onAudioCaptureVolume(totalVolume, cpt, micVolume);
            }
        }

        @Override
        public void onAudioCaptureStatus(int status) {
            super.onAudioCaptureStatus(status);
            // 音频采集失败
            if (status == 1) {
                // Only status 1 raises an error event, and it also needs both a publisher handler
                // and the live object that supplies the uid. Any other status is ignored.
                if (mPublisherEventHandler != null && mYLKLive != null) {
                    mPublisherEventHandler.onAudioCaptureErrorEvent(mYLKLive.getUid(), status);
                }
            }
        }
    };

    private IAthAudioFrameObserver mAthAudioFrameObserver = new IAthAudioFrameObserver() {
        @Override
        public boolean onRecordAudioFrame(ByteBuffer samples, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec, long timestamp) {
            try {
                // The copy size is bytesPerSample * numOfSamples; for example, 960 samples at 2
                // bytes give 1920 bytes. The get reads from the buffer's current position, and if
                // fewer bytes remain it throws BufferUnderflowException, which the catch below
                // turns into a false return.
                byte[] data = new byte[bytesPerSample * numOfSamples];
                samples.get(data, 0, data.length);
                mAudioMicCaptureDataInfo.setData(data);
                mAudioMicCaptureDataInfo.setSampleRate(samplesPerSec);
                mAudioMicCaptureDataInfo.setChannel(channels);
                mAudioMicCaptureDataInfo.setDataSize(data.length);
                if (mMicEventHandler != null) {
                    mMicEventHandler.onAudioMicCaptureDataInfo(mAudioMicCaptureDataInfo);
                }
                // True only after the info object has been filled without an exception, whether or
                // not a handler is set.
                return true;
            } catch (Throwable t) {
                YLKLog.e(TAG, "onRecordAudioFrame: exception:", t);
            }
            return false;
        }

        @Override
        public boolean onPlaybackAudioFrame(ByteBuffer samples, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec, long timestamp) {
            // Playback frames are not used by this class.
            return false;
        }

        @Override
        public boolean onPlaybackAudioFrameBeforeMixing(String uid, ByteBuffer samples, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec) {
            return false;
        }
    };


    /**
     * 注册回调配置
     */
    public void registerThunderEventListener() {
        AnchorLogWrapper.i(TAG, "registerThunderEventListener");
        ThunderManager.getInstance().registerThunderEventListener(mAbscThunderEventListener);
    }

    /**
     * 注销回调配置
     */
    public void unRegisterThunderEventListener() {
        AnchorLogWrapper.i(TAG, "unRegisterThunderEventListener");
        ThunderManager.getInstance().unRegisterThunderEventListener(mAbscThunderEventListener);
    }

    public void setMicEventHandler(MicEventHandler handler) {
        AnchorLogWrapper.i(TAG, "setMicEventHandler");
        mMicEventHandler = handler;
    }

    @Override
    public boolean isAudioCaptureEnabled() {
        // Reports false when there is no engine, without asking it.
        return mThunderEngine != null && mThunderEngine.isAudioCaptureEnabled();
    }

    @Override
    public boolean setLoudSpeakerVolume(int volume) {
        if (mThunderEngine == null) {
            return false;
        }
        int value = mThunderEngine.setLoudSpeakerVolume(volume);

        AnchorLogWrapper.i(TAG, "setLoudSpeakerVolume ( " + volume + " )  value = " + value);
        // Only a zero result from the engine counts as success; any other code maps to false.
        return 0 == value;
    }

    @Override
    public boolean setMicVolume(int volume) {
        if (mThunderEngine == null) {
            return false;
        }
        int value = mThunderEngine.setMicVolume(volume);

        AnchorLogWrapper.i(TAG, "setMicVolume ( " + volume + " )  value = " + value);
        // Same zero-means-success mapping as the speaker volume.
        return 0 == value;
    }

    /**
     * 开启采集音量回调
     */
    public void enableCaptureVolumeDisplay(int interval, int moreThanThd, int lessThanThd, int smooth) {
        if (mThunderEngine != null) {
            // Volumes are delivered through onCaptureVolumeIndication, which is forwarded only
            // while the callback listener is registered.
            mThunderEngine.enableCaptureVolumeIndication(interval, moreThanThd, lessThanThd, smooth);
        }
    }

    /**
     * 设置回调音频数据
     *
     * @param isOpen 是否开启
     */
    public void enableAudioCapturePcmDataCallback(boolean isOpen, int sampleRate, int channel) {
        if (mThunderEngine != null) {
            if (isOpen) {
                mThunderEngine.registerAudioFrameObserver(mAthAudioFrameObserver);
                // The last argument asks for 20 ms of samples per callback; at 48000 Hz, 48000 *
                // 0.02f gives 960. The cast truncates any fraction.
                mThunderEngine.setRecordingAudioFrameParameters(sampleRate, channel, 3, (int) (sampleRate * 0.02f));
            } else {
                // Passing null detaches the observer, so recorded frames stop reaching the mic
                // handler.
                mThunderEngine.registerAudioFrameObserver(null);
            }
        }
    }

    @Override
    public void enableDenoise(boolean enable) {
        AnchorLogWrapper.i(TAG, "enableDenoise " + enable);
        if (mThunderEngine != null) {
            mThunderEngine.enableMicDenoise(enable);
        }
    }

    @Override
    public boolean isMicDenoise() {
        if (mThunderEngine == null) {
            return false;
        }

        boolean isMicDenoise = mThunderEngine.isMicDenoiseEnabled();
        AnchorLogWrapper.i(TAG, "isMicDenoise() " + isMicDenoise);

        return isMicDenoise;
    }

    @Override
    public void enableAGC(boolean enable) {
        if (mThunderEngine != null) {
            AnchorLogWrapper.i(TAG, "enableAGC " + enable);
            mThunderEngine.enableAGC(enable);
        } else {
            AnchorLogWrapper.i(TAG, "enableAGC null mThunderEngine");
        }
    }

    @Override
    public int setAudioConfig(int profile, int commutMode, int scenarioMode) {
        if (mThunderEngine != null) {
            return mThunderEngine.setAudioConfig(profile, commutMode, scenarioMode);
        }

        // Integer.MIN_VALUE is returned when there is no engine.
        return Integer.MIN_VALUE;
    }

    @Override
    public int enableLocalAudioCapture(boolean enable) {
        if (mThunderEngine != null) {
            return mThunderEngine.enableLocalAudioCapture(enable);
        }

        return Integer.MIN_VALUE;
    }

    @Override
    public int enableLocalAudioEncoder(boolean enable) {
        if (mThunderEngine != null) {
            return mThunderEngine.enableLocalAudioEncoder(enable);
        }

        return Integer.MIN_VALUE;
    }

    @Override
    public int registerAudioEncodedFrameObserver(IAthAudioEncodedFrameObserver observer) {
        if (mThunderEngine != null) {
            return mThunderEngine.registerAudioEncodedFrameObserver(observer);
        }

        return Integer.MIN_VALUE;
    }

    @Override
    public void queryMicStatus() {
        // With no handler there is nothing to report, so the publisher state is not read.
        if (mMicEventHandler == null) {
            return;
        }
        boolean flag = false;
        // Any audio state other than Idle counts as an open microphone.
        if (mIPublisher.getAudioState() != AudioState.Idle) {
            flag = true;
        }
        AnchorLogWrapper.i(TAG, "queryMicStatus flag = " + flag);
        mMicEventHandler.onMicState(flag ? OPEN : CLOSE);
    }

    /**
     * 修改麦克风状态
     */
    public void changeMicState(int state) {
        AnchorLogWrapper.i(TAG, "changeMicState " + state);

        if (mMicEventHandler == null) {
            return;
        }
        // The state is forwarded as given, without checking it against OPEN or CLOSE.
        mMicEventHandler.onMicState(state);
    }

}
