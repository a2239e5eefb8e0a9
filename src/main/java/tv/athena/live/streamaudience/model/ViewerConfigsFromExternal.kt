/*
 * Holds one mutable externally set viewer flag, off by default, with a readable string form.
 */
package tv.athena.live.streamaudience.model

/**
 * 外部设置的配置
 */
class ViewerConfigsFromExternal {
    // 硬解码时是否将画面输出到 ByteBuffer，true 输出
    var hardDecodeOutputToBuffer: Boolean = false

    /**
     * Prints only this flag, so fields added later will not appear unless listed here.
     */
    override fun toString(): String {
        return "ViewerConfigsFromExternal(hardDecodeOutputToBuffer=$hardDecodeOutputToBuffer)"
    }
}
