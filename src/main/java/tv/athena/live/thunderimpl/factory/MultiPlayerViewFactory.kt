/*
 * Hands out a single shared ThunderPlayerView: createView builds it lazily and returns the same
 * instance on later calls until destroyView clears it.
 */
package tv.athena.live.thunderimpl.factory

import android.content.Context
import android.view.SurfaceView
import android.view.View

import com.thunder.livesdk.video.ThunderPlayerView

import tv.athena.live.thunderapi.factory.IPlayerViewFactory
import tv.athena.live.thunderimpl.ThunderLogWrapper

class MultiPlayerViewFactory : IPlayerViewFactory<View> {

    private var multiView: ThunderPlayerView? = null

    override fun createView(context: Context): View {
        if (multiView == null) {
            multiView = ThunderPlayerView(context)
        }
        ThunderLogWrapper.i("MultiPlayerViewFactory", "createView " + multiView)
        return multiView!!
    }

    override fun getSurfaceView(playerView: View): SurfaceView? {
        // This factory exposes no SurfaceView, whatever view is passed in.
        return null
    }

    override fun destroyView(playerView: View) {
        // Clears the cached view whatever view is passed in, so the next createView call builds a
        // new one.
        multiView = null
        ThunderLogWrapper.i("MultiPlayerViewFactory", "destroyView " + playerView)
    }

}
