package tv.athena.live.api.entity

import com.yy.mobile.sdkwrapper.yylive.event.MultiKickOffResEventArgs

/**
 * 只有发生多开被踢才会执行此方法。
 */
abstract class StartLiveMultiKickHandler {
    /**
     * 多开被踢后
     @return true 已自行处理，后续操作由responder负责
     @return false 未处理（默认）
     */
    open fun handleMultiKick(event: MultiKickOffResEventArgs, responder: MultiKickResultResponder): Boolean {
        // Default false leaves the responder unused. An override returning true must call
        // forceKick or cancel itself.
        return false
    }
}
