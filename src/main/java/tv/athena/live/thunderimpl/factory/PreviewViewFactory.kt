/*
 * Keeps only the most recently created ThunderPreviewView, and getSurfaceView returns that view's
 * surface whatever view is passed in.
 */
package tv.athena.live.thunderimpl.factory

import android.content.Context
import android.view.SurfaceView
import android.view.View

import com.thunder.livesdk.video.ThunderPreviewView

import tv.athena.live.thunderapi.factory.IPlayerViewFactory

class PreviewViewFactory : IPlayerViewFactory<View> {

    private var mThunderPreviewView: ThunderPreviewView? = null
    override fun createView(context: Context): View {
        // Replaces any earlier preview view, so only the latest one stays reachable.
        mThunderPreviewView = ThunderPreviewView(context)
        return mThunderPreviewView as View
    }

    override fun getSurfaceView(playerView: View): SurfaceView? {
        return mThunderPreviewView?.surfaceView
    }

    override fun destroyView(playerView: View) {
        // Forgets the stored view whatever view is passed, so getSurfaceView then returns null.
        mThunderPreviewView = null
    }
}
