/*
 * The builder creates one instance up front and setAct writes into it. build returns that same
 * object, so a later setAct on the builder still changes an instance already handed out.
 * getContent yields act=<URL-encoded act>. For example, "first play" becomes act=first+play, and
 * an unset act gives act=-1.
 */
package tv.athena.live.player.statistics.hiido

import java.net.URLEncoder

/**
 * 上报内容的起点: act 为上报的事件名
 */
class BaseHiidoContent private constructor() : AbstractHiidoContent() {
    companion object {
        // Query parameter keys
        private const val ACT = "act"
    }

    private var mAct: String = "-1"

    class BaseHiidoContentBuilder {
        private val mBaseHiidoContent = BaseHiidoContent()

        fun setAct(act: String): BaseHiidoContentBuilder {
            mBaseHiidoContent.mAct = act
            return this
        }

        fun build(): BaseHiidoContent {
            return mBaseHiidoContent
        }
    }

    override fun getContent(): String {
        return StringBuilder().append(ACT).append("=").append(URLEncoder.encode(mAct, "UTF-8")).toString()
    }
}
