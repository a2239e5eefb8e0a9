/*
 * Converts tv.athena.live.thunderapi entities and enums into their com.thunder.livesdk and
 * media-library counterparts, the opposite direction to the statistics conversions in
 * AthConverter. Each convert() is an extension chosen by receiver type and returns null for a null
 * receiver. The multi-video view parameter conversion calls the private coordinate conversion for
 * its background position and for each entry of its position list. The two enum conversions map
 * constants by ordinal position.
 */
package tv.athena.live.thunderimpl.converter

import com.thunder.livesdk.ThunderMultiVideoViewParam
import com.thunder.livesdk.ThunderVideoCanvas
import com.thunder.livesdk.ThunderVideoEncoderConfiguration
import com.thunder.livesdk.video.ThunderMultiVideoViewCoordinate
import com.yy.mediaframework.Constant.MultiLianmaiMode
import com.yy.videoplayer.decoder.VideoConstant.ViewType
import tv.athena.live.thunderapi.entity.AthThunderMultiVideoViewCoordinate
import tv.athena.live.thunderapi.entity.AthThunderMultiVideoViewParam
import tv.athena.live.thunderapi.entity.AthThunderVideoCanvas
import tv.athena.live.thunderapi.entity.AthThunderVideoEncoderConfiguration
import tv.athena.live.thunderapi.yyvideolib.AthConstant.MultiLianmaiMode as AthMultiLianmaiMode
import tv.athena.live.thunderapi.yyvideolib.AthVideoConstant.ViewType as AthViewType

class ThunderConverter {
    companion object {
        fun AthThunderVideoEncoderConfiguration?.convert(): ThunderVideoEncoderConfiguration? {

            if (this == null) {
                return null
            }

            // Carries only playType and publishMode, which go into the target's two-argument
            // constructor.
            return ThunderVideoEncoderConfiguration(this.playType, this.publishMode)
        }

        fun AthThunderVideoCanvas?.convert(): ThunderVideoCanvas? {

            if (this == null) {
                return null
            }

            // Passes the view, render mode, uid and seat index by position, so the order here must
            // match the target constructor's parameter order.
            return ThunderVideoCanvas(this.mView, this.mRenderMode, this.mUid, this.mSeatIndex)

        }

        fun AthThunderMultiVideoViewParam?.convert(): ThunderMultiVideoViewParam? {

            if (this == null) {
                return null
            }

            val ret = ThunderMultiVideoViewParam()
            ret.apply {
                mBgBitmap=this@convert.mBgBitmap
                mView=this@convert.mView
                mViewId=this@convert.mViewId
                // A null background position stays null. Otherwise it goes through the private
                // coordinate conversion at the end of this object.
                mBgViewPosition= this@convert.mBgViewPosition?.let {
                    it.convert()
                }

                // If the source list is null or empty, mVideoViewPositions is left unassigned and
                // keeps whatever the target's constructor set. Otherwise a new list is created
                // with capacity equal to the source size, for example 3 for three positions, and
                // it receives one converted coordinate per entry in source order.
                if (!this@convert.mVideoViewPositions.isNullOrEmpty()) {
                    mVideoViewPositions = ArrayList<ThunderMultiVideoViewCoordinate>(this@convert.mVideoViewPositions?.size ?: 0)
                    this@convert.mVideoViewPositions?.forEach {
                        mVideoViewPositions.add(it.convert())
                    }
                }
            }


            return ret
        }

        // Maps by ordinal; null when the target enum has no constant at that position.
        fun AthMultiLianmaiMode?.convert(): MultiLianmaiMode? {
            if (this == null) {
                return null
            }

            // For example, a source constant with ordinal 2 returns MultiLianmaiMode.values()[2].
            // The mapping is only meaningful while both enums declare their constants in the same
            // order.
            val value = this.ordinal;
            return if (value >= 0 && value < MultiLianmaiMode.values().size) {
                MultiLianmaiMode.values()[value]
            } else {
                null;
            }
        }

        // Maps by ordinal; null when the target enum has no constant at that position.
        fun AthViewType?.convert(): ViewType? {
            if (this == null) {
                return null
            }

            // As with the lianmai mode, the result depends on AthViewType and ViewType listing
            // their constants in the same order. values() builds a fresh array on each call, which
            // happens twice per conversion here.
            val value = this.ordinal;
            return if (value >= 0 && value < ViewType.values().size) {
                ViewType.values()[value]
            } else {
                null;
            }
        }

        /**
         * Private to the companion, so only the view-parameter conversion above reaches it. It
         * copies height, width, index and the x and y position without any type changes.
         */
        private fun AthThunderMultiVideoViewCoordinate?.convert(): ThunderMultiVideoViewCoordinate? {
            if (this == null) {
                return null
            }

            val ret = ThunderMultiVideoViewCoordinate()
            ret.apply {
                mHeight = this@convert.mHeight
                mWidth = this@convert.mWidth
                mIndex = this@convert.mIndex
                mX = this@convert.mX
                mY = this@convert.mY
            }
            return ret
        }
    }
}
