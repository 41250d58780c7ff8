/*
 * Runs the app-update flow for one Activity: it binds to the update service through
 * ServerBindProxy and reacts to four broadcast actions. checkApp sets a request type, 1 for silent
 * or 2 with a checking dialog. A broadcast is acted on only when its package-name extra names this
 * app, and results and installs only when their type matches. A found version opens a dialog whose
 * confirm starts the download, progress broadcasts fill its bar, and the install broadcast hands
 * the path to UpdateUtils.installDownload. onDestroy must be called to unregister and unbind.
 */
package com.common.update;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.util.UUID;

public class UpdateHelper {

    private final Context mContext;
    private final Activity activity;
    private boolean isForce = false;
    public String TAG = "";
    /**
     * Passed on to downApk and compared with the type extras of incoming broadcasts.
     */
    private int mType;
    private MyReceiver mReceiver;
    private ProgressBar mUpdateProgress;
    private AlertDialog mProgressDialog;

    public UpdateHelper(Activity activity) {
        this(activity, "");
    }

    /**
     * android6.0以上动态申请权限
     */
    private boolean checkPermissions() {
        // 版本判断。当手机系统大于 23 时，才有必要去判断权限是否获取  (避免版本不匹配时，申请的权限无用)
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            // 检查该权限是否已经获取
            int i = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
            if (i != PackageManager.PERMISSION_GRANTED) {
                // 如果没有授予该权限，就去提示用户请求
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                // True means the request with code 100 was issued; the grant arrives later in the
                // activity's permission callback.
                return true;
            }
        }
        return false;
    }

    public UpdateHelper(Activity activity, String url) {
        TAG = UUID.randomUUID().toString() + " | UpdateHelper ";
        updateUrl = url;
        this.activity = activity;
        mContext = activity;
        serverBindProxy = new ServerBindProxy(activity);
        // The proxy keeps this URL until its binder connects.
        serverBindProxy.setUpdateUrl(updateUrl);
        registerReceiver();
    }

    private void registerReceiver() {
        mReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com_meme.tonggoulian.find_new_version");
        filter.addAction("com_meme.tonggoulian_install_new_version");
        filter.addAction("com_meme.tonggoulian.progress");
        filter.addAction("com_meme.tonggoulian.redown.action");
        // From API 33 the not-exported flag is used; older versions lack that overload, so senders
        // must instead hold a permission named after the package.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter, mContext.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    private String updateUrl;
    public AlertDialog dialog;
    private final ServerBindProxy serverBindProxy;

    private void showDialog(Version info) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Nothing is shown while the activity is finishing, since its window is going away.
        if (activity.isFinishing()) {
            return;
        }

        //dialog蒙层点击外部是否消失，默认为true即是可以取消，为false时一定要有取消按钮
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MyDialog2);
        View v = View.inflate(mContext, R.layout.dialog_update, null);
        builder.setView(v);
        builder.setCancelable(true);
        TextView tvTitle = v.findViewById(R.id.tv_title);
        TextView tvContent = v.findViewById(R.id.tv_content);
        TextView tvCancel = v.findViewById(R.id.tv_cancel);
        TextView tvConfirm = v.findViewById(R.id.tv_confirm);
        LinearLayout llBottom = v.findViewById(R.id.ll_bottom);
        RelativeLayout rlProgress = v.findViewById(R.id.rl_progress);
        ImageView imgClose = v.findViewById(R.id.img_close);
        // Replaced for every dialog, so progress broadcasts fill the newest dialog's bar.
        mUpdateProgress = v.findViewById(R.id.pro_progress);

        tvTitle.setText(TextUtils.isEmpty(info.title) ? mContext.getString(R.string.find_new_version) : info.title);
        tvTitle.setVisibility(View.VISIBLE);
        String desc = info.desc;
        //是否强制升级
        isForce = info.forceUpdate;
        // A forced update hides both close controls and blocks dismissal by back-press or outside
        // touch.
        if (isForce) {
            imgClose.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);
            builder.setCancelable(false);
        }
        tvContent.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        tvContent.setText(desc);
        tvCancel.setText(R.string.update_cancel2);
        dialog = builder.show();
        // Declining a forced update closes the activity; either way the service cancels and the
        // dialog closes.
        tvCancel.setOnClickListener(v1 -> {
            if (info.forceUpdate) {
                activity.finish();
            }
            serverBindProxy.cancel();
            dialog.dismiss();
        });
        // The dialog stays open, swapping its buttons for the progress area.
        tvConfirm.setOnClickListener(v1 -> {
            serverBindProxy.downApk(info, mType);
            llBottom.setVisibility(View.GONE);
            rlProgress.setVisibility(View.VISIBLE);
        });
        imgClose.setOnClickListener(v1 -> {
            if (info.forceUpdate) {
                activity.finish();
            }
            serverBindProxy.cancel();
            dialog.dismiss();
        });
    }

    private void showUpdateMessage() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Kept in the same dialog field, so the find_new_version result later replaces or
        // dismisses it.
        View view = View.inflate(mContext, R.layout.progress_dialog_layout, null);
        TextView msg = view.findViewById(R.id.progress_txt);
        msg.setText(R.string.is_checking_version);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        dialog = builder.show();
    }

    public void checkApp(boolean needProgress) {
        // checkApp(true) gives type 2 and the checking dialog; checkApp(false) gives type 1 and no
        // dialog.
        mType = needProgress ? 2 : 1;
        serverBindProxy.checkApp(mType);
        if (needProgress) {
            showUpdateMessage();
        }
    }

    public class MyReceiver extends BroadcastReceiver {
        private MyReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                doIntent(intent);
            }
        }

        private void doIntent(Intent intent) {
            String name = intent.getStringExtra("_package_name");
            // A missing extra gives null, which equalsIgnoreCase rejects, so such broadcasts are
            // ignored.
            if (!mContext.getPackageName().equalsIgnoreCase(name)) {
                return;
            }

            String toService = intent.getAction();
            if (toService.equals("com_meme.tonggoulian.find_new_version")) {
                int type = intent.getIntExtra("_type", -1);
                Version info = (Version) intent.getSerializableExtra("_info");
                // After checkApp(true), a result with _type 2 and a version opens the dialog;
                // _type 1 or no version only dismisses the checking dialog.
                if (info == null || type != mType) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    showDialog(info);
                }
            } else if (toService.equals("com_meme.tonggoulian_install_new_version")) {
                // Dialogs close before the type check, so even a non-matching install broadcast
                // closes them.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                String path = intent.getStringExtra("_path");
                int type = intent.getIntExtra("_from", -1);
                int responseType = intent.getIntExtra("_type", -1);
                // The -1 default never equals 1 or 2, so a broadcast missing _from is dropped, as
                // is one without a path.
                if (mType != type || TextUtils.isEmpty(path)) {
                    return;
                }
                // Only a silent check with a forced version closes the activity before installing.
                if (type == 1 && isForce) {
                    activity.finish();
                }
                UpdateUtils.installDownload(activity, path);
            } else if (toService.equals("com_meme.tonggoulian.progress")) {
                // Progress is not filtered by type and defaults to 0 when the extra is absent.
                int per = intent.getIntExtra("_pro", 0);
                int type = intent.getIntExtra("_type", -1);
                if (mUpdateProgress != null) {
                    mUpdateProgress.setProgress(per);
                }
            } else if ("com_meme.tonggoulian.redown.action".equalsIgnoreCase(toService)) {
                String url = intent.getStringExtra("_url");
                Log.e(TAG, "tree will re down");
                // The re-download Version carries only the URL; an empty or missing URL is
                // ignored.
                if (!TextUtils.isEmpty(url)) {
                    Version bean = new Version();
                    bean.url = url;
                    serverBindProxy.reDownload(bean);
                }
            }
        }
    }

    public void onDestroy() {
        // Call once from the activity's teardown: a second unregisterReceiver throws, and dialogs
        // left showing would outlive the activity.
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        serverBindProxy.onDestroy();
    }
}
