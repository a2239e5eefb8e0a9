/*
 * Lets a chat listener override either of two no-op callbacks: one for received private chat text,
 * and one for the private chat result.
 */
package tv.athena.live.channel.api.listener

import com.yy.mobile.sdkwrapper.yylive.event.PrivateChatResEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.PrivateChatTextEventArgs

/**
 * 单聊事件侦听 (ChatApiImpl.addEventHandler).
 */
abstract class AbsChatEventHandler {

    open fun onReceiveChatTextEvent(args: PrivateChatTextEventArgs) {}

    open fun onReceiveChatAuthEvent(args: PrivateChatResEventArgs) {}
}
