/*
 * Reads the battery temperature extra from the received intent, using 0 when it is absent, then
 * unregisters itself so later broadcasts are not delivered to it.
 */
package com.widget.container.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager

class BatteryTemperatureReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)!!
            context.unregisterReceiver(this)  // 移除接收器
        }
}
