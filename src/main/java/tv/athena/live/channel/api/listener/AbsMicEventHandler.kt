package tv.athena.live.channel.api.listener

import com.yy.mobile.sdkwrapper.yylive.event.MicStatusChangeEventArgs

/**
 * 麦序事件侦听 (IMicApi.addEventHandler): one call per mic broadcast of the current sub channel.
 */
abstract class AbsMicEventHandler {

    open fun onMicEvent(args: MicStatusChangeEventArgs?) {}
}
