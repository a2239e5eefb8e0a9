package tv.athena.live.request.meta

/**
 * 新协议(服务通道)请求的元信息, 可用在 api 接口或方法上; funcName 为空时取方法名
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class NewPbServiceMeta(val serverName: String = "", val funcName: String = "")
