/*
 * Adds three integer fields, nt, sd and code, after the query string of another content that it
 * wraps. The builder creates one instance up front, and each setter writes into that instance.
 * build hands out that same object. The integers are appended unescaped, and any field left unset
 * is sent as -1.
 */
package tv.athena.live.player.statistics.hiido.fpflow

import tv.athena.live.player.statistics.hiido.AbstractHiidoContent

/**
 * 首访上报的基础数据: 网络类型、耗时、结果码
 */
class BasicDataContent private constructor() : AbstractHiidoContent() {
    companion object {
        // Query parameter keys
        private const val NT = "nt"

        private const val SD = "sd"

        private const val CODE = "code"
    }

    private var mNt: Int = -1

    private var mSd: Int = -1

    private var mCode: Int = -1

    /**
     * This must be set through setAbstractHiidoContent before getContent. Reading the lateinit
     * field earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mHiidoContent: AbstractHiidoContent

    class BasicDataContentBuilder {
        private val mBasicDataContent = BasicDataContent()

        fun setAbstractHiidoContent(hiidoContent: AbstractHiidoContent): BasicDataContentBuilder {
            mBasicDataContent.mHiidoContent = hiidoContent
            return this
        }

        fun setNt(nt: Int): BasicDataContentBuilder {
            mBasicDataContent.mNt = nt
            return this
        }

        fun setSd(sd: Int): BasicDataContentBuilder {
            mBasicDataContent.mSd = sd
            return this
        }

        fun setCode(code: Int): BasicDataContentBuilder {
            mBasicDataContent.mCode = code
            return this
        }

        fun build(): BasicDataContent {
            return mBasicDataContent
        }
    }

    /**
     * The wrapped content comes first, then "&", then the three fields in fixed order. Example:
     * wrapping act=play with nt 1, sd 120 and code 0 gives act=play&nt=1&sd=120&code=0.
     */
    override fun getContent(): String {
        return StringBuilder().append(mHiidoContent.getContent()).append("&").append(buildContent()).toString()
    }

    private fun buildContent(): String {
        val contents = StringBuilder()
        contents.append(NT).append("=").append(mNt).append("&")
                .append(SD).append("=").append(mSd).append("&")
                .append(CODE).append("=").append(mCode)
        return contents.toString()
    }
}
