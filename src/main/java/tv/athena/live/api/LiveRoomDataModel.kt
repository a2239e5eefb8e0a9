/*
 * Holds a room's sid and uid, both nullable and mutable.
 */
package tv.athena.live.api

/**
 * @des  数据模型
 */
class LiveRoomDataModel {
    var sid: String? = null
    var uid: Long? = null
}
