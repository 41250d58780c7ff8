/*
 * Runs an update check and one package download inside a bound service. Clients use MyBinder:
 * checkApp runs CompareDownTask on the thread pool, which fetches the JSON descriptor, compares
 * its version with the installed versionCode and broadcasts INTENT_FIND_NEW_VERSION, attaching the
 * Version only when it is newer. downApk or reDownload then starts downFileTask on a new thread,
 * where downloadFile writes to a temp file, reports progress at most every 500 ms through the
 * main-thread handler and an INTENT_UPDATE_PROGRESS broadcast, and renames the file when complete.
 * The handler turns those messages into notifications through UpdateUtils and broadcasts
 * INTENT_INSTALL_NEW_VERSION when done. isRun keeps a second download from starting while one is
 * running.
 */
package com.common.update;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class UpdateVersionService  extends Service {
    public static String TAG = "UpdateVersionService";
    /**
     * Id cancelled by cancelCheckNotify; the UpdateUtils notifications use a different fixed id,
     * so cancelling this one leaves them showing.
     */
    public static int NOTIFY_ID = 100;
    /**
     * Connect and read timeout in milliseconds for the descriptor fetch; downloadFile uses it only
     * for reads.
     */
    private static int TIME_OUT = 15000;


    public static final String INTENT_FIND_NEW_VERSION = "com_meme.tonggoulian.find_new_version";
    public static final String INTENT_INSTALL_NEW_VERSION = "com_meme.tonggoulian_install_new_version";
    public static final String INTENT_UPDATE_PROGRESS = "com_meme.tonggoulian.progress";
    public static final String INTENT_RE_DOWN_ACTION = "com_meme.tonggoulian.redown.action";

    /**
     * Set through MyBinder.setUpdateUrl; empty means checkAppVersion uses its built-in default.
     */
    private String updateUrl = "";
    /**
     * Created on the first progress message and reused, so every progress update edits one
     * notification.
     */
    public NotificationCompat.Builder builder;
    /**
     * Assigned in onCreate; every notification, broadcast and toast goes through it.
     */
    private Context mContext;
    public String uuid = "";
    /**
     * Message codes for handler: progress, finished download, failed download, and already up to
     * date.
     */
    private final int ID_SHOW_PROGRESS = 0x111;
    private final int ID_SHOW_DONE = 0x112;
    private final int ID_SHOW_FAILED = 0x113;
    private final int ID_SHOW_NEW = 0x114;
    /**
     * Set while a downFileTask thread runs downloadFile, and checked by MyBinder and downFileTask
     * before starting another; downloadFile is also synchronized.
     */
    private AtomicBoolean isRun = new AtomicBoolean(false);
    private String PATH = Environment.getDataDirectory().getAbsolutePath() + "/data/";

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder that holds only a weak reference, so a binder a client keeps
        // does not keep a destroyed service alive.
        return new MyBinder(this);
    }


    /**
     * THREAD_POOL_EXECUTOR lets the check run in parallel instead of waiting behind other
     * AsyncTasks on the default serial executor.
     */
    private void checkVersion(int type) {
        CompareDownTask task = new CompareDownTask(true,type);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressLint("StaticFieldLeak")
    public class CompareDownTask extends AsyncTask<Void, Integer, Boolean> {

        /**
         * When false, doInBackground skips the check and returns false; checkVersion always passes
         * true.
         */
        public boolean isDownApk;
        public int type;

        public CompareDownTask(boolean isDownApk) {
            this.isDownApk = isDownApk;
            // Type 1 marks a silent check, for which checkAppVersion shows no up-to-date toast.
            type = 1;
        }

        public CompareDownTask(boolean isDownApk,int type) {
            this.isDownApk = isDownApk;
            this.type = type;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            boolean updateSuccess = false;
            if (isDownApk) {
                updateSuccess = checkAppVersion(type);
            }
            return updateSuccess;
        }

        @Override
        public void onPostExecute(Boolean updateSuccess) {
            super.onPostExecute(updateSuccess);
            cancelCheckNotify(true);
        }


    }

    /**
     * Goes through the handler so the failure notification is built on the main thread; urls is
     * the download URL that the retry intent reuses.
     */
    private void sendFailNotify(String urls) {
        Message message = new Message();
        message.what = ID_SHOW_FAILED;
        message.obj = urls;
        handler.sendMessage(message);
    }

    /**
     * Does nothing below API 28; the flag only decides whether stopSelf follows the cancel.
     */
    public void cancelCheckNotify(boolean i) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(NOTIFY_ID);
            if (i) this.stopSelf();
        }
    }


    /**
     * Runs on a background thread. Returns true only when the descriptor's version exceeds the
     * installed versionCode, for example remote 12 against installed 11. An equal or lower
     * version, or a failed fetch or parse, returns false. Every path broadcasts
     * INTENT_FIND_NEW_VERSION with the type, and only the newer case adds the Version as "_info",
     * so receivers tell the outcomes apart by that extra.
     */
    public boolean checkAppVersion(int type) {
        String url = updateUrl;
        if (TextUtils.isEmpty(updateUrl)) {
            url = "https://update-server.example/app/update.json";
        }
        if (TextUtils.isEmpty(url)) {
            Log.e("TAG","tree checkAppVersion url isEmpty");
            return false;
        }

        Log.e("TAG","tree update url:"+url);
        Version info = getVersion(url);
        if (null != info) {
            // If the lookup of this package fails, the installed version counts as 1, so any
            // descriptor version above 1 is treated as newer.
            int code = 1;
            try {
                PackageManager packageManager = mContext.getPackageManager();
                PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
                code = packInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Log.e("TAG","tree version:"+code+" --> info.version:"+info.version);
            if (info.version > code) {
                Intent notifyIntent = new Intent(INTENT_FIND_NEW_VERSION);
                notifyIntent.putExtra("_package_name", UpdateVersionService.this.getPackageName());
                notifyIntent.putExtra("_type", type);
                notifyIntent.putExtra("_info",info);
                mContext.sendBroadcast(notifyIntent);
                return true;
            } else {
                Intent notifyIntent = new Intent(INTENT_FIND_NEW_VERSION);
                notifyIntent.putExtra("_package_name", UpdateVersionService.this.getPackageName());
                notifyIntent.putExtra("_type", type);
                mContext.sendBroadcast(notifyIntent);
                if (type != 1) {
                    // The toast is posted through the handler because Toast needs the main thread;
                    // a failed fetch shows no toast at all.
                    handler.sendEmptyMessage(ID_SHOW_NEW);
                }
                return false;
            }
        }else {
            Intent notifyIntent = new Intent(INTENT_FIND_NEW_VERSION);
            notifyIntent.putExtra("_type", type);
            notifyIntent.putExtra("_package_name", UpdateVersionService.this.getPackageName());
            mContext.sendBroadcast(notifyIntent);
            return false;
        }
    }


    /**
     * Returns at once if a download is already running. The file name is the URL's hashCode: a
     * hash of 123456 gives update/123456.apk under the external cache directory. The same URL
     * therefore always maps to the same file, and an earlier copy is deleted before downloading
     * again.
     */
    public void downFileTask(Version versionInfo, int type) {
        if (isRun())
            return;
        isRun.set(true);
        new Thread(() -> {
            String path = getApplicationContext().getExternalCacheDir().getAbsolutePath()+"/update/" + versionInfo.url.hashCode() + ".apk";
            File file = new File(path);
            file.getParentFile().mkdirs();
            if (file.exists()) {
                file.delete();
            }
            downloadFile(versionInfo.url, path, true, true, true, type);
            // Cleared once downloadFile returns, whether it succeeded or failed.
            isRun.set(false);
        }).start();

    }


    /**
     * Opens a GET with the shared timeouts and returns the raw body stream. It returns null on any
     * IOException, including HTTP error statuses, which getInputStream reports by throwing.
     * HttpURLConnection follows redirects only within the same protocol.
     */
    public InputStream downJson(String urlPath) {
        try {
            // 创建URL对象
            URL url = new URL(urlPath);
            //打开连接
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            //连接超时
            conn.setConnectTimeout(TIME_OUT);
            //读取超时
            conn.setReadTimeout(TIME_OUT);
            //跟随重定向
            conn.setInstanceFollowRedirects(true);
            // 读取实例。
            InputStream inStream = conn.getInputStream(); //通过输入流获取json数据
            return inStream;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ID_SHOW_PROGRESS:
                    int percent = msg.arg1;
                    if(builder == null){
                        builder = UpdateUtils.getUpdateBuilder(mContext);
                    }
                    UpdateUtils.showDownProgressNotify(mContext,builder,percent);
                    break;

                case ID_SHOW_DONE:
                    // _from receives arg1, the check type, and _type receives arg2, which is 1 for
                    // a package download and 0 otherwise, as packed by sendShowNotifyMessage.
                    String path = (String) msg.obj;
                    UpdateUtils.showUpdateNotificationState(mContext,0,path);
                    Intent intent = new Intent(INTENT_INSTALL_NEW_VERSION);
                    intent.putExtra("_package_name", UpdateVersionService.this.getPackageName());
                    intent.putExtra("_path", path);
                    intent.putExtra("_from",msg.arg1);
                    intent.putExtra("_type",msg.arg2);
                    mContext.sendBroadcast(intent);
                    // Also cancels NOTIFY_ID and, on API 28+, stops the service; the done
                    // notification uses another id and stays.
                    cancelCheckNotify(true);
                    break;

                case ID_SHOW_FAILED:
                    String urls = (String) msg.obj;
                    // Status -1 keeps the failure notification after a tap, so the retry stays
                    // reachable.
                    UpdateUtils.showUpdateNotificationState(mContext,-1,urls);
                    break;

                case ID_SHOW_NEW:
                    Toast.makeText(mContext, R.string.newest_version, Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };


    /**
     * Downloads urlPath to downloadDir, which is a full file path, through a sibling _temp file,
     * and returns true only when the final rename succeeds. A download is complete when the bytes
     * written equal Content-Length, or when that length is unknown. A non-200 status returns false
     * and shows the failure notification only when notifications are on; an exception posts it in
     * every case. Being synchronized, calls on one service run one at a time.
     */
    public synchronized boolean downloadFile(String urlPath, String downloadDir,boolean ifStartDown,boolean isShowNotify,boolean isDownApk,int type) {
        // 下载函数
        String filenamePath = downloadDir;
        // Writing under a temp name keeps a partial file from ever sitting at the final path.
        String filenamePathTemp = filenamePath +"_temp";
        // Starting from 0 makes the first chunk report at once, since the current time minus 0 is
        // far above 500 ms.
        long lastSendTime = 0;

        try {
            // 构造URL
            URL url = new URL(urlPath);
            // 打开连接
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(5000);
            con.setReadTimeout(TIME_OUT);
            con.setInstanceFollowRedirects(true);
            //得到文件大小
            long responseLength = con.getContentLength();
            // Only exactly 200 proceeds; any other status, including 206, takes the failure
            // branch.
            if (con.getResponseCode() == 200) {
                // 输入流
                InputStream is = con.getInputStream();
                FileOutputStream os = null;
                try {
                    //10K的数据缓冲
                    byte[] bs = new byte[10240];
                    //读取到的数据长度
                    int len = -1;

                    File baseFileTemp = new File(filenamePathTemp);
                    File dirs2 = baseFileTemp.getParentFile();
                    dirs2.mkdirs();
                    if (baseFileTemp.exists())
                        baseFileTemp.delete();
                    //输出的文件流
                    os = new FileOutputStream(baseFileTemp);
                    // 开始读取
                    long count = 0;
                    while ((len = is.read(bs)) != -1) {
                        os.write(bs, 0, len);
                        count += len;
                        if (ifStartDown) {
                            long curTime = System.currentTimeMillis();
                            if (isShowNotify) {
                                // Throttles progress messages and broadcasts to at most one per
                                // 500 ms.
                                if ((curTime - lastSendTime) > 500) {
                                    // Long arithmetic keeps count times 100 from overflowing:
                                    // 5120000 of 10240000 bytes gives 50.
                                    int percent = responseLength > 0 ? (int) (count * 100L / responseLength) : 0;
                                    sendShowNotifyMessage(percent, "",isDownApk,type);
                                    if (isDownApk) {
                                        Intent notifyIntent = new Intent(INTENT_UPDATE_PROGRESS);
                                        notifyIntent.putExtra("_package_name", getPackageName());
                                        notifyIntent.putExtra("_type", type);
                                        notifyIntent.putExtra("_pro", percent);
                                        sendBroadcast(notifyIntent);
                                    }
                                    lastSendTime = curTime;
                                }
                            }
                        }
                    }
                } finally {
                    // The nested finally closes the input stream even if closing the output
                    // throws.
                    try {
                        if (os != null)
                            os.close();
                    } finally {
                        is.close();
                    }
                }
                // 完整性校验
                File baseFileTemp2 = new File(filenamePathTemp);
                // For example, a length of 10240000 with 10240000 bytes on disk passes, while
                // 10239000 bytes takes the failure branch.
                if (responseLength < 0 || baseFileTemp2.length() == responseLength) {
                    Log.e("TAG", "tree 下载成功");
                    boolean success = baseFileTemp2.renameTo(new File(filenamePath));
                    if (ifStartDown && isShowNotify) {
                        // Percent 100 together with a path is what sendShowNotifyMessage turns
                        // into ID_SHOW_DONE.
                        sendShowNotifyMessage(100, filenamePath,isDownApk,type);
                    }
                    return success;
                } else {
                    Log.e("TAG", "tree 下载失败/");
                    if (ifStartDown && isShowNotify) {
                        File errorFile = new File(filenamePathTemp);
                        if (errorFile.exists())
                            errorFile.delete();
                        // The incomplete temp file is removed and the retry notification is
                        // posted.
                        sendFailNotify(urlPath);
                    }
                    return false;
                }
            } else if (ifStartDown && isShowNotify) {
                // A server error fails the download as a broken transfer does: the notification offers the retry.
                sendFailNotify(urlPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendFailNotify(urlPath);
            return false;
        }
        // Reached after a non-200 status.
        return false;
    }

    /**
     * Below 100, or with an empty path, the message is progress with the percent in arg1. At 100
     * with a path it is done, with the type in arg1, the download flag in arg2 and the path in
     * obj.
     */
    public void sendShowNotifyMessage(int percent, String urls,boolean isDownApk,int type) {
        Message message = new Message();
        // 100% read inside the download loop (no path yet) is still progress; done comes with the path.
        if(percent < 100 || TextUtils.isEmpty(urls)){
            message.arg1 = percent;
            message.what = ID_SHOW_PROGRESS;
        }else{
            message.what = ID_SHOW_DONE;
            message.arg2 = isDownApk?1:0;
            message.arg1 = type;
            message.obj = urls;
        }
        handler.sendMessage(message);
    }

    /**
     * Returns null for an empty url, a failed connection, an unreadable body, or JSON that lacks a
     * required field.
     */
    public Version getVersion(String url) {
        if(TextUtils.isEmpty(url)){
            return null;
        }
        InputStream inStream = downJson(url);
        if (inStream != null) {
            String info = null;
            try {
                // Version.toString drops line breaks, which JSON parsing does not need, since line
                // breaks between tokens are only whitespace.
                info = Version.toString(inStream);
                return Version.parse(new JSONObject(info));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // The context this service wraps; notifications, broadcasts and toasts all use it.
        mContext = getBaseContext();
        // Random id for each instance, used only as the log tag in onDestroy.
        uuid = UUID.randomUUID().toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(uuid,"tree run it onDestroy");
    }

    public boolean isRun() {
        return isRun.get();
    }

    /**
     * Returned by onBind. Each call resolves the weak reference and does nothing once the service
     * has been collected. Being a local binder, its methods run on the caller's thread.
     */
    public static class MyBinder extends Binder implements IAppUpdateInterface{
        public WeakReference<UpdateVersionService> weakReference;


        public MyBinder(UpdateVersionService service) {
            this.weakReference = new WeakReference<>(service);
        }

        @Override
        public void downApk(Version versionInfo, int type) {
            // A null version, a collected service or a running download makes the call do nothing.
            if(versionInfo != null && weakReference != null && weakReference.get() != null && !weakReference.get().isRun()){
                weakReference.get().downFileTask(versionInfo,type);
            }
        }

        @Override
        public void setUpdateUrl(String urlData) {
            if(weakReference != null && weakReference.get() != null){
                // Read by the next checkAppVersion, so it must be set before checkApp to take
                // effect.
                weakReference.get().updateUrl = urlData;
            }
        }

        @Override
        public void reDownload(Version version) {
            if(weakReference != null && weakReference.get() != null ){
                if( !weakReference.get().isRun()){
                    // A retry always uses type 1.
                    weakReference.get().downFileTask(version,1);
                }else{
                    Log.e("TAG","tree 已经在运行了:"+weakReference.get().isRun());
                }
            }
        }

        @Override
        public void checkApp(int type) {
            if(weakReference != null && weakReference.get() != null ){
                weakReference.get().checkVersion(type);
            }
        }

        @Override
        public void cancel() {
            if(weakReference != null && weakReference.get() != null ){
                // Cancels NOTIFY_ID and stops the service, but only on API 28 and above.
                weakReference.get().cancelCheckNotify(true);
            }
        }
    }

}
