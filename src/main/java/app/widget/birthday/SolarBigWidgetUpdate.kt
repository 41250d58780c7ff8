/*
 * Renders a large solar-calendar widget in two ways: as RemoteViews for the home screen, and as a
 * live View tree for the editor preview. Both paths read the current date and fill the day,
 * month-year, week-of-year and, in Chinese locales, lunar-date text. Both then draw a month grid
 * through drawCalendarBitmap, which inflates a calendar view off screen and paints it to a bitmap.
 * The remote path reads theme settings from the entity's widgets map under "color", "bg" and
 * "stoke". The editor receives each setting through its own call to renderStroke, renderBackground
 * or renderColors.
 */
package app.widget.birthday

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Icon
import app.widget.daysmatter.MediumTodoWidgetRenderer
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import app.calendar.BitmapHelper
import app.calendar.CalendarUtils
import app.calendar.calc.CalcDayInfoLambda
import app.entity.WidgetEntity
import locale.LocaleUtils
import app.lunar.DayInfo
import app.lunar.LunarCalendar
import com.common.ext.getDimen
import com.meldetro.history.R
import com.meldetro.history.ui.module.widget.edit.EditWidgetActivity
import com.widget.container.data.member.EditWidgetInfo
import com.widget.container.ui.view.CustomLunarCalendarView
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext
import widget.render.WidgetRenderer

object SolarBigWidgetUpdate: WidgetRenderer {

    override suspend fun renderStroke(view: View, info: EditWidgetInfo) {
        val img_stoke = view.findViewById<ImageView>(R.id.img_stoke)
        // Type 13 draws a stroke bitmap sized from the image's measured width and height, so the
        // view should already be laid out. Any other type clears the image.
        if (info.type == 13){
            val w = img_stoke.measuredWidth.toFloat()
            val h = img_stoke.measuredHeight.toFloat()
            img_stoke.setImageBitmap(BitmapHelper.createTreeStrokeBitmap(info.value, w, h))
        } else{
            img_stoke.setImageIcon(null)
        }
    }

    /**
     * Builds the full home-screen content in order: text, calendar grid, text colors, background,
     * stroke, then the click intent.
     */
    override suspend fun renderRemote(
        context: Context,
        views: RemoteViews,
        entity: WidgetEntity?
    ) {
        val dateFormat = context.getString(R.string.format_solar_year_month)
        val date = CalendarUtils.formatMillis(System.currentTimeMillis(), dateFormat)
        val currentMs = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        calendar.time = Date(currentMs)
        // Calendar.MONTH is zero-based, so March (2) becomes 3 before the lunar lookup.
        val month = calendar.get(Calendar.MONTH) + 1
        val year = calendar.get(Calendar.YEAR)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        views.setTextViewText(R.id.tv_day, day.toString())
        views.setTextViewText(R.id.tv_solar_date, date)
        val currentTime = System.currentTimeMillis()
        val cal = Calendar.getInstance().apply {
            time = Date(currentTime)
        }
        // WEEK_OF_YEAR follows the default locale's first-day-of-week rules.
        val week = cal[Calendar.WEEK_OF_YEAR]
        views.setTextViewText(R.id.tv_week, context.getString(R.string.msg_week_index).format(week))
        if (LocaleUtils.isChinese(context)) {
            val info = LunarCalendar.getLunarDate(year, month, day)
            // When the lookup returns null, the old lunar text stays, but the view is still made
            // visible.
            if (null != info) {
                // Produces the lunar month, the character 月, then the lunar day; month 3, day 15
                // gives "3月15".
                views.setTextViewText(R.id.tv_lunar_date, info.lunarMonth.toString() + "月" + info.lunarDay)
            }
            views.setViewVisibility(R.id.tv_lunar_date, View.VISIBLE)
        } else {
            views.setViewVisibility(R.id.tv_lunar_date, View.GONE)
        }
        //-----------------------------------日历-----------------------------------
        val map = entity?.widgets
        var themeColor = map?.get("color")
        // The grid color falls back to black when there is no "color" entry or its type is 2.
        // Otherwise the grid uses the entry's color.
        var color = if ((themeColor != null && themeColor.type == 2) || themeColor == null) Color.BLACK else themeColor.color
        val dayBackground = withContext(Dispatchers.Default) {
            // RemoteViews cannot be measured, so the grid size comes from dimensions: 61.4% of
            // dp_327 wide and dp_154 tall.
            val width = context.getDimen(R.dimen.dp_327) * 0.614
            val height = context.getDimen(R.dimen.dp_154).toInt()
            drawCalendarBitmap(width.toInt(), height, color)
        }
        views.setImageViewBitmap(R.id.img_calendar, dayBackground)
        // Text colors change only when a "color" entry exists. Type 2 gives black text with a
        // translucent black tip. Any other type gives the theme color, and the tip uses the theme
        // hue at alpha 120 of 255.
        if (themeColor != null){
            val theme_color = if (themeColor.type == 2) Color.BLACK else themeColor.color
            // Alpha 0x78 is 120, the same alpha that the HSV branch applies.
            val tip_color = if (themeColor.type == 2) Color.parseColor("#78000000") else {
                val hsv = FloatArray(3)
                Color.colorToHSV(theme_color, hsv)
                Color.HSVToColor(120, hsv)
            }

            views.setTextColor(R.id.tv_day, theme_color)
            views.setTextColor(R.id.tv_lunar_date, theme_color)
            views.setTextColor(R.id.tv_solar_date, theme_color)
            views.setTextColor(R.id.tv_week, theme_color)
            views.setTextColor(R.id.tv_day_index, tip_color)
        }
        //-----------------------------------背景-----------------------------------
        val bg = map?.get("bg")
        if (bg != null){
            // Type 3 tints a stub drawable with bg.color. Type 4 treats bg.color as a drawable
            // resource id. Any other type uses the rounded card background. With no "bg" entry,
            // img_bg is left unchanged.
            when(bg.type){
                3 -> {
                    val icon = Icon.createWithResource(context, R.drawable.bg_color_stub)
                        .setTint(bg.color)
                    views.setImageViewIcon(R.id.img_bg, icon)
                }
                4 -> {
                    val icon = Icon.createWithResource(context, bg.color)
                    views.setImageViewIcon(R.id.img_bg, icon)
                }
                else -> {
                    val icon = Icon.createWithResource(context, R.drawable.bg_card_radius_10)
                    views.setImageViewIcon(R.id.img_bg, icon)
                }
            }
        }
        //-----------------------------------描边-----------------------------------
        val stoke = map?.get("stoke")
        if (stoke != null){
            // The stroke is shown only for type 13. A missing entry or any other type hides it.
            if (stoke.type == 13){
                views.setViewVisibility(R.id.img_stoke, View.VISIBLE)
                views.setImageViewBitmap(R.id.img_stoke, BitmapHelper.createSquareRoundedBitmap(stoke.value))
            } else views.setViewVisibility(R.id.img_stoke, View.GONE)
        } else views.setViewVisibility(R.id.img_stoke, View.GONE)
        if (entity != null) {
            val appWidgetId = entity.widgetId

            // Tapping bg_content opens EditWidgetActivity, with extras that identify this widget
            // and its config.
            val widgetIntent = Intent(context, EditWidgetActivity::class.java)
            widgetIntent.putExtra("_widget_id", entity.widgetId)
            widgetIntent.putExtra("_test", entity.widgetId)
            widgetIntent.putExtra("_config_id", entity.configId)
            widgetIntent.putExtra("_widget_name", entity.widgetName ?: "")
            widgetIntent.putExtra("_widget_type", entity.widgetType).putExtra("_time", 32768)
            // Using the widget id as request code keeps each widget's PendingIntent separate.
            // FLAG_UPDATE_CURRENT replaces the extras of an existing one.
            val pendingIntent: PendingIntent =
                PendingIntent.getActivity(
                    context, appWidgetId, widgetIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or
                            PendingIntent.FLAG_IMMUTABLE
                )
            views.setOnClickPendingIntent(R.id.bg_content, pendingIntent)
        }
    }

    /**
     * Fills the editor preview for the current date. The type, data and callback arguments are not
     * read.
     */
    override suspend fun renderNode(
        view: View,
        type: Int,
        data: Any?,
        callback: (Any?) -> Unit
    ) {
        val tv_solar_date = view.findViewById<TextView>(R.id.tv_solar_date)
        val tv_lunar_date = view.findViewById<TextView>(R.id.tv_lunar_date)
        val tv_week = view.findViewById<TextView>(R.id.tv_week)
        val img_calendar = view.findViewById<ImageView>(R.id.img_calendar)
        val currentMs = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        calendar.time = Date(currentMs)
        val month = calendar.get(Calendar.MONTH) + 1
        val year = calendar.get(Calendar.YEAR)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val dateFormat = view.context.getString(R.string.format_solar_year_month)
        CalendarUtils.formatMillis(System.currentTimeMillis(), dateFormat).also {
            tv_solar_date.text = it
        }
        CalendarUtils.getWeekdayName(System.currentTimeMillis()).also {
            tv_week.text = it
        }
        if (LocaleUtils.isChinese(view.context)) {
            val info = LunarCalendar.getLunarDate(year, month, day)
            if (null != info) {
                tv_lunar_date.setText(info.lunarMonth.toString() + "月" + info.lunarDay)
            }
            tv_lunar_date.visibility = View.VISIBLE
        } else {
            tv_lunar_date.visibility = View.GONE
        }
        // Fetches the application Context from Koin, the same way drawCalendarBitmap does.
        val app = GlobalContext.get().get<Context>()
        val currentTime = System.currentTimeMillis()
        val cal = Calendar.getInstance().apply {
            time = Date(currentTime)
        }
        val week = cal[Calendar.WEEK_OF_YEAR]
        // Replaces the weekday name set above, so tv_week ends up showing the formatted
        // week-of-year index.
        tv_week.text = app.getString(R.string.msg_week_index).format(week)
        val dayBackground = withContext(Dispatchers.Default) {
            // Waits 10 ms before reading the image's measured size. If that size is still zero,
            // drawCalendarBitmap uses its default dimensions. A null color keeps the calendar
            // view's own color.
            delay(10)
            drawCalendarBitmap(img_calendar.measuredWidth, img_calendar.measuredHeight, null)
        }
        img_calendar.setImageBitmap(dayBackground)
    }

    /**
     * Type 1 leaves the background as is. Type 3 clears the background color and applies
     * info.value with a 10 dp corner radius. Type 4 treats info.value as a drawable resource id.
     * Any other type uses the rounded card.
     */
    override suspend fun renderBackground(
        view: View,
        info: EditWidgetInfo,
        position: Int
    ) {
        val img_bg = view.findViewById<ImageView>(R.id.img_bg)
        val context = view.context
        when(info.type){
            1 -> {}
            3 -> {
                img_bg.setBackgroundColor(0)
                val roundPixels = context.getDimen(R.dimen.dp_10)
                MediumTodoWidgetRenderer.setContentBackground(info.value, roundPixels, 0, img_bg)
            }
            4 -> {
                img_bg.setBackgroundColor(0)
                img_bg.setImageResource(info.value)
            }
            else -> {
                val icon = Icon.createWithResource(context, R.drawable.bg_card_radius_10)
                img_bg.setImageIcon(icon)
            }
        }
    }

    /**
     * Type 2 applies a fixed palette: #384a5c for lunar and week text, and translucent black for
     * the solar date. Any other type takes info.color, with the solar date at alpha 120. The final
     * tip_color also tints the calendar grid, so the grid matches the lunar and week text.
     */
    override suspend fun renderColors(
        view: View,
        info: EditWidgetInfo,
        position: Int,
        data: Any?
    ) {
        val tv_lunar_date = view.findViewById<TextView>(R.id.tv_lunar_date)
        val tv_solar_date = view.findViewById<TextView>(R.id.tv_solar_date)
        val tv_week = view.findViewById<TextView>(R.id.tv_week)
        var tip_color = Color.parseColor("#384a5c")
        val img_calendar = view.findViewById<ImageView>(R.id.img_calendar)
        val color = info.color
        if (info.type == 2) {
            tv_lunar_date.setTextColor(tip_color)
            tv_week.setTextColor(tip_color)
            tv_solar_date.setTextColor(Color.parseColor("#78000000"))
        } else {
            tv_week.setTextColor(color)
            tv_lunar_date.setTextColor(color)
            tip_color = color
            val hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)
            tv_solar_date.setTextColor(Color.HSVToColor(120, hsv))
        }
        val dayBackground = withContext(Dispatchers.Default) {
            drawCalendarBitmap(img_calendar.measuredWidth, img_calendar.measuredHeight, tip_color)
        }
        img_calendar.setImageBitmap(dayBackground)
    }

    /**
     * No placeholder rendering happens here; the call returns at once.
     */
    override suspend fun renderPlaceholder(viewId: Int, resId: Int, text: String) {

    }

    /**
     * Renders the current month grid off screen and returns it as an ARGB bitmap. A zero width or
     * height, as from an unmeasured view, switches both to dp_263 by dp_210.
     */
    suspend fun drawCalendarBitmap(reqWidth: Int, reqHeight: Int, color: Int?): Bitmap{
        val app = GlobalContext.get().get<Context>()
        var width = reqWidth
        var height = reqHeight
        if (width == 0 || height == 0){
            width = app.getDimen(R.dimen.dp_263).toInt()
            height = app.getDimen(R.dimen.dp_210).toInt()
        }
        val inflater = LayoutInflater.from(app)
        // Inflating with no parent means the root's layout params are ignored. The cast throws if
        // the layout root is not a CustomLunarCalendarView.
        val dayView = inflater.inflate(R.layout.content_big_calendar, null) as CustomLunarCalendarView
        if (color != null) dayView.setColor(color)
        // The list starts empty and is handed to CalcDayInfoLambda. That call's result, not this
        // list, becomes wrapDayInfoData.
        val daysInMonth: MutableList<Pair<String, DayInfo>> = mutableListOf()
        val dayInfos = withContext(Dispatchers.Default) {
            CalcDayInfoLambda(daysInMonth).invokeSuspend()
        }
        dayView.wrapDayInfoData = dayInfos
        dayView.type = 2
        // The raw pixel counts are passed as measure specs, so they read as UNSPECIFIED mode.
        // layout() then fixes the view at exactly width by height, and the bitmap takes that size.
        dayView.measure(width, height)
        dayView.layout(0, 0, width, height)

        val bitmap = Bitmap.createBitmap(dayView.width,
            dayView.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Keeps the area the view leaves undrawn transparent, so the widget background shows
        // through.
        canvas.drawColor(Color.TRANSPARENT)
        dayView.draw(canvas)
        return bitmap
    }
}
