// Stand-in for the RTC media engine SDK's ThunderVideoCanvas: the view a local or remote (uid) video is drawn into.
package com.thunder.livesdk;

public class ThunderVideoCanvas {
    public Object mView;
    public int mRenderMode;
    public String mUid;
    public int mSeatIndex;

    public ThunderVideoCanvas(Object view, int renderMode, String uid, int seatIndex) {
        mView = view;
        mRenderMode = renderMode;
        mUid = uid;
        mSeatIndex = seatIndex;
    }
}
