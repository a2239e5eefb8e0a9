/*
 * Routes Sly messages to a VodPlayerEventHandler: messages() declares the two event classes it
 * accepts, and handlerMessage casts msg.obj to the matching type and calls that handler method.
 * The handler is held weakly, so a message arriving after it has been garbage-collected is
 * dropped.
 */
package tv.athena.live.player.vodplayer

import android.os.Message

import java.lang.ref.WeakReference
import java.util.ArrayList

import tv.athena.core.sly.SlyBridge
import tv.athena.live.player.bean.ChannelStatusEvent

class `VodPlayerEventHandler$$SlyBinder` internal constructor(target: VodPlayerEventHandler, dispatcher: SlyBridge) : SlyBridge.IMessageHandler {

    private val target: WeakReference<VodPlayerEventHandler> = WeakReference(target)
    private val messageDispatcher: SlyBridge = dispatcher

    override fun messages(): ArrayList<SlyBridge.IMessage> {
        return ArrayList<SlyBridge.IMessage>().apply {
        add(SlyBridge.IMessage(ChannelStatusEvent::class.java, true, false, 0L))
        add(SlyBridge.IMessage(GslbStatusEvent::class.java, true, false, 0L))
    } }

    override fun handlerMessage(msg: Message) {
        val targetRef = target.get()
        if (targetRef == null) {
                        return
                    }

        if (msg.obj is ChannelStatusEvent) {
            targetRef.onChannelStatusEvent(msg.obj as ChannelStatusEvent)
        }
        if (msg.obj is GslbStatusEvent) {
            targetRef.onGslbStatusEvent(msg.obj as GslbStatusEvent)
        }
    }
}
