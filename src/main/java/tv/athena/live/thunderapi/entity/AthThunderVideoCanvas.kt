package tv.athena.live.thunderapi.entity

import android.view.View

/**
 * Where the engine renders a uid's video: the view, the render mode and the seat in a multi view.
 */
class AthThunderVideoCanvas(
    @JvmField var mView: View?,
    @JvmField var mRenderMode: Int,
    @JvmField var mUid: String?,
    @JvmField var mSeatIndex: Int
) {
    constructor(view: View?, renderMode: Int, uid: String?) : this(view, renderMode, uid, -1)

    override fun toString(): String {
        return "AthThunderVideoCanvas(mView=$mView, mRenderMode=$mRenderMode, mUid=$mUid, mSeatIndex=$mSeatIndex)"
    }
}
