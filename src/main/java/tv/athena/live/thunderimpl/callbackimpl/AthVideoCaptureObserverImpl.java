/*
 * Converts each captured video frame from the Thunder SDK into plain values for an application
 * IAthVideoCaptureObserver, and logs and drops the frame when either the observer or the frame is
 * null.
 */
package tv.athena.live.thunderimpl.callbackimpl;

import com.thunder.livesdk.video.ThunderVideoCaptureObserver;
import com.thunder.livesdk.video.ThunderVideoFrame;

import tv.athena.live.thunderapi.callback.IAthVideoCaptureObserver;
import tv.athena.live.thunderimpl.ThunderLogWrapper;

public class AthVideoCaptureObserverImpl extends ThunderVideoCaptureObserver {
    private IAthVideoCaptureObserver mObserver;

    public AthVideoCaptureObserverImpl(IAthVideoCaptureObserver observer) {
        this.mObserver = observer;
    }

    @Override
    public void onCaptureVideoFrame(ThunderVideoFrame thunderVideoFrame) {
        if (null != mObserver && null != thunderVideoFrame) {
            // A null mWillBeRendered flag is reported as false; otherwise its current get() value
            // is passed along with width, height, YUV buffer and index.
            mObserver.onCaptureVideoFrame(thunderVideoFrame.mYuvWidth, thunderVideoFrame.mYuvHeight, thunderVideoFrame.mYUVCaptureBuffer, thunderVideoFrame.mWillBeRendered == null ? false : thunderVideoFrame.mWillBeRendered.get(), thunderVideoFrame.mIndex);
        } else {
            ThunderLogWrapper.i("AthVideoCaptureObserverImpl", "Invalid onCaptureVideoFrame cb");
        }
    }
}
