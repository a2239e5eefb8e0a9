/*
 * Component lifecycle of create, start, stop and destroy, plus a notice once all components are
 * ready.
 */
package tv.athena.live.base.arch;

/**
 * 组件, 生命周期由ComponentManager驱动
 */
public interface IComponent<API extends IComponentApi> {

    /**
     * 所有组件都已初始化
     */
    default void onAllComponentsReady() {
    }

    void onCreate();

    void onStart();

    void onStop();

    void onDestroy();
}
