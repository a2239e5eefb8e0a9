/*
 * Base for the view model's function objects: create and destroy hooks are required, while
 * app-status and network hooks default to doing nothing.
 */
package tv.athena.live.component.roominfo

import tv.athena.live.component.RoomInfoComponent
import tv.athena.live.status.ApplicationStatus

abstract class BaseFunc() {

    abstract fun onCreate(component: RoomInfoComponent?)
    abstract fun onDestroy(component: RoomInfoComponent?)

    open fun onAppStatus(applicationStatus: ApplicationStatus) {
    }

    open fun onNetChanged(isConn: Boolean) {
    }
}
