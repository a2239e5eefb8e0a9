package tv.athena.live.component.videoeffect.thunderbolt.face;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.orangefilter.OrangeFilter;
import com.orangefilter.OrangeFilterApi;
import com.thunder.livesdk.video.IVideoCaptureObserver;
import com.venus.Venus;
import com.yy.mediaframework.CameraInterface;
import com.yy.mediaframework.CameraUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.Nullable;

import tv.athena.live.component.videoeffect.thunderbolt.util.LogWrapper;
import tv.athena.live.vsprotocol.ATHFaceDetectionResult;
import tv.athena.util.common.FileUtils;

/**
 * Runs Venus face detection for captured camera frames on a dedicated handler thread. Landmarks
 * are published through a pooled FacePointInfo handoff, and summaries through LiveData.
 */
public class VenusMobileFaceDetectionWrapper implements FaceDetectionProducer, IVideoCaptureObserver {
    private static final String TAG = "VenusMobileFaceDetectionWrapper";
    private int mImageWidth;
    private int mImageHeight;

    private int mScaleWidth;
    private int mScaleHeight;

    private final int mMaxFace = 5;
    private int scaleFactor = 1;
    private byte[] mImageData;
    private byte[] mTmpBuffer;
    private byte[] mScaleBuffer;

    private boolean mIsCreateFaceDetectionHandleSucceeded = false;

    private boolean mIsPaused = false;
    private boolean mCameraChanging = false;
    private static final int MESSAGE_PROCESS_IMAGE = 100;
    private static final int MESSAGE_RESET_FACE = 104;

    private HandlerThread mProcessImageThread;
    private Handler mProcessImageHandler;

    private final Object mVenusFaceHandleLock = new Object();

    private final Object mLastUpdateLock = new Object();
    private FacePointInfo mLastUpdateFacePointInfo;

    private ConcurrentLinkedQueue<FacePointInfo> mFacePointInfoQueue = null;

    private Context mContext;

    private AtomicBoolean mInited;
    private FacePointInfo mFacePoints;

    private int mFaceID = -1;
    private String resDir = Environment.getExternalStorageDirectory().getPath();
    private String[] mFaceModelPath = {
            resDir + "/venus_face_data/model0.vnmodel",
            resDir + "/venus_face_data/model1.vnmodel",
            resDir + "/venus_face_data/model2.vnmodel",
            resDir + "/venus_face_data/model3.vnmodel",
            resDir + "/venus_face_data/model4.vnmodel",
            resDir + "/venus_face_data/model5.vnmodel",
            resDir + "/venus_face_data/model6.vnmodel"
    };

    private Venus.VN_FaceFrameDataArr mFaceDetectionFrameData = new Venus.VN_FaceFrameDataArr();

    protected String[] mFaceModelPathOption = null;

    public void setFaceModelPathOption(String[] list) {
        LogWrapper.i(TAG, "venus setFaceModelPathOption");
        mFaceModelPathOption = list;
    }

    protected AccDirection mAcc;

    protected AtomicBoolean isNeedFaceDetected = new AtomicBoolean(false);

    public void enableFaceDetected(boolean bNeedFaceDetected) {
        LogWrapper.i(TAG, "setNeedFaceDetected:" + bNeedFaceDetected);
        isNeedFaceDetected.set(bNeedFaceDetected);
    }

    public boolean getNeedFaceDetected() {
        return isNeedFaceDetected.get();
    }

    public VenusMobileFaceDetectionWrapper(Context context) {
        mInited = new AtomicBoolean(false);
        mFacePoints = new FacePointInfo();
        // Only the application context is kept.
        mContext = context.getApplicationContext();
        mFacePointInfoQueue = new ConcurrentLinkedQueue<>();
        mAcc = new AccDirection(context);
        // This is the pool of five reusable result objects shared by detection and
        // getFacePointInfo.
        for (int i = 0; i < 5; i++) {
            FacePointInfo info = new FacePointInfo();
            info.mFrameData = new OrangeFilter.OF_FrameData();
            mFacePointInfoQueue.add(info);
        }
        mInited.set(false);
        LogWrapper.i(TAG, "VenusMobileFaceDetectionWrapper construct");
    }


    public void init() {
        LogWrapper.i(TAG, "Venus init enter");
        initVenus();
        mAcc.start();
        LogWrapper.i(TAG, "Venus init exit");
    }

    public void deInit() {
        LogWrapper.i(TAG, "[face] Venus deInit enter");
        deInitVenus();
        mAcc.stop();
        LogWrapper.i(TAG, "[face] Venus deInit exit");
    }

    private void initVenus() {
        synchronized (mVenusFaceHandleLock) {
            if (!mInited.get()) {
                LogWrapper.i(TAG, "[face] VenusMobileWrapper initSTMobile begin");

                // Paths given to setFaceModelPathOption before init take precedence over the
                // external-storage defaults. resetFacePointInfo makes the same choice.
                if (mFaceModelPathOption != null) {
                    for( String path : mFaceModelPathOption){
                        File file =  new File(path);
                        boolean isExist = FileUtils.isFileExists(file);
                        long len = file.length();
                        LogWrapper.i(TAG, "mFaceModelPathOption: " + path + " isExist = " + isExist + " fileSize = " + len);
                    }
                    mFaceID = Venus.createFaceCpu(mFaceModelPathOption, 0);
                } else {
                    for( String path : mFaceModelPath){
                        LogWrapper.i(TAG, "mFaceModelPath: " + path);
                    }
                    mFaceID = Venus.createFaceCpu(mFaceModelPath, 0);
                }

                if (mFaceID != -1) {
                }

                if (mFaceID >= 0) {
                    LogWrapper.i(TAG, "Venus createFaceCpu success, faceId:" + mFaceID);
                    mIsCreateFaceDetectionHandleSucceeded = true;
                }

                mProcessImageThread = new HandlerThread("venus handle thread");
                mProcessImageThread.start();

                mProcessImageHandler = new Handler(mProcessImageThread.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        try {
                            // Every message, a reset included, is dropped while paused or while no
                            // detector handle was created.
                            if (mIsPaused || !mIsCreateFaceDetectionHandleSucceeded) {
                                return;
                            }
                            switch (msg.what) {
                                case MESSAGE_PROCESS_IMAGE:
                                    boolean bYUVData = (boolean) msg.obj;
                                    if (bYUVData) {
                                        processCameraData();
                                    }
                                    break;

                                case MESSAGE_RESET_FACE:
                                    resetFacePointInfo();
                                    break;
                                default:
                            }
                        } catch (Exception e) {
                            LogWrapper.e(TAG, "handleMessage  " + msg.what + " :");
                        }
                    }
                };
            }
            // This is set even when createFaceCpu failed, and in that case the handler ignores
            // every message.
            mInited.set(true);
        }
    }

    private void deInitVenus() {
        synchronized (mVenusFaceHandleLock) {
            if (mInited.get()) {
                LogWrapper.i(TAG, "[face] VenusMobileWrapper deInitVenus begin");
                Venus.destroyFaceCpu(mFaceID);
                mFaceID = -1;

                if (mProcessImageHandler != null) {
                    // Pending frames are cleared before the looper quits.
                    mProcessImageHandler.removeCallbacksAndMessages(null);
                    if (Build.VERSION.SDK_INT >= 18) {
                        mProcessImageThread.quitSafely();
                    } else {
                        mProcessImageThread.quit();
                    }
                    mProcessImageHandler = null;
                    mProcessImageThread = null;
                }
                LogWrapper.i(TAG, "[face] VenusMobileWrapper deInitVenus end");
            }


            // Buffers and sizes are cleared so that the first frame after a later init allocates
            // them again.
            mImageData = null;
            mTmpBuffer = null;
            mScaleBuffer = null;
            mImageWidth = 0;
            mImageHeight = 0;
            mInited.set(false);
        }
    }

    private int logTimes = 0;

    public void onCaptureVideoFrame(int width, int height, byte[] data, int length, int imageFormat) {
        // This is stored before the null check, so a null frame also replaces the previous
        // snapshot and yuv2ByteArray then returns null. The constructor takes (width, height), so
        // the fields receive this frame's height as width and its width as height.
        mCurrentFrameData = new FrameData(height, width, data);
        if (data == null) {
            LogWrapper.e(TAG, "onCaptureVideoFrame error, data: " + data);
            return;
        }

        synchronized (mVenusFaceHandleLock) {
            // The first frame, and any frame whose area differs, only sizes the buffers and is
            // then dropped.
            if (mImageWidth == 0 || mImageHeight == 0
                    || hasSizeChange(mImageWidth, mImageHeight, width, height)) {
                updatePreviewCallbackBufferInfo(width, height);

                LogWrapper.w(TAG, "onCaptureVideoFrame  should updatePreviewCallbackBufferInfo  !!");
                return;
            }

            try {
                // A copy failure, for example data longer than mImageData, is only logged, and the
                // frame is still scheduled below.
                System.arraycopy(data, 0, mImageData, 0, data.length);
            } catch (Exception e) {
                LogWrapper.e(TAG, "===> onCaptureVideoFrame error " + e.getMessage());
            }
        }

        // Below API 14, frames are copied but never scheduled for detection.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }

        logTimes++;
        // This logs about once every 501 frames.
        if (logTimes > 500) {
            logTimes = 0;
            LogWrapper.i(TAG, "===> onCaptureVideoFrame, mInited=" + mInited.get());
        }

        synchronized (mVenusFaceHandleLock) {
            if (mProcessImageHandler != null && mInited.get()) {
                // Removing any pending request before posting keeps at most one queued. Frames
                // that arrive while detection runs collapse into one request, and the worker
                // copies whatever mImageData holds when it gets to it.
                mProcessImageHandler.removeMessages(MESSAGE_PROCESS_IMAGE);
                Message msg = Message.obtain();
                msg.what = MESSAGE_PROCESS_IMAGE;
                msg.obj = true;
                mProcessImageHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Only the area is compared. A rotated frame of the same size keeps the current buffers:
     * 1280x720 and 720x1280 are both 921600 pixels.
     */
    private boolean hasSizeChange(int preW, int preH, int currentW, int currentH) {
        return preW * preH != currentW * currentH;
    }

    private void processCameraData() {
        synchronized (mVenusFaceHandleLock) {
            if (!mInited.get()) {
                return;
            }
            // The buffer is reallocated while the camera is switching, or when its length no
            // longer equals width*height*3/2.
            if (mTmpBuffer == null || mCameraChanging
                    || mTmpBuffer.length != mImageHeight * mImageWidth * 3 / 2) {
                mTmpBuffer = new byte[mImageWidth * mImageHeight * 3 / 2];
            }

            if (mTmpBuffer == null || mImageData == null
                    || mTmpBuffer.length != mImageData.length) {
                LogWrapper.w(TAG, "mTmpBuffer or mImageData null");
                return;
            }

            // Detection works on this snapshot in mTmpBuffer rather than on mImageData, which the
            // capture thread rewrites every frame.
            System.arraycopy(mImageData, 0, mTmpBuffer, 0, mImageData.length);
        }

        boolean isFrontCam = (CameraInterface.getInstance().getCameraFacing() ==
                CameraUtils.CameraFacing.FacingFront);
        int dir = mAcc.getDirection();

        // nSensorDir keeps the raw accelerometer direction for processFaceResult, while dir is
        // remapped for detection.
        int nSensorDir = dir;
        // the back camera is mirrored relative to the front one
        if (!isFrontCam && dir == 0)
            dir = 2;
        else if (!isFrontCam && dir == 2)
            dir = 0;

        // Sensors mounted at 270 degrees swap odd directions (1 and 3) and sensors at 90 degrees
        // swap even ones (0 and 2). For example, a back camera with dir 0 becomes 2 above, then
        // returns to 0 here when the orientation is 90.
        if (CameraInterface.getInstance().
                getCameraInfo().orientation == 270 && (dir & 1) == 1) {
            dir ^= 2;
        }
        if (CameraInterface.getInstance().
                getCameraInfo().orientation == 90 && (dir & 1) == 0) {
            dir ^= 2;
        }

        boolean isPortrait = (CameraInterface.getInstance().getDisplayRotation() == 0);

        Venus.VN_FaceFrameDataArr localFaceDetectionFrameData = new Venus.VN_FaceFrameDataArr();
        synchronized (mVenusFaceHandleLock) {
            if (!mIsCreateFaceDetectionHandleSucceeded || !mInited.get()) {
                LogWrapper.w(TAG, "processCameraData while mSTMobileHumanActionNative is null, just return");
                return;
            }
            if (scaleFactor != 1) {
                OrangeFilterApi.nv12DownSample(mTmpBuffer, mScaleBuffer, mImageHeight, mImageWidth, mScaleHeight, mScaleWidth);
            }
            if (scaleFactor != 1)
                Venus.applyFaceCpu2(mFaceID, 7, dir, mImageHeight, mImageWidth, mScaleBuffer, localFaceDetectionFrameData);
            else
                Venus.applyFaceCpu2(mFaceID, 7, dir, mImageHeight, mImageWidth, mTmpBuffer, localFaceDetectionFrameData);

            //set face orientation value to JNI if needed, 0~3.
            if (isPortrait) {
                Venus.processFaceResult(localFaceDetectionFrameData, isFrontCam, nSensorDir);
            } else {
                // In landscape the direction moves one step further and wraps 3 to 0, the same as
                // (nSensorDir + 1) % 4.
                if (nSensorDir == 3)
                    Venus.processFaceResult(localFaceDetectionFrameData, isFrontCam, 0);
                else
                    Venus.processFaceResult(localFaceDetectionFrameData, isFrontCam, nSensorDir + 1);
            }
        }


        // Results computed while the camera is switching or paused are discarded, and the previous
        // result stays published.
        if (mCameraChanging || mIsPaused) {
        } else {
            if (localFaceDetectionFrameData != null) {
                addCurrentFaceDetectionFrameData(localFaceDetectionFrameData);
                handleFaceFrameData(localFaceDetectionFrameData);
                mFaceDetectionFrameData = localFaceDetectionFrameData;
            } else {
                mFaceDetectionFrameData = null;
            }
        }
    }

    private void addCurrentFaceDetectionFrameData(Venus.VN_FaceFrameDataArr currentFaceDetectionFrameData) {
        try {
            if (mCameraChanging || currentFaceDetectionFrameData == null) {
                return;
            }
            // Objects come from the fixed pool of five. When the pool is empty, this frame's
            // result is dropped and nothing new is allocated.
            FacePointInfo tmpPointInfo = mFacePointInfoQueue.poll();
            if (tmpPointInfo == null) {
                LogWrapper.i(TAG, "[face] not point info in queue!!!");
                return;
            }
            if (currentFaceDetectionFrameData.faceCount > 0) {
                // Pooled arrays are reused across frames and rebuilt only when the face count
                // differs from the count this object last held.
                if (currentFaceDetectionFrameData.faceCount != tmpPointInfo.mFaceCount ||
                        tmpPointInfo.mFrameData == null) {
                    tmpPointInfo.mFrameData = new OrangeFilter.OF_FrameData();
                }

                if (currentFaceDetectionFrameData.faceCount != tmpPointInfo.mFaceCount ||
                        tmpPointInfo.mFacePoints == null) {
                    // Each row holds 212 floats, or 106 x/y pairs, and the detector's points are
                    // copied into it pair by pair.
                    tmpPointInfo.mFacePoints = new float[currentFaceDetectionFrameData.faceCount][212];
                }

                if (currentFaceDetectionFrameData.faceCount != tmpPointInfo.mFaceCount
                        || tmpPointInfo.mFrameData.faceFrameDataArr == null) {
                    tmpPointInfo.mFrameData.faceFrameDataArr = new OrangeFilter.OF_FaceFrameData[currentFaceDetectionFrameData.faceCount];
                    for (int i = 0; i < currentFaceDetectionFrameData.faceCount; i++) {
                        tmpPointInfo.mFrameData.faceFrameDataArr[i] = new OrangeFilter.OF_FaceFrameData();
                    }
                }
                tmpPointInfo.mFaceCount = currentFaceDetectionFrameData.faceCount;
                float[][] tmpFacePoints = tmpPointInfo.mFacePoints;

                for (int i = 0; i < currentFaceDetectionFrameData.faceCount; i++) {
                    int ptNums = currentFaceDetectionFrameData.faceItemArr[i].facePoints.length / 2;
                    float[] points = currentFaceDetectionFrameData.faceItemArr[i].facePoints;
                    for (int j = 0; j < ptNums; j++) {
                        tmpFacePoints[i][j * 2] = points[j * 2];
                        tmpFacePoints[i][j * 2 + 1] = points[j * 2 + 1];
                    }
                    tmpPointInfo.mFrameData.faceFrameDataArr[i].facePoints = tmpPointInfo.mFacePoints[i];
                }
            } else {
                tmpPointInfo.mFaceCount = 0;
                if (tmpPointInfo.mFrameData != null) {
                    tmpPointInfo.mFrameData.faceFrameDataArr = null;
                }
            }

            if (mFacePoints != null) {
                if (tmpPointInfo.mFaceCount > 0) {
                    float faceScore = 0;
                    if (currentFaceDetectionFrameData.faceItemArr != null && currentFaceDetectionFrameData.faceItemArr[0] != null) {
                        faceScore = currentFaceDetectionFrameData.faceItemArr[0].scores;
                    }
                    // The summary in mFacePoints keeps only the first face's points and score,
                    // while its count is the full face count.
                    mFacePoints.updateFacePoints(tmpPointInfo.mFaceCount, faceScore, new float[1][212]);
                    System.arraycopy(tmpPointInfo.mFacePoints[0], 0, mFacePoints.mFacePoints[0], 0, 212);
                } else {
                    mFacePoints.updateFacePoints(0, 0, (float[][]) null);
                }
            }


            // The new result is published as the latest and the one it replaces goes back to the
            // pool. Only one object is held as latest; the rest move between the pool and the
            // consumer.
            FacePointInfo origPoint = null;
            synchronized (mLastUpdateLock) {
                origPoint = mLastUpdateFacePointInfo;
                mLastUpdateFacePointInfo = tmpPointInfo;
            }

            if (origPoint != null) {
                mFacePointInfoQueue.add(origPoint);
            }
        } catch (Exception e) {
            LogWrapper.e(TAG, "[face] exception:", e);
        }
    }

    private void handleFaceFrameData(Venus.VN_FaceFrameDataArr localFaceDetectionFrameData) {
        try {
            if (mCameraChanging || localFaceDetectionFrameData == null) {
                return;
            }

            ATHFaceDetectionResult result = new ATHFaceDetectionResult();

            boolean hasSingleFace = false;

            // No faces, or a missing item array, is reported as NONE with null face data.
            if (localFaceDetectionFrameData.faceCount <= 0 || localFaceDetectionFrameData.faceItemArr == null) {
                result.setFaceType(ATHFaceDetectionResult.FaceType.NONE);
                result.setFaceDatas(null);
            } else {
                ArrayList<ATHFaceDetectionResult.FaceData> faceDataList = new ArrayList<>();
                for (Venus.VN_FaceFrameData faceFrameData : localFaceDetectionFrameData.faceItemArr) {
                    // skip faces whose rect lies outside the normalized frame
                    if (faceFrameData.faceRect != null && (faceFrameData.faceRect[0] < 0 || faceFrameData.faceRect[1] < 0 || faceFrameData.faceRect[2] > 1 || faceFrameData.faceRect[3] > 1)) {
                        continue;
                    }

                    ATHFaceDetectionResult.FaceDetection faceDetection = ATHFaceDetectionResult.FaceDetection.NONE;

                    ATHFaceDetectionResult.FaceData faceData = new ATHFaceDetectionResult.FaceData(faceDetection, faceFrameData.faceRect);
                    faceDataList.add(faceData);
                }
                result.setFaceDatas(faceDataList);
                // The face type counts only the faces left after filtering out rects outside the
                // frame.
                if (faceDataList.size() == 0) {
                    result.setFaceType(ATHFaceDetectionResult.FaceType.NONE);
                } else if (faceDataList.size() == 1) {
                    result.setFaceType(ATHFaceDetectionResult.FaceType.SINGLE);
                } else {
                    result.setFaceType(ATHFaceDetectionResult.FaceType.MULTI);
                }
            }

            // Every tenth call posts a result with a rotated PNG snapshot of the last frame.
            // postValue delivers on the main thread and keeps only the newest value if several
            // arrive before delivery.
            if ((faceHandleNums.incrementAndGet()) == 10 || hasSingleFace) {
                faceHandleNums.set(0);
                byte[] data = yuv2ByteArray();
                result.setVideoFrameByteArray(data);
                mFaceFrameLiveData.postValue(result);
            }

        } catch (Exception e) {
            LogWrapper.e(TAG, "[face] handleFaceFrameData error:", e);
        }
    }


    private byte[] yuv2ByteArray() {

        // Returns null when no usable frame has been captured.
        if (mCurrentFrameData == null || mCurrentFrameData.data == null || mCurrentFrameData.width <= 0 || mCurrentFrameData.height <= 0) {
            return null;
        }

        // The frame is treated as NV21: it is compressed to JPEG at quality 80, decoded, rotated
        // by -90 degrees, then re-encoded as PNG.
        YuvImage image = new YuvImage(mCurrentFrameData.data, ImageFormat.NV21,
                mCurrentFrameData.width, mCurrentFrameData.height, null);

        if (image != null) {
            ByteArrayOutputStream stream = null;
            try {
                stream = new ByteArrayOutputStream();
                image.compressToJpeg(new Rect(0, 0, mCurrentFrameData.width, mCurrentFrameData.height), 80, stream);
                byte[] bytes = stream.toByteArray();
                Bitmap tempBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                Matrix matrix = new Matrix();
                matrix.reset();
                matrix.setRotate(-90);
                Bitmap finalBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(),
                        tempBitmap.getHeight(), matrix, true);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);


                stream.close();
                baos.close();
                tempBitmap.recycle();
                finalBitmap.recycle();
                return baos.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 归还pointInfo
     *
     * @param pointInfo pointInfo
     */
    public void releaseFacePointInfo(FacePointInfo pointInfo) {
        // If nothing newer was published since the caller took this object, it goes back in as the
        // latest, so the next call returns it again. Otherwise the newer result stays and this one
        // returns to the pool.
        FacePointInfo tmpPointInfo = null;
        synchronized (mLastUpdateLock) {
            if (mLastUpdateFacePointInfo == null) {
                mLastUpdateFacePointInfo = pointInfo;
            } else {
                tmpPointInfo = pointInfo;
            }
        }

        if (tmpPointInfo != null) {
            mFacePointInfoQueue.add(tmpPointInfo);
        }
    }

    public void resetFacePointInfo() {
        synchronized (mVenusFaceHandleLock) {
            synchronized (mLastUpdateLock) {
                // processCameraData skips its work while mImageData is null.
                mImageData = null;
                mImageWidth = 0;
                mImageHeight = 0;
                FacePointInfo tmpPointInfo = mLastUpdateFacePointInfo;
                mLastUpdateFacePointInfo = null;
                if (tmpPointInfo != null) {
                    mFacePointInfoQueue.add(tmpPointInfo);
                }
                mProcessImageHandler.removeMessages(MESSAGE_PROCESS_IMAGE);
                // The detector handle is rebuilt. If that fails, the success flag is cleared and
                // later messages are ignored.
                Venus.destroyFaceCpu(mFaceID);

                if (mFaceModelPathOption != null) {
                    mFaceID = Venus.createFaceCpu(mFaceModelPathOption, 0);
                } else {
                    mFaceID = Venus.createFaceCpu(mFaceModelPath, 0);
                }

                if (mFaceID >= 0) {
                    mIsCreateFaceDetectionHandleSucceeded = true;
                } else {
                    mIsCreateFaceDetectionHandleSucceeded = false;
                }
            }
        }
    }


    public boolean isFaceDetectionInitiated() {
        return mInited.get();
    }

    private MutableLiveData<ATHFaceDetectionResult> mFaceFrameLiveData = new MutableLiveData<>();
    private AtomicInteger faceHandleNums = new AtomicInteger(0);
    private FrameData mCurrentFrameData = null;

    public void observeFaceFrameData(Observer<ATHFaceDetectionResult> observer) {
        mFaceFrameLiveData.observeForever(observer);
    }

    public void removeObserveFaceFrameData(Observer<ATHFaceDetectionResult> observer) {
        mFaceFrameLiveData.removeObserver(observer);
    }

    private void updatePreviewCallbackBufferInfo(int previewWidth, int previewHeight) {
        LogWrapper.i(TAG, "updatePreviewCallbackBufferInfo,previewWidth: " + previewWidth
                + " ,previewHeight: " + previewHeight);

        // Sizes are stored portrait-first, so width is always the shorter side. Buffers hold a
        // 4:2:0 frame of width*height*3/2 bytes; 720x1280 gives 1382400.
        if (previewWidth < previewHeight) {
            mImageWidth = previewWidth;
            mImageHeight = previewHeight;
        } else {
            mImageWidth = previewHeight;
            mImageHeight = previewWidth;
        }

        // With scaleFactor 1 the scale buffer has the full frame size, and processCameraData skips
        // downsampling.
        mScaleWidth = mImageWidth / scaleFactor;
        mScaleHeight = mImageHeight / scaleFactor;

        synchronized (mVenusFaceHandleLock) {
            mImageData = new byte[mImageWidth * mImageHeight * 3 / 2];
            mTmpBuffer = new byte[mImageWidth * mImageHeight * 3 / 2];
            mScaleBuffer = new byte[mScaleWidth * mScaleHeight * 3 / 2];
        }
    }

    @Nullable
    @Override
    public FacePointInfo getFacePointInfo() {
        // The latest result is taken and handed straight back through releaseFacePointInfo.
        // Repeated calls with no new frame in between return the same object, and null means no
        // result has been published yet.
        FacePointInfo facePointInfo = getCurrentFacePointInfo();
        releaseFacePointInfo(facePointInfo);
        return facePointInfo;
    }


    private FacePointInfo getCurrentFacePointInfo() {
        // Once deinitialized, the last result is reported as having no faces.
        if (!mInited.get()) {
            if (mLastUpdateFacePointInfo != null) {
                mLastUpdateFacePointInfo.mFaceCount = 0;
                mLastUpdateFacePointInfo.mFacePoints = null;
            }
        }
        FacePointInfo res = null;
        synchronized (mLastUpdateLock) {
            res = mLastUpdateFacePointInfo;
            mLastUpdateFacePointInfo = null;
        }

        return res;
    }

    class FrameData {
        int width;
        int height;
        byte[] data;

        public FrameData(int width, int height, byte[] data) {
            this.width = width;
            this.height = height;
            this.data = data;
        }
    }

}
