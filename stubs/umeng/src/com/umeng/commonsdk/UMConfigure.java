// Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common): the served package's classes fail JVM verification
// (no stack map frames), so they do not load on the JVM that builds, tests and runs the app here. Called members only;
// it records the start in the log and sends nothing.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /** Before consent: remembers the key and channel, collects nothing. */
    public static void preInit(Context context, String appKey, String channel) {
        Log.i("UMConfigure", "preInit channel=" + channel);
    }

    /** After consent: analytics start. */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init channel=" + channel + " deviceType=" + deviceType);
    }
}
