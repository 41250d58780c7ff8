/*
 * Forwards update requests from an Activity to UpdateVersionService through a bound binder.
 * Binding starts in the constructor and completes asynchronously. Until onServiceConnected runs,
 * setUpdateUrl and checkApp are remembered and replayed on connection, while cancel, downApk and
 * reDownload are dropped. onDestroy must be called to unbind from the same activity.
 */
package com.common.update;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class ServerBindProxy implements IAppUpdateInterface {

    private final Activity activity;
    private final MyServiceConnection connection;

    public ServerBindProxy(Activity activity) {
        this.activity = activity;
        connection = new MyServiceConnection();
        Context applicationContext = activity.getApplicationContext();
        Intent intent = new Intent(applicationContext, UpdateVersionService.class);
        activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * isNeedRun marks that checkApp was called, and isCheck records whether that call reached the
     * binder; together they tell onServiceConnected whether a check is still owed.
     */
    private boolean isCheck = false;
    private boolean isNeedRun = false;
    private int type;

    public class MyServiceConnection implements ServiceConnection {

        public UpdateVersionService.MyBinder myBinder;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the service to hand back its local UpdateVersionService.MyBinder,
            // so the service has to run in this process.
            myBinder = (UpdateVersionService.MyBinder) service;
            myBinder.setUpdateUrl(updateUrl);
            if (!isCheck && isNeedRun){//连接前已请求检查但未执行时补上
                myBinder.checkApp(type);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    @Override
    public void cancel() {
        if (connection.myBinder!=null){
            connection.myBinder.cancel();
        }
    }


    @Override
    public void checkApp(int type) {
        isNeedRun = true;
        this.type = type;
        if (connection.myBinder!=null){
            connection.myBinder.checkApp(type);
            isCheck = true;
        }else {
            isCheck = false;
        }
    }

    @Override
    public void downApk(Version info, int type) {
        if (connection.myBinder!=null){
            connection.myBinder.downApk(info,type);
        }
    }

    public void onDestroy() {
        if (connection!=null) {
            activity.unbindService(connection);
        }
    }

    /**
     * Starts empty and is pushed to the binder on connection, so a URL set before binding
     * completes is not lost.
     */
    private String updateUrl = "";

    @Override
    public void reDownload(Version info) {
        if (connection.myBinder!=null){
            connection.myBinder.reDownload(info);
        }
    }

    @Override
    public void setUpdateUrl(String url) {
        this.updateUrl = url;
        if (connection.myBinder!=null){
            connection.myBinder.setUpdateUrl(url);
        }
    }
}
