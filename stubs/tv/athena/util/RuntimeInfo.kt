// Stand-in for the athena util SDK's RuntimeInfo: the application context of the running process.
package tv.athena.util

import android.content.Context

object RuntimeInfo {

    @JvmField
    var sAppContext: Context? = currentApplication()

    @JvmStatic
    fun getSAppContext(): Context? {
        if (sAppContext == null) {
            sAppContext = currentApplication()
        }
        return sAppContext
    }

    private fun currentApplication(): Context? {
        return try {
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?
        } catch (e: ReflectiveOperationException) {
            null
        }
    }
}
