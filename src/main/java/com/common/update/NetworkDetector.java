/*
 * Reports whether an active, available network exists. It also records in the static isWap whether
 * that network's extra info contains "wap", ignoring case.
 */
package com.common.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkDetector {

    public static boolean isWap;

    public static boolean detect(Context context) {
        ConnectivityManager connectivityManager;
        NetworkInfo activeNetInfo;
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            // isWap changes only when a network is found; when the method returns false it keeps
            // its previous value.
            if (activeNetInfo.getExtraInfo()!=null&&activeNetInfo.getExtraInfo().toLowerCase().contains("wap")){
                isWap = true;
            }else {
                isWap = false;
            }
            return true;
        }
        return false;
    }
}
