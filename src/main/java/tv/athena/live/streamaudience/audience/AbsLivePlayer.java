/*
 * Base class for audience players that owns five listener lists. Each list is guarded by
 * synchronizing on the list object itself, for add, remove and the iterate helpers that subclasses
 * use to dispatch events. The constructor calls the subclass's setupMessageHandle, and release
 * calls unSetupMessageHandle. Extra event handlers can be added, but this class has no remove or
 * iterate helper for them.
 */
package tv.athena.live.streamaudience.audience;

import java.util.ArrayList;
import java.util.List;

import tv.athena.live.streamaudience.ILivePlayer;
import tv.athena.live.streamaudience.utils.CollectionUtils;
import tv.athena.live.streambase.YLKLive;

/**
 * <p>
 * 播放器公有逻辑
 */
abstract public class AbsLivePlayer implements ILivePlayer {
    private static final String TAG = "AbsLivePlayer";

    protected YLKLive ylkLive;

    /**
     * ylkLive is set before setupMessageHandle runs, so the override can use it. The handler lists
     * below also exist by then, because field initializers run before the constructor body. Fields
     * declared in the subclass are not yet initialized during that call.
     */
    public AbsLivePlayer(YLKLive ylkLive) {
        this.ylkLive = ylkLive;
        setupMessageHandle();
    }

    /**
     * 添加播放事件回调
     */
    protected final List<PlayerEventHandler> playerEventHandlers = new ArrayList<>();

    /**
     * QoS事件回调
     */
    protected final List<QosEventHandler> qosEventHandlers = new ArrayList<>();

    /**
     * 播放器观众状态通知
     */
    protected final List<ViewerEventHandler> viewerEventHandlers = new ArrayList<>();

    /**
     * 拉流成功回调
     */
    protected final List<StreamEventHandler> streamEventHandlers = new ArrayList<>();

    /**
     * CDN播放器附加事件
     */
    protected final List<PlayerExtraEventHandler> extraEventHandlers = new ArrayList<>();

    /**
     * Only the message handling is torn down; registered handlers stay in their lists.
     */
    public void release() {
        unSetupMessageHandle();
    }

    /**
     * 增加播放器观众状态通知
     *
     * @param viewerEventHandler
     * @return 0
     */
    public int addViewerEventHandler(ViewerEventHandler viewerEventHandler){
        // Uses the same lock as iterateViewerEventHandlers, so an add from another thread waits
        // until a dispatch in progress ends.
        synchronized (viewerEventHandlers) {
            // Duplicates are not checked. A handler added twice is called twice, and each remove
            // drops one occurrence.
            viewerEventHandlers.add(viewerEventHandler);
        }
        // The return value is always 0.
        return 0;
    }

    /**
     * 移除播放器观众状态通知
     *
     * @param viewerEventHandler
     * @return 0
     */
    public int removeViewerEventHandler(ViewerEventHandler viewerEventHandler){
        synchronized (viewerEventHandlers) {
            viewerEventHandlers.remove(viewerEventHandler);
        }
        return 0;
    }

    /**
     * 增加播放事件监听
     *
     * @param playerEventHandler
     * @return 0
     */
    public int addPlayerEventHandler(PlayerEventHandler playerEventHandler) {
        synchronized (playerEventHandlers) {
            playerEventHandlers.add(playerEventHandler);
        }
        return 0;
    }

    /**
     * 移除播放事件监听
     *
     * @param playerEventHandler
     * @return 0
     */
    public int removePlayerEventHandler(PlayerEventHandler playerEventHandler) {
        synchronized (playerEventHandlers) {
            playerEventHandlers.remove(playerEventHandler);
        }
        return 0;
    }

    /**
     * 增加播放器QOS事件监听
     * @param qosEventHandler
     */
    public void addQosEventHandler(QosEventHandler qosEventHandler){
        synchronized (qosEventHandlers) {
            qosEventHandlers.add(qosEventHandler);
        }
    }

    /**
     * 移除播放器QOS事件监听
     * @param qosEventHandler
     */
    public void removeQosEventHandler(QosEventHandler qosEventHandler){
        synchronized (qosEventHandlers) {
            qosEventHandlers.remove(qosEventHandler);
        }
    }

    /**
     * 增加拉流成功回调
     * @param streamEventHandler
     */
    public void addStreamEventHandler(StreamEventHandler streamEventHandler) {
        synchronized (streamEventHandlers) {
            streamEventHandlers.add(streamEventHandler);
        }
    }

    /**
     * 移除拉流成功回调
     * @param streamEventHandler
     */
    public void removeStreamEventHandler(StreamEventHandler streamEventHandler) {
        synchronized (streamEventHandlers) {
            streamEventHandlers.remove(streamEventHandler);
        }
    }

    /**
     * 增加CDN播放器附加事件回调
     * @param extraEventHandler
     */
    public void addExtraEventHandler(PlayerExtraEventHandler extraEventHandler) {
        synchronized (extraEventHandlers) {
            extraEventHandlers.add(extraEventHandler);
        }
    }

    /**
     * Implemented by subclasses to report whether the player is in its started state.
     */
    public abstract boolean isStartState();

    /**
     * Called once from the constructor to register message listeners.
     */
    protected abstract void setupMessageHandle();

    /**
     * Called from release to undo setupMessageHandle.
     */
    protected abstract void unSetupMessageHandle();

    /**
     * Visitors run while the list lock is held, so a slow handler delays add and remove calls on
     * other threads.
     */
    protected void iterateViewerEventHandlers(CollectionUtils.Visitor<ViewerEventHandler> visitor) {
        synchronized (viewerEventHandlers) {
            CollectionUtils.iterate(viewerEventHandlers, visitor);
        }
    }

    protected void iterateQosEventHandlers(CollectionUtils.Visitor<QosEventHandler> visitor) {
        synchronized (qosEventHandlers) {
            CollectionUtils.iterate(qosEventHandlers, visitor);
        }
    }

    protected void iteratePlayerEventHandlers(CollectionUtils.Visitor<PlayerEventHandler> visitor) {
        synchronized (playerEventHandlers) {
            CollectionUtils.iterate(playerEventHandlers, visitor);
        }
    }

    protected void iterateStreamEventHandlers(CollectionUtils.Visitor<StreamEventHandler> visitor) {
        synchronized (streamEventHandlers) {
            CollectionUtils.iterate(streamEventHandlers, visitor);
        }
    }
}
