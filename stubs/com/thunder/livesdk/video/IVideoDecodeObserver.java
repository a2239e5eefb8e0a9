// Stand-in for the RTC media engine SDK's IVideoDecodeObserver: sees each decoded frame of a remote stream.
package com.thunder.livesdk.video;

public interface IVideoDecodeObserver {
    void onVideoDecodeFrame(String streamId, int sizeOfBuffer, int type, byte[] buffer, int length, long pts);
}
