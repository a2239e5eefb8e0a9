/*
 * Routes Sly messages to an AthLiveRoomImpl by declaring interest in BzChannelStatusEvent and
 * forwarding each matching message object to onChannelStatusEvent.
 */
package tv.athena.live.room

import android.os.Message

import java.lang.ref.WeakReference
import java.util.ArrayList

import tv.athena.core.sly.SlyBridge
import tv.athena.live.status.BzChannelStatusEvent

/**
 * 将 Sly 消息分发到 AthLiveRoomImpl 的 @MessageBinding 方法.
 */
open class `AthLiveRoomImpl$$SlyBinder` internal constructor(
    target: AthLiveRoomImpl,
    messageDispatcher: SlyBridge
) : SlyBridge.IMessageHandler {

    /**
     * Held weakly so the binder does not keep the room alive; once the room is collected,
     * handlerMessage drops every message.
     */
    private var target: WeakReference<AthLiveRoomImpl> = WeakReference(target)

    private var messageDispatcher: SlyBridge = messageDispatcher

    override fun messages(): ArrayList<SlyBridge.IMessage> {
        val answers = ArrayList<SlyBridge.IMessage>()
        answers.add(SlyBridge.IMessage(BzChannelStatusEvent::class.java, true, false, 0L))
        return answers
    }

    override fun handlerMessage(message: Message) {
        val athLiveRoomImpl = target.get() ?: return
        // Payloads of any other type are ignored.
        when (message.obj) {
            is BzChannelStatusEvent -> athLiveRoomImpl.onChannelStatusEvent(message.obj as BzChannelStatusEvent)
        }
    }
}
