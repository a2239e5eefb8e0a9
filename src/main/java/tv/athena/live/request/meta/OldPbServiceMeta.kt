package tv.athena.live.request.meta

import tv.athena.live.streambase.services.base.Operation

/**
 * 旧协议(YY 信令通道)请求的元信息, 可用在 api 接口或方法上; 方法上的非 0 值优先
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class OldPbServiceMeta(
    val serviceType: Int = 0,
    val max: Int = 0,
    val min: Int = 0,
    val packType: Operation.PackType = Operation.PackType.Normal,
    val uriOpId: Int = 0
)
