/*
 * Daily check-in counter whose done count is cleared the first time checkRepeat runs on a new day.
 */
package com.widget.container.data.member

import android.util.Log
import app.calendar.CalendarUtils

// 打卡
data class ClockInInfo(var name: String, var maxCount: Int, var doneCount: Int) : ICheckRepeat {
    var lastTime: Long = 0L

    /**
     * Returns true after zeroing doneCount and stamping lastTime with now when lastTime is not on
     * today's date; otherwise false.
     */
    override fun checkRepeat(): Boolean {
        val currentTime = System.currentTimeMillis()
        val sameDay = CalendarUtils.isSameDay(currentTime, lastTime)
        if (!sameDay) {
            doneCount = 0
            lastTime = System.currentTimeMillis()
            Log.e("TAG", "tree 清空了")
            return true
        }
        return false
    }
}
