package tv.athena.live.streamaudience.utils

class PlayerUtils {

    companion object {

        /**
         * A null or empty URL gives "" rather than a bare uid parameter.
         */
        fun addMyUidToPlayUrl(originUrl: String?, myUid: Long): String {

            originUrl?.let {
                if (it.isNullOrEmpty()) return ""
                // Joins with &, so originUrl should already carry a query string.
                return "${originUrl}&playeruid=${myUid}"
            }

            return ""
        }
    }

}
