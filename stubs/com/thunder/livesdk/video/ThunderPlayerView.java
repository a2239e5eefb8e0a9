// Stand-in for the RTC media engine SDK's ThunderPlayerView: a plain android view that holds the SurfaceView a remote
// video is drawn on.
package com.thunder.livesdk.video;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

public class ThunderPlayerView extends FrameLayout {
    private final SurfaceView mSurfaceView;

    public ThunderPlayerView(Context context) {
        super(context);
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getView() {
        return mSurfaceView;
    }
}
