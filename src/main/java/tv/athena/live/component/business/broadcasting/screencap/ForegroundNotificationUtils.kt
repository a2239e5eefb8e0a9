/*
 * Moves a service into the foreground with one fixed-ID, low-importance notification titled with
 * the channel name, and later takes it out again.
 */
package tv.athena.live.component.business.broadcasting.screencap

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.os.Build
import tv.athena.live.utils.ALog

/**
 * 录屏服务的前台通知
 */
object ForegroundNotificationUtils {

    private const val TAG = "ForegroundNotificationUtils"
    private const val NOTIFICATION_ID = 0x2001
    private const val CHANNEL_ID = "athena_live_projection"
    private const val CHANNEL_NAME = "Screen capture"

    fun startForegroundNotification(service: Service) {
        ALog.i(TAG, "startForegroundNotification $service")
        // From Android O a notification needs a channel, so the channel is created first and its
        // ID given to the builder. Older versions use the channel-less builder.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
            )
            Notification.Builder(service, CHANNEL_ID)
        } else {
            Notification.Builder(service)
        }
        val notification = builder
            .setSmallIcon(service.applicationInfo.icon)
            .setContentTitle(CHANNEL_NAME)
            .build()
        service.startForeground(NOTIFICATION_ID, notification)
    }

    fun deleteForegroundNotification(service: Service) {
        ALog.i(TAG, "deleteForegroundNotification $service")
        // STOP_FOREGROUND_REMOVE also removes the notification, while the service itself keeps
        // running.
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
    }
}
