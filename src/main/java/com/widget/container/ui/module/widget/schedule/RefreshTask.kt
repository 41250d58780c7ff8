package com.widget.container.ui.module.widget.schedule

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.SystemClock
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.Configuration
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.meldetro.history.R
import com.meldetro.history.ui.module.main.MainActivity
import org.koin.core.context.GlobalContext
import java.util.concurrent.TimeUnit

/**
 * Worker that pushes a forced widget update now, then re-arms a repeating alarm that keeps sending
 * widget updates after the work finishes.
 */
class RefreshTask(
    private val context: Context,
    workParams: WorkerParameters
) : CoroutineWorker(context, workParams) {
    override suspend fun doWork(): Result {
        Log.e("TAG", "tree 准备执行任务")
        // Sent through the app's current context, as the alarm below is: the worker's own context is
        // the one WorkManager, a process-wide singleton, was first set up with, and where the app has
        // been created anew since (as its host here does) that one reaches the old app's providers
        // and AppWidgetManager, so the widgets on screen were not redrawn.
        val appContext = GlobalContext.get().get<Context>()
        appContext.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).apply {
            // The package makes the broadcast reach the manifest-declared providers.
            setPackage(context.packageName)
            putExtra("_force", true)
            putExtra("_type", 1)
            putExtra("_from", 15)
        })
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).apply {
            setPackage(appContext.packageName)
            putExtra("_type", 8)
            putExtra("_from", 7)
        }
        // PendingIntent matching ignores extras, so every run resolves to the same broadcast.
        // FLAG_UPDATE_CURRENT swaps in these extras, and the cancel below clears the alarm set by
        // the previous run before it is re-armed.
        val pendingIntent =
            PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        // Re-arm the repeating widget refresh alarm
        val alarmManager = appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)
        // The first trigger fires immediately, then roughly every 60 * 1000 = 60 000 ms (one
        // minute). Inexact delivery lets the system batch it. Elapsed-realtime wakeup ignores
        // wall-clock changes and wakes the device.
        alarmManager.setInexactRepeating(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime(), 60 * 1000.toLong(), pendingIntent
        )
        // Always reports success, so WorkManager never retries this run.
        return Result.success()
    }


    companion object {
        /**
         * Runs the task now and then every 15 minutes (WorkManager's shortest period); each run
         * re-arms the one-minute alarm. Called when a widget provider is first enabled.
         */
        fun enqueue(context: Context) {
            val workManager = try {
                WorkManager.getInstance(context)
            } catch (e: IllegalStateException) {
                // The manifest has no androidx.startup provider, so WorkManager starts on first use.
                // Its scheduler runs work only in the default process, which it names after the
                // package here rather than from ApplicationInfo.processName, which a host may leave
                // unset.
                WorkManager.initialize(context.applicationContext,
                    Configuration.Builder().setDefaultProcessName(context.packageName).build())
                WorkManager.getInstance(context)
            }
            workManager.enqueueUniquePeriodicWork(
                "widget_refresh", ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequestBuilder<RefreshTask>(15, TimeUnit.MINUTES).build()
            )
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val resultIntent = Intent(context, MainActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(
            context, 100, resultIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // A fixed id means repeated calls replace one notification instead of stacking new ones.
        val id = 100002233
        // Channels and groups exist only from API 26, where posting without a channel is dropped.
        // Re-creating an existing channel keeps its original sound and importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannelGroup(
                NotificationChannelGroup(
                    context.packageName, context.packageName
                )
            )
            val channel = NotificationChannel(
                context.packageName, context.packageName, NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.setShowBadge(true)
            // The sound must be cleared before the channel is created, because it can't be changed
            // afterwards.
            channel.setSound(null, null)
            notificationManager.createNotificationChannel(channel)
        }
        val builder = NotificationCompat.Builder(context, context.packageName)
            .setContentTitle(
                try {
                    // The title falls back to empty text if the package lookup fails.
                    context.resources.getString(context.packageManager.getPackageInfo(
                        context.packageName, 0).applicationInfo.labelRes)
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    ""
                }
            )
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentIntent(pendingIntent)
            .setTicker(
                try {
                    context.resources.getString(context.packageManager.getPackageInfo(
                        context.packageName, 0).applicationInfo.labelRes)
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    ""
                }
            )
            .setContentText("建议保留此通知，以便更新小组件数据2")
            .setAutoCancel(false)
            .setOngoing(true)
        val notification = builder.build()
        return ForegroundInfo(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
    }

}
