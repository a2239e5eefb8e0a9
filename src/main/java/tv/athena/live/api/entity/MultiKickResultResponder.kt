package tv.athena.live.api.entity

import com.yy.mobile.sdkwrapper.yylive.event.MultiKickOffResEventArgs

/**
 * 多开被踢后回调处理
 */
abstract class MultiKickResultResponder {

    /**
     * 强制踢掉已在直播的用户
     */
    abstract fun forceKick(fromEvent: MultiKickOffResEventArgs)


    /**
     * 放弃当前请求
     */
    abstract fun cancel()
}
