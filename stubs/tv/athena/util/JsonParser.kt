// Stand-in for the athena util SDK's JsonParser: JSON to objects, with gson.
package tv.athena.util

import com.google.gson.Gson

object JsonParser {

    private val gson = Gson()

    @JvmStatic
    fun <T> parseObject(json: String?, clazz: Class<T>): T? = gson.fromJson(json, clazz)
}
