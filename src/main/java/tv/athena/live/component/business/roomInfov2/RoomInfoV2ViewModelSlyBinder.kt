/*
 * Bridges the Sly message bus to RoomInfoV2ViewModel. messages() declares the two event types
 * wanted, and handlerMessage forwards each matching Message.obj to appStatus or
 * onBroadcastGroupEvent. The view model is held weakly, so once it is collected, messages are
 * dropped rather than keeping it alive.
 */
package tv.athena.live.component.business.roomInfov2

import android.os.Message
import java.lang.ref.WeakReference
import java.util.ArrayList
import tv.athena.core.sly.SlyBridge
import tv.athena.live.status.ApplicationStatus
import tv.athena.service.api.event.ServiceBroadcastEvent

/**
 * 数据搬运工，将消息传入到ViewModel中
 */
class `RoomInfoV2ViewModel$$SlyBinder`(target: RoomInfoV2ViewModel, messageDispatcher: SlyBridge) : SlyBridge.IMessageHandler {

    private var messageDispatcher: SlyBridge = messageDispatcher
    private var target: WeakReference<RoomInfoV2ViewModel> = WeakReference(target)

    override fun messages(): ArrayList<SlyBridge.IMessage> {
        return arrayListOf<SlyBridge.IMessage>().apply {
            add(SlyBridge.IMessage(ApplicationStatus::class.java, true, false, 0L))
            add(SlyBridge.IMessage(ServiceBroadcastEvent::class.java, true, false, 0L))
        }
    }

    /**
     * Dispatches by runtime type: obj is cast only after the matching is-check, and objects of any
     * other type are ignored.
     */
    override fun handlerMessage(message: Message) {
        target.get()?.let {
            if (message.obj is ApplicationStatus) {
                it.appStatus(message.obj as ApplicationStatus)
            }
            if (message.obj is ServiceBroadcastEvent) {
                it.onBroadcastGroupEvent(message.obj as ServiceBroadcastEvent)
            }
        }
    }
}
