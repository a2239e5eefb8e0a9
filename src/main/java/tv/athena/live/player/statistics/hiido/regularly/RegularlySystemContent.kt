/*
 * Adds six integer fields, s1 to s6, after the query string of a wrapped content. The builder
 * creates one instance up front, and each setter writes directly into it. build hands out that
 * same object rather than a copy. getContent emits the wrapped content, "&", then the six fields
 * in fixed order, all unescaped since they are integers.
 */
package tv.athena.live.player.statistics.hiido.regularly

import tv.athena.live.player.statistics.hiido.AbstractHiidoContent

/**
 * 定时上报的系统数据: s1 cpu核数, s2 系统cpu占用, s3 应用cpu占用, s4 内存占用百分比,
 * s5 应用内存(MB), s6 总内存(MB)
 */
class RegularlySystemContent private constructor() : AbstractHiidoContent() {
    companion object {
        // Query parameter keys
        private const val S1 = "s1"
        private const val S2 = "s2"
        private const val S3 = "s3"
        private const val S4 = "s4"
        private const val S5 = "s5"
        private const val S6 = "s6"
    }

    /**
     * Each field starts at -1, which is what gets sent if its setter is never called.
     */
    private var mS1: Int = -1
    private var mS2: Int = -1
    private var mS3: Int = -1
    private var mS4: Int = -1
    private var mS5: Int = -1
    private var mS6: Int = -1

    /**
     * This must be set through setAbstractHiidoContent before getContent. Reading the lateinit
     * field earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mHiidoContent: AbstractHiidoContent

    class RegularlySystemContentBuilder {
        private val mSystemContent = RegularlySystemContent()

        fun setAbstractHiidoContent(hiidoContent: AbstractHiidoContent): RegularlySystemContentBuilder {
            mSystemContent.mHiidoContent = hiidoContent
            return this
        }

        fun setS1(s1: Int): RegularlySystemContentBuilder {
            mSystemContent.mS1 = s1
            return this
        }

        fun setS2(s2: Int): RegularlySystemContentBuilder {
            mSystemContent.mS2 = s2
            return this
        }

        fun setS3(s3: Int): RegularlySystemContentBuilder {
            mSystemContent.mS3 = s3
            return this
        }

        fun setS4(s4: Int): RegularlySystemContentBuilder {
            mSystemContent.mS4 = s4
            return this
        }

        fun setS5(s5: Int): RegularlySystemContentBuilder {
            mSystemContent.mS5 = s5
            return this
        }

        fun setS6(s6: Int): RegularlySystemContentBuilder {
            mSystemContent.mS6 = s6
            return this
        }

        fun build(): RegularlySystemContent {
            return mSystemContent
        }
    }

    /**
     * Example: act=tick with s1 8, s2 35, s3 12, s4 60, s5 210 and s6 3800 gives
     * act=tick&s1=8&s2=35&s3=12&s4=60&s5=210&s6=3800.
     */
    override fun getContent(): String {
        return StringBuilder().append(mHiidoContent.getContent()).append("&").append(buildContent()).toString()
    }

    private fun buildContent(): String {
        val contents = StringBuilder()
        // The order s1 through s6 is fixed here regardless of the order in which the setters were
        // called. Negative values print with their minus sign.
        contents.append(S1).append("=").append(mS1).append("&")
                .append(S2).append("=").append(mS2).append("&")
                .append(S3).append("=").append(mS3).append("&")
                .append(S4).append("=").append(mS4).append("&")
                .append(S5).append("=").append(mS5).append("&")
                .append(S6).append("=").append(mS6)
        return contents.toString()
    }
}
