// Stand-in for the RTC media engine SDK's ThunderPlayerMultiView: a plain android view that shows several remote
// videos laid out by ThunderEngine.setMultiVideoViewLayout.
package com.thunder.livesdk.video;

import android.content.Context;
import android.widget.FrameLayout;

public class ThunderPlayerMultiView extends FrameLayout {
    public ThunderPlayerMultiView(Context context) {
        super(context);
    }
}
