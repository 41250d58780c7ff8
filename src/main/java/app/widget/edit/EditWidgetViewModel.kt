/*
 * Holds the edit screen's state for one widget and turns it into a stored WidgetEntity. Editor
 * callbacks write raw values into dataMap, and buildDataJson reads them back, picking a branch by
 * widgetInfo's id and filling absent keys with defaults before serializing with Gson. init
 * restores the bg, color and stoke style entries and styleType from the stored entity, and
 * saveWidget writes them back with a forced payload. widgetInfo and widgetId must be set before
 * init or buildDataJson runs.
 */
package app.widget.edit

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
import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import app.calendar.CalendarUtils
import app.calendar.StringIdentityLambda
import app.entity.WidgetEntity
import app.widget.WidgetConfig
import app.widget.data.DbRepository
import com.meldetro.history.R
import com.google.gson.Gson
import com.widget.container.data.member.ClockInInfo
import com.widget.container.data.member.DaysMatterInfo
import com.widget.container.data.member.EditWidgetInfo
import com.widget.container.data.member.JobInfo
import com.widget.container.data.member.NodeInfo
import com.widget.container.data.member.TodoElementInfo
import com.widget.container.data.member.TodoInfo
import com.widget.container.data.member.WidgetInfo
import com.widget.container.data.member.defaultBirthDaysMatterInfo
import com.widget.container.data.member.defaultJobInfo
import com.widget.container.data.member.todoDefaultInfo
import com.widget.container.data.member.extra.PhotoExtraInfo
import org.koin.core.context.GlobalContext
import java.util.UUID

class EditWidgetViewModel : ViewModel() {

    /**
     * Its id picks the branch in buildDataJson; when it is null no branch matches and the result
     * is an empty string.
     */
    var widgetInfo: WidgetInfo? = null
    var widgetId = 0

    var colorInfo: EditWidgetInfo? = null
    var bgInfo: EditWidgetInfo? = null
    var strokeInfo: EditWidgetInfo? = null

    /**
     * Defaults to 1; init replaces it with the stored widgetType, and saveWidget uses it only when
     * creating a new entity.
     */
    var styleType = 1

    /**
     * The UUID is generated on the first read of value, and later reads return the same string.
     */
    val uuidSupplier = lazy { UUID.randomUUID().toString() }

    private val repositoryLazy = lazy {
        GlobalContext.get().get<DbRepository>()
    }
    val repository by repositoryLazy


    suspend fun init(): WidgetEntity? {
        val widgetEntity = repository.getWidgetEntity(widgetId)
        if (widgetEntity != null) {
            bgInfo = widgetEntity.widgets?.get("bg")
            colorInfo = widgetEntity.widgets?.get("color")
            strokeInfo = widgetEntity.widgets?.get("stoke")
            if (isTodoType(widgetEntity.configId)) {
                val jsonStr = buildDataJson(false)
                if (jsonStr.isNotEmpty()) {
                    widgetEntity.extra = jsonStr
                }
            }
            styleType = widgetEntity.widgetType
        } else {
            // Any exception here is swallowed and init returns null; because runCatching is
            // inline, the inner return exits init itself.
            kotlin.runCatching {
                val info = widgetInfo
                if (isTodoType(info?.id ?: 0)) {
                    val themeEntity = WidgetEntity(
                        -1,
                        info?.id ?: 0, "", styleType
                    )
                    themeEntity.extra = buildDataJson(false)
                    return themeEntity
                }
            }
        }
        return widgetEntity
    }


    fun buildDataJson(isForce: Boolean = false): String {
        when (widgetInfo?.id) {
            WIDGET_TIME_CARD_2_2 -> {
                val context = GlobalContext.get().get<Context>()
                // These casts run before runCatching, so a value of the wrong type escapes as an
                // exception. With an empty map the result holds the string resource name, a
                // maximum of 8 and 0 done.
                val json = ClockInInfo(
                    (dataMap["clock_in_name"] as String?) ?: context.getString(R.string.daily_cup_water),
                    (dataMap["clock_in_max"] as Int?) ?: 8,
                    (dataMap["clock_in_done"] as Int?) ?: 0,
                ).also {
                    // Stamped on every call, so two builds of the same data differ.
                    it.lastTime = System.currentTimeMillis()
                }
                return runCatching {
                    Gson().toJson(json)
                }.onFailure {
                    it.printStackTrace()
                }.getOrDefault("")
            }

            2222, 22220, 222200 -> {
                val photoData = dataMap["photo_data"] as List<*>?
                val photoList = photoData?.filterIsInstance<String>()
                // The list is used only when every element has the expected type
                val info = PhotoExtraInfo(if (photoList?.size == photoData?.size) photoList else null)
                info.intervalTime = ((dataMap["interval"] as Int?) ?: 1).toLong()
                return runCatching {
                    Gson().toJson(info)
                }.onFailure {
                    it.printStackTrace()
                }.getOrDefault("")
            }

            WIDGET_TODO_2_2, WIDGET_TODO_4_2 -> {
                val todoData = dataMap["totoData"] as List<*>?
                val todoList = todoData?.filterIsInstance<TodoElementInfo>()
                val list = if (todoList?.size == todoData?.size) todoList else null
                // Without force, a missing or empty list gives an empty string, so init keeps the
                // stored extra.
                if (!isForce && list.isNullOrEmpty()) {
                    return ""
                }
                val todoInfo = TodoInfo(
                    (dataMap["name"] as String?) ?: "Today",
                    list ?: todoDefaultInfo.copyDataDeep(),
                )
                (dataMap["repeat"] as String?)?.also {
                    todoInfo.repeat = it
                }
                return runCatching {
                    Gson().toJson(todoInfo)
                }.onFailure {
                    it.printStackTrace()
                }.getOrDefault("")
            }

            WIDGET_NODE_2_2, WIDGET_NODE_4_2, WIDGET_NODE_4_4 -> {
                return runCatching {
                    Gson().toJson(
                        NodeInfo(
                            name = ((dataMap["node_name"] as String?) ?: "我的日常"),
                            content = ((dataMap["node_content"] as String?)
                                ?: "✓ Just do it \n✓ Never say die\n✓ Learn and live\n✓ Believe in yourself")
                        )
                    )
                }.onFailure {
                    it.printStackTrace()
                }.getOrDefault("")
            }

            WIDGET_DAY_1_2_2, WIDGET_DAY_2_2_2 -> {
                return runCatching {
                    Gson().toJson(
                        DaysMatterInfo(
                            ((dataMap["days_in_name"] as String?) ?: "生日"),
                            ((dataMap["days_target_date"] as String?) ?: CalendarUtils.today()),
                            ((dataMap["days_is_lunar"] as Boolean?) ?: false),
                            ((dataMap["days_repeat"] as String?) ?: "1|y"),
                        )
                    )
                }.onFailure {
                    it.printStackTrace()
                }.getOrDefault("")
            }

            // All six job sizes share one payload; missing dates and title come from
            // defaultJobInfo.
            WIDGET_JOB_TIME_1_2_2, WIDGET_JOB_TIME_2_2_2, WIDGET_JOB_TIME_1_4_2, WIDGET_JOB_TIME_2_4_2, WIDGET_JOB_TIME_1_4_4, WIDGET_JOB_TIME_2_4_4 -> {
                return runCatching {
                    Gson().toJson(
                        JobInfo(
                            (dataMap["job_start_date"] as String?) ?: defaultJobInfo.startDate,
                            (dataMap["job_end_date"] as String?) ?: defaultJobInfo.endDate,
                            (dataMap["job_name"] as String?) ?: defaultJobInfo.title,
                        )
                    )
                }.onFailure {
                    it.printStackTrace()
                }.getOrDefault("")
            }

            // Returns the stored string unchanged, or an empty string when the key is absent;
            // there is no runCatching here, so a non-String value throws.
            20, 10, 60, 50 -> {
                return if ((dataMap["x_pan_photo_data"] == null)) {
                    ""
                } else {
                    dataMap["x_pan_photo_data"] as String
                }
            }

            WIDGET_DAY_4_2 -> {
                val eventData = dataMap["multi_days_matter_event"] as List<*>?
                val eventList = eventData?.filterIsInstance<DaysMatterInfo>()
                val list = if (eventList?.size == eventData?.size) eventList else null
                // An absent key, an empty list, or a list with any element that is not a
                // DaysMatterInfo each give an empty string; otherwise the list is serialized as a
                // JSON array.
                if (list.isNullOrEmpty()) {
                    return ""
                }
                return runCatching {
                    Gson().toJson(list)
                }.onFailure {
                    it.printStackTrace()
                }.getOrDefault("")
            }

            WIDGET_BIRTHDAY_4_2, WIDGET_BIRTHDAY_4_4 -> {
                return runCatching {
                    Gson().toJson(
                        DaysMatterInfo(
                            ((dataMap["days_birthday_in_name"] as String?) ?: "你"),
                            ((dataMap["days_birthday_target_date"] as String?) ?: defaultBirthDaysMatterInfo.date),
                            ((dataMap["days_birthday_is_lunar"] as Boolean?) ?: false),
                            "",
                        )
                    )
                }.onFailure {
                    it.printStackTrace()
                }.getOrDefault("")
            }

            else -> {
                return ""
            }
        }
    }


    /**
     * Filled by editor callbacks; for example, JobStartDateListener writes job_start_date. Each
     * value must have the type that buildDataJson casts it to.
     */
    var dataMap = mutableMapOf<String, Any>()

    fun isTodoType(type: Int) = type == WIDGET_TODO_2_2 || type == WIDGET_TODO_4_2


    /**
     * Sets isSelect to false on every element in place; the list's contents and order are
     * unchanged.
     */
    fun deselectAll(data: MutableList<EditWidgetInfo>) {
        data.map {
            it.isSelect = false
            it
        }
    }

    /**
     * Uses the widgetId parameter, which shadows the property of the same name.
     */
    suspend fun saveWidget(widgetId: Int, configId: Int) {
        val context = GlobalContext.get().get<Context>()
        val whiteUpdate = WidgetConfig.whiteUpdateMap[configId]
        // For configIds in whiteUpdateMap, the widget id is added to a string set in private
        // SharedPreferences; adding an id that is already there changes nothing.
        if (whiteUpdate != null) {
            val spName = "_widget_white_update"
            val key = "_ids"
            val shared = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
            // The result is copied into a new set because the set returned by getStringSet must
            // not be modified.
            val sets = shared.getStringSet(key, mutableSetOf()).orEmpty().toMutableSet()
            sets.add(widgetId.toString())
            Log.e("TAG", "tree save ids:${sets.joinToString(transform = StringIdentityLambda)}")
            shared.edit()
                .putStringSet(key, sets)
                .commit()
        }

        val widgetName = widgetInfo?.toDetailName() ?: ""

        // An existing entity keeps its stored name, configId and widgetType; widgetName and
        // styleType only seed a new entity.
        val widgetEntity = repository.getWidgetEntity(widgetId).let {
            kotlin.run {
                if (it != null) {
                    it
                } else {
                    WidgetEntity(
                        widgetId, configId, widgetName, styleType
                    )
                }
            }
        }
        // The map is replaced rather than merged, so any style entry that is null here is dropped
        // from the saved entity.
        widgetEntity.widgets = (
            mutableMapOf<String, EditWidgetInfo>().apply {
                bgInfo?.apply { put("bg", this) }
                colorInfo?.apply { put("color", this) }
                strokeInfo?.apply { put("stoke", this) }
            }
        )
        widgetEntity.extra = buildDataJson(true)
        repository.saveOrUpdate(widgetEntity)
    }
}
