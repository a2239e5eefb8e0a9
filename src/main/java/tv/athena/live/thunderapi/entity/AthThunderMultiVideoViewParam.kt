package tv.athena.live.thunderapi.entity

import android.graphics.Bitmap
import android.view.View

/**
 * The layout of a multi video view: the view, its background and the seats.
 */
class AthThunderMultiVideoViewParam(
    @JvmField var mViewId: Int,
    @JvmField var mView: View?,
    @JvmField var mBgBitmap: Bitmap?,
    @JvmField var mVideoViewPositions: ArrayList<AthThunderMultiVideoViewCoordinate>?,
    @JvmField var mBgViewPosition: AthThunderMultiVideoViewCoordinate?
) {
    override fun toString(): String {
        return "AthThunderMultiVideoViewParam(mViewId=$mViewId, mView=$mView, " +
                "mVideoViewPositions=$mVideoViewPositions, mBgViewPosition=$mBgViewPosition)"
    }
}
