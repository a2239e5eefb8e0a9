/*
 * Routes Sly bus messages to a VodPlayerEventHandler, declaring the two event types it takes and
 * dispatching each delivered message by its object's type.
 */
package tv.athena.live.player.vodplayer

import android.os.Message
import java.lang.ref.WeakReference
import java.util.ArrayList
import tv.athena.core.sly.SlyBridge
import tv.athena.live.channel.ChannelStatusEvent

class `VodPlayerEventHandler$$SlyBinder`(
    target: VodPlayerEventHandler,
    private var messageDispatcher: SlyBridge
) : SlyBridge.IMessageHandler {
    /**
     * Weak, so this binding does not keep the handler alive; once it is collected, messages are
     * dropped.
     */
    private var target: WeakReference<VodPlayerEventHandler> = WeakReference(target);

    override fun messages(): ArrayList<SlyBridge.IMessage> {
        return arrayListOf(
            SlyBridge.IMessage(ChannelStatusEvent::class.java, true, false, 0),
            SlyBridge.IMessage(GslbStatusEvent::class.java, true, false, 0)
        )
    }

    /**
     * Tests each type separately, so an object matching neither is ignored.
     */
    override fun handlerMessage(message: Message) {
        var target = this.target.get() ?: return
        val obj = message.obj
        if (obj is ChannelStatusEvent) {
            target.onChannelStatusEvent(obj)
        }
        if (obj is GslbStatusEvent) {
            target.onGslbStatusEvent(obj)
        }
    }
}
