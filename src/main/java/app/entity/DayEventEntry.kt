/*
 * Room row for a dated event, plus helpers that turn it into display text. Persisted columns hold
 * the date, repeat pattern, category and display options. daysLeft, endTime and hasBgImage live
 * only in memory, so until something sets daysLeft, buildSummary treats the event as today.
 * Formatting goes through CalendarUtils and lunar conversion through DateParser and LunarCalendar.
 * canShowLunar and buildSummary take their Context from Koin, so that container must be started
 * first.
 */
package app.entity

import android.content.Context
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import app.bitstream.DateParser
import app.calendar.CalendarUtils
import com.meldetro.history.R
import locale.LocaleUtils
import app.lunar.LunarCalendar
import org.koin.core.context.GlobalContext

/*复合唯一索引*/
@Entity(
    tableName = "day_event",
    indices = [Index("name", "category_id", "date", unique = true)]
)
data class DayEventEntry(
    /**
     * 事件名称
     */
    @JvmField
    var name: String,
    /**
     * 事件日期
     */
    @JvmField
    var date: String,
    /**
     * 重复日期格式
     */
    @JvmField
    var repeat: String,
    /**
     * 关联分类
     */
    @ColumnInfo(name = "category_id")
    @JvmField
    var categoryId: Int
) {
    /**
     * 数据库格式 - 事件ID
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    @JvmField
    var eventId: Int = 0

    /**
     * 数据库格式 - 排序大小
     */
    @ColumnInfo(name = "top_weight")
    @JvmField
    var topWeight: Int = 0

    /**
     * 包含起始事件
     */

    @ColumnInfo(name = "is_contain_start")
    @JvmField
    var isContainStart: Boolean = false

    /**
     * 显示样式
     */
    @ColumnInfo(name = "show_type")
    @JvmField
    var showType: Int = 0

    /**
     * 距起始天数
     */
    @Ignore
    @JvmField
    var daysLeft: Long = 0

    /**
     * 字体白色
     */
    @ColumnInfo(name = "is_white")
    @JvmField
    var isWhite: Boolean = false

    /**
     * 显示农历
     */
    @ColumnInfo(name = "is_show_lunar")
    @JvmField
    var isShowLunar: Boolean = false

    /**
     * 界面上的排序大小
     */
    @ColumnInfo(name = "type")
    @JvmField
    var order: Int = 0

    /**
     * 生效
     */
    @ColumnInfo(name = "isDelete")
    @JvmField
    var isEnable: Boolean = false

    /**
     * 事件结束日
     */
    @Ignore
    @JvmField
    var endTime: Long? = null

    /**
     * 显示在桌面
     */
    @ColumnInfo(name = "is_index")
    @JvmField
    var isIndex: Boolean = true

    /**
     * 中式日期
     */
    @ColumnInfo(name = "chines_date")
    @JvmField
    var chineseDate: String = ""

    /**
     * 终止日期
     */
    @ColumnInfo(name = "stop_date")
    @JvmField
    var stopDate: String = ""

    /**
     * 事件唯一标识
     */
    @ColumnInfo(name = "event_uid")
    @JvmField
    var eventUid: String = ""

    /**
     * 背景地址
     */
    @ColumnInfo(name = "bg_path")
    @JvmField
    var bgPath: String = ""

    /**
     * Whether the background file could be read; the home grid clears it when it cannot.
     */
    @Ignore
    var hasBgImage: Boolean = true

    // The generated DAO reads these four as fields and writes them through setters.
    fun setChineseDate(chineseDate: String) { this.chineseDate = chineseDate }
    fun setStopDate(stopDate: String) { this.stopDate = stopDate }
    fun setEventUid(eventUid: String) { this.eventUid = eventUid }
    fun setBgPath(bgPath: String) { this.bgPath = bgPath }

    /**
     * With a non-empty repeat pattern and a positive millis, the caller's instant is formatted.
     * Otherwise the stored date string is parsed to millis and formatted, with showYear passed as
     * isLunar and showWeek as withWeekday.
     */
    fun formatDate(millis: Long, showYear: Boolean, showWeek: Boolean): String {
        return if (repeat.isNotEmpty() && millis > 0) {
            CalendarUtils.formatDateDefault(millis, showYear, showWeek)
        } else {
            val dateMillis = CalendarUtils.parseDateToMillis(date)
            CalendarUtils.formatDateDefault(
                timeMillis = dateMillis,
                isLunar = showYear,
                withWeekday = showWeek
            )
        }
    }

    /**
     * Only when the lunar flag is set is the stored date split by the yyyy-MM-dd pattern and
     * converted; if LunarCalendar returns null, the raw date string is shown instead.
     */
    fun getDisplayDate(): String = if (isShowLunar) {
        val dates = DateParser.parse(date, "yyyy-MM-dd")
        val lunar = LunarCalendar.getLunarDate(dates.first, dates.second, dates.third)
        lunar?.let { CalendarUtils.formatDate(it.lunarYear, it.dayStar, it.dayWeight) } ?: date
    } else {
        date
    }

    /**
     * Only a strictly positive count qualifies; zero and negative values both return false.
     */
    fun hasCountdown(): Boolean = daysLeft > 0

    /**
     * Requires both the per-event flag and a Chinese locale on the Koin-provided Context.
     */
    fun canShowLunar(): Boolean {
        return isShowLunar && LocaleUtils.isChinese(GlobalContext.get().get<Context>())
    }

    /**
     * The parameter isEnable shadows the field of the same name, so the stop wording follows the
     * argument. For example, daysLeft 0 gives the name, a space and the today string; daysLeft 5
     * with true gives the name, a comma and the has string; daysLeft -3 with false gives the
     * has-stop string.
     */
    fun buildSummary(isEnable: Boolean): String {
        val context = GlobalContext.get().get<Context>()
        return when {
            daysLeft == 0L -> "$name ${context.getString(R.string.is_today)}"
            else -> {
                val daysText = if (hasCountdown()) R.string.has else R.string.and_also
                val stopText = if (!isEnable) R.string.has_stop else daysText
                "$name,${context.getString(stopText)}"
            }
        }
    }

}
