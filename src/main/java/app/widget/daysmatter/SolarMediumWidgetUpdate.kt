/*
 * Renders a medium solar-calendar widget in two forms: as RemoteViews for the home-screen widget
 * in renderRemote, and as a live View for the edit preview in the other render methods. Both paths
 * fill the same text ids with today's day, formatted year and month, weekday, a day-of-year and
 * week index and, in Chinese locales only, a lunar date. Both then draw a month grid by inflating
 * a CustomCalendarView offscreen in createCalendarBitmap. Styling comes from EditWidgetInfo:
 * renderRemote looks entries up under "color", "bg" and "stoke" in the entity's widgets map, while
 * the preview methods receive them directly.
 */
package app.widget.daysmatter

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Icon
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import app.calendar.BitmapHelper
import app.calendar.CalendarUtils
import kotlinx.coroutines.delay
import app.entity.WidgetEntity
import app.lunar.LunarCalendar
import app.calendar.calc.DateUtils
import locale.LocaleUtils
import com.common.ext.getDimen
import com.meldetro.history.R
import com.meldetro.history.ui.module.widget.edit.EditWidgetActivity
import com.widget.container.data.member.EditWidgetInfo
import com.widget.container.ui.view.CustomCalendarView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext
import java.util.Calendar
import java.util.Date
import widget.render.WidgetRenderer

/**
 * 公历中号
 */
object SolarMediumWidgetUpdate : WidgetRenderer {
    /**
     * Type 13 draws a stroke bitmap sized to the image view's measured size, so it needs the view
     * laid out first; any other type clears the image.
     */
    override suspend fun renderStroke(
        view: View,
        info: EditWidgetInfo
    ) {
        val img_stoke: ImageView = view.findViewById(R.id.img_stoke)
        if (info.type == 13) {
            val width = img_stoke.measuredWidth
            val height = img_stoke.measuredHeight
            img_stoke.setImageBitmap(
                BitmapHelper.createTreeStrokeBitmap(
                    info.value,
                    width.toFloat(),
                    height.toFloat()
                )
            )
        } else {
            img_stoke.setImageIcon(null)
        }
    }

    /**
     * Builds the whole home-screen widget in one pass: text, lunar date, calendar grid, colours,
     * background, stroke and a click target. Any widgets-map entry that is missing leaves the
     * matching views as the layout defines them.
     */
    override suspend fun renderRemote(
        context: Context,
        views: RemoteViews,
        widget: WidgetEntity?
    ) {
        val string: String =
            context.getString(R.string.format_solar_year_month)
        // The year/month text uses the pattern from the format_solar_year_month string resource.
        val format: String = CalendarUtils.formatMillis(
            System.currentTimeMillis(),
            string
        )

        val solarDateTime = System.currentTimeMillis()
        val calendarNow = Calendar.getInstance()
        // The month comes from DateUtils.getField, while year and day are read from calendarNow;
        // all three go to the lunar lookup below.
        val month: Int = DateUtils.getField(solarDateTime, calendarNow, 2, 1)
        val year: Int = calendarNow
            .get(Calendar.YEAR)
        val day: Int = calendarNow
            .get(Calendar.DAY_OF_MONTH)

        views.setTextViewText(R.id.tv_day, "${day}")
        views.setTextViewText(R.id.tv_solar_date, "${format}")
        views.setTextViewText(
            R.id.tv_week,
            CalendarUtils.getWeekdayName(System.currentTimeMillis())
        )
        val currentTimeMillis = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        calendar.time = Date(currentTimeMillis)
        // DAY_OF_YEAR and WEEK_OF_YEAR follow the default Calendar's locale rules; for example,
        // February 3 gives day1 = 34. The format string takes day1 first, then week.
        val day1 = calendar[Calendar.DAY_OF_YEAR]
        val week = calendar[Calendar.WEEK_OF_YEAR]
        val msg_time = context.getString(R.string.msg_time_index)
        views.setTextViewText(
            R.id.tv_day_index,
            String.format(msg_time,day1, week)
        )

        // If getLunarDate returns null, the lunar text keeps its previous content but is still
        // made visible.
        if (LocaleUtils.isChinese(context)) {
            val lunarDate = LunarCalendar.getLunarDate(year, month, day)
            if (lunarDate != null) {

                views.setTextViewText(
                    R.id.tv_lunar_date, "${lunarDate.lunarMonth}月${lunarDate.lunarDay}"
                )
            }
            views.setViewVisibility(R.id.tv_lunar_date, View.VISIBLE)
        } else {
            views.setViewVisibility(R.id.tv_lunar_date, View.GONE)
        }
        // When there is no "color" entry, or its type is 2, the calendar grid is drawn in black;
        // otherwise it uses the chosen colour.
        val editWidgetInfo: EditWidgetInfo? = widget?.widgets?.get("color")
        //黑色
        val color =
            if (editWidgetInfo == null || editWidgetInfo.type == 2) Color.BLACK else editWidgetInfo.color

        // Only the bitmap is built on Dispatchers.Default. Width is 61.4% of dp_327; if that
        // dimension is 327 px, 327 × 0.614 = 200.78, which truncates to 200.
        val img = withContext(Dispatchers.Default) {
            val reqWidth = (context.getDimen(R.dimen.dp_327) * 0.614).toInt()
            val reqHeight = context.getDimen(R.dimen.dp_154)
            createCalendarBitmap(reqWidth, reqHeight.toInt(), color)
        }
        views.setImageViewBitmap(
            R.id.img_calendar, img
        )
        // Text colours are set only when a "color" entry exists, so without one the layout's own
        // colours stay.
        if (editWidgetInfo != null) {
            val textColor = if (editWidgetInfo.type == 2) {
                Color.BLACK
            } else {
                editWidgetInfo.color
            }
            // The index line is a faded version of the text colour. Type 2 uses #78000000, which
            // has an alpha of 0x78 = 120. Other types keep the colour's hue, saturation and value
            // and set alpha to 120 of 255.
            val dayIndexColor = if (editWidgetInfo.type == 2) {
                Color.parseColor("#78000000")
            } else {
                val hsvColor = floatArrayOf(0f, 0f, 0f) // Initialize with 3 elements
                Color.colorToHSV(textColor, hsvColor)
                Color.HSVToColor(120, hsvColor)
            }

            views.setTextColor(R.id.tv_day, textColor)
            views.setTextColor(R.id.tv_lunar_date, textColor)
            views.setTextColor(R.id.tv_solar_date, textColor)
            views.setTextColor(R.id.tv_week, textColor)
            views.setTextColor(R.id.tv_day_index, dayIndexColor)
        }


        val widgetInfo: EditWidgetInfo? = widget?.widgets?.get("bg")
        if (widgetInfo != null) {
            // For type 3, the colour tints a stub drawable. For type 4, the colour field is used
            // as a drawable resource id. Any other type falls back to the rounded card; with no
            // "bg" entry, the background is left unchanged.
            when (widgetInfo.type) {
                3 -> {
                    val img_bg = Icon.createWithResource(context, R.drawable.bg_color_stub)
                        .setTint(widgetInfo.color)
                    views.setImageViewIcon(R.id.img_bg, img_bg)
                }

                4 -> {
                    val img_bg = Icon.createWithResource(context, widgetInfo.color)
                    views.setImageViewIcon(R.id.img_bg, img_bg)
                }

                else -> {
                    val img_bg =
                        Icon.createWithResource(context, R.drawable.bg_card_radius_10)
                    views.setImageViewIcon(R.id.img_bg, img_bg)
                }
            }
        }

        // Reads the "stoke" key. The stroke image is shown only when that entry exists and has
        // type 13; in every other case it is hidden.
        val strokeWidget = widget?.widgets?.get("stoke")
        if (strokeWidget != null) {
            if (strokeWidget.type == 13) {
                views.setViewVisibility(R.id.img_stoke, View.VISIBLE)
                views.setImageViewBitmap(
                    R.id.img_stoke,
                    BitmapHelper.createWideRoundedBitmap(strokeWidget.value)
                )
            } else {
                views.setViewVisibility(R.id.img_stoke, View.GONE)
            }
        } else {
            views.setViewVisibility(R.id.img_stoke, View.GONE)
        }

        // Only runs for a non-null entity. The widget id is the PendingIntent request code, so
        // each widget gets its own intent. FLAG_UPDATE_CURRENT replaces the extras of an earlier
        // intent that has the same id.
        widget?.apply {
            val appWidgetId = this.widgetId
            val intent = Intent(context, EditWidgetActivity::class.java)
            // The same widget id is sent under both "_widget_id" and "_test".
            intent.putExtra("_widget_id", widgetId)
            intent.putExtra("_test", widgetId)
            intent.putExtra("_config_id", configId)
            intent.putExtra("_widget_name", widgetName ?: "")
            intent.putExtra("_widget_type", widgetType).putExtra("_time", 32768)
            views.setOnClickPendingIntent(
                R.id.bg_content,
                PendingIntent.getActivity(
                    context,
                    appWidgetId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        }
    }

    /**
     * Fills the preview view with the same date fields as renderRemote. It does not use index,
     * data or callback.
     */
    override suspend fun renderNode(
        view: View,
        index: Int,
        data: Any?,
        callback: (Any?) -> Unit
    ) {

        val tvSolarDate: TextView = view.findViewById(R.id.tv_solar_date)
        val tvDay: TextView = view.findViewById(R.id.tv_day)
        val tvLunarDate: TextView = view.findViewById(R.id.tv_lunar_date)
        val tvWeek: TextView = view.findViewById(R.id.tv_week)
        val tvDayIndex: TextView = view.findViewById(R.id.tv_day_index)
        val img_calendar: ImageView = view.findViewById(R.id.img_calendar)
        val solarDateTime = System.currentTimeMillis()
        val calendarNow = Calendar.getInstance()
        val month: Int = DateUtils.getField(solarDateTime, calendarNow, 2, 1)
        val year: Int = calendarNow
            .get(Calendar.YEAR)
        val day: Int = calendarNow
            .get(Calendar.DAY_OF_MONTH)



        tvDay.text = "${day}"

        val string =view.context.getString(R.string.format_solar_year_month)
        val format = CalendarUtils.formatMillis(System.currentTimeMillis(),string)
        tvSolarDate.text = format

        tvWeek.text =
            CalendarUtils.getWeekdayName(System.currentTimeMillis())

        if (LocaleUtils.isChinese(view.context)) {
            val lunarDate = LunarCalendar.getLunarDate(year, month, day)
            if (lunarDate != null) {
                tvLunarDate.setText("${lunarDate.lunarMonth}月${lunarDate.lunarDay}"
                )
            }
            tvLunarDate.visibility = View.VISIBLE
        } else {
            tvLunarDate.visibility = View.GONE
        }

        // This context comes from Koin's global container rather than from the view, so Koin must
        // be started before this runs.
        val koin = GlobalContext.get()
        val context: Context = koin.get<Context>()
        val currentTimeMillis = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        calendar.time = Date(currentTimeMillis)
        val day1 = calendar[Calendar.DAY_OF_YEAR]
        val week = calendar[Calendar.WEEK_OF_YEAR]
        val msg_time = context.getString(R.string.msg_time_index)
        tvDayIndex.text =
            String.format(msg_time,day1, week)


        //底图
        val img = withContext(Dispatchers.Default) {
            // After a short pause, the image view's measured size is read; if it is still zero,
            // createCalendarBitmap falls back to its default size. A null colour leaves the
            // calendar view's own colour.
            delay(10)
            createCalendarBitmap(
                img_calendar.measuredWidth, img_calendar.measuredHeight, null
            )
        }
        img_calendar.setImageBitmap(img)
    }

    override suspend fun renderBackground(
        view: View,
        info: EditWidgetInfo,
        index: Int
    ) {

        // This local shadows the view parameter; from here on, view is the background ImageView.
        val view:ImageView = view.findViewById(R.id.img_bg)
        val context = view.context
        when (info.type) {
            // Type 1 leaves whatever background is already set.
            1 -> {
                // 保持当前背景
            }

            3 -> {
                //自定义动态壁纸，圆角
                view.setBackgroundColor(Color.TRANSPARENT)
                val dimen = context.getDimen(R.dimen.dp_10)
                // Rounding and the image are handled by MediumTodoWidgetRenderer, with dp_10 as
                // the corner value.
                MediumTodoWidgetRenderer.setContentBackground(info.value, dimen, 0, view)
            }

            4 -> {
                //系统动态壁纸
                view.setBackgroundColor(Color.TRANSPARENT)
                // Here info.value is used as a drawable resource id.
                view.setImageResource(info.value)
            }

            else -> {
                view.setImageIcon(
                    Icon.createWithResource(context, R.drawable.bg_card_radius_10)
                )

            }
        }
    }

    override suspend fun renderColors(
        view: View,
        info: EditWidgetInfo,
        index: Int,
        data: Any?
    ) {
        val tvDay: TextView = view.findViewById(R.id.tv_day)
        val tvLunarDate: TextView = view.findViewById(R.id.tv_lunar_date)
        val tvSolarDate: TextView = view.findViewById(R.id.tv_solar_date)
        val tvDayIndex: TextView = view.findViewById(R.id.tv_day_index)
        val tvWeek: TextView = view.findViewById(R.id.tv_week)
        // For type 2, texts and grid use this slate colour; for any other type it is replaced by
        // the chosen colour so that the grid matches the text.
        var black = Color.parseColor("#384a5c")
        val img_calendar: ImageView = view.findViewById(R.id.img_calendar)
        val color = info.color
        if (info.type == 2) {
            tvDay.setTextColor(black)
            tvLunarDate.setTextColor(black)
            tvDayIndex.setTextColor(black)
            tvWeek.setTextColor(black)

            // For type 2, the solar date gets a fixed translucent black; otherwise it gets the
            // chosen colour at alpha 120.
            tvSolarDate.setTextColor(Color.parseColor("#78000000"))
        } else {
            tvDayIndex.setTextColor(color)
            tvWeek.setTextColor(color)
            tvDay.setTextColor(color)
            tvLunarDate.setTextColor(color)
            val hsvColor = floatArrayOf(0f, 0f, 0f) // Initialize with 3 elements
            Color.colorToHSV(color, hsvColor)
            tvSolarDate.setTextColor(Color.HSVToColor(120, hsvColor))
            black = color
        }
        val img = withContext(Dispatchers.Default) {
            createCalendarBitmap(
                img_calendar.measuredWidth, img_calendar.measuredHeight, black
            )
        }
        img_calendar.setImageBitmap(img)
    }

    /**
     * Does nothing in this renderer.
     */
    override suspend fun renderPlaceholder(
        width: Int,
        height: Int,
        text: String
    ) {
      
    }

    /**
     * Draws the calendar grid offscreen into a bitmap. If either dimension is zero, both fall back
     * to dp_200 × dp_154; the context comes from Koin.
     */
    fun createCalendarBitmap(
        width: Int,
        height: Int,
        color: Int?
    ): Bitmap {
        val koin = GlobalContext.get()
        val context = koin.get<Context>()

        var reqWidth = width
        var reqHeight = height
        if (reqWidth == 0 || reqHeight == 0) {
            val dimen1 = context.getDimen(R.dimen.dp_200)
            reqWidth = dimen1.toInt()
            reqHeight = context.getDimen(R.dimen.dp_154).toInt()
        }
        // Inflating with a null root means the layout's root view must itself be a
        // CustomCalendarView, or the cast fails.
        val view = LayoutInflater.from(context).inflate(R.layout.content_calendar, null)
        val calendarView = view as CustomCalendarView
        if (color != null) calendarView.setColor(color)
        calendarView.apply {
            type = 2
        }

        // layout(0, 0, reqWidth, reqHeight) fixes the view's bounds, so the bitmap below is
        // exactly reqWidth × reqHeight.
        calendarView.measure(reqWidth, reqHeight)
        calendarView.layout(0, 0, reqWidth, reqHeight)
        val bitmap = Bitmap.createBitmap(
            calendarView.width, calendarView.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Any area the calendar view does not paint stays transparent, so the widget background
        // shows through.
        canvas.drawColor(Color.TRANSPARENT)
        calendarView.draw(canvas)
        return bitmap
    }
}
