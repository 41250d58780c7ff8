package com.common.policy;

import android.app.Activity;
import android.app.AlertDialog;

import com.hjq.permissions.XXPermissions;
import java.util.Arrays;

public class DialogJumpPermission {

   /**
    * Asks before handing the permissions to XXPermissions.startPermissionActivity. The cancel
    * listener is null, so cancel only dismisses the dialog.
    */
   public static void showDialog(Activity activity, String permissionDesc, String... permission) {
       AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
       dialog.setMessage(activity.getString(R.string.msg_permission_can_use, permissionDesc));
       dialog.setNegativeButton(R.string.msg_cancel, null);
       dialog.setPositiveButton(R.string.msg_sure, (di, i) -> {
           XXPermissions.startPermissionActivity(activity, Arrays.asList(permission));
       });
       dialog.show();
    }
}
