package tv.athena.live.basesdk.thunderblotwrapper;

import com.thunder.livesdk.ThunderEventHandler;

/**
 * Thunder的事件ListenerAdapter: 由 AthLiveThunderEventCallback 分发, 子类只覆写关心的事件
 */
public abstract class AbscThunderEventListener extends ThunderEventHandler {

    /**
     * 本地预览开始
     */
    public void onStartPreview() {
    }

    /**
     * 本地预览停止
     */
    public void onStopPreview() {
    }
}
