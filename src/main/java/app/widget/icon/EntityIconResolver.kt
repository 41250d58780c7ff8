package app.widget.icon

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
object EntityIconResolver {
    fun resolve(entity: WidgetEntity): Any? {
        if (entity.extra.isEmpty()) return null
        val type: Class<*> = when (entity.configId) {
            2224 -> ClockInInfo::class.java
            2223, 22230 -> TodoInfo::class.java
            2225, 22250, 222500 -> NodeInfo::class.java
            5222, 5223, 52240, 522400 -> DaysMatterInfo::class.java
            52220 -> Array<DaysMatterInfo>::class.java
            10223, 10224, 102230, 102240, 1022300, 1022400 -> JobInfo::class.java
            else -> return null
        }
        val data = runCatching { Gson().fromJson(entity.extra, type) }.getOrNull()
        return if (data is Array<*>) data.toList() else data
    }
}
