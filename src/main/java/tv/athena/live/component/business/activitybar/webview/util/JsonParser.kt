/*
 * Turns any value into JSON text using one shared Gson instance.
 */
package tv.athena.live.component.business.activitybar.webview.util

import com.google.gson.Gson

/**
 * 对象转JSON
 */
object JsonParser {

    private val mGson = Gson()

    @JvmStatic
    fun toJson(obj: Any?): String = mGson.toJson(obj)
}
