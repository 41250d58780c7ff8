/*
 * Fragment base that requests runtime permissions through XXPermissions and hands the granted ones
 * to authorPermissions. requestPermissions remembers the requested list. If the user had chosen
 * never to be asked again, the settings page opens, and onActivityResult re-checks that remembered
 * list when it returns. A failure toast appears on a plain denial, or when nothing was granted
 * after the settings page.
 */
package com.common.base

import android.content.Intent
import android.widget.Toast
import com.common.base.bind.AbstractBaseBindFragment
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

abstract class AbstractPermissionsFragment : AbstractBaseBindFragment() {

    private var currentPermissions: List<String>? = null

    open fun isExitPermissions(vararg permissionsValue: String): Boolean {
        val permissions = mutableListOf<String>()
        permissions.addAll(permissionsValue)
        return XXPermissions.isGranted(requireContext(), *permissions.toTypedArray())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == XXPermissions.REQUEST_CODE) {
            // Only permissions that are granted by the time the settings page returns are passed
            // on; with no earlier request the list is empty and the toast appears.
            val granted = ArrayList<String>(currentPermissions?.size ?: 0)
            currentPermissions?.forEach {
                if (XXPermissions.isGranted(requireContext(), it)) {
                    granted.add(it)
                }
            }
            if (granted.isEmpty()) {
                Toast.makeText(mContext, "权限获取失败", Toast.LENGTH_SHORT).show()
            } else {
                authorPermissions(granted)
            }
        }
    }

    open fun authorPermissions(permissions: List<String>) {
    }

    open fun requestPermissions(vararg permissions: String) {
        // Kept for the XXPermissions.REQUEST_CODE result check.
        currentPermissions = permissions.toList()
        val request = XXPermissions.with(requireActivity())
        permissions.forEach {
            request.permission(it)
        }
        request.request(object : OnPermissionCallback {
            override fun onDenied(permissions: List<String>, neverAskAgain: Boolean) {
                if (neverAskAgain) {
                    XXPermissions.startPermissionActivity(this@AbstractPermissionsFragment, permissions)
                } else {
                    Toast.makeText(mContext, "权限获取失败", Toast.LENGTH_SHORT).show()
                }
            }

            // This is called with the granted subset even when allGranted is false, so
            // authorPermissions must check which permissions it actually received.
            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                authorPermissions(permissions)
            }
        })
    }
}
