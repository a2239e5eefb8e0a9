/*
 * A singleton object holding a public tag constant and one method taking request keys and a
 * nullable callback.
 */
package tv.athena.live.config

import tv.athena.live.api.IBaseConfigCallback

object ConfigSynchroniseV2 {

    const val TAG = "ConfigSynchroniseV2"

    fun updateConfigFromServer(
        requestKeys: ArrayList<String>,
        configCallback: IBaseConfigCallback?
    ) {

    }
}
