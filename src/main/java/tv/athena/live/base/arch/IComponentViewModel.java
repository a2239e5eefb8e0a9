package tv.athena.live.base.arch;

/**
 * 组件的逻辑
 */
public interface IComponentViewModel {

    /**
     * 所有组件都已初始化
     */
    default void onAllComponentsReady() {
    }
}
