// Stand-in for the YY mobile framework's handler manager: a protocol watcher that passes each event
// to the @YYHandler.MessageHandler methods of the added handlers whose message id matches and whose
// parameter takes the event, on each handler's own looper.
package com.yy.mobile;

import com.yyproto.base.IWatcher;
import com.yyproto.base.ProtoEvent;

import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

public class YYHandlerMgr implements IWatcher {
    private static final YYHandlerMgr sInstance = new YYHandlerMgr();
    private final CopyOnWriteArrayList<YYHandler> mHandlers = new CopyOnWriteArrayList<>();

    public static YYHandlerMgr instance() {
        return sInstance;
    }

    public void add(YYHandler handler) {
        if (handler != null && !mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    @Override
    public void onEvent(final ProtoEvent evt) {
        if (evt == null) {
            return;
        }
        int message = messageOf(evt);
        for (final YYHandler handler : mHandlers) {
            for (final Method method : handler.getClass().getMethods()) {
                YYHandler.MessageHandler mh = method.getAnnotation(YYHandler.MessageHandler.class);
                if (mh == null || mh.message() != message) {
                    continue;
                }
                Class<?>[] params = method.getParameterTypes();
                if (params.length != 1 || !params[0].isInstance(evt)) {
                    continue;
                }
                method.setAccessible(true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            method.invoke(handler, evt);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                });
            }
        }
    }

    /**
     * The message id of an event: service events keep their event type, except the channel state
     * (event 4), which is message 3; session events map 10001.. to 20001.. (chat text 3 -> 20003,
     * folder change 0x27 -> 20039, history text 0x29 -> 20067, channel info v2 10019 -> 20036,
     * raw packet 10031 -> 20068); other modules keep their event type.
     */
    private static int messageOf(ProtoEvent evt) {
        int type = evt.eventType();
        switch (evt.modType()) {
            case 4:
                return type == 4 ? 3 : type;
            case 1:
                switch (type) {
                    case 3:
                        return 20003;
                    case 0x27:
                        return 20039;
                    case 0x29:
                        return 20067;
                    case 10019:
                        return 20036;
                    case 10031:
                        return 20068;
                    default:
                        return type >= 10000 ? type + 10000 : type;
                }
            default:
                return type;
        }
    }
}
