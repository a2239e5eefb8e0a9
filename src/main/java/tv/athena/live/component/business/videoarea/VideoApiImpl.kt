/*
 * Exposes the video area API by forwarding container switches to the component's view model;
 * nothing happens when the component currently returns no view model.
 */
package tv.athena.live.component.business.videoarea

import android.view.ViewGroup
import tv.athena.live.api.videoarea.VideoAreaComponentApi
import tv.athena.live.base.arch.IComponentApi

class VideoApiImpl(private val mComponent: VideoAreaComponent) : VideoAreaComponentApi {
    fun getApiKey(): Class<out IComponentApi> {
        return VideoAreaComponentApi::class.java
    }

    override fun switchVideoContainer(sid: String, remoteUid: String, viewContainer: ViewGroup) {
        mComponent.getViewModel()?.switchRemotePreviewContainer(sid, remoteUid, viewContainer)
    }
}
