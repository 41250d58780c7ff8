/*
 * Central registry for the home-screen widgets: an integer widget id selects a layout through
 * layoutIds and a renderer through getHandler, so the two must stay in step for every id. The
 * option lists feed the widget edit choices, each pairing a kind constant with either a drawable
 * resource or a color int. maxCounts gives refresh intervals for clock-driven widgets, and
 * whiteUpdateMap is the same map object under a second name. Everything is built once, when the
 * object is first accessed.
 */
package app.widget

import android.graphics.Color
import android.os.Build
import com.meldetro.history.R
import com.widget.container.data.member.EditWidgetInfo
import com.widget.container.data.member.WidgetType
import widget.lunar.ClockInWidgetRenderer as ClockInSmallWidgetRenderer
import widget.lunar.DaysMatterWidgetRenderer as DaysSmallWidgetRenderer
import widget.lunar.JobProgressWidgetRenderer as JobProgressSmallWidgetRenderer
import widget.lunar.LunarSmallWidgetUpdate
import widget.render.CalendarWidgetRenderer
import widget.render.DefaultWidgetRenderer
import widget.render.ProgressWidgetRenderer
import widget.render.TodoWidgetRenderer
import widget.render.WidgetRenderer
import app.widget.daysmatter.BirthdayMediumWidgetRenderer
import app.widget.daysmatter.DaysMatterMediumWidgetUpdate
import app.widget.daysmatter.HolidayDaysMatterMediumWidgetUpdate
import app.widget.daysmatter.JobWidgetRenderer as JobProgressMediumWidgetRenderer
import app.widget.daysmatter.LunarMediumWidgetUpdate as LunarMediumWidgetRenderer
import app.widget.daysmatter.NodeWidgetRenderer as MediumNodeWidgetRenderer
import app.widget.daysmatter.MediumTodoWidgetRenderer
import app.widget.daysmatter.SolarMediumWidgetUpdate as SolarMediumWidgetRenderer
import app.widget.daysmatter.YearPreviewWidgetRenderer
import app.widget.birthday.BigNodeWidgetRenderer
import app.widget.birthday.BirthdayWidgetRenderer
import app.widget.birthday.JobProgressBigWidgetRenderer
import app.widget.birthday.LunarBigWidgetUpdate as LunarBigWidgetRenderer
import app.widget.birthday.SolarBigWidgetUpdate as SolarBigWidgetRenderer

/**
 * All widget id constants are distinct; a repeated value would make mapOf keep only the last
 * layout given for it, while getHandler would return the renderer of the first matching branch.
 */
object WidgetConfig {

    /**
     * Ids of the 2×2 size; each has a widget_small_22 layout in layoutIds and a branch in
     * getHandler.
     */
    const val WIDGET_TODO_2_2 = 2223 //待办桌面小部件
    const val WIDGET_TIME_CARD_2_2 = 2224 // 打卡桌面小部件
    const val WIDGET_NODE_2_2 = 2225 // 节点桌面小部件
    const val WIDGET_LUNAR_2_2 = 4222 // 阴历桌面小部件
    const val WIDGET_SOLAR_2_2 = 4223 // 阳历桌面小部件
    const val WIDGET_DAY_1_2_2 = 5222 // 日计数桌面小部件1
    const val WIDGET_DAY_2_2_2 = 5223 // 日计数桌面小部件2
    const val WIDGET_TIME_2_2 = 10222 // 时间桌面小部件
    /**
     * The two job-time variants share JobProgressSmallWidgetRenderer and differ only by layout, as
     * the two day-count variants above do.
     */
    const val WIDGET_JOB_TIME_1_2_2 = 10223 // 上下班桌面小部件1
    const val WIDGET_JOB_TIME_2_2_2 = 10224 // 上下班桌面小部件2

    /**
     * Ids of the 4×2 size, mapped to widget_medium_42 layouts; WIDGET_YEAR_4_2 is the only
     * year-preview widget at any size.
     */
    const val WIDGET_TODO_4_2 = 22230 //待办桌面小部件
    const val WIDGET_NODE_4_2 = 22250 // 节点桌面小部件
    const val WIDGET_LUNAR_4_2 = 42220 // 阴历桌面小部件
    const val WIDGET_SOLAR_4_2 = 42230 // 阳历桌面小部件
    const val WIDGET_DAY_4_2 = 52220 // 日计数1桌面小部件
    const val WIDGET_HOLIDAY_DAY_4_2 = 52230 // 有节假日日计数桌面小部件
    const val WIDGET_BIRTHDAY_4_2 = 52240 // 生日倒计时部件
    const val WIDGET_YEAR_4_2 = 102220 // 年进度桌面小部件
    const val WIDGET_JOB_TIME_1_4_2 = 102230 // 上下班桌面小部件1
    const val WIDGET_JOB_TIME_2_4_2 = 102240 // 上下班桌面小部件2


    /**
     * The 4×4 size has no to-do, clock-in, day-count, time or year widget, so those kinds exist
     * only at the smaller sizes.
     */
    const val WIDGET_NODE_4_4 = 222500 // 节点桌面小部件
    const val WIDGET_LUNAR_4_4 = 422200 // 阴历桌面小部件
    const val WIDGET_SOLAR_4_4 = 422300 // 阳历桌面小部件
    const val WIDGET_BIRTHDAY_4_4 = 522400 // 生日倒计时部件
    const val WIDGET_JOB_TIME_1_4_4 = 1022300 // 上下班桌面小部件1
    const val WIDGET_JOB_TIME_2_4_4 = 1022400 // 上下班桌面小部件2

    /**
     * Kind constants for EditWidgetInfo entries; the background, text and stroke values do not
     * overlap, and strokeInfos reuses BACKGROUND_TRANSPARENT for its empty option.
     */
    const val BACKGROUND_TRANSPARENT = 2
    /**
     * Tags every solid background color in backgroundInfos, not only black.
     */
    const val BACKGROUND_BLACK = 3
    const val BACKGROUND_IMAGE = 4

    /**
     * Likewise tags every text color except the white option, which carries a drawable instead of
     * a color int.
     */
    const val TEXT_COLOR_BLACK = 7
    const val TEXT_COLOR_WHITE = 8


    /**
     * STROKE_BLACK tags every solid stroke color; STROKE_WHITE is paired with a drawable.
     */
    const val STROKE_BLACK = 13
    const val STROKE_WHITE = 14

    /**
     * A lookup for an id missing here returns null, so adding a widget means adding its layout
     * here and its renderer in getHandler; the 26 keys are exactly the ids getHandler handles.
     */
    val layoutIds = mapOf(
        WIDGET_TODO_2_2 to R.layout.widget_small_22_to_do_list,
        WIDGET_TIME_CARD_2_2 to R.layout.wiget_samll_22_clock_in,
        WIDGET_NODE_2_2 to R.layout.widget_small_22_node,
        WIDGET_LUNAR_2_2 to R.layout.widget_small_22_luanr_layout,
        WIDGET_SOLAR_2_2 to R.layout.widget_small_22_solar_layout,
        WIDGET_DAY_1_2_2 to R.layout.widget_small_22_days1_layout,
        WIDGET_DAY_2_2_2 to R.layout.widget_small_22_days2_layout,
        WIDGET_TIME_2_2 to R.layout.widget_small_22_time_progress_layout,
        WIDGET_JOB_TIME_1_2_2 to R.layout.widget_small_22_job_progress_1_layout,
        WIDGET_JOB_TIME_2_2_2 to R.layout.widget_small_22_job_progress_2_layout,
        WIDGET_TODO_4_2 to R.layout.widget_medium_42_to_do_list,
        WIDGET_NODE_4_2 to R.layout.widget_medium_42_node,
        WIDGET_LUNAR_4_2 to R.layout.widget_medium_42_luanr_layout,
        WIDGET_SOLAR_4_2 to R.layout.widget_medium_42_solar_layout,
        WIDGET_DAY_4_2 to R.layout.widget_medium_42_days_matter_layout,
        WIDGET_HOLIDAY_DAY_4_2 to R.layout.widget_medium_42_holiday_days_matter_layout,
        WIDGET_BIRTHDAY_4_2 to R.layout.widget_medium_42_birth_days_matter_layout,
        WIDGET_YEAR_4_2 to R.layout.widget_medium_42_year_preview_layout,
        WIDGET_JOB_TIME_1_4_2 to R.layout.widget_medium_42_job_progress_1_layout,
        WIDGET_JOB_TIME_2_4_2 to R.layout.widget_medium_42_job_progress_2_layout,

        WIDGET_NODE_4_4 to R.layout.widget_big_44_node,
        WIDGET_LUNAR_4_4 to R.layout.widget_big_44_luanr_layout,
        WIDGET_SOLAR_4_4 to R.layout.widget_big_44_solar_layout,
        WIDGET_BIRTHDAY_4_4 to R.layout.widget_big_44_birth_days_matter_layout,
        WIDGET_JOB_TIME_1_4_4 to R.layout.widget_big_44_job_progress_1_layout,
        WIDGET_JOB_TIME_2_4_4 to R.layout.widget_big_44_job_progress_2_layout
    )

    /**
     * Entries pair a kind with a drawable resource for the transparent and image kinds, and with
     * an ARGB color int for BACKGROUND_BLACK. Color.parseColor gives full alpha to six-digit
     * codes, so "#f78fb3" becomes 0xFFF78FB3. A malformed code would throw while the object
     * initializes and leave WidgetConfig unusable.
     */
    val backgroundInfos = listOf(
        /*透明*/
        EditWidgetInfo(BACKGROUND_TRANSPARENT, R.drawable.icon_none),
        /*纯色*/
        EditWidgetInfo(BACKGROUND_BLACK, Color.BLACK),
        EditWidgetInfo(BACKGROUND_IMAGE, R.drawable.bg_gradient_1),
        EditWidgetInfo(BACKGROUND_IMAGE, R.drawable.bg_gradient_6),
        EditWidgetInfo(BACKGROUND_IMAGE, R.drawable.bg_gradient_7),
        EditWidgetInfo(BACKGROUND_IMAGE, R.drawable.bg_gradient_3),
        EditWidgetInfo(BACKGROUND_IMAGE, R.drawable.bg_gradient_4),
        EditWidgetInfo(BACKGROUND_IMAGE, R.drawable.bg_gradient_5),
        EditWidgetInfo(BACKGROUND_BLACK, Color.parseColor("#b31b2b")),
        EditWidgetInfo(BACKGROUND_BLACK, Color.parseColor("#f78fb3")),
    )
    /**
     * Same pairing for text: only the TEXT_COLOR_WHITE entry holds a drawable resource, and every
     * other entry holds a color int under TEXT_COLOR_BLACK.
     */
    val textColorInfos = listOf(
        /*颜色*/
        EditWidgetInfo(TEXT_COLOR_BLACK, Color.parseColor("#1b1b1b")),
        EditWidgetInfo(TEXT_COLOR_WHITE, R.drawable.bg_text_color_white),
        EditWidgetInfo(TEXT_COLOR_BLACK, Color.parseColor("#fe6b6b")),
        EditWidgetInfo(TEXT_COLOR_BLACK, Color.parseColor("#9f522b")),
        EditWidgetInfo(TEXT_COLOR_BLACK, Color.parseColor("#ffa502")),
        EditWidgetInfo(TEXT_COLOR_BLACK, Color.parseColor("#d4af37")),
        EditWidgetInfo(TEXT_COLOR_BLACK, Color.parseColor("#faf2d4")),
        EditWidgetInfo(TEXT_COLOR_BLACK, Color.parseColor("#ffc500")),
        EditWidgetInfo(TEXT_COLOR_BLACK, Color.parseColor("#18e686")),
        EditWidgetInfo(TEXT_COLOR_BLACK, Color.parseColor("#78df8f")),
        EditWidgetInfo(TEXT_COLOR_BLACK, Color.parseColor("#39aca9")),
        EditWidgetInfo(TEXT_COLOR_BLACK, Color.parseColor("#01e6ff")),
        EditWidgetInfo(TEXT_COLOR_BLACK, Color.parseColor("#1e8fff")),
        EditWidgetInfo(TEXT_COLOR_BLACK, Color.parseColor("#4667bc")),
        EditWidgetInfo(TEXT_COLOR_BLACK, Color.parseColor("#7c60fe")),
        EditWidgetInfo(TEXT_COLOR_BLACK, Color.parseColor("#f78fb3")),
        EditWidgetInfo(TEXT_COLOR_BLACK, Color.parseColor("#a9abad")),
    )
    /**
     * The first entry is the no-stroke option under BACKGROUND_TRANSPARENT, using the same icon as
     * the empty background; after it, only the STROKE_WHITE entry holds a drawable, and the rest
     * hold color ints.
     */
    val strokeInfos = listOf(
        /*描边*/
        EditWidgetInfo(BACKGROUND_TRANSPARENT, R.drawable.icon_none),
        EditWidgetInfo(STROKE_BLACK, Color.parseColor("#1b1b1b")),
        EditWidgetInfo(STROKE_WHITE, R.drawable.bg_stoke_white),
        EditWidgetInfo(STROKE_BLACK, Color.parseColor("#fe6b6b")),
        EditWidgetInfo(STROKE_BLACK, Color.parseColor("#9f522b")),
        EditWidgetInfo(STROKE_BLACK, Color.parseColor("#ffa502")),
        EditWidgetInfo(STROKE_BLACK, Color.parseColor("#d4af37")),
        EditWidgetInfo(STROKE_BLACK, Color.parseColor("#d4af37")),
        EditWidgetInfo(STROKE_BLACK, Color.parseColor("#faf2d4")),
        EditWidgetInfo(STROKE_BLACK, Color.parseColor("#ffc500")),
        EditWidgetInfo(STROKE_BLACK, Color.parseColor("#18e686")),
        EditWidgetInfo(STROKE_BLACK, Color.parseColor("#78df8f")),
        EditWidgetInfo(STROKE_BLACK, Color.parseColor("#39aca9")),
        EditWidgetInfo(STROKE_BLACK, Color.parseColor("#01e6ff")),
        EditWidgetInfo(STROKE_BLACK, Color.parseColor("#1e8fff")),
        EditWidgetInfo(STROKE_BLACK, Color.parseColor("#4667bc")),
        EditWidgetInfo(STROKE_BLACK, Color.parseColor("#7c60fe")),
        EditWidgetInfo(STROKE_BLACK, Color.parseColor("#f78fb3")),
        EditWidgetInfo(STROKE_BLACK, Color.parseColor("#a9abad")),
    )
    /**
     * Size options with ids 1, 2 and 4; the ids are not consecutive, so they cannot serve as list
     * positions.
     */
    val widgetTypes = listOf(
        WidgetType(1, "2×2"),
        WidgetType(2, "4×2"),
        WidgetType(4, "4×4"),
    )

    // id -> (minimum SDK level, required permissions)
    val permissionRequirements = mapOf(
        10 to (Build.VERSION_CODES.Q to listOf(android.Manifest.permission.ACTIVITY_RECOGNITION)),
        20 to (Build.VERSION_CODES.Q to listOf(android.Manifest.permission.ACTIVITY_RECOGNITION))
    )

    /**
     * Minutes between unforced refreshes, keyed by the widget ids whose content moves with the
     * clock (time and job progress, year preview, the 4×4 birthday's time since birth).
     */
    val maxCounts = mapOf(
        WIDGET_TIME_2_2 to 2,
        WIDGET_JOB_TIME_1_2_2 to 2,
        WIDGET_JOB_TIME_2_2_2 to 2,
        WIDGET_YEAR_4_2 to 2,
        WIDGET_JOB_TIME_1_4_2 to 2,
        WIDGET_JOB_TIME_2_4_2 to 2,
        WIDGET_JOB_TIME_1_4_4 to 1,
        WIDGET_JOB_TIME_2_4_4 to 1,
        WIDGET_BIRTHDAY_4_4 to 1,
    )

    // Widgets whose ids are recorded for the timed (unforced) refresh: those with an interval.
    val whiteUpdateMap = maxCounts

    /**
     * The parameter takes a widget id constant such as WIDGET_NODE_4_4, not an R.layout value; the
     * layout itself comes from layoutIds. For example, getHandler(WIDGET_JOB_TIME_2_4_2) returns
     * JobProgressMediumWidgetRenderer, the same as for WIDGET_JOB_TIME_1_4_2, while the two ids
     * select different layouts.
     */
    fun getHandler(layoutId: Int): WidgetRenderer? {
        // Each branch yields one shared renderer instance rather than creating a new one, so any
        // state a renderer keeps is common to all widgets of that kind.
        return when (layoutId) {
            WIDGET_TODO_2_2 -> TodoWidgetRenderer
            WIDGET_TIME_CARD_2_2 -> ClockInSmallWidgetRenderer
            // Every branch value must be a WidgetRenderer to match the return type, including the
            // ones whose names end in Update.
            WIDGET_LUNAR_2_2 -> LunarSmallWidgetUpdate
            WIDGET_SOLAR_2_2 -> CalendarWidgetRenderer
            WIDGET_DAY_1_2_2, WIDGET_DAY_2_2_2 -> DaysSmallWidgetRenderer
            WIDGET_TIME_2_2 -> ProgressWidgetRenderer
            WIDGET_JOB_TIME_1_2_2, WIDGET_JOB_TIME_2_2_2 -> JobProgressSmallWidgetRenderer
            // The 2×2 node widget uses DefaultWidgetRenderer, while the 4×2 and 4×4 node widgets
            // have their own renderers.
            WIDGET_NODE_2_2 -> DefaultWidgetRenderer

            WIDGET_TODO_4_2 -> MediumTodoWidgetRenderer
            WIDGET_NODE_4_2 -> MediumNodeWidgetRenderer
            WIDGET_LUNAR_4_2 -> LunarMediumWidgetRenderer
            WIDGET_SOLAR_4_2 -> SolarMediumWidgetRenderer
            // The plain and holiday 4×2 day-count widgets have separate renderers, unlike the two
            // 2×2 day-count variants, which share one.
            WIDGET_DAY_4_2 -> DaysMatterMediumWidgetUpdate
            WIDGET_HOLIDAY_DAY_4_2 -> HolidayDaysMatterMediumWidgetUpdate
            WIDGET_BIRTHDAY_4_2 -> BirthdayMediumWidgetRenderer
            WIDGET_YEAR_4_2 -> YearPreviewWidgetRenderer
            WIDGET_JOB_TIME_1_4_2, WIDGET_JOB_TIME_2_4_2 -> JobProgressMediumWidgetRenderer

            WIDGET_NODE_4_4 -> BigNodeWidgetRenderer
            WIDGET_LUNAR_4_4 -> LunarBigWidgetRenderer
            WIDGET_SOLAR_4_4 -> SolarBigWidgetRenderer
            WIDGET_BIRTHDAY_4_4 -> BirthdayWidgetRenderer
            WIDGET_JOB_TIME_1_4_4, WIDGET_JOB_TIME_2_4_4 -> JobProgressBigWidgetRenderer
            else -> {
                null
            }
        }
    }
}
