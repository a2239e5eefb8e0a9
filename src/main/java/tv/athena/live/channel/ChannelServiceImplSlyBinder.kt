/*
 * Connects Sly's message dispatch to ChannelServiceImpl: messages() declares ServiceUnicastEvent
 * as the single message type taken, and handlerMessage passes each such message to registerUnicast
 * on the target.
 */
package tv.athena.live.channel

import android.os.Message
import java.lang.ref.WeakReference
import java.util.ArrayList
import tv.athena.core.sly.SlyBridge
import tv.athena.service.api.event.ServiceUnicastEvent

// Routes Sly messages to the bound ChannelServiceImpl
class `ChannelServiceImpl$$SlyBinder` internal constructor(target: ChannelServiceImpl, messageDispatcher: SlyBridge) : SlyBridge.IMessageHandler
{
    private var messageDispatcher: SlyBridge? = null

    // Held weakly, so a service that has been collected gets no messages and they are dropped.
    private var target: WeakReference<ChannelServiceImpl>? = null

    init
    {
        this.target = WeakReference<ChannelServiceImpl>(target)

        this.messageDispatcher = messageDispatcher
    }

    override fun messages(): ArrayList<SlyBridge.IMessage>?
    {
        var messageList = ArrayList<SlyBridge.IMessage>()
        messageList.add(SlyBridge.IMessage(ServiceUnicastEvent::class.java, true, false, 0))
        return messageList
    }

    override fun handlerMessage(msg: Message)
    {
        var instance: ChannelServiceImpl?
        instance = target?.get() ?: return
        if (msg.obj is ServiceUnicastEvent)
        {
            instance?.registerUnicast(msg?.obj as ServiceUnicastEvent)
            return
        }
    }

}
