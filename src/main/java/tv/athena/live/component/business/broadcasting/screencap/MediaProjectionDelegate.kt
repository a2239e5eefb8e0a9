/*
 * Obtains a screen-capture MediaProjection for a FragmentActivity. requestProjection checks that
 * the system's capture-permission activity exists. It then has a headless ProjectionFragment,
 * added under TAG, run the permission request. The fragment's result is passed as extras when
 * binding ProjectionService. Acting as the ServiceConnection, this delegate then asks the service
 * for the projection and hands it to Callback.onData. stopProjection stops that projection and
 * unbinds.
 */
package tv.athena.live.component.business.broadcasting.screencap

import android.annotation.TargetApi
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.IBinder
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import tv.athena.live.utils.ALog

/**
 * Requests screen capture permission through a headless ProjectionFragment and obtains the
 * MediaProjection from a bound ProjectionService.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class MediaProjectionDelegate(
        attchHost: FragmentActivity,
        callback: Callback
) : ServiceConnection {

    private var mCallback: Callback? = callback

    /**
     * Also the fragment tag that ProjectionFragment is added and looked up under, so it must stay
     * fixed for an existing fragment to be found again.
     */
    val TAG: String = "MediaProjectionDelegate"

    var attchHost: FragmentActivity
    /**
     * Null when the system service is unavailable; hasRecordScreenFeature then returns false and
     * requestProjection fails at once.
     */
    private var mediaProjectionManager: MediaProjectionManager? = null
    /**
     * Set in onServiceConnected and cleared by stopProjection; a later connection replaces the
     * reference.
     */
    private var mMediaProjection: MediaProjection? = null

    private lateinit var projectionFragment: Lazy<ProjectionFragment>

    init {
        this.attchHost = attchHost
        mediaProjectionManager = this.attchHost.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as? MediaProjectionManager

        val fragmentManager = attchHost.supportFragmentManager
        projectionFragment = getLazySingleton(fragmentManager)
    }

    interface Callback {
        fun onData(mediaProjection: MediaProjection?)
    }

    fun interface Lazy<V> {
        fun get(): V?
    }

    /**
     * Passes 2 to callback when no capture activity resolves or the fragment cannot be obtained.
     * Otherwise the flow continues asynchronously: the fragment's result triggers a bind, and the
     * projection arrives through Callback.onData.
     */
    fun requestProjection(callback: (Int) -> Unit) {

        if (hasRecordScreenFeature()) {
            projectionFragment.get()?.requestRecordScreen(mediaProjectionManager, object: OnAcitivityCallback {

                override fun onResult(resultCode: Int, data: Intent?) {
                    // The code and data travel as extras keyed "code" and "data", which
                    // ProjectionService.handleIntent reads back when the service is bound.
                    val intent = Intent(attchHost, ProjectionService::class.java)
                    intent.putExtra("code", resultCode)
                    intent.putExtra("data", data)
                    attchHost.bindService(intent, this@MediaProjectionDelegate, Context.BIND_AUTO_CREATE)
                }
            }) ?: callback(2)
        } else {
            callback(2)
        }
    }

    fun stopProjection() {
        ALog.i(TAG, "stopProjection $mMediaProjection")
        try {
            // Stopped before unbinding, so the projection is released before the service
            // connection goes away. If nothing was bound, unbindService throws and the catch below
            // logs it.
            mMediaProjection?.stop()
            mMediaProjection = null
            attchHost.unbindService(this)
        } catch (e: Exception) {
            ALog.e(TAG, "stopProjection", e)
        }
    }

    private fun hasRecordScreenFeature(): Boolean {
        // Resolves the system screen-capture intent with MATCH_DEFAULT_ONLY; a null manager or no
        // matching activity gives false.
        val ret =  mediaProjectionManager?.run {
            val intent = createScreenCaptureIntent()
            val info = attchHost.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
            info != null
        } ?: false
        ALog.i(TAG, "[hasRecordScreenFeature] $ret")
        return ret
    }

    /**
     * Returns a lazy holder for the ProjectionFragment of the given FragmentManager. On first
     * access the fragment is looked up, and if none has been added yet, a new ProjectionFragment
     * is created, added and returned.
     *
     * @param fragmentManager FragmentManager to add ProjectionFragment to
     * @return a lazy holder of the ProjectionFragment
     */
    private fun getLazySingleton(fragmentManager: FragmentManager): Lazy<ProjectionFragment> {
        return object : Lazy<ProjectionFragment> {
            private var fragment: ProjectionFragment? = null

            /**
             * Synchronized so two callers cannot both see no fragment and each add an instance.
             */
            @Synchronized
            override fun get(): ProjectionFragment? {
                if (fragment == null) {
                    fragment = getProjectionFragment(fragmentManager)
                }
                return fragment
            }
        }
    }

    private fun getProjectionFragment(fragmentManager: FragmentManager): ProjectionFragment? {
        var projectionFragment = findProjectionFragment(fragmentManager)
        val isNewInstance = (projectionFragment == null)

        if (isNewInstance) {
            projectionFragment = ProjectionFragment()
            // commitNow makes the add synchronous, so a later findFragmentByTag sees it at once.
            // Allowing state loss lets it commit even after the activity has saved its state.
            fragmentManager.beginTransaction().add(projectionFragment, TAG).commitNowAllowingStateLoss()
        }

        return projectionFragment
    }

    private fun findProjectionFragment(fragmentManager: FragmentManager): ProjectionFragment? {
        return fragmentManager.findFragmentByTag(TAG) as ProjectionFragment?
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        ALog.i(TAG, "onServiceConnected $name $service $mCallback")
        if (service != null) {
            // The cast holds for the ProjectionBinder that ProjectionService.onBind returns; any
            // other binder would throw ClassCastException.
            val binder = service as ProjectionService.ProjectionBinder
            // Can still be null when the service received no result data; that null is passed to
            // onData unchanged.
            mMediaProjection = binder.getProjectionService().getMediaProjection(mediaProjectionManager)
            mCallback?.onData(mMediaProjection)
        } else {
            mCallback?.onData(null)
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        ALog.i(TAG, "onServiceDisconnected $name")
    }
}
