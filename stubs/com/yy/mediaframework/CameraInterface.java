// Stand-in for the media framework SDK's CameraInterface: the capture camera as a plain device that keeps its state.
// It is the front camera, mounted at 270 degrees as front sensors usually are, on a display at rotation 0.
package com.yy.mediaframework;

import android.hardware.Camera;

public class CameraInterface {
    private static final CameraInterface INSTANCE = new CameraInterface();

    private final Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
    private CameraUtils.CameraFacing mFacing = CameraUtils.CameraFacing.FacingFront;
    private int mDisplayRotation = 0;

    private CameraInterface() {
        mCameraInfo.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        mCameraInfo.orientation = 270;
    }

    public static CameraInterface getInstance() {
        return INSTANCE;
    }

    public synchronized CameraUtils.CameraFacing getCameraFacing() {
        return mFacing;
    }

    public synchronized Camera.CameraInfo getCameraInfo() {
        return mCameraInfo;
    }

    public synchronized int getDisplayRotation() {
        return mDisplayRotation;
    }
}
