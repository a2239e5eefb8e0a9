/*
 * Builds the query-string fragment for a regular basic-data report: the builder sets nt, sd, pt
 * and lsq on one private instance. getContent then appends them after the wrapped
 * AbstractHiidoContent's output and an "&". setAbstractHiidoContent must be called before
 * getContent, because that field is lateinit.
 */
package tv.athena.live.player.statistics.hiido.regularly

import tv.athena.live.player.statistics.hiido.AbstractHiidoContent

class RegularlyBasicDataContent private constructor(): AbstractHiidoContent() {
    companion object {
        // Query parameter keys
        private const val NT = "nt"

        private const val SD = "sd"

        private const val PT = "pt"

        private const val LSQ = "lsq"
    }

    private var mNt: Int = -1

    private var mSd: Int = -1

    private var mPt: Int = -1

    private var mLsq: String = "-1"

    /**
     * Reading this before the builder sets it throws UninitializedPropertyAccessException from
     * getContent.
     */
    private lateinit var mHiidoContent: AbstractHiidoContent

    override fun getContent(): String {
        return  StringBuilder().append(mHiidoContent.getContent()).append("&").append(buildContent()).toString()
    }

    class RegularlyBasicDataContentBuilder {
        /**
         * build returns this same instance, so setters called after build still change the built
         * object.
         */
        private val mBasicDataContent = RegularlyBasicDataContent()

        fun setAbstractHiidoContent(hiidoContent: AbstractHiidoContent): RegularlyBasicDataContentBuilder {
            mBasicDataContent.mHiidoContent = hiidoContent
            return this
        }

        fun setNt(nt: Int): RegularlyBasicDataContentBuilder {
            mBasicDataContent.mNt = nt
            return this
        }

        fun setSd(sd: Int): RegularlyBasicDataContentBuilder {
            mBasicDataContent.mSd = sd
            return this
        }

        fun setPt(pt: Int): RegularlyBasicDataContentBuilder {
            mBasicDataContent.mPt = pt
            return this
        }

        fun setLsq(lsq: String): RegularlyBasicDataContentBuilder {
            mBasicDataContent.mLsq = lsq
            return this
        }

        fun build(): RegularlyBasicDataContent {
            return mBasicDataContent
        }
    }

    private fun buildContent(): String {
        val contents = StringBuilder()
        // With nt=1, sd=2, pt=3 and lsq="x" this yields "nt=1&sd=2&pt=3&lsq=x", with no trailing
        // "&". lsq is appended without URL encoding, so an "&" or "=" inside it would be read as a
        // separator.
        contents.append(NT).append("=").append(mNt).append("&")
                .append(SD).append("=").append(mSd).append("&")
                .append(PT).append("=").append(mPt).append("&")
                .append(LSQ).append("=").append(mLsq)
        return contents.toString()
    }
}
