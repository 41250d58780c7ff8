/*
 * Base activity that asks for runtime permissions through XXPermissions and hands the granted ones
 * to authorPermissions, which subclasses override. checkPermission records the requested array,
 * drops the entries already granted on API 23 and above, and passes the rest to
 * requestPermissions. If the user has refused one for good, the library's permission settings page
 * is opened instead. On return, onActivityResult rechecks the recorded array and passes on
 * whichever entries are now granted, or shows a failure toast if none are.
 */
package com.common.base.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

public abstract class PermissionsActivity extends AppCompatActivity {

    /**
     * Last array passed to checkPermission, which onActivityResult rechecks; it stays null until
     * the first check, and then the recheck finds nothing and shows the failure toast.
     */
    private String[] currentPermissions;

    public void checkPermission(String permission) {
        checkPermission(new String[]{permission});
    }

    /**
     * Case-insensitive linear search over the list, so an empty list gives false.
     */
    public boolean isExitPermissions(String permission, List<String> list) {
        for (String item : list) {
            if (item.equalsIgnoreCase(permission))
                return true;
        }
        return false;
    }

    public boolean isHavePermissions(String permission) {
        return ContextCompat.checkSelfPermission(this,
                permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only XXPermissions.REQUEST_CODE is handled here. Other results go only to super.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            ArrayList<String> permissions =
                    new ArrayList<>(currentPermissions != null ? currentPermissions.length : 0);
            if (currentPermissions != null) {
                for (String p : currentPermissions) {
                    // Every recorded permission is rechecked, so entries that were already granted
                    // before the request also reach authorPermissions.
                    if (XXPermissions.isGranted(this, p)) {
                        permissions.add(p);
                    }
                }
            }
            if (permissions.isEmpty()) {
                Toast.makeText(this, "权限获取失败", Toast.LENGTH_SHORT).show();
            } else {
                authorPermissions(permissions);
            }
        }
    }

    public void requestPermissions(List<String> permissions) {
        XXPermissions request = XXPermissions.with(this);
        for (String p : permissions) {
            request.permission(p);
        }
        request.request(new OnPermissionCallback() {

            @Override
            public void onDenied(List<String> deniedPermissions, boolean never) {
                // 有权限被拒绝
                if (never) {
                    // never means the user chose not to be asked again, so only the settings page
                    // can still grant it; the check in onActivityResult handles the return.
                    XXPermissions.startPermissionActivity(PermissionsActivity.this, deniedPermissions);
                } else {
                    Toast.makeText(getBaseContext(), "权限获取失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGranted(List<String> grantedPermissions, boolean grantedAllPermissions) {
                // 已经允许的权限
                authorPermissions(grantedPermissions);
            }
        });
    }

    public void checkPermission(String[] permission) {
        this.currentPermissions = permission;
        ArrayList<String> pers = new ArrayList<>();
        // Nothing is requested, and authorPermissions is not called, below API 23 or when every
        // permission is already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String s : permission) {
                int has = checkSelfPermission(s);
                if (has != PackageManager.PERMISSION_GRANTED) {
                    pers.add(s);
                }
            }
            if (pers.size() > 0) {
                requestPermissions(pers);
            }
        }
    }


    /**
     * Empty hook that receives the granted permissions; subclasses override it to act on them.
     */
    public void authorPermissions(List<String> permissions) {

    }

}
