package tv.athena.live.common

/**
 * - 每个子服务有自己的Config
 * - 统一的CommonConfig
 */

abstract class BaseConfig {
    /**
     * 公用配置字段
     */
    var commonConfig: CommonConfig? = null

    /**
     * 首次注册时，必须由模块的 config 类返回 config 对应的 consumer 实现类
     */
    abstract fun getConsumerImplCls(): Class<out IConfigConsumer<out BaseConfig>>?

    override fun toString(): String {
        // Only commonConfig is printed; subclass fields appear only if a subclass overrides this.
        return "BaseConfig(commonConfig=$commonConfig)"
    }
}
