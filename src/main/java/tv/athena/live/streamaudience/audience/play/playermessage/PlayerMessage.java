/*
 * Event message passed from players to PlayerMessageCenter, backed by a static free list of at
 * most 50 instances linked through next. obtain(channel) and obtainFromCycle reuse a pooled
 * instance when one exists, while obtain(what, msgObj, channel) always allocates. recycle clears
 * the payload and pushes the instance back while there is room. A recycled instance may be handed
 * out again, so nothing may use it after recycle.
 */
package tv.athena.live.streamaudience.audience.play.playermessage;

import tv.athena.live.streambase.model.Channel;

/**
 * 播放事件 Message，包含了收到SEI数据事件、音频状态变化、视频状态变化等
 */
public class PlayerMessage {

    /**
     * Event code; ThunderSeiInfoCallback uses 201 for SEI.
     */
    public int what;

    public Object msgObj;

    /**
     * PlayerMessageCenter delivers only to listeners whose channel equals this one.
     */
    public Channel channel;

    /**
     * Link to the next free instance; meaningful only while the message sits in the pool.
     */
    private PlayerMessage next;

    //是否同步通知 消息接收者
    // 默认为 true，如果是耗时操作，建议使用非同步方式
    // 使用同步方式，当前消息要在最后一个监听者处理完毕后，进行回收
    public boolean sync = true;

    private static final Object sPoolSync = new Object();
    private static PlayerMessage sPool;
    private static int sPoolSize = 0;
    private static final int MAX_POOL_SIZE = 50;


    /**
     * Pops the head of the free list under sPoolSync; when the pool is empty a new instance is
     * made. what and msgObj come back already cleared by recycle.
     */
    public static PlayerMessage obtain(Channel channel) {
        if (sPool != null) {
            synchronized (sPoolSync) {
                if (sPool != null) {
                    PlayerMessage m = sPool;
                    sPool = m.next;
                    m.next = null;
                    m.channel = channel;
                    sPoolSize--;
                    return m;
                }
            }
        }

        PlayerMessage onEventMessage = new PlayerMessage();
        onEventMessage.channel = channel;
        return onEventMessage;
    }

    public static PlayerMessage obtainFromCycle(int what, Object msgObj, Channel channel) {
        PlayerMessage seiMessage = PlayerMessage.obtain(channel);
        seiMessage.what = what;
        seiMessage.msgObj = msgObj;
        return seiMessage;
    }


    /**
     * Always allocates, but if sync is true PlayerMessageCenter still recycles it after dispatch,
     * so it joins the pool.
     */
    public static PlayerMessage obtain(int what, Object msgObj, Channel channel) {
        PlayerMessage onEventMessage = new PlayerMessage();
        onEventMessage.channel = channel;
        onEventMessage.what = what;
        onEventMessage.msgObj = msgObj;
        return onEventMessage;
    }

    /**
     * Once the pool holds 50 instances, a recycled message is not kept and is left to garbage
     * collection.
     */
    public void recycle() {
        //clear
        what = 0;
        msgObj = null;
        channel = null;

        synchronized (sPoolSync) {
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

    @Override
    public String toString() {
        return "PlayerMessage{" +
                "what=" + what +
                ", channel=" + channel +
                ", sync=" + sync +
                ", poolSize=" + sPoolSize +
                '}';
    }
}
