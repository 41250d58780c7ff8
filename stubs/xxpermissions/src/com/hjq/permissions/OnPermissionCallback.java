// Stand-in for XXPermissions' OnPermissionCallback (com.github.getActivity:XXPermissions, not on Maven Central).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Some or all of the permissions were granted; all tells which. */
    void onGranted(List<String> permissions, boolean all);

    /** Some permissions were refused; never is true when the system will not ask again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
