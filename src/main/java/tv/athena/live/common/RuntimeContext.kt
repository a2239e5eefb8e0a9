/*
 * Process-wide holder of a nullable Android Context, empty until assigned.
 */
package tv.athena.live.common

import android.content.Context

object RuntimeContext {

    var context: Context? = null
}
