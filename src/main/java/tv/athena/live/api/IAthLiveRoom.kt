/*
 * Declares the room contract. It includes the init parameters, the join parameters and result, and
 * the join states. It also lists operations to update the uid, load components, look up component
 * APIs, join through activeOn with an optional callback, leave, destroy and read the data model.
 */
package tv.athena.live.api

import tv.athena.live.base.arch.IComponentApi

/**
 * 房间
 */
interface IAthLiveRoom {

    class AthLiveRoomInitParams {
        var uid: Long? = null
        var roomId: String? = null
        var componentConfig: ComponentConfig? = null

        override fun toString(): String {
            return "AthLiveRoomInitParams(uid=$uid, roomId=$roomId, componentConfig=$componentConfig)"
        }
    }

    /**
     * The open class allows subclassing. code is meant to be compared against RES_SUC or RES_FAI,
     * but an unset code stays null and matches neither.
     */
    open class JoinResult {
        var code: Int? = null
        var sid: String? = null
        var subSid: String? = null
        var args: Any? = null

        companion object {
            const val RES_SUC = 0
            const val RES_FAI = 1
        }
    }

    enum class JoinStatus {
        JOINING,
        JOINED,
        UN_JOIN
    }

    class AthJoinParams {
        var uid: Long = 0
        var userName: String? = null
        /**
         * sid defaults to an empty string instead of null, unlike the other string fields.
         */
        var sid: String = ""
        var password: String? = null
        var token: String? = null
        var positionToken: String? = null
        var extend: String? = null
        var extendMap: HashMap<String, Any>? = null

        override fun toString(): String {
            return "AthJoinParams(uid=$uid" +
                    ", userName=$userName" +
                    ", sid='$sid'" +
                    ", password=$password" +
                    ", token=$token" +
                    ", " +
                    "positionToken=$positionToken" +
                    ", extend=$extend" +
                    ", extendMap=$extendMap)"
        }
    }

    fun updateUid(uid: Long)

    /**
     * The type bound ties the returned object's type to the requested class.
     */
    fun <T : IComponentApi> getLiveRoomComponentApi(apiClass: Class<T>?): T

    fun lazyLoadComponents(config: ComponentConfig)

    /**
     * joinParams is an untyped map rather than AthJoinParams. callback defaults to null, so
     * callers may omit it.
     */
    fun activeOn(joinParams: HashMap<String, Any?>?, callback: IDataCallback<JoinResult>? = null)

    fun activeOff()

    fun destroy()

    fun getLiveRoomDataModel(): LiveRoomDataModel
}
