/*
 * SlyMessage event reporting that the app moved to the foreground or the background.
 */
package tv.athena.live.status

import tv.athena.core.sly.SlyMessage

/**
 * APP前后台状态改变事件
 */
data class ApplicationStatus(val status: Status) : SlyMessage {
    enum class Status {
        ONFOREGROUND,
        ONBACKGROUND
    }
}
