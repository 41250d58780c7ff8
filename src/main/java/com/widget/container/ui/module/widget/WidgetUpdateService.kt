/*
 * Posts an ongoing notification when the service is created, and tapping it opens the app's launch
 * activity. On API 26 and above it first creates a channel group and a channel, both named after
 * the package. The builder uses that same name as its channel id. Start commands only log and
 * return the default result, and binding returns null.
 */
package com.widget.container.ui.module.widget

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import com.meldetro.history.R

class WidgetUpdateService : Service() {
    override fun onCreate() {
        super.onCreate()

        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The channel id is the package name, so on API 26+ the notification shows only because
        // the matching channel is created below.
        val builder = NotificationCompat.Builder(this, packageName)
        if (Build.VERSION.SDK_INT >= 26) {
            val manager2 = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager2.createNotificationChannelGroup(NotificationChannelGroup(packageName,
                packageName))
            val notificationChannel =
                NotificationChannel(packageName, packageName, NotificationManager.IMPORTANCE_DEFAULT)
            notificationChannel.setShowBadge(true)
            // A null sound makes the channel silent.
            notificationChannel.setSound(null, null)
            manager2.createNotificationChannel(notificationChannel)
        }
        builder.setAutoCancel(false)
        // Zero turns off the default sound, vibration and lights.
        builder.setDefaults(0)
        builder.setOngoing(true)
        builder.setSmallIcon(R.mipmap.ic_launcher)
        builder.setContentTitle(getString(R.string.app_name))
        builder.setContentText("建议保留此通知，以便更新小组件数据")
        // This can return null; the safe call then skips adding flags.
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Request code 100 with FLAG_UPDATE_CURRENT lets repeated creations update one
        // PendingIntent instead of making new ones.
        val pendingIntent =
            PendingIntent.getActivity(this, 100, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        builder.setContentIntent(pendingIntent)
        // Reusing id 100 replaces an earlier notification rather than adding another.
        manager.notify(100, builder.build())

        Log.e("TAG", "tree 启动更新服务")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.e("TAG", "tree 准备更新")
        return super.onStartCommand(intent, flags, startId)
    }
}
