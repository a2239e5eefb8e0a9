package tv.athena.live.common

/**
 * 子服务消费外部config的接口
 */
interface IConfigConsumer<T : BaseConfig> {

    /**
     * 子服务实现的初始化方法
     * @param config
     */
    fun onInit(config: T)

    /**
     * 子服务获取当前的config
     * @return config
     */
    fun getConsumeConfig(): T?

    /**
     * 子服务关注后台下发配置的key
     */
    fun expectServerConfigurationKeys(): List<String>

    /**
     * 子服务收到后台下发配置
     */
    fun onConfigFromServer(configMap: Map<String, String>)

}
