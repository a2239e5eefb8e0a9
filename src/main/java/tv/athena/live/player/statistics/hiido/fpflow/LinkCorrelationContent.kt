/*
 * Adds the link fields cugi, chps and quic after the query string of a wrapped content. The
 * builder creates one instance, and each setter writes into it. build returns that same object, so
 * the content reflects whatever the builder last set. cugi and chps are sent as plain integers,
 * defaulting to -1.
 */
package tv.athena.live.player.statistics.hiido.fpflow

import tv.athena.live.player.statistics.hiido.AbstractHiidoContent

/**
 * 首访上报的链路数据: 是否使用gslb、gslb解析耗时、是否quic
 */
class LinkCorrelationContent private constructor() : AbstractHiidoContent() {
    companion object {
        // Query parameter keys
        private const val CUGI = "cugi"

        private const val CHPS = "chps"

        private const val QUIC = "quic"
    }

    private var mCugi: Int = -1

    private var mChps: Int = -1

    /**
     * This defaults to false, so an unset flag is reported as quic=0. The integer fields instead
     * send their default of -1.
     */
    private var mIsSupportQuic: Boolean = false

    /**
     * This must be set through setAbstractHiidoContent before getContent, or the lateinit read
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mHiidoContent: AbstractHiidoContent

    class LinkCorrelationContentBuilder {
        private val mLinkCorrelationContent = LinkCorrelationContent()

        fun setAbstractHiidoContent(hiidoContent: AbstractHiidoContent): LinkCorrelationContentBuilder {
            mLinkCorrelationContent.mHiidoContent = hiidoContent
            return this
        }

        fun setCugi(cugi: Int): LinkCorrelationContentBuilder {
            mLinkCorrelationContent.mCugi = cugi
            return this
        }

        fun setChps(chps: Int): LinkCorrelationContentBuilder {
            mLinkCorrelationContent.mChps = chps
            return this
        }

        fun setIsSupportQuic(isSupportQuic: Boolean): LinkCorrelationContentBuilder {
            mLinkCorrelationContent.mIsSupportQuic = isSupportQuic
            return this
        }

        fun build(): LinkCorrelationContent {
            return mLinkCorrelationContent
        }
    }

    /**
     * The wrapped content comes first, then "&" and the three fields. Example: act=play with cugi
     * 1, chps 35 and QUIC support gives act=play&cugi=1&chps=35&quic=1.
     */
    override fun getContent(): String {
        return StringBuilder().append(mHiidoContent.getContent()).append("&").append(buildContent()).toString()
    }

    private fun buildContent(): String {
        val contents = StringBuilder()
        // quic is sent as 1 or 0.
        contents.append(CUGI).append("=").append(mCugi).append("&")
                .append(CHPS).append("=").append(mChps).append("&")
                .append(QUIC).append("=").append(if (mIsSupportQuic) 1 else 0)
        return contents.toString()
    }
}
