package tv.athena.live.channel.api.event

import com.yymobile.core.channel.AdminInfo

/**
 * 频道用户角色变更: isUp is true when the user gained the role.
 */
data class RolesChangeEvent(val uid: Long, val adminInfo: AdminInfo?, val isUp: Boolean)
