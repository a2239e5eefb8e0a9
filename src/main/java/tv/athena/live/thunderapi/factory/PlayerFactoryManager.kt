/*
 * Keeps one view factory per ViewType and forwards view creation, SurfaceView lookup and
 * destruction to the factory registered for that type; an unregistered type yields null or does
 * nothing.
 */
package tv.athena.live.thunderapi.factory

import android.content.Context
import android.view.SurfaceView
import android.view.View

class PlayerFactoryManager {
    private val mMap = hashMapOf<ViewType, IPlayerViewFactory<*>>()

    /**
     * Registering a second factory for the same ViewType replaces the first.
     */
    fun <T> add(viewType: ViewType, factory: IPlayerViewFactory<T>) {
        mMap[viewType] = factory
    }

    fun <T> create(context: Context, viewType: ViewType): T? {
        return mMap[viewType]?.let {
            val any = it.createView(context)
            any as? T
        }
    }

    fun getSurfaceView(viewType: ViewType, playerView: View): SurfaceView? {
        return mMap[viewType]?.getSurfaceView(playerView)
    }

    fun destroy(viewType: ViewType, playerView: View) {
        mMap[viewType]?.destroyView(playerView)
    }
}
