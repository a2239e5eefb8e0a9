// Stand-in for the RTC media engine SDK's ThunderMultiVideoViewParam: the layout of several videos in one view.
package com.thunder.livesdk;

import android.graphics.Bitmap;

import com.thunder.livesdk.video.ThunderMultiVideoViewCoordinate;

import java.util.ArrayList;

public class ThunderMultiVideoViewParam {
    public int mViewId;
    public Object mView;
    public Bitmap mBgBitmap;
    public ThunderMultiVideoViewCoordinate mBgViewPosition;
    public ArrayList<ThunderMultiVideoViewCoordinate> mVideoViewPositions = new ArrayList<>();
}
