/*
 * Delivers service unicast and broadcast events from SlyBridge to an ActivityBarComponent that it
 * holds only weakly. messages() lists the two event types to subscribe to, and handlerMessage
 * casts each message's payload to call the matching component method.
 */
package tv.athena.live.component.business.activitybar;

import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tv.athena.core.sly.SlyBridge;
import tv.athena.service.api.event.ServiceBroadcastEvent;
import tv.athena.service.api.event.ServiceUnicastEvent;

public class ActivityBarComponent$$SlyBinder implements SlyBridge.IMessageHandler {

    /**
     * Held weakly so this binder does not keep the component alive; once it is collected, incoming
     * messages are silently dropped.
     */
    private WeakReference<ActivityBarComponent> target;
    private SlyBridge messageDispatcher;

    ActivityBarComponent$$SlyBinder(ActivityBarComponent target, SlyBridge messageDispatcher) {
        this.target = new WeakReference<>(target);
        this.messageDispatcher = messageDispatcher;
    }

    @Override
    public ArrayList<SlyBridge.IMessage> messages() {
        ArrayList<SlyBridge.IMessage> iMessages = new ArrayList<>();
        iMessages.add(new SlyBridge.IMessage(ServiceUnicastEvent.class, true, false, 0));
        iMessages.add(new SlyBridge.IMessage(ServiceBroadcastEvent.class, true, false, 0));
        return iMessages;
    }

    public void handlerMessage(Message msg) {
        ActivityBarComponent instance = target.get();
        if (instance == null) {
            return;
        }

        // The two type checks are independent ifs, so a payload matching both types reaches both
        // handlers.
        if (msg.obj instanceof ServiceUnicastEvent) {
            // Unicast events go to onActivityDataBroadcastEvent, not to onActivityBroadcastEvent.
            instance.onActivityDataBroadcastEvent(((ServiceUnicastEvent) msg.obj));
        }
        if (msg.obj instanceof ServiceBroadcastEvent) {
            instance.onActivityBroadcastEvent(((ServiceBroadcastEvent) msg.obj));
        }
    }
}
