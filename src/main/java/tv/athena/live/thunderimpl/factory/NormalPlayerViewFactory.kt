/*
 * Creates a new ThunderPlayerView on each createView call and tracks it in a set until destroyView
 * removes it, and getSurfaceView only answers for views that are still tracked.
 */
package tv.athena.live.thunderimpl.factory

import android.content.Context
import android.view.SurfaceView
import android.view.View

import com.thunder.livesdk.video.ThunderPlayerView

import tv.athena.live.thunderapi.factory.IPlayerViewFactory

/**
 * 默认的创建以及销毁View类实现
 */
class NormalPlayerViewFactory : IPlayerViewFactory<View> {

    /**
     * 记录所有创建的view
     */
    private val playerViewSet = mutableSetOf<View>()

    override fun createView(context: Context): View {
        val playerView = ThunderPlayerView(context)
        playerViewSet.add(playerView)
        return playerView
    }

    override fun getSurfaceView(playerView: View): SurfaceView? {
        // The lookup uses equality, so a view that was never created here, or was already
        // destroyed, yields null.
        val view = playerViewSet.find { it == playerView }
        return if (view is ThunderPlayerView) {
            // Yields null when the player's inner view is not a SurfaceView.
            view.view as? SurfaceView
        } else null
    }

    override fun destroyView(playerView: View) {
        playerViewSet.remove(playerView)
    }

}
