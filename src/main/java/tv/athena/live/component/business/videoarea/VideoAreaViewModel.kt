/*
 * Moves remote video previews between container views, tracking each one as a weak canvas
 * reference keyed by remote uid, and detaches them all on teardown. onCreate subscribes the
 * instance to Sly and then caches the component's shared view model and thunder handle via
 * setComponent. destroy reverses that subscription, pulls every tracked preview out of its parent
 * and empties the map.
 */
package tv.athena.live.component.business.videoarea

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.thunder.livesdk.ThunderVideoCanvas
import com.thunder.livesdk.video.ThunderPlayerMultiView
import java.lang.ref.WeakReference
import tv.athena.core.sly.Sly
import tv.athena.klog.api.KLog
import tv.athena.live.base.arch.IComponentViewModel
import tv.athena.live.base.mvvm.CommonViewModel
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener
import tv.athena.live.basesdk.thunderblotwrapper.ThunderHandle
import tv.athena.live.utils.ALog

class VideoAreaViewModel : AbscThunderEventListener(), IComponentViewModel {
    /**
     * LinkedHashMap keeps insertion order, so destroy walks previews in the order they were
     * recorded; weak values let a canvas be collected, leaving an entry whose get() returns null.
     */
    private val mRemoteVideoCanvasRefs: MutableMap<String, WeakReference<ThunderVideoCanvas>?> = LinkedHashMap()

    //当前主播或者房主面板
    private var mThunderPlayerMultiView: ThunderPlayerMultiView? = null

    override fun onAllComponentsReady() {
    }

    private var mComponent: VideoAreaComponent? = null
    private var mCommonViewModel: CommonViewModel? = null
    private var mThunderHandle: ThunderHandle? = null

    fun setComponent(component: VideoAreaComponent) {
        ALog.i(TAG, "setComponent($component)")
        mComponent = component
        mCommonViewModel = component.componentContext.commonViewModel
        mThunderHandle = component.componentContext.thunderHandle
    }

    fun onCreate(component: VideoAreaComponent) {
        ALog.i(TAG, "onCreate($component)")
        Sly.subscribe(this)
        setComponent(component)
    }

    fun switchRemotePreviewContainer(sid: String, remoteUid: String, viewContainer: ViewGroup?) {
        if (!TextUtils.isEmpty(remoteUid) && viewContainer != null) {
            val videoCanvasRef = mRemoteVideoCanvasRefs[remoteUid]
            val videoCanvas = if (videoCanvasRef == null) null else videoCanvasRef.get()
            // A missing entry, a collected canvas or a canvas without a view all return here
            // without touching viewContainer.
            if (videoCanvas?.mView == null) {
                ALog.i(TAG, "Replace a invalid remote preview: uid=$remoteUid")
                return
            }

            val preview = videoCanvas.mView as View
            val previewParent = preview.parent
            // A view can have only one parent, so addView would throw if the preview were still
            // attached to its old container.
            if (previewParent != null) {
                (previewParent as ViewGroup).removeView(preview)
            }

            // Clearing first leaves the preview as the container's only child, filling it in both
            // dimensions.
            viewContainer.removeAllViews()
            viewContainer.addView(preview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            ALog.e(TAG, "switchRemotePreviewContainer remoteUid: $remoteUid , viewContainer: $viewContainer")
        }
    }

    /**
     * 视频流对应的模块的销毁
     */
    fun destroy() {
        KLog.i(TAG, "destroy")
        Sly.unSubscribe(this)

        // Detach every remote preview from its current parent
        for (entry in mRemoteVideoCanvasRefs) {
            // Entries whose canvas was collected or has no view are skipped.
            val videoCanvas = entry.value?.get()

            val preview = videoCanvas?.mView as View?
            if (preview != null) {
                val previewParent = preview.parent
                if (previewParent != null) {
                    (previewParent as ViewGroup).removeView(preview)
                }
            }
        }
        // Cleared after detaching, so later switch calls find no entry and return early.
        mRemoteVideoCanvasRefs.clear()
    }

    companion object {
        private const val TAG = "VideoAreaViewModel"
    }
}
