package com.widget.container.data.member

import androidx.room.Ignore

import app.calendar.CalendarUtils

import app.widget.TipProvider

import java.io.Serializable
import java.util.Calendar
import java.util.Date

data class TodoInfo(
    val name: String,
    val data: List<TodoElementInfo>
) : ICheckRepeat, Serializable {
    /**
     * Only the text after the bar is read: "m" is monthly, "w" is weekly and anything else is
     * daily; an empty string turns resetting off.
     */
    var repeat = "1|d"

    @Ignore
    var uuid: String = ""

    fun date() = CalendarUtils.formatMillis(System.currentTimeMillis(), "MM-dd")

    private fun resetCheck() {
        data.forEach {
            it.hasDo = false
            // Stamping the current time makes the next check measure from this reset, so the list
            // is not cleared again within the same period.
            it.updateTime = System.currentTimeMillis()
        }
    }

    // Clears all checks once the repeat period ("d", "w" or "m") of the last update has passed.
    override fun checkRepeat(): Boolean {
        // Prefers an item that has been stamped; if none has, time is 0, which never matches today
        // in the daily case, so an untouched list resets on its first check. Empty data returns
        // false.
        val first = data.firstOrNull { it.updateTime > 0 } ?: data.firstOrNull()
        if (first != null) {
            val time = first.updateTime
            if (repeat.isNotEmpty()) {
                val s = repeat.split("|")[1]
                when (s) {
                    "m" -> {
                        val currentTimeMillis = System.currentTimeMillis()
                        val dateTime = CalendarUtils.run { time.dateTime() }
                        val currentTriple = CalendarUtils.run { currentTimeMillis.dateTime() }
                        // Resets when either of the first two parts of the two triples differs.
                        if (dateTime.first != currentTriple.first || dateTime.second != currentTriple.second) {
                            resetCheck()
                            return true
                        }
                    }
                    "w" -> {
                        val currentTimeMillis = System.currentTimeMillis()
                        val updateTime = time
                        val instance = Calendar.getInstance().apply { this.time = Date(currentTimeMillis) }
                        val dayOfWeek = instance.get(Calendar.DAY_OF_WEEK)
                        // Bounds of the current week, starting on Sunday.
                        val firstDay = CalendarUtils.addDaysMillis(instance.time.time, -(dayOfWeek - 1))
                        // Example: on a Wednesday DAY_OF_WEEK is 4, so firstDay is now minus 3
                        // days and lastDay is now plus 4 days; both keep the current time of day.
                        val lastDay = CalendarUtils.addDaysMillis(instance.time.time, 7 - dayOfWeek + 1)
                        if (!(firstDay <= updateTime && updateTime < lastDay)) {
                            resetCheck()
                            return true
                        }
                    }
                    else -> {
                        if (!CalendarUtils.isSameDay(time, System.currentTimeMillis())) {
                            resetCheck()
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    fun cloneInfo(): TodoInfo {
        // Copies repeat but leaves uuid at its default.
        return TodoInfo(name, data = copyDataDeep()).also { it.repeat = repeat }
    }

    fun copyDataDeep(): List<TodoElementInfo> {
        val newList = ArrayList<TodoElementInfo>(data.size)
        data.forEach {
            // New items start with updateTime 0, so a clone's checkRepeat falls back to the first
            // item and its zero time.
            newList.add(TodoElementInfo(it.content, it.hasDo))
        }
        return newList
    }
}

/**
 * Built once from the first four tips, so getTips must return at least four.
 */
val todoDefaultInfo: TodoInfo = TodoInfo(
    "Today", data = listOf(
        TodoElementInfo(TipProvider.getTips()[0]),
        TodoElementInfo(TipProvider.getTips()[1]),
        TodoElementInfo(TipProvider.getTips()[2]),
        TodoElementInfo(TipProvider.getTips()[3]),
    )
)
