/*
 * Renders a medium holiday widget in two forms: renderNode, renderColors, renderBackground and
 * renderStroke work on a live View hierarchy, while renderRemote fills RemoteViews for the home
 * screen. Both forms get their holidays from pullHolidays, which loads from WidgetRepository
 * through Koin, keeps at most four and converts them to DaysMatterInfo; renderRemote first tries a
 * JSON copy stored in widget.extra. The first holiday fills the headline with its name, day count
 * and rest date, and all of them fill the list. A weekday section shows the days left in the week.
 * renderColors can only retint the list after renderNode has installed its DaysMatterSplitAdapter,
 * so renderNode should run first.
 */
package app.widget.daysmatter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Icon
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.RemoteViews
import android.widget.TextView
import androidx.core.widget.RemoteViewsCompat
import app.adapter.DaysMatterAdapter
import app.adapter.DaysMatterSplitAdapter
import app.calendar.BitmapHelper
import app.calendar.CalendarUtils
import app.calendar.calc.DateUtils
import kotlinx.coroutines.delay
import app.entity.WidgetEntity
import com.google.gson.Gson
import locale.LocaleUtils
import app.widget.data.WidgetRepository
import org.koin.core.context.GlobalContext
import com.common.ext.getDimen
import com.meldetro.history.R
import com.meldetro.history.ui.module.widget.edit.EditWidgetActivity
import com.widget.container.data.member.DaysMatterInfo
import com.widget.container.data.member.EditWidgetInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import widget.render.WidgetRenderer
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.roundToLong

/**
 * 节假日widget medium
 */
object HolidayDaysMatterMediumWidgetUpdate : WidgetRenderer {

    /**
     * Type 2 forces every text and the list adapter to white; any other type uses info.color for
     * all of them.
     */
    override suspend fun renderColors(view: View, info: EditWidgetInfo, id: Int, widgetType: Any?) {

        val tvWeekDays = view.findViewById<TextView>(R.id.tv_days)
        val tvRecentHolidayTitle: TextView = view.findViewById(R.id.tv_recent_holiday_title)
        val tvRecentHolidayDays: TextView = view.findViewById(R.id.tv_recent_holiday_days)
        val tvSleep: TextView = view.findViewById(R.id.tv_sleep)
        val tvWeekTitleTip = view.findViewById<TextView>(R.id.tv_diff_week_tip)
        val tvRestDate: TextView = view.findViewById(R.id.tv_rest_date)
        val lvHoliday = view.findViewById<ListView>(R.id.listview_holiday_days_matter)
        val tvDaysTip: TextView = view.findViewById(R.id.tv_days_tip)
        val tvRecentDaysTip: TextView = view.findViewById(R.id.tv_recent_holiday_days_tip)

        val textColor = info.color
        if (info.type == 2) {
            // The adapter exists only after renderNode has set it. Before that, only the text
            // views change. notifyDataSetChanged makes the list rebind its rows so the new
            // textColor reaches rows already on screen.
            if (lvHoliday.adapter != null) {
                if (lvHoliday.adapter is DaysMatterSplitAdapter) {
                    val adapter = lvHoliday.adapter as DaysMatterSplitAdapter
                    adapter.textColor = Color.WHITE
                    adapter.notifyDataSetChanged()
                }
            }

            arrayOf(
                tvWeekDays,
                tvRecentHolidayTitle,
                tvRecentHolidayDays,
                tvSleep,
                tvWeekTitleTip,
                tvRestDate,
                tvDaysTip,
                tvRecentDaysTip
            ).forEach { it.setTextColor(Color.WHITE) }

        } else {
            if (lvHoliday.adapter != null) {
                if (lvHoliday.adapter is DaysMatterSplitAdapter) {
                    val adapter = lvHoliday.adapter as DaysMatterSplitAdapter
                    adapter.textColor = textColor
                    adapter.notifyDataSetChanged()
                }
            }

            arrayOf(
                tvWeekDays,
                tvRecentHolidayTitle,
                tvRecentHolidayDays,
                tvSleep,
                tvWeekTitleTip,
                tvRestDate,
                tvDaysTip,
                tvRecentDaysTip
            ).forEach { it.setTextColor(textColor) }

        }
    }

    /**
     * Chooses the background by info.type. Type 3 passes info.value and a dp_10 radius to
     * MediumTodoWidgetRenderer.setContentBackground. Type 4 uses info.value as a drawable resource
     * id. Any other type except 1 falls back to the default holiday background.
     */
    override suspend fun renderBackground(view: View, info: EditWidgetInfo, id: Int) {

        val imgBg: ImageView = view.findViewById(R.id.img_bg)

        val context = view.context

        when (info.type) {
            // Type 1 leaves img_bg untouched, so it keeps whatever image it already shows.
            1 -> {

            }
            3 -> {
                val radius = context.getDimen(R.dimen.dp_10)
                MediumTodoWidgetRenderer.setContentBackground(info.value, radius, 0, imgBg)
            }
            4 -> {
                imgBg.setImageResource(info.value)
            }
            else -> {
                imgBg.setImageResource(R.drawable.bg_days_matter_mid_holiday)
            }
        }
    }

    /**
     * Only type 13 draws a border. Any other type clears the image by setting a null icon.
     */
    override suspend fun renderStroke(view: View, info: EditWidgetInfo) {

        val imgStrike: ImageView = view.findViewById(R.id.img_stoke)
        // The bitmap is sized from the measured size of img_stoke, so the result depends on the
        // view having been laid out before this call.
        if (info.type == 13) {
            imgStrike.setImageBitmap(
                BitmapHelper.createTreeStrokeBitmap(
                    info.value, imgStrike.measuredWidth.toFloat(), imgStrike.measuredHeight.toFloat()
                )
            )
        } else {
            imgStrike.setImageIcon(null)
        }
    }

    /**
     * Left empty, so a placeholder request changes nothing for this widget.
     */
    override suspend fun renderPlaceholder(id: Int, widgetId: Int, widgetName: String) {
    }

    /**
     * Fills the live preview view. Holiday data, the weekday section and locale-dependent labels
     * are set first. The list adapter is built last, once a height is known.
     */
    override suspend fun renderNode(
        view: View, id: Int, widgetType: Any?, action: (Any?) -> Unit
    ) {

        val lvDays = view.findViewById<ListView>(R.id.listview_holiday_days_matter)
        val tvDays = view.findViewById<TextView>(R.id.tv_days)
        val tvTitle: TextView = view.findViewById(R.id.tv_recent_holiday_title)
        val tvCountDays: TextView = view.findViewById(R.id.tv_recent_holiday_days)
        val tvSleep: TextView = view.findViewById(R.id.tv_sleep)
        val tvWeekTitleTip = view.findViewById<TextView>(R.id.tv_diff_week_tip)
        val tvRestDate: TextView = view.findViewById(R.id.tv_rest_date)
        val imgRest: ImageView = view.findViewById(R.id.iv_rest)
        val rlDays: View = view.findViewById(R.id.rl_days)
        val tvMidLint: View = view.findViewById(R.id.tv_mid_line)

        // If this returns null, the headline views keep their layout text. The weekday section is
        // still updated, and an adapter with null items is still installed.
        val holidays = pullHolidays()
        // Edit mode means a widgetType of exactly the Int -1. Any other value, including null,
        // renders normally.
        val isEdit: Boolean = if (widgetType is Int) {
            widgetType == -1
        } else {
            false
        }

        // pullHolidays orders entries by day distance closest to zero, so the first one is the
        // headline holiday.
        val recentHoliday = holidays?.firstOrNull()

        val tvRecentDaysTip: TextView = view.findViewById(R.id.tv_recent_holiday_days_tip)
        val tvDaysTip: TextView = view.findViewById(R.id.tv_days_tip)

        val context = view.context
        // The two day-suffix labels appear only in a Chinese locale and are collapsed otherwise.
        if (LocaleUtils.isChinese(context)) {
            tvDaysTip.visibility = View.VISIBLE
            tvRecentDaysTip.visibility = View.VISIBLE
        } else {
            tvRecentDaysTip.visibility = View.GONE
            tvDaysTip.visibility = View.GONE
        }

        if (recentHoliday != null) {
            tvTitle.text = recentHoliday.name
            // The sign is dropped for display: a distance of -3 and a distance of 3 both show "3",
            // and 0 shows the today_tip string.
            val countDay = DateUtils.daysSince(recentHoliday.date)
            tvCountDays.text = if (countDay == 0L) {
                context.getString(R.string.today_tip)
            } else {
                abs(countDay).toString()
            }

            // isSleep is true when the holiday has a non-empty restDate. INVISIBLE keeps the
            // layout space of both views, so the row does not shift.
            if (recentHoliday.isSleep) {
                tvSleep.visibility = View.VISIBLE
                tvMidLint.visibility = View.VISIBLE
            } else {
                tvMidLint.visibility = View.INVISIBLE
                tvSleep.visibility = View.INVISIBLE
            }
            tvRestDate.text = recentHoliday.toDisplayRestDate()
        }

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so 7 - week counts days to Saturday.
        // Monday (2) gives 5, Friday (6) gives 1, and Saturday gives 0, like Sunday. Both weekend
        // days therefore take the week_is_now branch and show the rest image.
        val calendar = Calendar.getInstance()
        val week = calendar.get(Calendar.DAY_OF_WEEK)
        val diffWeek = if (week == Calendar.SUNDAY) {
            0
        } else {
            7 - week
        }
        if (diffWeek == 0) {
            rlDays.visibility = View.INVISIBLE
            tvWeekTitleTip.text = context.getString(R.string.week_is_now)
            imgRest.visibility = View.VISIBLE
        } else {
            rlDays.visibility = View.VISIBLE
            imgRest.visibility = View.GONE
            tvWeekTitleTip.text = context.getString(R.string.diff_week_has)
            tvDays.text = diffWeek.toString()
        }

        // In edit mode the list drops its item listener and stops taking clicks and long clicks,
        // so taps are not handled as row selections.
        if (isEdit) {
            lvDays.onItemClickListener = null
            lvDays.isEnabled = false
            lvDays.isClickable = false
            lvDays.isLongClickable = false
        }

        // Suspends briefly before lvDays.measuredHeight is read. If the list still reports 0, the
        // dp_134 dimension is used as the height passed to the adapter.
        withContext(Dispatchers.IO) {
            delay(5L)
        }
        val height = if (lvDays.measuredHeight > 0) {
            lvDays.measuredHeight.toFloat()
        } else {
            context.getDimen(R.dimen.dp_134).toFloat()
        }
        // toMutableList copies the list but not its elements, so any isSelect change below also
        // changes the objects in holidays.
        val adapter = DaysMatterSplitAdapter(height)
        adapter.items = holidays?.toMutableList()
        // Runs only when the list is non-null and nothing is selected. It then marks index 0 as
        // selected and every other item as not selected. A null list gives null == false, which is
        // false, so the block is skipped.
        if (holidays?.any { it.isSelect } == false) {
            adapter.items?.forEachIndexed { index, daysMatterInfo ->
                daysMatterInfo.isSelect = index == 0
            }
        }
        lvDays.adapter = adapter
    }

    override suspend fun renderRemote(context: Context, remote: RemoteViews, widget: WidgetEntity?) {

        // Holiday source order: first the JSON array in widget.extra, then pullHolidays on the IO
        // dispatcher if extra is null or empty, fails to parse, or parses to null. If both yield
        // null, the method returns without touching remote.
        val tmpHolidays = widget?.extra
        val holidays = if (!tmpHolidays.isNullOrEmpty()) {
            try {
                Gson().fromJson(
                    tmpHolidays, Array<DaysMatterInfo>::class.java
                )?.toList()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else {
            null
        } ?: withContext(Dispatchers.IO) {
            pullHolidays()
        } ?: return
        // An empty list also returns early, so remote keeps whatever it showed before.
        if (holidays.isEmpty()) {
            return
        }
        val recentHoliday = holidays.firstOrNull()
        if (recentHoliday != null) {
            remote.setTextViewText(
                R.id.tv_recent_holiday_title, recentHoliday.name
            )
            // Both dates use the yyyy-MM-dd pattern that pullHolidays writes, so both are parsed
            // the same way.
            val date = recentHoliday.date
            val now = CalendarUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd")
            // The millisecond gap is divided by 86,400,000 and rounded. A gap of 259,200,000 ms
            // gives 3.0, which becomes "3". A day one hour short, 82,800,000 ms, still rounds to
            // 1. An empty string on either side gives 0, shown as today_tip.
            val countDay = (if (date.isNotEmpty() && now.isNotEmpty()) {
                val dateMill = CalendarUtils.parseDateToMillis(date)
                val todayMill =
                    CalendarUtils.parseDateToMillis(now)
                ((todayMill - dateMill) * 1.0 / (1000L * 24 * 3600)).roundToLong()
            } else {
                0
            }).toLong()
            remote.setTextViewText(
                R.id.tv_recent_holiday_days, if (countDay == 0L) {
                    context.getString(R.string.today_tip)
                } else {
                    abs(countDay).toString()
                }
            )

            // Unlike renderNode, tv_sleep collapses here (GONE) while tv_mid_line only hides
            // (INVISIBLE).
            remote.setViewVisibility(
                R.id.tv_sleep, if (recentHoliday.isSleep) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            )
            remote.setViewVisibility(
                R.id.tv_mid_line,
                if (!recentHoliday.isSleep) View.INVISIBLE else View.VISIBLE
            )
            remote.setTextViewText(
                R.id.tv_rest_date, recentHoliday.toDisplayRestDate()
            )
        }

        // Same days-to-Saturday count as in renderNode, so Saturday and Sunday both give 0.
        val calendar = Calendar.getInstance()
        val week = calendar.get(Calendar.DAY_OF_WEEK)
        val diffWeek = if (week == Calendar.SUNDAY) {
            0
        } else {
            7 - week
        }
        if (diffWeek == 0) {
            remote.setViewVisibility(R.id.rl_days, View.INVISIBLE)
            remote.setTextViewText(R.id.tv_diff_week_tip, context.getString(R.string.week_is_now))
            remote.setViewVisibility(R.id.tv_reset, View.VISIBLE)
        } else {
            remote.setViewVisibility(R.id.rl_days, View.VISIBLE)
            remote.setViewVisibility(R.id.tv_reset, View.GONE)
            remote.setTextViewText(R.id.tv_diff_week_tip, context.getString(R.string.diff_week_has))
            remote.setTextViewText(R.id.tv_days, diffWeek.toString())
        }

        // A null widget gives id 0. That id is used both for the remote adapter and as the
        // PendingIntent request code below.
        val widgetId = widget?.widgetId ?: 0
        val koin = GlobalContext.get()
        // The Koin-provided Context supplies the package name and the icon resources for every
        // row.
        val appContext = koin.get<Context>()

        // Each holiday becomes one row whose id is its list index. Stable ids and a single view
        // type are declared after all rows are added.
        val listItems = RemoteViewsCompat.RemoteCollectionItems.Builder()
        var i1 = 0
        holidays.forEach {

            val itemViews = RemoteViews(
                appContext.packageName,
                R.layout.item_child_holiday_days_matter_layout
            )
            itemViews.setTextViewText(R.id.tv_title, it.name)
            itemViews.setTextViewText(
                R.id.tv_date, it.toDisplayDate("MM月dd日")
            )
            itemViews.setViewVisibility(
                R.id.tv_sleep, if (it.isSleep) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            )
            val config = widget?.widgets?.get("color")
            // With no color config, or with type 2, rows are drawn white. Otherwise config.color
            // is used.
            val color = if ((config == null) || (config.type == 2)) {
                Color.WHITE
            } else {
                config.color
            }
            itemViews.setTextColor(R.id.tv_title, color)
            itemViews.setTextColor(R.id.tv_date, color)

            if (LocaleUtils.isChinese(appContext) && it.isSleep) {
                // This runs after the isSleep check above, so tv_sleep is shown only for a rest
                // period in a Chinese locale.
                itemViews.setViewVisibility(R.id.tv_sleep, View.VISIBLE)
            } else {
                itemViews.setViewVisibility(R.id.tv_sleep, View.GONE)
            }

            // Icon.setTint returns the same Icon, so the tinted dot and divider can be passed
            // inline. Both follow the row text color.
            itemViews.setImageViewIcon(
                R.id.img_dot, Icon.createWithResource(
                    appContext, R.drawable.bg_dot
                ).setTint(color)
            )

            itemViews.setImageViewIcon(
                R.id.img_diver, Icon.createWithResource(
                    appContext, R.drawable.list_holiday_diver
                ).setTint(color)
            )

            itemViews.setTextColor(R.id.tv_sleep, color)


            // This fill-in intent is merged into the template PendingIntent set on the list at the
            // end of the method. It carries the widget id, the config id (0 when widget is null)
            // and fixed _type and _from extras.
            itemViews.setOnClickFillInIntent(
                R.id.lin_item, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).apply {
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                    putExtra("_config_id", widget?.configId ?: 0)
                    putExtra("_type", 4)
                    putExtra("_from", 2)
                }
            )

            // i1 counts rows, so the ids run 0 to n-1 in list order.
            listItems.addItem(i1.toLong(), itemViews)
            i1++
        }
        listItems.setHasStableIds(true)
        listItems.setViewTypeCount(1)

        RemoteViewsCompat.setRemoteAdapter(
            context, remote, widgetId, R.id.listview_holiday_days_matter, listItems.build()
        )

        // Header texts are recolored only when a "color" entry exists, and type 2 forces white.
        // Without that entry they keep their layout colors, while the rows above default to white.
        remote.let {
            val config = widget?.widgets?.get("color")
            if (config != null) {
                val colorValue = if (config.type == 2) {
                    Color.WHITE
                } else {
                    config.color
                }
                arrayOf(
                    R.id.tv_diff_week_tip,
                    R.id.tv_days,
                    R.id.tv_days_tip,
                    R.id.tv_recent_holiday_title,
                    R.id.tv_recent_holiday_days,
                    R.id.tv_recent_holiday_days_tip,
                    R.id.tv_sleep,
                    R.id.tv_rest_date,
                ).forEach { d ->
                    it.setTextColor(d, colorValue)
                }
            }
        }
        // As in renderNode, the day-suffix labels are visible only in a Chinese locale.
        if (LocaleUtils.isChinese(context)) {
            remote.setViewVisibility(R.id.tv_recent_holiday_days_tip, View.VISIBLE)
            remote.setViewVisibility(R.id.tv_days_tip, View.VISIBLE)
        } else {
            remote.setViewVisibility(R.id.tv_recent_holiday_days_tip, View.GONE)
            remote.setViewVisibility(R.id.tv_days_tip, View.GONE)
        }

        // Type 3 tints bg_color_stub with bgConfig.color. Other types and a missing "bg" entry
        // leave img_bg as the layout draws it.
        val bgConfig = widget?.widgets?.get("bg")

        if (bgConfig != null) {
            when (bgConfig.type) {
                3 -> {
                    val bgIcon = Icon.createWithResource(
                        context, R.drawable.bg_color_stub
                    ).setTint(bgConfig.color)

                    remote.setImageViewIcon(
                        R.id.img_bg, bgIcon
                    )
                }
                // For type 4 the color field is read as a drawable resource id rather than a
                // color.
                4 -> {
                    val bgIcon = Icon.createWithResource(
                        context, bgConfig.color
                    )

                    remote.setImageViewIcon(
                        R.id.img_bg, bgIcon
                    )
                }
            }
        }

        // A missing "stoke" entry and any type other than 13 both hide img_stoke.
        val stoke = widget?.widgets?.get("stoke")
        if (stoke != null) {
            if (stoke.type == 13) {
                remote.setViewVisibility(R.id.img_stoke, View.VISIBLE)

                // Unlike renderStroke, this bitmap does not depend on any measured view size.
                val bitmap2 = BitmapHelper.createWideRoundedBitmap(stoke.color)

                remote.setImageViewBitmap(R.id.img_stoke, bitmap2)
            } else {
                remote.setViewVisibility(R.id.img_stoke, View.GONE)
            }
        } else {
            remote.setViewVisibility(R.id.img_stoke, View.GONE)
        }




        // 创建一个PendingIntent，用于启动配置页面
        if (widget != null) {
            // Tapping bg_content opens EditWidgetActivity with the widget id, config id, name
            // (empty when null) and type.
            val intentConfig = Intent(context, EditWidgetActivity::class.java).apply {
                // 添加小部件ID到Extras
                putExtra("_widget_id", widget.widgetId)
                putExtra("_test", widget.widgetId)
                putExtra(
                    "_config_id", widget.configId
                )
                putExtra("_widget_name", widget.widgetName ?: "")
            }
            intentConfig.putExtra("_widget_type", widget.widgetType).putExtra("_time", 32768)
            // The widgetId request code with FLAG_UPDATE_CURRENT keeps one PendingIntent per
            // widget id and refreshes its extras on each render.
            val pendingIntent = PendingIntent.getActivity(
                context,
                widgetId,
                intentConfig,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            remote.setOnClickPendingIntent(R.id.bg_content, pendingIntent)
        }

        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).apply {
            putExtra("_type", 4)
            putExtra("_from", 2)
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget?.widgetId)
        }
        if (widget != null) {
            val widgetId = widget.widgetId
            // Builds the same activity intent with the same request code as the bg_content click.
            // The system therefore resolves both to the same PendingIntent, which serves as the
            // list template here.
            val intentConfig = Intent(context, EditWidgetActivity::class.java).apply {
                // 添加小部件ID到Extras
                putExtra("_widget_id", widget.widgetId)
                putExtra("_test", widget.widgetId)
                putExtra(
                    "_config_id", widget.configId
                )
                putExtra("_widget_name", widget.widgetName ?: "")
            }
            intentConfig.putExtra("_widget_type", widget.widgetType).putExtra("_time", 32768)
            val pendingIntent: PendingIntent = PendingIntent.getActivity(
                context,
                widgetId,
                intentConfig,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // Set the PendingIntent template for the collection
            remote.setPendingIntentTemplate(R.id.listview_holiday_days_matter, pendingIntent)
        }
    }

    /**
     * Resolves WidgetRepository through Koin on each call. The method returns null when
     * loadByLanguage returns null or when any step of the chain yields null.
     */
    suspend fun pullHolidays(): List<DaysMatterInfo>? {

        val koin = GlobalContext.get()

        val repository = koin.get<WidgetRepository>()

        // Each holiday is paired with its day distance from now and only distances <= 0 are kept.
        // Sorting ascending and then reversing puts the value closest to zero first, e.g. 0, -5,
        // -2 becomes 0, -2, -5, so callers treat the first entry as the most recent holiday. The
        // list is then cut to its first 4.
        val holidays =
            repository.loadByLanguage()
                ?.map { it to DateUtils.daysBetween(it.time(), System.currentTimeMillis()) }
                ?.filter { it.second <= 0 }?.sortedBy { it.second }?.reversed()?.map { it.first }
                ?.let {
                    it.take(4)
                }?.let { holidays ->
                    holidays.map {
                        // Dates are written as yyyy-MM-dd, which is the form renderRemote parses
                        // back. restDate is copied over, and isSleep is set from whether that
                        // restDate is non-empty.
                        DaysMatterInfo(
                            it.name,
                            CalendarUtils.formatMillis(it.time(), "yyyy-MM-dd"),
                            false,
                            ""
                        ).apply {
                            restDate = it.restDate
                            isSleep = !it.restDate.isNullOrEmpty()
                        }
                    }
                } ?: return null

        return holidays

    }

}
