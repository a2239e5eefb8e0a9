// Stand-in for the athena app framework's SlyBridge: the dispatcher behind Sly. It builds `<Target>$$SlyBinder(target, bridge)`
// for each subscribed target and hands each posted message, as android.os.Message.obj, to the binders that declared its class
// (on the main looper when the binder asks for it).
package tv.athena.core.sly;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SlyBridge {

    private static final String TAG = "Sly";
    private static final String BINDER_SUFFIX = "$$SlyBinder";

    /**
     * What a binder hands messages to.
     */
    public interface IMessageHandler {
        ArrayList<IMessage> messages();

        void handlerMessage(Message msg);
    }

    /**
     * One message class a binder takes: delivered on the main looper when mainThread is set, in the posting
     * thread when sync is set, after delayMillis.
     */
    public static class IMessage {
        private final Class<?> clazz;
        private final boolean mainThread;
        private final boolean sync;
        private final long delayMillis;

        public IMessage(Class<?> clazz, boolean mainThread, boolean sync, long delayMillis) {
            this.clazz = clazz;
            this.mainThread = mainThread;
            this.sync = sync;
            this.delayMillis = delayMillis;
        }
    }

    private static final class Subscription {
        final WeakReference<Object> target;
        final IMessageHandler handler;
        final List<IMessage> messages;

        Subscription(Object target, IMessageHandler handler, List<IMessage> messages) {
            this.target = new WeakReference<>(target);
            this.handler = handler;
            this.messages = messages;
        }
    }

    private final CopyOnWriteArrayList<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler workHandler;

    public synchronized void subscribe(Object target) {
        for (Subscription s : subscriptions) {
            if (s.target.get() == target) {
                return;
            }
        }
        IMessageHandler handler = buildBinder(target);
        if (handler == null) {
            Log.w(TAG, "subscribe: no binder for " + target.getClass().getName());
            return;
        }
        List<IMessage> messages = handler.messages();
        subscriptions.add(new Subscription(target, handler, messages == null ? new ArrayList<IMessage>() : messages));
    }

    public synchronized void unSubscribe(Object target) {
        for (Subscription s : subscriptions) {
            Object t = s.target.get();
            if (t == null || t == target) {
                subscriptions.remove(s);
            }
        }
    }

    public void dispatch(Object message) {
        for (Subscription s : subscriptions) {
            if (s.target.get() == null) {
                subscriptions.remove(s);
                continue;
            }
            for (IMessage m : s.messages) {
                if (m.clazz.isInstance(message)) {
                    deliver(s.handler, m, message);
                    break;
                }
            }
        }
    }

    private void deliver(final IMessageHandler handler, IMessage m, final Object message) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.obj = message;
                handler.handlerMessage(msg);
            }
        };
        if (m.sync && m.delayMillis <= 0) {
            run.run();
        } else if (m.mainThread) {
            if (m.delayMillis <= 0 && Looper.myLooper() == Looper.getMainLooper()) {
                run.run();
            } else {
                mainHandler.postDelayed(run, Math.max(0, m.delayMillis));
            }
        } else if (m.delayMillis > 0) {
            workHandler().postDelayed(run, m.delayMillis);
        } else {
            run.run();
        }
    }

    private synchronized Handler workHandler() {
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("Sly");
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
        return workHandler;
    }

    private IMessageHandler buildBinder(Object target) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Class<?> binderClass;
            try {
                binderClass = Class.forName(c.getName() + BINDER_SUFFIX, true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Constructor<?> ctor : binderClass.getDeclaredConstructors()) {
                Class<?>[] types = ctor.getParameterTypes();
                if (types.length == 2 && types[0].isInstance(target) && types[1] == SlyBridge.class) {
                    try {
                        ctor.setAccessible(true);
                        return (IMessageHandler) ctor.newInstance(target, this);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("cannot build " + binderClass.getName(), e);
                    }
                }
            }
        }
        return null;
    }
}
