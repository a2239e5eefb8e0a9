package tv.athena.live.streamaudience.utils

class PlayerUtils {

    companion object {

        /**
         * A null or empty URL gives "" rather than a bare uid parameter.
         */
        fun addMyUidToPlayUrl(originUrl: String?, myUid: Long): String {

            originUrl?.let {
                if (it.isNullOrEmpty()) return ""
                // Joins a query originUrl already has with &, else starts one with ?.
                val separator = if (it.contains("?")) "&" else "?"
                return "${originUrl}${separator}playeruid=${myUid}"
            }

            return ""
        }
    }

}
