/*
 * Bound service that keeps the screen-capture permission result and turns it into a
 * MediaProjection. handleIntent stores the result code and data carried by the start or bind
 * intent. The returned binder gives the caller this instance, so the caller can call
 * getMediaProjection with its own manager. The foreground notification is shown on start or bind
 * and removed on unbind or destroy.
 */
package tv.athena.live.component.business.broadcasting.screencap

import android.app.Service
import android.content.Intent
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.support.annotation.RequiresApi
import tv.athena.live.utils.ALog

class ProjectionService: Service() {

    /**
     * Starts at 0, but handleIntent sets it to -1 when the intent or its "code" extra is missing.
     */
    private var mResultCode = 0
    private var mResultData: Intent? = null

    inner class ProjectionBinder: Binder() {
        fun getProjectionService(): ProjectionService {
            return this@ProjectionService
        }
    }

    companion object {
        val TAG = "ProjectionService"
    }

    override fun onCreate() {
        ALog.i(TAG, "[onCreate]")
        super.onCreate()
    }

    override fun onStart(intent: Intent?, startId: Int) {
        super.onStart(intent, startId)

        ALog.i(TAG, "[onStart]")

        // startForeground
        ForegroundNotificationUtils.startForegroundNotification(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        ALog.i(TAG, "[onStartCommand]")

        handleIntent(intent)

        // startForeground
        ForegroundNotificationUtils.startForegroundNotification(this)
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        ALog.i(TAG, "onBind")
        handleIntent(intent)

        // startForeground
        ForegroundNotificationUtils.startForegroundNotification(this)

        // The notification is started before the binder is returned, so it is already shown when
        // the client's onServiceConnected asks for the projection.
        return ProjectionBinder()
    }

    private fun handleIntent(intent: Intent?) {
        mResultCode = intent?.getIntExtra("code", -1) ?: -1
        mResultData = intent?.getParcelableExtra("data")

        ALog.i(TAG, "handleIntent $mResultCode $mResultData")
    }

    override fun onUnbind(intent: Intent?): Boolean {
        ALog.i(TAG, "onUnbind")

        // stopForeground
        ForegroundNotificationUtils.deleteForegroundNotification(this)
        return super.onUnbind(intent)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun getMediaProjection(manager: MediaProjectionManager?): MediaProjection? {
        // Null when no data extra arrived or manager is null; the same stored code and data are
        // used on every call.
        return mResultData?.run { manager?.getMediaProjection(mResultCode, this) }
    }

    override fun onDestroy() {
        super.onDestroy()

        ALog.i(TAG, "[onDestroy]")

        // stopForeground
        ForegroundNotificationUtils.deleteForegroundNotification(this)
    }
}
