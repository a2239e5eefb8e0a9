/*
 * Declares a component contract for joining and leaving a YY channel, reading the current join
 * status and join result, and registering listeners for status changes; join takes its parameters
 * as a string-keyed map and can report through an optional callback.
 */
package tv.athena.live.api

import java.util.HashMap

import tv.athena.live.base.arch.IComponentApi

/**
 * 频道相关的api，包含接口：加入房间，退出房间，获取房间信息等
 *
 */
interface IYYChannelComponentApi : IComponentApi {

    /**
     * 加入YY频道
     */
    fun join(params: HashMap<String, Any>, callback: IDataCallback<IAthLiveRoom.JoinResult>? = null)

    /**
     * 离开当前频道
     */
    fun leave()
    
    // ============ Room Info ==============

    /**
     * 是否已在房间内
     */
    fun hasJoinedChannel(): Boolean

    /**
     * 房间的状态
     */
    val channelStatus: IAthLiveRoom.JoinStatus

    /**
     * 如果已加入房间，返回加入结果
     */
    val joinResult: IAthLiveRoom.JoinResult?

    /**
     * 房间状态的监听
     */
    fun addJoinStatusListener(listener: IJoinStatusListener)

    /**
     * Counterpart to addJoinStatusListener for the given listener.
     */
    fun removeJoinStatusListener(listener: IJoinStatusListener)

    /**
     * Callback type used by the add and remove listener methods above.
     */
    interface IJoinStatusListener {
        fun onStatusChanged(status: IAthLiveRoom.JoinStatus)
    }
}
