/*
 * Adds os and anchoruid after the query string of a wrapped FpflowCommonContent. The builder
 * creates one instance, and each setter writes into it. build returns that same object. Both
 * string fields default to "-1", and that value is sent when they are left unset.
 */
package tv.athena.live.player.statistics.hiido.regularly

import java.net.URLEncoder

import tv.athena.live.player.statistics.hiido.AbstractHiidoContent
import tv.athena.live.player.statistics.hiido.fpflow.FpflowCommonContent

/**
 * 定时上报的公共数据: 首访公共数据加上系统名和主播uid列表
 */
class RegularlyCommonContent private constructor() : AbstractHiidoContent() {
    companion object {
        // Query parameter keys
        private const val OS = "os"

        private const val ANCHOR_UID = "anchoruid"
    }

    private var mOs: String = "-1"

    private var mAnchorUid: String = "-1"

    /**
     * This must be set through setFpflowCommonContent before getContent. A lateinit read before
     * then throws UninitializedPropertyAccessException.
     */
    private lateinit var mFpflowCommonContent: FpflowCommonContent

    class RegularlyCommonContentBuilder {
        private val mRegularlyCommonContent = RegularlyCommonContent()

        fun setFpflowCommonContent(content: FpflowCommonContent): RegularlyCommonContentBuilder {
            mRegularlyCommonContent.mFpflowCommonContent = content
            return this
        }

        fun setOs(os: String): RegularlyCommonContentBuilder {
            mRegularlyCommonContent.mOs = os
            return this
        }

        fun setAnchorUid(anchorUid: String): RegularlyCommonContentBuilder {
            mRegularlyCommonContent.mAnchorUid = anchorUid
            return this
        }

        fun build(): RegularlyCommonContent {
            return mRegularlyCommonContent
        }
    }

    override fun getContent(): String {
        // The output is the wrapped content's string, then "&", then os=...&anchoruid=..., in that
        // order.
        return StringBuilder().append(mFpflowCommonContent.getContent()).append("&").append(buildContent()).toString()
    }

    private fun buildContent(): String {
        val contents = StringBuilder()
        // Both values are URL-encoded as UTF-8, so separators inside them cannot split the query.
        // For example, anchor uids "1,2" become 1%2C2.
        contents.append(OS).append("=").append(URLEncoder.encode(mOs, "UTF-8")).append("&")
                .append(ANCHOR_UID).append("=").append(URLEncoder.encode(mAnchorUid, "UTF-8"))
        return contents.toString()
    }
}
