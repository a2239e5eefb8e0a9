package tv.athena.live.request.env

/**
 * 服务环境: 把请求的 serviceType 换成当前环境下的值
 */
interface ServiceEnv {
    fun getServiceType(serviceType: Int?): Int
}
