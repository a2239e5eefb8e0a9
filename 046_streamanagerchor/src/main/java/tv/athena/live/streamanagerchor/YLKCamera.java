/*
 * Wraps the engine's camera and local preview behind IYLKCamera. videoView lazily creates a single
 * preview view from the engine's player factory. startPreview binds that view to a canvas with the
 * given render mode and the current uid, then enables capture and starts the preview. Because of
 * this, videoView should be called before startPreview. A local Opened/Closed flag follows
 * startPreview and stopPreview, while mirror, torch and orientation choices are cached here as
 * well as sent to the engine. release detaches the view and rebinds the engine to a canvas with no
 * view, leaving the cached view object in place.
 */
package tv.athena.live.streamanagerchor;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import org.jetbrains.annotations.NotNull;

import tv.athena.live.streamanagerchor.bean.PreviewParams;
import tv.athena.live.streamanagerchor.bean.VideoOrientation;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.YLKLive;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.thunder.ThunderManager;
import tv.athena.live.thunderapi.IAthThunderEngineApi;
import tv.athena.live.thunderapi.callback.IAthGPUProcess;
import tv.athena.live.thunderapi.callback.IAthVideoCaptureObserver;
import tv.athena.live.thunderapi.entity.AthThunderBoltImage;
import tv.athena.live.thunderapi.entity.AthThunderVideoCanvas;
import tv.athena.live.thunderapi.factory.ViewType;

public class YLKCamera implements IYLKCamera {
    private static final String TAG = "YLKCamera";

    /**
     * State
     */
    private enum State {
        Closed,
        Opened
    }

    private enum CameraStatus {
        FRONT,
        REAR
    }

    /**
     * Tracks only which of startPreview or stopPreview ran last, not whether the engine actually
     * started the preview.
     */
    private State state = State.Closed;
    private View wrapperView;
    private IAthThunderEngineApi mThunderEngine;
    private Boolean isUseMirror = false;
    private Publisher mPublisher;
    private Boolean isCameraTorchOn = false;
    private VideoOrientation mVideoOrientation = VideoOrientation.Portrait;
    private YLKLive mYLKLive;
    /**
     * Time of the last debug visibility check, used to throttle the layout listener; starting at 0
     * lets the first layout pass qualify.
     */
    long lastTimeStamp =0;

    /**
     * Kept so release can reuse the render mode chosen at startPreview.
     */
    private PreviewParams mPreviewParams;// for Release WrapperView

    //仅供调试使用
    private void checkViewVisible(View v){
         // Walks up the view hierarchy recursively, logging each ancestor, and stops at a null
         // parent or one that is not a View.
         if(v == null || v.getParent()==null) return;
        Boolean visible = v.getVisibility() == View.VISIBLE;
        Boolean viewAttach = false;
        // isAttachedToWindow needs API level 19; on older devices attachment is logged as false.
        if (Build.VERSION.SDK_INT >= 19) {
            viewAttach = v.isAttachedToWindow();
        }
        YLKLog.i(TAG,"acs== checkViewVisible [ view = "+v+"  visible =  "+visible+"  viewAttach = "+viewAttach);
        if(v.getParent() instanceof View){
            checkViewVisible((View) v.getParent());
        }
    }
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Runs only in the test environment and at most once per 10000 ms. For example, a
            // layout pass at 20000 ms logs and stores 20000, a pass at 25000 ms is skipped, and a
            // pass at 30001 ms logs again.
            if(wrapperView != null && System.currentTimeMillis() -lastTimeStamp> 10000 && Env.instance().isTestEnv()) {
                    lastTimeStamp = System.currentTimeMillis();
                    checkViewVisible(wrapperView);
                }
        }
    };

    /**
     * Constructors
     *
     * @param athThunderEngineApi
     */
    public YLKCamera(IAthThunderEngineApi athThunderEngineApi, YLKLive ylkLive, Publisher publisher) {
        if (athThunderEngineApi == null) {
            YLKLog.e(TAG, "YLKCamera: null athThunderEngineApi");
        }
        this.mThunderEngine = athThunderEngineApi;
        this.mPublisher = publisher;
        this.mYLKLive = ylkLive;
    }

    /**
     * video Player SurfaceView
     *
     * @return View
     */
    @Override
    public View videoView() {
        // The view is created once and the same instance is returned afterwards. If the engine is
        // null or the factory gives null, this returns null and the next call tries again.
        if (wrapperView == null && mThunderEngine != null) {
            wrapperView = (View) mThunderEngine.getPlayerFactoryManager().create(Env.instance().context(), ViewType.PREVIEW);
            if(wrapperView!=null)
                wrapperView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            else    YLKLog.e(TAG,"videoView: null wrapperView");
        }

        YLKLog.i(TAG,"acs==videoView called");

        return wrapperView;
    }

    /**
     * set ZOrderOnTop
     */
    @Override
    public void setZOrderOnTop(boolean onTop) {
        if (wrapperView != null && mThunderEngine != null) {
            // The cast assumes the factory hands back a SurfaceView for the preview view type.
            SurfaceView surfaceView = (SurfaceView) mThunderEngine.getPlayerFactoryManager().getSurfaceView(ViewType.PREVIEW, wrapperView);
            if(surfaceView!=null)
                surfaceView.setZOrderOnTop(onTop);
            else YLKLog.e(TAG,"setZOrderOnTop: null surfaceView");
            AnchorLogWrapper.e(TAG, "acs==setZOrderOnTop() preview " + onTop);
        } else {
            AnchorLogWrapper.e(TAG, "acs==setZOrderOnTop() preview nil");
        }
    }

    /**
     * setZOrderMediaOverlay
     */
    @Override
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        if (wrapperView != null && mThunderEngine != null) {
            SurfaceView surfaceView = (SurfaceView) mThunderEngine.getPlayerFactoryManager().getSurfaceView(ViewType.PREVIEW, wrapperView);
            if(surfaceView!=null)
                surfaceView.setZOrderMediaOverlay(isMediaOverlay);
            else YLKLog.e(TAG,"setZOrderMediaOverlay: null surfaceView");
            AnchorLogWrapper.e(TAG, "acs==setZOrderMediaOverlay() preview " + isMediaOverlay);
        } else {
            AnchorLogWrapper.e(TAG, "acs==setZOrderMediaOverlay() preview nil");
        }
    }

    /**
     * start preview
     */
    @Override
    public void startPreview(PreviewParams param) {
        AnchorLogWrapper.i(TAG, "acs==startPreview PreviewParams:" + param);
        this.mPreviewParams = param;
        // param is dereferenced without a null check, so a preview params object is required.
        int videoViewRender = param.getRenderMode();
        String mStringUid = String.valueOf(this.mYLKLive.getUid());
        // wrapperView is whatever videoView last created; if videoView was never called it is
        // still null here.
        AthThunderVideoCanvas athThunderVideoCanvas = new AthThunderVideoCanvas(wrapperView, videoViewRender, mStringUid);

        int error = Integer.MIN_VALUE;
        if (mThunderEngine != null) {
            // Order matters: capture is enabled and the canvas bound before the preview starts, so
            // the preview has a view to render into.
            mThunderEngine.enableLocalVideoCapture(true);
            mThunderEngine.setLocalVideoCanvas(athThunderVideoCanvas);
            error = mThunderEngine.startVideoPreview();
        }
        // Marked Opened even when the engine is missing or returned an error code, which stays
        // Integer.MIN_VALUE with no engine.
        this.state = State.Opened;

        AnchorLogWrapper.i(TAG, "acs==startPreview previewStatus " + error);
    }

    /**
     * close preview
     */
    @Override
    public void stopPreview() {
        AnchorLogWrapper.i(TAG, "acs==stopPreview");
        this.state = State.Closed;
        if (mThunderEngine != null)
            mThunderEngine.stopVideoPreview();

    }

    /**
     * switch to front camera
     *
     * @param bFront
     */
    @Override
    public void switchFrontCamera(boolean bFront) {
        boolean isOpen = isCameraOpen();
        CameraStatus cameraStatusFrom = this.isFrontCamera() ? CameraStatus.FRONT : CameraStatus.REAR;
        CameraStatus cameraStatusTo = bFront ? CameraStatus.FRONT : CameraStatus.REAR;
        AnchorLogWrapper.i(TAG, "acs==switchFrontCamera, isCameraOpen = " + isOpen + ", from = " + cameraStatusFrom + ", to = " + cameraStatusTo);
        // The current and target facing are logged before this check, so a closed camera still
        // produces a log line but no switch.
        if (!isOpen) {
            return;
        }
        if (mThunderEngine != null)
            mThunderEngine.switchFrontCamera(bFront);
    }

    /**
     * toggle between front and rear camera
     */
    @Override
    public void switchCamera() {
        boolean isOpen = isCameraOpen();
        CameraStatus cameraStatusCurrent = this.isFrontCamera() ? CameraStatus.FRONT : CameraStatus.REAR;
        AnchorLogWrapper.i(TAG, "acs==switchCamera, isCameraOpen = " + isOpen + ", currentCameraFace = " + cameraStatusCurrent);
        if (!isOpen) {
            return;
        }
        // Toggles the facing: a current front camera asks for rear (false), and a rear one asks
        // for front (true).
        boolean switchFront = cameraStatusCurrent != CameraStatus.FRONT;
        switchFrontCamera(switchFront);
    }

    /**
     * Get video capture orientation
     *
     * @return VideoOrientation
     */
    @Override
    public VideoOrientation getCameraFacing() {
        int value = Integer.MIN_VALUE;
        if (mThunderEngine != null) {
            value = mThunderEngine.getVideoCaptureOrientation();
        }
        // Only an engine value of 1 maps to Landscape; any other value, including the
        // Integer.MIN_VALUE used when there is no engine, gives Portrait.
        if (value == 1) {
            return VideoOrientation.Landscape;
        }
        return VideoOrientation.Portrait;
    }

    /**
     * isFrontCamera
     */
    @Override
    public boolean isFrontCamera() {
        // With no engine this reports true, so callers such as switchCamera treat the camera as
        // front-facing.
        return mThunderEngine == null || mThunderEngine.isFrontCamera();
    }

    /**
     * Return whether the camera is open
     */
    @Override
    public boolean isCameraOpen() {
        return mThunderEngine != null && mThunderEngine.isCameraOpen();
    }

    /**
     * turn on camera flash
     */
    @Override
    public void setCameraFlashMode(boolean isFlashOn) {
        // The cached flag is updated even without an engine and shares its field with
        // setCameraTorchOn; the engine's return value is discarded here.
        this.isCameraTorchOn = isFlashOn;
        if (mThunderEngine != null) mThunderEngine.setCameraTorchOn(isFlashOn);
    }

    /**
     * take local screen shot
     */
    @Override
    public Bitmap takeScreenShot() {
        Bitmap b = null;
        if (mThunderEngine != null)
            b = mThunderEngine.captureLocalScreenShot();
        return b;
    }

    /**
     * turn on camera mirror
     *
     * @param mirror
     */
    @Override
    public void enableMirror(boolean mirror) {
        AnchorLogWrapper.i(TAG, "acs==enableMirror " + mirror);
        // The flag is cached before the engine check, so isUseMirror reflects the request even
        // when no engine is held.
        this.isUseMirror = mirror;
        if(mThunderEngine==null) return;
        // Mirror on is passed to the engine as mode 1 and off as mode 0.
        if (mirror)
            mThunderEngine.setLocalVideoMirrorMode(1);
        else
            mThunderEngine.setLocalVideoMirrorMode(0);
    }

    /**
     * Is Use Mirror
     *
     * @return true : yes  false : No
     */
    @Override
    public boolean isUseMirror() {
        return isUseMirror;
    }

    /**
     * Get Max ZoomValue
     */
    @Override
    public float getMaxZoom() {
        if(mThunderEngine!=null)
            return mThunderEngine.getCameraMaxZoomFactor();
        // With no engine both max zoom and setZoom report 0.0f.
        return 0.0f;
    }

    /**
     * isZoomSupport
     */
    @Override
    public boolean isZoomSupport() {

        return mThunderEngine != null && mThunderEngine.isCameraZoomSupported();
    }

    /**
     * Set Zoom Value
     */
    @Override
    public float setZoom(float zoom) {
        YLKLog.i(TAG, "acs== setZoom " + zoom);
        if (mThunderEngine != null)
            return mThunderEngine.setCameraZoomFactor(zoom);

        return 0.0f;
    }

    /**
     * setBackgroundPublishBitmap
     *
     * @param bitmap
     */
    @Override
    public int setBackgroundPublishBitmap(Bitmap bitmap) {
        YLKLog.i(TAG, "acs==setBackgroundPublishBitmap called");
        if (mThunderEngine != null)
            return mThunderEngine.setCaptureReplaceImage(bitmap);

        return Integer.MIN_VALUE;
    }

    @Override
    public int setVideoCaptureOrientation(VideoOrientation videoOrientation) {
        this.mVideoOrientation = videoOrientation;
        // Landscape becomes 1 and every other orientation becomes 0, the same value
        // getCameraFacing reads back as Landscape.
        int res = (videoOrientation == VideoOrientation.Landscape) ? 1 : 0;
        // The publisher is told about the new orientation before the engine call, and whether or
        // not an engine is held.
        mPublisher.changeVideoCaptureOrientation(mVideoOrientation);
        AnchorLogWrapper.i(TAG, "acs==setVideoCaptureOrientation " + mVideoOrientation);
        if (mThunderEngine != null)
            return mThunderEngine.setVideoCaptureOrientation(res);

        return Integer.MIN_VALUE;
    }

    @Override
    public @NotNull
    VideoOrientation getVideoOrientation() {
        return this.mVideoOrientation;
    }

    @Override
    public void registerVideoCaptureTextureObserver(IAthGPUProcess iAthGPUProcess) {
        if (mThunderEngine != null)
        mThunderEngine.registerVideoCaptureTextureObserver(iAthGPUProcess);
    }

    @Override
    public void registerVideoCaptureFrameObserver(IAthVideoCaptureObserver iAthVideoCaptureObserver) {
        if (mThunderEngine != null)
        mThunderEngine.registerVideoCaptureFrameObserver(iAthVideoCaptureObserver);
    }

    @Override
    public boolean isPreviewing() {
        // Reflects only the local state flag and does not query the engine.
        if (state == State.Opened)
            return true;
        return false;
    }

    @Override
    public boolean isCameraFocusSupported() {
        boolean support = mThunderEngine != null && mThunderEngine.isCameraFocusSupported();
        return support;
    }

    @Override
    public void setCameraFocusPositionInPreview(float x, float y) {
        if(mThunderEngine!=null)
        mThunderEngine.setCameraFocusPositionInPreview(x,y);
    }

    @Override
    public void setVideoWaterMark(@NotNull AthThunderBoltImage bitmap) {
        if(mThunderEngine!=null)
        mThunderEngine.setVideoWatermark(bitmap);
    }

    @Override
    public int setCameraTorchOn(boolean isOpen) {
        AnchorLogWrapper.i(TAG, "acs==setCameraTorchOn " + isOpen);
        // The same cached field is also written by setCameraFlashMode, so isCameraTorchOn returns
        // whichever of the two setters ran last.
        this.isCameraTorchOn = isOpen;
        if (mThunderEngine != null)
            return mThunderEngine.setCameraTorchOn(isOpen);

        return Integer.MIN_VALUE;
    }

    @Override
    public boolean isCameraTorchOn() {
        return isCameraTorchOn;
    }

    @Override
    public void enableCameraYUVCapture() {
        AnchorLogWrapper.i(TAG,"acs==enableCameraYUVCapture");
        // Sends a fixed compatibility setting through the ThunderManager singleton rather than
        // mThunderEngine, so it runs even when this instance holds no engine.
        ThunderManager.getInstance().setCompatParameter("{\"setVideoCommonConfigMode\":2}");
    }

    @Override
    public void release() {
        if (this.wrapperView != null) {
            // Removes the preview view from its parent. The view object itself is kept, so a later
            // videoView call returns this same instance for re-adding.
            final ViewGroup mParent = (ViewGroup) this.wrapperView.getParent();
            if (mParent != null && mParent instanceof ViewGroup) {
                mParent.removeView(this.wrapperView);
            }
        }

        // Falls back to render mode 2 when startPreview was never called.
        int videoRenderMode = 2;
        if(mPreviewParams!=null)
           videoRenderMode = mPreviewParams.getRenderMode();

        String mStringUid = String.valueOf(this.mYLKLive.getUid());
        // Binding a canvas with a null view detaches the preview from the engine. The state flag
        // is not changed and stopVideoPreview is not called here.
        AthThunderVideoCanvas athThunderVideoCanvas = new AthThunderVideoCanvas(null, videoRenderMode, mStringUid);
        if (mThunderEngine != null) {
            mThunderEngine.setLocalVideoCanvas(athThunderVideoCanvas);
        }
        AnchorLogWrapper.i(TAG,"acs==wrapperView release");
    }
}
