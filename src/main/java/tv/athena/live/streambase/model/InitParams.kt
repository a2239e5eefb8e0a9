/*
 * Holds four init values in a data class whose hand-written equals and hashCode compare and hash
 * all four fields, so equal instances hash alike.
 */
package tv.athena.live.streambase.model

data class InitParams(val appName:String?, val buzName:String?, val appId:Int, val sceneId:Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // only instances of exactly this class compare equal
        if (javaClass != other?.javaClass) return false

        other as InitParams

        if (appName != other.appName) return false
        if (buzName != other.buzName) return false
        if (appId != other.appId) return false
        if (sceneId != other.sceneId) return false

        return true
    }

    override fun hashCode(): Int {
        // Null names count as 0; with both names null, appId 1 and sceneId 2, the result goes 0,
        // 0, 1, then 31*1+2=33.
        var result = appName?.hashCode() ?: 0
        result = 31 * result + (buzName?.hashCode() ?: 0)
        result = 31 * result + appId
        result = 31 * result + sceneId
        return result
    }
}
