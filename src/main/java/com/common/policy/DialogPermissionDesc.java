/*
 * Shows a dialog that explains one permission request, with a formatted title, a bulleted
 * description and an icon chosen from a permission name. Back presses and outside touches cannot
 * close it. Its OK and cancel buttons forward to the two listeners passed to the constructor,
 * which the builders use to continue or stop their permission chain.
 */
package com.common.policy;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

public class DialogPermissionDesc extends Dialog {
    public View.OnClickListener listens;
    public View.OnClickListener cancelListener;

    public DialogPermissionDesc(@NonNull Context context, String title, String desc, String permission, View.OnClickListener listens, View.OnClickListener cancelListener) {
        super(context, R.style.PrivacyDialog);
        setContentView(R.layout.dialog_permission_desc);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvDesc = findViewById(R.id.tv_desc);
        ImageView imageView = findViewById(R.id.img_permission);
        imageView.setImageResource(getIcon(permission));
        setCancelable(false);
        tvTitle.setText(context.getString(R.string.permission_format, title));
        // Puts a bullet before every line: "a\nb" becomes "•a\n•b".
        tvDesc.setText("•" + desc.replace("\n", "\n•"));
        this.listens = listens;
        this.cancelListener = cancelListener;
        // Button handlers are wired only after both listener fields are set.
        listens();
    }
    @DrawableRes
    private static int getIcon(String permission) {
        // Names are compared case-insensitively. External storage write maps to ic_store, either
        // location permission maps to ic_location, and any other name maps to
        // ic_common_permission.
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
            return R.drawable.ic_store;
        } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equalsIgnoreCase(permission) ||
        Manifest.permission.ACCESS_FINE_LOCATION.equalsIgnoreCase(permission)
        ) {
            return R.drawable.ic_location;
        }
        return R.drawable.ic_common_permission;
    }


    private void okClick(View view) {
        // The OK listener runs before dismiss, while cancelClick dismisses first and then calls
        // its listener.
        listens.onClick(view);
        dismiss();
    }
    private void cancelClick(View view) {
        dismiss();
        cancelListener.onClick(view);
    }


    private void listens() {
        TextView tvOk = findViewById(R.id.tv_ok);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvOk.setOnClickListener(view -> onOkClick(this, view));
        tvCancel.setOnClickListener(view -> onCancelClick(this, view));
    }
//    参数：view
    public static void onOkClick(DialogPermissionDesc thisObj, View view) {
        thisObj.okClick(view);
    }

    //    参数：view
    public static void onCancelClick(DialogPermissionDesc thisObj, View view) {
        thisObj.cancelClick(view);
    }
}
