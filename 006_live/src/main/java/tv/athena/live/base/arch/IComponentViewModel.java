package tv.athena.live.base.arch;

/**
 * 组件的逻辑
 */
public interface IComponentViewModel {
}
