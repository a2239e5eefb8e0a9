/*
 * Declares the channel component contract. It covers joining with a JoinChannelParam, leaving,
 * reading and setting the client role, reading channel info, changing the uid, and exposing the
 * YLKLive instance. Callers can also register listeners for join progress and for role changes.
 */
package tv.athena.live.api

import tv.athena.live.api.callback.JoinChannelListener
import tv.athena.live.api.entity.ChannelInfo
import tv.athena.live.api.entity.ClientRole
import tv.athena.live.api.entity.JoinChannelParam
import tv.athena.live.base.arch.IComponentApi
import tv.athena.live.streambase.YLKLive

/**
 * 频道相关消息
 */
interface ILiveKitChannelComponentApi : IComponentApi {

    fun join(param: JoinChannelParam)

    fun getUid(): Long

    fun leave()

    fun setClientRole(clientRole: ClientRole)

    /**
     * This overload also takes a nullable RoleChangeEvent callback.
     */
    fun setClientRole(clientRole: ClientRole, callback: YLKLive.RoleChangeEvent?)

    fun getClientRole(): ClientRole

    /**
     * The return type is nullable, so callers must handle a missing ChannelInfo.
     */
    fun getChannelInfo(): ChannelInfo?

    fun addJoinChannelListener(listener: JoinChannelListener)

    fun removeJoinChannelListener(listener: JoinChannelListener)

    /**
     * 获取底层SDK:YLKLive 的实例
     *
     *
     */
    fun getYLKLive(): YLKLive

    fun addClientRoleListener(listener: YLKLive.RoleChangeEvent)

    fun removeClientRoleListener(listener: YLKLive.RoleChangeEvent)

    /**
     * The login uid changed: the room and the media channel take the new uid.
     */
    fun updateUid(uid: Long)
}
