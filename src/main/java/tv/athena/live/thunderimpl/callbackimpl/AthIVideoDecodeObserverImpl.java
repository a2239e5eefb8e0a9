/*
 * Forwards each decoded video frame from the Thunder SDK to an application
 * IAthIVideoDecodeObserver with its stream id, buffer size, type, data, length and timestamp
 * unchanged, and drops it silently when the observer is null.
 */
package tv.athena.live.thunderimpl.callbackimpl;

import com.thunder.livesdk.video.IVideoDecodeObserver;

import tv.athena.live.thunderapi.callback.IAthIVideoDecodeObserver;

public class AthIVideoDecodeObserverImpl implements IVideoDecodeObserver {
    private IAthIVideoDecodeObserver mIAthIVideoDecodeObserver;

    public AthIVideoDecodeObserverImpl(IAthIVideoDecodeObserver videoDecodeObserver) {
        mIAthIVideoDecodeObserver = videoDecodeObserver;
    }

    @Override
    public void onVideoDecodeFrame(String streamId, int sizeOfBuffer, int type, byte[] buffer, int length, long pts) {
        if (null != mIAthIVideoDecodeObserver) {
            mIAthIVideoDecodeObserver.onVideoDecodeFrame(streamId, sizeOfBuffer, type, buffer, length, pts);
        }
    }
}
