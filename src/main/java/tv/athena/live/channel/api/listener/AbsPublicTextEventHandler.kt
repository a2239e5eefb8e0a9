/*
 * Gives public-text listeners six no-op callbacks to override as needed. Five of them take
 * sdkwrapper event args, while onHistoryTextChatEvent takes a signal-API session entity.
 */
package tv.athena.live.channel.api.listener

import com.yy.mobile.sdkwrapper.yylive.event.ChangeUsersInSpeakWhiteListEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.ForbitTextEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.ForbitUserEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.ReceiveChannelMsgEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.SendMsgResEventArgs
import tv.athena.live.signalapi.entity.AthSessEvent.ETSessHistoryTextChatRes

/**
 * 公屏文字事件侦听 (PublicTextApiImpl.addEventHandler).
 */
abstract class AbsPublicTextEventHandler {

    open fun onSendTextResultEvent(args: SendMsgResEventArgs) {}

    open fun onTextEvent(args: ReceiveChannelMsgEventArgs) {}

    /**
     * Match overrides to these argument types, not to the method names: onDisableVoiceTextEvent
     * takes ForbitUserEventArgs, and onChannelVoiceEnableEvent takes
     * ChangeUsersInSpeakWhiteListEventArgs.
     */
    open fun onDisableVoiceTextEvent(args: ForbitUserEventArgs) {}

    open fun onChannelTextEnableEvent(args: ForbitTextEventArgs) {}

    open fun onChannelVoiceEnableEvent(args: ChangeUsersInSpeakWhiteListEventArgs) {}

    open fun onHistoryTextChatEvent(event: ETSessHistoryTextChatRes) {}
}
