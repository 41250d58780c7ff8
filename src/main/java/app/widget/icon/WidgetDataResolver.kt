package app.widget.icon

import app.widget.WidgetConfig.WIDGET_BIRTHDAY_4_2
import app.widget.WidgetConfig.WIDGET_BIRTHDAY_4_4
import app.widget.WidgetConfig.WIDGET_DAY_1_2_2
import app.widget.WidgetConfig.WIDGET_DAY_2_2_2
import app.widget.WidgetConfig.WIDGET_DAY_4_2
import app.widget.WidgetConfig.WIDGET_JOB_TIME_1_2_2
import app.widget.WidgetConfig.WIDGET_JOB_TIME_1_4_2
import app.widget.WidgetConfig.WIDGET_JOB_TIME_1_4_4
import app.widget.WidgetConfig.WIDGET_JOB_TIME_2_2_2
import app.widget.WidgetConfig.WIDGET_JOB_TIME_2_4_2
import app.widget.WidgetConfig.WIDGET_JOB_TIME_2_4_4
import app.widget.WidgetConfig.WIDGET_NODE_2_2
import app.widget.WidgetConfig.WIDGET_NODE_4_2
import app.widget.WidgetConfig.WIDGET_NODE_4_4
import app.widget.WidgetConfig.WIDGET_TIME_CARD_2_2
import app.widget.WidgetConfig.WIDGET_TODO_2_2
import app.widget.WidgetConfig.WIDGET_TODO_4_2
import app.entity.WidgetEntity
import com.google.gson.Gson
import com.widget.container.data.member.ClockInInfo
import com.widget.container.data.member.DaysMatterInfo
import com.widget.container.data.member.JobInfo
import com.widget.container.data.member.NodeInfo
import com.widget.container.data.member.TodoInfo

/**
 * Turns a saved widget into the data its renderer draws: the entity's extra parsed by config id.
 * Null for an empty or unreadable extra, or a style whose renderer takes no data.
 */
object WidgetDataResolver {
    fun resolve(entity: WidgetEntity): Any? {
        if (entity.extra.isEmpty()) return null
        val type: Class<*> = when (entity.configId) {
            WIDGET_TIME_CARD_2_2 -> ClockInInfo::class.java
            WIDGET_TODO_2_2, WIDGET_TODO_4_2 -> TodoInfo::class.java
            WIDGET_NODE_2_2, WIDGET_NODE_4_2, WIDGET_NODE_4_4 -> NodeInfo::class.java
            WIDGET_DAY_1_2_2, WIDGET_DAY_2_2_2, WIDGET_BIRTHDAY_4_2, WIDGET_BIRTHDAY_4_4 -> DaysMatterInfo::class.java
            WIDGET_DAY_4_2 -> Array<DaysMatterInfo>::class.java
            WIDGET_JOB_TIME_1_2_2, WIDGET_JOB_TIME_2_2_2, WIDGET_JOB_TIME_1_4_2, WIDGET_JOB_TIME_2_4_2, WIDGET_JOB_TIME_1_4_4, WIDGET_JOB_TIME_2_4_4 -> JobInfo::class.java
            else -> return null
        }
        val data = runCatching { Gson().fromJson(entity.extra, type) }.getOrNull()
        return if (data is Array<*>) data.toList() else data
    }
}
