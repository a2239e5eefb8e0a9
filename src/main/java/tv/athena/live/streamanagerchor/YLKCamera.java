/*
 * Wraps a live-streaming engine's camera and local preview behind the IYLKCamera interface,
 * forwarding almost every call to the engine and returning a sentinel such as -1, 0 or
 * Integer.MIN_VALUE when no engine is held. The engine reference comes from the constructor and is
 * replaced whenever ThunderManager reports that its engine was initialised, so a camera built
 * without one can still become usable later. Callers normally get the preview view with
 * videoView(), then call startPreview(), which binds that view as the local canvas. Mirror, torch,
 * orientation and preview state are cached locally so that getters can answer without asking the
 * engine, and release() unbinds the view and drops all registered camera event handlers.
 */
package tv.athena.live.streamanagerchor;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

import tv.athena.live.streamanagerchor.bean.PreviewParams;
import tv.athena.live.streamanagerchor.bean.VideoOrientation;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.YLKLive;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.thunder.AbscThunderEventListener;
import tv.athena.live.streambase.thunder.ThunderManager;
import tv.athena.live.thunderapi.IAthThunderEngineApi;
import tv.athena.live.thunderapi.callback.AbsCameraEventHandler;
import tv.athena.live.thunderapi.callback.IAthGPUProcess;
import tv.athena.live.thunderapi.callback.IAthVideoCaptureObserver;
import tv.athena.live.thunderapi.entity.AthThunderBoltImage;
import tv.athena.live.thunderapi.entity.AthThunderVideoCanvas;
import tv.athena.live.thunderapi.factory.ViewType;

public class YLKCamera implements IYLKCamera {

    private final static String TAG = "YLKCamera";

    private enum State {
        Closed,
        Opened
    }

    private enum CameraStatus {
        FRONT,
        REAR
    }

    private IAthThunderEngineApi mThunderEngine;
    private Publisher mPublisher;
    private View wrapperView;
    /**
     * Tracks only whether startPreview or stopPreview was last called; it does not reflect what
     * the engine reports.
     */
    private State state = State.Closed;
    private Boolean isUseMirror = false;
    private Boolean isCameraTorchOn = false;
    /**
     * Holds 1 or 0 after enableMirror, or any other value passed straight through
     * setLocalVideoMirrorMode.
     */
    private int mVideoMirrorMode = 0;
    private VideoOrientation mVideoOrientation = VideoOrientation.Portrait;
    private YLKLive mYLKLive;
    /**
     * Time in milliseconds of the last hierarchy dump; it starts at 0, so the first layout pass in
     * a test environment always logs.
     */
    long lastTimeStamp = 0L;
    /**
     * Kept so release() can rebind the canvas with the same render mode that startPreview used.
     */
    private PreviewParams mPreviewParams;
    /**
     * A copy-on-write list lets onVideoCaptureStatus iterate safely while handlers are added or
     * removed from other calls.
     */
    private final List<AbsCameraEventHandler> mCameraEventHandlerList = new CopyOnWriteArrayList<>();

    private AbscThunderEventListener listener = new AbscThunderEventListener() {

        @Override
        public void onInitThunderEngine() {
            super.onInitThunderEngine();
            YLKLog.i(TAG, "onInitThunderEngine call");
            // Replaces whatever engine the constructor received, so every method below uses the
            // most recently initialised engine.
            mThunderEngine = ThunderManager.getInstance().getEngine();
        }

        public void onVideoCaptureStatus(int status) {
            YLKLog.i(TAG, "onVideoCaptureStatus: " + status);
            // Fans each capture status out to every registered handler in the order they were
            // added.
            for (AbsCameraEventHandler cameraEventHandler : mCameraEventHandlerList) {
                cameraEventHandler.onVideoCaptureStatus(status);
            }
        }

    };

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // In test environments, log the view hierarchy visibility at most every 10 seconds
            if (wrapperView != null) {
                long now = System.currentTimeMillis();
                // Example: if lastTimeStamp is 5000 and now is 14000, the difference is 9000, so
                // nothing is logged until now exceeds 15000.
                if (now - lastTimeStamp > 10000 && Env.instance().isTestEnv()) {
                    lastTimeStamp = now;
                    checkViewVisible(wrapperView);
                }
            }
        }
    };

    /**
     * Logs the visibility and attachment of the view and then of each ancestor, recursing upward
     * until a parent is null or is not itself a View.
     */
    private void checkViewVisible(View view) {
        if (view == null || view.getParent() == null) {
            return;
        }
        Boolean viewVisible = view.getVisibility() == View.VISIBLE;
        Boolean viewAttach = false;
        // isAttachedToWindow exists only from API 19, so older devices always report viewAttach as
        // false.
        if (Build.VERSION.SDK_INT >= 19) {
            viewAttach = view.isAttachedToWindow();
        }
        YLKLog.i(TAG, "acs== checkViewVisible [ view = " + view +
                "  visible =  " + viewVisible + "  viewAttach = " + viewAttach);
        if (view.getParent() instanceof View) {
            checkViewVisible((View) view.getParent());
        }
    }

    /**
     * A null engine is only logged, not rejected; registering the listener lets a later engine
     * initialisation fill mThunderEngine.
     */
    public YLKCamera(IAthThunderEngineApi athThunderEngineApi, YLKLive ylkLive, Publisher publisher) {
        if (athThunderEngineApi == null) {
            YLKLog.e(TAG, "YLKCamera: null athThunderEngineApi");
        }
        ThunderManager.getInstance().registerThunderEventListener(listener);
        mThunderEngine = athThunderEngineApi;
        mPublisher = publisher;
        mYLKLive = ylkLive;
    }

    @Override
    public View videoView() {
        // The preview view is created once and cached; if there is no engine or creation fails,
        // null is returned and the next call tries again.
        if (wrapperView == null && mThunderEngine != null) {
            wrapperView = (View) mThunderEngine.getPlayerFactoryManager().create(Env.instance().context(), ViewType.PREVIEW);
            if (wrapperView != null) {
                // The layout listener is added only when the view is first created, so repeated
                // calls do not stack listeners.
                wrapperView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
                YLKLog.i(TAG, "acs==videoView called, wrapperView hashcode = " + wrapperView.hashCode());
            } else {
                YLKLog.e(TAG, "videoView: null wrapperView");
            }
        }
        return wrapperView;
    }

    @Override
    public void setZOrderOnTop(boolean surfaceOnTop) {
        // Does nothing unless videoView() has already created the wrapper, because the surface is
        // looked up from that wrapper.
        if (wrapperView != null && mThunderEngine != null) {
            SurfaceView surfaceView = mThunderEngine.getPlayerFactoryManager().getSurfaceView(ViewType.PREVIEW, wrapperView);
            if (surfaceView != null) {
                surfaceView.setZOrderOnTop(surfaceOnTop);
            } else {
                YLKLog.e(TAG, "setZOrderOnTop: null surfaceView");
            }
            AnchorLogWrapper.e(TAG, "acs==setZOrderOnTop() preview " + surfaceOnTop);
        } else {
            AnchorLogWrapper.e(TAG, "acs==setZOrderOnTop() preview nil");
        }
    }

    @Override
    public void setZOrderMediaOverlay(boolean surfaceOverlay) {
        if (wrapperView != null && mThunderEngine != null) {
            SurfaceView surfaceView = mThunderEngine.getPlayerFactoryManager().getSurfaceView(ViewType.PREVIEW, wrapperView);
            if (surfaceView != null) {
                surfaceView.setZOrderMediaOverlay(surfaceOverlay);
            } else {
                YLKLog.e(TAG, "setZOrderMediaOverlay: null surfaceView");
            }
            AnchorLogWrapper.e(TAG, "acs==setZOrderMediaOverlay() preview " + surfaceOverlay);
        } else {
            AnchorLogWrapper.e(TAG, "acs==setZOrderMediaOverlay() preview nil");
        }
    }

    @Override
    public int startPreview(PreviewParams previewParams) {
        AnchorLogWrapper.i(TAG, "acs==startPreview PreviewParams:" + previewParams);
        // previewParams must be non-null, since its render mode is read straight away and it is
        // also kept for release().
        mPreviewParams = previewParams;
        int result = Integer.MIN_VALUE;
        int renderMode = previewParams.getRenderMode();
        String uid = String.valueOf(mYLKLive.getUid());
        // Uses the cached wrapperView, so videoView() should be called first; otherwise the canvas
        // is built with a null view.
        AthThunderVideoCanvas canvas = new AthThunderVideoCanvas(wrapperView, renderMode, uid);
        if (mThunderEngine != null) {
            // Capture is enabled and the canvas bound before starting the preview, so the engine
            // has a target view when frames arrive.
            mThunderEngine.enableLocalVideoCapture(true);
            mThunderEngine.setLocalVideoCanvas(canvas);
            result = mThunderEngine.startVideoPreview();
        }
        // The state becomes Opened even when there is no engine and the result is still
        // Integer.MIN_VALUE.
        state = State.Opened;
        AnchorLogWrapper.i(TAG, "acs==startPreview previewStatus " + result);
        return result;
    }

    @Override
    public void stopPreview() {
        AnchorLogWrapper.i(TAG, "acs==stopPreview");
        // The state is marked Closed before the engine call, so isPreviewing() turns false even
        // when no engine is held.
        state = State.Closed;
        if (mThunderEngine != null) {
            mThunderEngine.stopVideoPreview();
        }
    }

    @Override
    public int pauseLocalVideoCapture(boolean pause) {
        AnchorLogWrapper.i(TAG, "acs==pauseLocalVideoCapture, pause:" + pause);
        if(mThunderEngine != null ){
            return mThunderEngine.pauseLocalVideoCapture(pause);
        }
        return -1;
    }

    @Override
    public int switchFrontCamera(boolean bFront) {
        // from and to are computed only for the log line; the engine decides the actual switch.
        boolean cameraOpen = isCameraOpen();
        CameraStatus from = isFrontCamera() ? CameraStatus.FRONT : CameraStatus.REAR;
        CameraStatus to = bFront ? CameraStatus.FRONT : CameraStatus.REAR;
        AnchorLogWrapper.i(TAG, "acs==switchFrontCamera, isCameraOpen = " + cameraOpen +
                ", from = " + from + ", to = " + to);
        // Returns -1 both when the camera is closed and when no engine exists.
        if (!cameraOpen)
            return -1;


        if (mThunderEngine != null) {
            return mThunderEngine.switchFrontCamera(bFront);
        }
        return -1;
    }

    @Override
    public int switchCamera() {
        boolean cameraOpen = isCameraOpen();
        CameraStatus currentCameraFace = isFrontCamera() ? CameraStatus.FRONT : CameraStatus.REAR;
        AnchorLogWrapper.i(TAG, "acs==switchCamera, isCameraOpen = " + cameraOpen +
                ", currentCameraFace = " + currentCameraFace);


        if (!cameraOpen)
            return -1;

        // Toggles the current facing: a front camera asks for rear, and anything else asks for
        // front.
        boolean isNewFrontCamera = currentCameraFace != CameraStatus.FRONT;
        int result = switchFrontCamera(isNewFrontCamera);
        return result;
    }

    @Override
    public VideoOrientation getCameraFacing() {
        int result = Integer.MIN_VALUE;
        if (mThunderEngine != null) {
            result = mThunderEngine.getVideoCaptureOrientation();
        }
        // Reads the capture orientation, not the lens: 1 maps to Landscape, and every other value,
        // including Integer.MIN_VALUE when there is no engine, maps to Portrait.
        return result == 1? VideoOrientation.Landscape: VideoOrientation.Portrait;
    }

    @Override
    public boolean isFrontCamera() {
        // With no engine this reports true, but the switch methods still return -1 because
        // isCameraOpen() is false.
        return (mThunderEngine == null) || mThunderEngine.isFrontCamera();
    }

    @Override
    public int getVideoCaptureOrientation() {
        if (mThunderEngine != null) {
            return mThunderEngine.getVideoCaptureOrientation();
        }
        return 0;
    }

    @Override
    public int getCameraOriginRotation() {
        // Always 0; no rotation is queried.
        return 0;
    }

    @Override
    public boolean isDisplayRotationPortrait() {
        return false;
    }

    @Override
    public boolean isCameraOpen() {
        return (mThunderEngine != null) && (mThunderEngine.isCameraOpen());
    }

    @Override
    public void setCameraFlashMode(boolean isOn) {
        // Shares the cached torch flag with setCameraTorchOn, but the engine's return value is
        // discarded here.
        isCameraTorchOn = isOn;
        if (mThunderEngine != null)
            mThunderEngine.setCameraTorchOn(isOn);
    }

    @Override
    public Bitmap takeScreenShot() {
        if (mThunderEngine == null)
            return null;
        return mThunderEngine.captureLocalScreenShot();
    }

    @Override
    public void enableMirror(boolean mirror) {
        AnchorLogWrapper.i(TAG, "acs==enableMirror " + mirror);
        // The mirror flag is cached even without an engine, while mVideoMirrorMode changes only
        // when an engine exists.
        isUseMirror = mirror;
        if (mThunderEngine == null) {
            return;
        }
        // Maps the boolean to engine mirror mode 1 for on and 0 for off.
        int mode = mirror ? 1 : 0;
        mVideoMirrorMode = mode;
        mThunderEngine.setLocalVideoMirrorMode(mode);
    }

    @Override
    public boolean isUseMirror() {
        return isUseMirror;
    }

    @Override
    public float getMaxZoom() {
        if (mThunderEngine != null)
            return mThunderEngine.getCameraMaxZoomFactor();
        return 0;
    }

    @Override
    public boolean isZoomSupport() {
        return mThunderEngine != null && mThunderEngine.isCameraZoomSupported();
    }

    @Override
    public float setZoom(float factor) {
        YLKLog.i(TAG, "acs== setZoom " + factor);
        if (mThunderEngine != null) {
            return mThunderEngine.setCameraZoomFactor(factor);
        }
        return 0;
    }

    @Override
    public int setBackgroundPublishBitmap(Bitmap bitmap) {
        if (mThunderEngine!= null) {
            YLKLog.d(TAG, "setBackgroundPublishBitmap called");
            return mThunderEngine.setCaptureReplaceImage(bitmap);
        }
        // Integer.MIN_VALUE marks the no-engine case, distinct from any result the engine returns.
        return Integer.MIN_VALUE;
    }

    @Override
    public int setVideoCaptureOrientation(VideoOrientation videoOrientation) {
        mVideoOrientation = videoOrientation;
        // Landscape maps to 1 and every other orientation to 0, matching the decoding in
        // getCameraFacing().
        int orientation = 0;
        if (mVideoOrientation == VideoOrientation.Landscape) {
            orientation = 1;
        }
        // The publisher is told about the new orientation before the engine, and is told even when
        // no engine is held.
        mPublisher.changeVideoCaptureOrientation(mVideoOrientation);
        AnchorLogWrapper.i(TAG, "acs==setVideoCaptureOrientation " + mVideoOrientation);
        if (mThunderEngine != null) {
            return mThunderEngine.setVideoCaptureOrientation(orientation);
        }
        return Integer.MIN_VALUE;
    }

    @NotNull
    @Override
    public VideoOrientation getVideoOrientation() {
        return mVideoOrientation;
    }

    @Override
    public void registerVideoCaptureTextureObserver(IAthGPUProcess gpuProcess) {
        if (mThunderEngine != null) {
            mThunderEngine.registerVideoCaptureTextureObserver(gpuProcess);
        }
    }

    @Override
    public void registerVideoCaptureFrameObserver(IAthVideoCaptureObserver observer) {
        if (mThunderEngine != null) {
            mThunderEngine.registerVideoCaptureFrameObserver(observer);
        }
    }

    @Override
    public boolean isPreviewing() {
        // Answers from the cached state alone, so a failed startPreview still counts as
        // previewing.
        if (state == State.Opened) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isCameraFocusSupported() {
        return mThunderEngine != null && mThunderEngine.isCameraFocusSupported();
    }

    @Override
    public void setCameraFocusPositionInPreview(float positionX, float positionY) {
        if (mThunderEngine != null) {
            mThunderEngine.setCameraFocusPositionInPreview(positionX, positionY);
        }
    }

    @Override
    public void setVideoWaterMark(@NotNull AthThunderBoltImage waterMark) {
        YLKLog.i(TAG, "acs==setVideoWaterMark " + waterMark);
        // Returning early here also means the publisher is not updated while no engine is held.
        if (mThunderEngine == null) {
            YLKLog.e(TAG, "acs==setVideoWaterMark but mThunderEngine == null");
            return;
        }
        if (mPublisher != null)
            mPublisher.updateWaterMark(waterMark);
        if (waterMark == null) {
            YLKLog.i(TAG, "acs==setVideoWaterMark but image == null");
            mThunderEngine.setVideoWatermark(null);
        } else {
            // A server-applied watermark still goes to the publisher, but the local engine
            // watermark is cleared so it is not drawn twice.
            if (waterMark.getWaterMarkByServer()) {
                mThunderEngine.setVideoWatermark(null);
            } else {
                mThunderEngine.setVideoWatermark(waterMark);
            }
        }
    }

    @Override
    public int setCameraTorchOn(boolean isOn) {
        AnchorLogWrapper.i(TAG, "acs==setCameraTorchOn " + isOn);
        // isCameraTorchOn() returns this cached value whatever the engine reports.
        isCameraTorchOn = isOn;
        if (mThunderEngine != null) {
            return mThunderEngine.setCameraTorchOn(isOn);
        }
        return Integer.MIN_VALUE;
    }

    @Override
    public boolean isCameraTorchOn() {
        return isCameraTorchOn;
    }

    @Override
    public void enableCameraYUVCapture() {
        AnchorLogWrapper.i(TAG, "acs==enableCameraYUVCapture");
        // Passes a JSON compatibility parameter through ThunderManager rather than through the
        // held engine, so it works even when mThunderEngine is null.
        ThunderManager.getInstance().setCompatParameter("{\"setVideoCommonConfigMode\":2}");
    }

    @Override
    public void release() {
        // Detaches the preview view from its parent so the layout no longer shows it.
        if (wrapperView != null) {
            ViewParent viewParent = wrapperView.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) viewParent;
                viewGroup.removeView(wrapperView);
            }
        }
        // Falls back to render mode 2 when startPreview was never called.
        final int releaseRenderMode = mPreviewParams != null ? mPreviewParams.getRenderMode() : 2;
        String uid = String.valueOf(mYLKLive.getUid());
        // Rebinding the local canvas with a null view unbinds the preview view from the engine.
        AthThunderVideoCanvas canvas = new AthThunderVideoCanvas(null, releaseRenderMode, uid);
        if (mThunderEngine != null) {
            mThunderEngine.setLocalVideoCanvas(canvas);
        }
        // After this, capture status callbacks reach no handler until new ones are added.
        mCameraEventHandlerList.clear();
        AnchorLogWrapper.i(TAG, "acs==wrapperView release");
    }

    public float getCameraExposureCompensation() {
        AnchorLogWrapper.i(TAG, "getCameraExposureCompensation");
        if (mThunderEngine != null) {
            return mThunderEngine.getCameraExposureCompensation();
        }
        // Integer.MIN_VALUE is widened to a float to signal that no engine is held.
        return Integer.MIN_VALUE;
    }

    public int setCameraExposureCompensation(float compensation) {
        AnchorLogWrapper.i(TAG, "setCameraExposureCompensation==compensation:" + compensation);
        if (mThunderEngine != null) {
            return mThunderEngine.setCameraExposureCompensation(compensation);
        }
        return Integer.MIN_VALUE;
    }

    @Override
    public int setLocalVideoMirrorMode(int mirrorMode) {
        AnchorLogWrapper.i(TAG, "setLocalVideoMirrorMode==mode:" + mirrorMode);
        if( mThunderEngine == null) {
            return Integer.MIN_VALUE;
        }

        // Modes 1 and 0 go through enableMirror, which also updates isUseMirror; every other mode
        // is stored and sent directly, leaving isUseMirror unchanged, so mode 2 stores 2 while
        // isUseMirror keeps its old value.
        switch (mirrorMode) {
            case 1:
                enableMirror(true);
                break;
            case 0:
                enableMirror(false);
                break;
            default:
                mVideoMirrorMode = mirrorMode;
                return mThunderEngine.setLocalVideoMirrorMode(mirrorMode);
        }
        // Modes 0 and 1 return 0 because enableMirror discards the engine's result.
        return 0;
    }

    @Override
    public int getLocalVideoMirrorMode() {
        return mVideoMirrorMode;
    }

    @Override
    public void addCameraEventHandler(@NotNull AbsCameraEventHandler event) {
        // Duplicate registrations are ignored, so each handler receives a given status only once.
        if (!mCameraEventHandlerList.contains(event)) {
            mCameraEventHandlerList.add(event);
        }
    }

    @Override
    public void removeCameraEventHandler(@NotNull AbsCameraEventHandler event) {
        mCameraEventHandlerList.remove(event);
    }

}
