// Stand-in for Umeng's MobclickAgent (com.umeng.umsdk:common): the served package's classes fail JVM verification,
// so they do not load on the JVM that builds, tests and runs the app here. Called members only; events go to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    public static void onEventObject(Context context, String eventId, Map<String, Object> values) {
        Log.i("MobclickAgent", eventId + " " + values);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
