/*
 * Builds a Hiido statistics query string by appending nt, sd and pt fields to the content of a
 * wrapped AbstractHiidoContent. The nested builder fills one private instance and hands it out
 * from build(). setAbstractHiidoContent must be called before getContent, because the wrapped
 * content is lateinit. Fields left unset are written as -1.
 */
package tv.athena.live.player.statistics.hiido.regularly

import tv.athena.live.player.statistics.hiido.AbstractHiidoContent

class RegularlyBasicDataContent private constructor() : AbstractHiidoContent() {
    private lateinit var mHiidoContent: AbstractHiidoContent
    private var mNt = -1
    private var mSd = -1
    private var mPt = -1

    /**
     * Joins the wrapped content and these fields with "&". For example, wrapped "a=1" with no
     * setters called yields "a=1&nt=-1&sd=-1&pt=-1".
     */
    override fun getContent(): String {
        val builder = StringBuilder()
        return builder.append(mHiidoContent.getContent()).append("&").append(buildContent()).toString()
    }

    private fun buildContent(): String {
        with(StringBuilder()) {
            append(NT)
            append("=")
            append(mNt)
            append("&")
            append(SD)
            append("=")
            append(mSd)
            append("&")
            append(PT)
            append("=")
            append(mPt)
            return toString()
        }
    }

    class RegularlyBasicDataContentBuilder {
        /**
         * Every build() returns this same instance, so setter calls made after build still change
         * an already-built object.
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

        fun build(): RegularlyBasicDataContent = mBasicDataContent
    }

    companion object {
        private const val NT = "nt"
        private const val SD = "sd"
        private const val PT = "pt"
    }
}
