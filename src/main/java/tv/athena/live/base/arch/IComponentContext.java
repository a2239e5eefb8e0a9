package tv.athena.live.base.arch;

/**
 * 组件的上下文
 */
public interface IComponentContext {
}
