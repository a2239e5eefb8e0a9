package tv.athena.live.api

/**
 * 后台配置同步的回调
 */
interface IBaseConfigCallback
