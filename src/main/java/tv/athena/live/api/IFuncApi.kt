package tv.athena.live.api

/**
 * 房间信息组件的功能对象api (屏显, 在线列表, 美颜, 直播间信息)
 */
interface IFuncApi
