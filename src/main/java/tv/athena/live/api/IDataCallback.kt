/*
 * Generic callback with one success method and one failure method, typed by T.
 */
package tv.athena.live.api

/**
 * 数据回调: 成功时给出数据, 失败时给出错误码与描述
 */
interface IDataCallback<T> {

    fun onDataLoaded(result: T)

    fun onDataNotAvailable(errorCode: Int, desc: String)
}
