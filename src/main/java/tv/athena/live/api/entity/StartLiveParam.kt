/*
 * Extends the shared live settings with the title and cover options used when a channel is
 * created. The cover ratio starts as "1:1", and cropping is off.
 */
package tv.athena.live.api.entity

/**
 * 创建直播频道时的相关配置
 *
 */
open class StartLiveParam : AbsLiveParam() {
    /**直播标题*/
    var liveTitle: String? = null
    /**已上传直播封面地址*/
    var uploadedCoverUrl: String? = null
    /**直播封面尺寸，默认"1:1"*/
    var coverSize: String? = "1:1"
    /**开播封面是否裁剪*/
    var openCutCover: Boolean = false

    /**
     * Puts the parent's string after the cover fields, so a single log line shows both levels.
     */
    override fun toString(): String {
        return "StartLiveParam(liveTitle=$liveTitle, uploadedCoverUrl=$uploadedCoverUrl) " +
                "coverSize=$coverSize openCutCover=$openCutCover, ${super.toString()}"
    }
}
