package tv.athena.live.base.arch;

/**
 * 组件对外提供的Api
 */
public interface IComponentApi {
}
