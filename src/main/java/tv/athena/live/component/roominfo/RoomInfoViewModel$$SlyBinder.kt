/*
 * Bridges Sly message delivery to a RoomInfoViewModel. It declares ApplicationStatus as the one
 * message type of interest and forwards each matching message object to the view model's
 * appStatus.
 */
package tv.athena.live.component.roominfo

import android.os.Message
import java.lang.ref.WeakReference
import tv.athena.core.sly.SlyBridge
import tv.athena.live.status.ApplicationStatus

class `RoomInfoViewModel$$SlyBinder` internal constructor(target: RoomInfoViewModel, messageDispatcher: SlyBridge) :
    SlyBridge.IMessageHandler {

    /**
     * Held weakly so this binder does not keep the view model alive; once the view model is
     * collected, handlerMessage returns without doing anything.
     */
    private var target: WeakReference<RoomInfoViewModel> = WeakReference(target)
    private var messageDispatcher: SlyBridge = messageDispatcher

    // 返回此模块所监听的所有消息数据类型
    override fun messages(): ArrayList<SlyBridge.IMessage> {
        return arrayListOf<SlyBridge.IMessage>().apply {
            add(SlyBridge.IMessage(ApplicationStatus::class.java, true, false, 0L))
        }
    }

    // 将消息分发给弱引用持有的目标对象
    override fun handlerMessage(msg: Message) {
        val instance = this.target.get()
        instance ?: return

        if ((msg.obj) is ApplicationStatus) {
            instance.appStatus(msg.obj as ApplicationStatus)
        }
    }
}
