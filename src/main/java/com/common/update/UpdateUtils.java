/*
 * Builds and posts the notifications for an app self-update and starts installation of a
 * downloaded package. getUpdateBuilder finds the app's launcher activity and wraps it in a
 * PendingIntent. It hands that to newBaseNotifyByUpdate, which creates the notification channel on
 * API 26+ and returns a builder bound to a channel named after the package. showDownProgressNotify
 * reposts that builder with a progress bar. showUpdateNotificationState posts a new final
 * notification under the same fixed id, so the finished or failed state replaces the progress bar.
 * On API 24+ install intents carry a FileProvider content uri under the authority package name
 * plus ".fileProvider", and FileProvider.getUriForFile throws if that authority does not cover the
 * path.
 */
package com.common.update;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

class UpdateUtils {
    /**
     * Platform download icon, used as the small icon and decoded for the large icon in
     * getUpdateBuilder.
     */
    private static final int notifyIconRes = android.R.drawable.stat_sys_download;
    /**
     * Public default check endpoint; UpdateVersionService.checkAppVersion falls back to an
     * identical literal when no URL was set.
     */
    public static final String URL_APP_UPDATE = "https://update-server.example/app/update.json";


    /**
     * Resolves the label resource id from the app's own ApplicationInfo through its resources; the
     * empty string comes back only when the package lookup throws NameNotFoundException.
     */
    public static String getAppName(Context mContext) {
        String appName = "";
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(),
                    0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = mContext.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }


    /**
     * Returns the class name of an activity in this package that answers ACTION_MAIN with
     * CATEGORY_LAUNCHER, or null when the package info or every launcher activity is missing,
     * which getUpdateBuilder treats as the signal to fall back.
     */
    private static String getStartApplicationWithPackageName(Context context) {
        // 通过包名获取此APP详细信息，包括Activities、services、versioncode、name等等
        String packagename = context.getPackageName();

        PackageInfo packageinfo = null;
        try {
            packageinfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            return null;
        }

        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Restricting the query to this package keeps other apps' launcher activities out of the
        // result.
        resolveIntent.setPackage(packageinfo.packageName);

        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = context.getPackageManager().queryIntentActivities(resolveIntent, 0);

        if (resolveinfoList == null || resolveinfoList.isEmpty()) {
            return null;
        }
        // With several launcher activities, the first one the package manager returns is used.
        ResolveInfo resolveinfo = resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
            String className = resolveinfo.activityInfo.name;
            return className;
        }
        return null;
    }



    /**
     * Builds the progress notification builder whose tap opens the app's launcher activity; if
     * none is found or its class cannot be loaded, the intent targets the UpdateVersionService
     * class instead.
     */
    public static NotificationCompat.Builder getUpdateBuilder(Context context) {
        Intent openMainIntent = null;
        try {
            String startMainClass = getStartApplicationWithPackageName(context);
            // TextUtils.isEmpty covers both a null return and an empty class name.
            Class startClass = TextUtils.isEmpty(startMainClass) ? UpdateVersionService.class : Class.forName(startMainClass);
            openMainIntent = new Intent(context, startClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            openMainIntent = new Intent(context, UpdateVersionService.class);
        }

        PendingIntent pendingIntent = null;
        // FLAG_IMMUTABLE exists from API 23, hence the split; FLAG_UPDATE_CURRENT lets request
        // code 0 keep one PendingIntent and refresh its extras on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(context, 0, openMainIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, openMainIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), notifyIconRes);
        return newBaseNotifyByUpdate(context, notifyIconRes, largeIcon, pendingIntent);
    }


    /**
     * Creates a channel group and a channel whose id and name are the package name, matching the
     * channel id every builder in this class uses. Calling it before each notification does not
     * add duplicates, because creating an existing id reuses that channel.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void initChannel(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.createNotificationChannelGroup(new NotificationChannelGroup(context.getPackageName(), context.getPackageName()));
        NotificationChannel mChannel = new NotificationChannel(context.getPackageName(), context.getPackageName(), NotificationManager.IMPORTANCE_DEFAULT);
        // Configure the notification channel.
        mChannel.setShowBadge(true);
        // A null sound keeps the frequent progress reposts silent; once the channel exists, the
        // system keeps the user's settings for it.
        mChannel.setSound(null, null);
        mNotificationManager.createNotificationChannel(mChannel);
    }


    /**
     * Starts installation of the package file at targetUrl, which is a filesystem path, not a URL.
     * It first tries the platform installer activity by explicit class name, then the ACTION_VIEW
     * intent, both for a result, and finally a plain startActivity.
     */
    public static void installDownload(Context context,String targetUrl){

        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(targetUrl);
        // The file uri stays the data only below API 24; from N on, a file uri passed to another
        // app raises FileUriExposedException, so it is replaced by the FileProvider uri.
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri,"application/vnd.android.package-archive");

        // Both branches build the same content uri, so any API from 24 up takes one of them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // NEW_TASK lets the last startActivity run from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent comintent = new Intent();
        // If this component is absent or cannot be started, startActivityForResult throws and the
        // generic ACTION_VIEW intent is tried next.
        comintent.setClassName("com.android.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity");
        // The installer gets the same uri as the fallback: the FileProvider's on N and above.
        comintent.setDataAndType(intent.getData(), "application/vnd.android.package-archive");
        comintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The calling Activity sees request code 100 in onActivityResult; a context that is not an
        // Activity fails the cast and drops to the next attempt.
        try{
            ((Activity)context).startActivityForResult(comintent, 100);
        }catch (Exception e){
            try{
                ((Activity)context).startActivityForResult(intent, 100);
            }catch (Exception ee){
                // Last resort, with no result callback; an exception here is not caught and
                // reaches the caller.
                context.startActivity(intent);
            }
        }

    }

    /**
     * Ensures the channel exists on API 26+ before building, since on those releases a
     * notification whose channel id is not registered is not shown. Returns a builder titled with
     * the app name and stamped with the current time; it is neither ongoing nor auto-cancelling,
     * so a tap leaves it showing but the user can swipe it away.
     */
    public static NotificationCompat.Builder newBaseNotifyByUpdate(Context context, int smallIcon, Bitmap largeIcon,
                                                                   PendingIntent pendingIntent) {
        if (Build.VERSION.SDK_INT >= 26) {
            initChannel(context);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getPackageName())
                .setContentTitle(getAppName(context))
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(smallIcon)
                .setContentIntent(pendingIntent)
                .setTicker(null)
                .setAutoCancel(false)
                .setOngoing(false);
        return builder;
    }

    /**
     * Sets a determinate bar of progress out of 100 on the shared builder and reposts it under the
     * fixed id, so each call replaces the previous progress notification instead of stacking. The
     * handler passes the 0 to 100 percent computed in downloadFile.
     */
    public static void showDownProgressNotify(Context context,NotificationCompat.Builder builder,int progress){
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notify_remote);
        contentView.setImageViewResource(R.id.custom_progress_icon, android.R.drawable.stat_sys_download);
        contentView.setTextViewText(R.id.tv_custom_progress_title, getAppName(context));
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setSound(null);
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_download);
        builder.setProgress(100, progress, false);
        NotificationManager manager = (NotificationManager)context. getSystemService(Context.NOTIFICATION_SERVICE);
        // Same id as showUpdateNotificationState, so the final done or failed notification
        // replaces this one.
        manager.notify(-1049608254,builder.build());
    }

    /**
     * Posts the final state of a download. Status 0 means the package at path finished and a tap
     * opens the installer. Any other status, which the service sends as -1, means failure, and a
     * tap broadcasts a re-download request carrying path as the URL. Only -1 keeps the
     * notification after a tap; every other status auto-cancels it.
     */
    public static void showUpdateNotificationState(Context context,int status,String path) {
        NotificationManager manager = (NotificationManager)context. getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getPackageName());
        if(status == -1){
            builder.setAutoCancel(false);
        }else{
            builder.setAutoCancel(true);
        }

        if (Build.VERSION.SDK_INT >= 26) {
            initChannel(context);
        }
        // Only the default lights are requested here; on API 26+ the channel's settings govern
        // sound and vibration.
        builder.setDefaults(Notification.DEFAULT_LIGHTS);

        //设置状态栏的标题
        String title= getAppName(context);
        //设置通知的内容
        String str2 ="";
        //设置点击跳转
        Intent intent;
        PendingIntent contentIntent = null;
        if(status == 0){
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
            String appname = UpdateUtils.getAppName(context);
            // String.format fills the resource's placeholder with the app name.
            String contentTitle = String.format(context.getResources().getString(R.string.update_notification_install_content), appname);
            str2 = contentTitle;
            File file = new File(path);//文件路径
            Uri uri = Uri.fromFile(file);
            Intent intentinstall = new Intent(Intent.ACTION_VIEW);
            // From API 24 a content uri with a read grant replaces the file uri, which would raise
            // FileUriExposedException.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", file);
                intentinstall.setDataAndType(contentUri, "application/vnd.android.package-archive");
                intentinstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }else  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", file);
                intentinstall.setDataAndType(contentUri, "application/vnd.android.package-archive");
                intentinstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }else {
                // Below API 24 the raw file uri may be shared, and NEW_TASK is added only on this
                // path.
                intentinstall.setDataAndType(uri,"application/vnd.android.package-archive");
                intentinstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentinstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // Request code 0 with FLAG_UPDATE_CURRENT makes each done notification refresh the
            // same PendingIntent with the newest path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                contentIntent = PendingIntent.getActivity(context, 0, intentinstall,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                contentIntent = PendingIntent.getActivity(context, 0, intentinstall, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }else{
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
            // An implicit broadcast that carries only the action; it reaches whichever receivers
            // match INTENT_RE_DOWN_ACTION.
            intent = new Intent();
            intent.setAction(UpdateVersionService.INTENT_RE_DOWN_ACTION);
            intent.putExtra("target","re_download");
            intent.putExtra("_package_name",context.getPackageName());
            // In the failure case path holds the download URL passed to sendFailNotify, not a file
            // path.
            intent.putExtra("_url",path);
            String appname = UpdateUtils.getAppName(context);
            String contentTitle = String.format(context.getResources().getString(R.string.update_notification_down_faild_content), appname);
            str2 = contentTitle;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                contentIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }
        builder.setContentTitle(title);
        builder.setContentText(str2);
        builder.setContentIntent(contentIntent);
        // Posting under the progress notification's id swaps the progress bar for this final
        // state.
        manager.notify(-1049608254,builder.build());
    }
}
