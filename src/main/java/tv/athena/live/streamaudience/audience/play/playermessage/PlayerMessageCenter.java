/*
 * Single dispatch point for player events. post delivers a PlayerMessage on the main thread,
 * directly if already there and through a main-looper Handler otherwise. It goes to each
 * registered listener whose preCheck accepts it and whose channel equals the message's. Dispatch
 * holds the read lock of a fair read-write lock, while register and unRegister take the write
 * lock, so changes from other threads wait for a running dispatch. Sync messages go back into
 * PlayerMessage's pool once every listener has run, so listeners must not keep them.
 */
package tv.athena.live.streamaudience.audience.play.playermessage;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.Channel;

/**
 * 播放器事件分发中心
 * 将播放器中接收到的事件在SDK内进行唯一转发
 */
public enum PlayerMessageCenter {

    INSTANCE;

    private static final String TAG = "PlayerMessageCenter";

    /**
     * Placeholder value; the map is used only as a concurrent set of listeners.
     */
    private static final Object PRESENT = new Object();

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A concurrent map's iterator tolerates a listener registering or unregistering from inside a
     * callback without ConcurrentModificationException.
     */
    private Map<PlayerMessageListener, Object> listeners = new ConcurrentHashMap<>();

    /**
     * The fair lock grants waiting threads the lock roughly in arrival order.
     */
    private ReentrantReadWriteLock mLock = new ReentrantReadWriteLock(true);


    public void post(final PlayerMessage message) {

        if(message == null) {
            YLKLog.i(TAG, "post: null message");
            return;
        }

        String postType = "post message from new";
        // 这些类型的消息来自消息池
        if (message.what == 201 || message.what == 303 || message.what == 404) {
            postType = "post message from cycle";
        }

        // On the main thread dispatch runs inside post, so a sync message is already recycled when
        // post returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            YLKLog.d(TAG, "%s:%d direct", postType, message.what);
            loopAndNotify(message);
        } else {
            // Timestamp used to log how long the message waited in the main queue.
            final long current = System.currentTimeMillis();

            final String postTypeFinal = postType;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    YLKLog.d(TAG, "%s:%d consume:%d", postTypeFinal, message.what, (System.currentTimeMillis()-current));

                    loopAndNotify(message);
                }
            });
        }
    }

    /**
     * 这里需要注意的是，如果监听者注册了，但是没有取消注册，会导致内存泄露
     * 内存中有句柄引用，GC不会释放此没有取消注册的对象
     *
     * @param listener
     */
    public void register(PlayerMessageListener listener) {
        if (listener == null) {
            return;
        }

        // The write lock waits until no dispatch loop holds the read lock, so listeners are never
        // added or removed in the middle of a dispatch, except from a callback on the dispatching thread.
        if (mLock.getReadHoldCount() > 0) {
            // ReentrantReadWriteLock cannot upgrade a read lock to a write lock, so taking the
            // write lock here from a callback inside loopAndNotify would deadlock this thread. The
            // put goes straight to the concurrent map instead.
            listeners.put(listener, PRESENT);
            return;
        }
        mLock.writeLock().lock();
        listeners.put(listener, PRESENT);
        mLock.writeLock().unlock();
    }

    public void unRegister(PlayerMessageListener listener) {
        if (listener == null) {
            return;
        }

        // Same reasoning as register: removal from inside a callback skips the write lock to avoid
        // self-deadlock.
        if (mLock.getReadHoldCount() > 0) {
            listeners.remove(listener);
            return;
        }
        mLock.writeLock().lock();
        listeners.remove(listener);
        mLock.writeLock().unlock();

    }

    private void loopAndNotify(final PlayerMessage message) {
        mLock.readLock().lock();
        for (final PlayerMessageListener listener : listeners.keySet()) {

            // preCheck runs before the channel test, and a listener whose getChannel returns null
            // never receives anything.
            if (listener.preCheck(message)) {
                if (sameChannel(listener.getChannel(), message.channel)) {
                    if (message.sync) {
                        //只使用当前线程去进行处理
                        //已确定当前的处理很快结束
                        listener.onReceiveMessage(message);
                    } else {
                        // Async delivery runs on a later main-loop turn, which is why only sync
                        // messages are recycled below.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onReceiveMessage(message);
                            }
                        });
                    }
                }
            }
        }

        //message 只会被当前线程使用到，所以直接在此处进行回收
        if (message.sync) {
            // A message posted by obtain(what, msgObj, channel) is recycled here too if sync, and
            // so enters the pool.
            message.recycle();
        }
        mLock.readLock().unlock();

    }

    /**
     * Equality follows Channel.equals; a null listener channel or message channel gives false.
     */
    private boolean sameChannel(Channel channel, Channel channel1) {
        if (channel != null && channel.equals(channel1)) {
            return true;
        }

        return false;
    }


    public interface PlayerMessageListener {
        /**
         * 对消息进行前置检测
         *
         * @param message
         * @return true 接收当前消息，否则不接收
         */
        boolean preCheck(PlayerMessage message);

        /**
         * 收到的事件通知回调
         * 此通知发生在主线程
         *
         * @param onEventMessage
         */
        void onReceiveMessage(PlayerMessage onEventMessage);

        /**
         * channel
         */
        Channel getChannel();


    }


}
