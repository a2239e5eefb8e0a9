/*
 * Contract for building a player view of type T, finding its SurfaceView, and destroying it.
 */
package tv.athena.live.thunderapi.factory

import android.content.Context
import android.view.SurfaceView
import android.view.View

interface IPlayerViewFactory<T> {
    fun createView(context: Context): T

    fun getSurfaceView(playerView: View): SurfaceView?

    fun destroyView(playerView: View)
}
