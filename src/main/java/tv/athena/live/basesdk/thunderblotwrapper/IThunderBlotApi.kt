package tv.athena.live.basesdk.thunderblotwrapper

/**
 * 标记: 该Api的实现依赖 Thunder 媒体引擎(由 ThunderHandleManager 初始化)
 */
interface IThunderBlotApi
