// Stand-in for the athena service SDK's GroupType: a broadcast group (type and id) to subscribe to.
package tv.athena.service.api

data class GroupType(val groupType: Long, val groupId: Long)
