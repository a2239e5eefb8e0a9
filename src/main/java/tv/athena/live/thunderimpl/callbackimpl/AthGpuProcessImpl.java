/*
 * Bridges the Thunder SDK's texture frame observer lifecycle (init, per-frame draw, output resize
 * and destroy) to an application IAthGPUProcess, doing nothing when none was supplied.
 */
package tv.athena.live.thunderimpl.callbackimpl;

import com.thunder.livesdk.video.ThunderVideoFrame;
import com.thunder.livesdk.video.VideoTextureFrameObserver;

import tv.athena.live.thunderapi.callback.IAthGPUProcess;

public class AthGpuProcessImpl extends VideoTextureFrameObserver {
    private IAthGPUProcess mGPUProcess;

    public AthGpuProcessImpl(IAthGPUProcess gpuProcess) {
        mGPUProcess = gpuProcess;
    }

    @Override
    public void onInit(int textureTarget, int width, int height) {
        if (null != mGPUProcess) {
            mGPUProcess.onInit(textureTarget, width, height);
        }
    }

    @Override
    public void onDraw(ThunderVideoFrame videoFrame) {
        if (null != mGPUProcess) {
            // Flattens the SDK frame into four values, namely texture id, texture coordinates, YUV
            // capture buffer and frame index, so the application interface never receives a
            // ThunderVideoFrame.
            mGPUProcess.onDraw(videoFrame.mTextureId,
                    videoFrame.mTextureCoord,
                    videoFrame.mYUVCaptureBuffer,
                    videoFrame.mIndex);
        }
    }

    @Override
    public void onDestroy() {
        if (null != mGPUProcess) {
            mGPUProcess.onDestroy();
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        if (null != mGPUProcess) {
            mGPUProcess.onOutputSizeChanged(width, height);
        }
    }
}
