/*
 * Routes SlyBridge messages to a RoomInfoViewModel: messages() declares the two event types
 * subscribed to, and handlerMessage() passes each matching message object to the view model's
 * handler for that type.
 */
package tv.athena.live.component.business.roominfo

import android.os.Message

import java.lang.ref.WeakReference

import tv.athena.core.sly.SlyBridge
import tv.athena.live.status.ApplicationStatus
import tv.athena.service.api.event.ServiceBroadcastEvent

class `RoomInfoViewModel$$SlyBinder` internal constructor(
    viewModel: RoomInfoViewModel,
    private val messageDispatcher: SlyBridge
) : SlyBridge.IMessageHandler {

    /**
     * Held weakly so the binder does not keep the view model alive; once it is collected, incoming
     * messages are ignored.
     */
    private val target: WeakReference<RoomInfoViewModel> = WeakReference(viewModel)

    override fun messages(): ArrayList<SlyBridge.IMessage> {
        val list = ArrayList<SlyBridge.IMessage>()
        list.add(SlyBridge.IMessage(ServiceBroadcastEvent::class.java, true, false, 0))
        list.add(SlyBridge.IMessage(ApplicationStatus::class.java, true, false, 0))
        return list
    }

    override fun handlerMessage(message: Message?) {

        target.get()?.let {

            // A null message, or an object of neither type, calls nothing.
            if (message?.obj is ServiceBroadcastEvent) {
                it.onBroadcastGroupEvent(
                    message.obj as ServiceBroadcastEvent
                )
            }

            if (message?.obj is ApplicationStatus) {
                it.appStatus(message.obj as ApplicationStatus)
            }
        }
    }
}
