/*
 * Links Sly messages to LinkMicServiceImpl by declaring interest in ServiceUnicastEvent and
 * forwarding each such message to registerUnicast. The target is held weakly, so this binder does
 * not keep the service alive.
 */
package tv.athena.live.component.business.link_mic

import android.os.Message
import java.lang.ref.WeakReference
import tv.athena.core.sly.SlyBridge
import tv.athena.service.api.event.ServiceUnicastEvent

class `LinkMicServiceImpl$$SlyBinder`(
        target: LinkMicServiceImpl,
        private val messageDispatcher: SlyBridge
) : SlyBridge.IMessageHandler{
    private val target: WeakReference<LinkMicServiceImpl> = WeakReference(target)

    override fun messages(): ArrayList<SlyBridge.IMessage> {
        val messages = ArrayList<SlyBridge.IMessage>()
        messages.add(SlyBridge.IMessage(ServiceUnicastEvent::class.java, true, false, 0L))
        return messages
    }

    override fun handlerMessage(msg: Message) {
        // Once the service has been collected, messages are ignored silently.
        val target = target.get() ?: return

        // A message whose obj is any other type is ignored.
        if(msg.obj is ServiceUnicastEvent){
            target.registerUnicast(msg.obj as ServiceUnicastEvent)
        }
    }
}
