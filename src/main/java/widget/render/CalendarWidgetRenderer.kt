/*
 * Shows today's calendar data: the day of the month, a year-month string, the weekday name, a line
 * with day-of-year and week-of-year, and a lunar date in Chinese locales. renderRemote fills a
 * RemoteViews for the home-screen widget. It styles the views from a WidgetEntity's "color", "bg"
 * and "stoke" entries and makes a tap open EditWidgetActivity. renderNode, renderBackground,
 * renderStroke and renderColors update an inflated View instead, each taking its style from an
 * EditWidgetInfo whose type codes (2, 3, 4, 13) are read the same way as in the remote path.
 */
package widget.render

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Icon
import android.graphics.drawable.PaintDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import app.calendar.BitmapHelper
import app.calendar.CalendarUtils
import app.entity.WidgetEntity
import app.lunar.LunarCalendar
import com.common.ext.getDimen
import com.meldetro.history.R
import com.meldetro.history.ui.module.widget.edit.EditWidgetActivity
import com.widget.container.data.member.EditWidgetInfo
import app.calendar.calc.DateUtils
import locale.LocaleUtils
import org.koin.core.context.GlobalContext
import java.util.Calendar
import java.util.Date

object CalendarWidgetRenderer : WidgetRenderer {

    override suspend fun renderRemote(
        context: Context,
        views: RemoteViews,
        widget: WidgetEntity?
    ) {
        val yyMm = context.getString(R.string.format_solar_year_month)
        val year = app.calendar.CalendarUtils.formatMillis(System.currentTimeMillis(), yyMm)
        val calendar = Calendar.getInstance()
        // Calendar.getInstance set calendar to now, and gDate takes its year and day of month from
        // it, with the month from DateUtils.getField.
        val month = DateUtils.getField(System.currentTimeMillis(), calendar, Calendar.MONTH, 1)
        val gDate = Triple(calendar[Calendar.YEAR], month, calendar[Calendar.DAY_OF_MONTH])
        views.setTextViewText(R.id.tv_day, gDate.third.toString())
        views.setTextViewText(R.id.tv_solar_date, year)
        views.setTextViewText(
            R.id.tv_week,
            CalendarUtils.getWeekdayName(System.currentTimeMillis())
        )

        // day of the year and week of the year
        val indexCalendar = Calendar.getInstance()
        indexCalendar.time = Date(System.currentTimeMillis())
        // DAY_OF_YEAR starts at 1, so 1 February gives dayIndex 32. WEEK_OF_YEAR follows the
        // default locale's first-day-of-week rules.
        val (dayIndex, weekIndex) = Pair(indexCalendar[Calendar.DAY_OF_YEAR], indexCalendar[Calendar.WEEK_OF_YEAR])
        val text = context.getString(R.string.msg_time_index)
        // The msg_time_index template gets two arguments in this order: day of year, then week of
        // year.
        val format = String.format(text, dayIndex, weekIndex)
        views.setTextViewText(
            R.id.tv_day_index,
            format
        )
        // If getLunarDate returns null, tv_lunar_date keeps its previous text but is still made
        // visible.
        if (LocaleUtils.isChinese(context)) {
            val lunarDate = LunarCalendar.getLunarDate(gDate.first, gDate.second, gDate.third)
            lunarDate?.apply {
                val text = "${lunarMonth}月$lunarDay"
                views.setTextViewText(R.id.tv_lunar_date, text)
            }
            views.setViewVisibility(R.id.tv_lunar_date, View.VISIBLE)
        } else {
            views.setViewVisibility(R.id.tv_lunar_date, View.GONE)
        }
        var colorsSetup = widget?.widgets?.get("color")
        colorsSetup?.let {
            // Type 2 forces black text and a fixed translucent index color. Any other type uses
            // the stored color for the main text.
            var primaryColor = if (it.type == 2) Color.BLACK else it.color
            var dayIndexColor = if (it.type == 2) Color.parseColor("#78000000")
            else run {
                var hsv = FloatArray(3)
                Color.colorToHSV(primaryColor, hsv)
                // HSVToColor keeps hue, saturation and value and sets alpha to 120 (0x78). For
                // example, 0xFFFF0000 becomes 0x78FF0000, the same alpha as the #78000000 used for
                // type 2.
                Color.HSVToColor(120, hsv)
            }

            views.setTextColor(R.id.tv_day, primaryColor)
            views.setTextColor(R.id.tv_lunar_date, primaryColor)
            views.setTextColor(R.id.tv_solar_date, primaryColor)
            views.setTextColor(R.id.tv_week, primaryColor)
            views.setTextColor(R.id.tv_day_index, dayIndexColor)
        }
        var bg = widget?.widgets?.get("bg")
        bg?.let {
            // When there is no "bg" entry, img_bg is left as the layout defines it. Type 3 tints a
            // stub drawable with the color. Type 4 treats the stored color as a drawable resource
            // id.
            when (it.type) {
                3 -> {
                    val icon = Icon.createWithResource(context, R.drawable.bg_color_stub)
                        .setTint(it.color)
                    views.setImageViewIcon(R.id.img_bg, icon)
                }

                4 -> {
                    val icon = Icon.createWithResource(context, it.color)
                    views.setImageViewIcon(R.id.img_bg, icon)
                }

                else -> {
                    val icon = Icon.createWithResource(context, R.drawable.bg_card_radius_10)
                    views.setImageViewIcon(R.id.img_bg, icon)
                }
            }
        }

        val stoke = widget?.widgets?.get("stoke")
        stoke?.let {
            // Type 13 shows a rounded bitmap built from the entry's color, and any other type
            // hides the stroke.
            if (it.type == 13) {
                views.setViewVisibility(R.id.img_stoke, View.VISIBLE)
                views.setImageViewBitmap(R.id.img_stoke, BitmapHelper.createSmallRoundedBitmap(it.color))
            } else {
                views.setViewVisibility(R.id.img_stoke, View.GONE)
            }
        }
        // When the "stoke" key is missing entirely, the stroke image is hidden as well.
        if (stoke == null) {
            views.setViewVisibility(R.id.img_stoke, View.GONE)
        }
        // With a null widget, no click handler is attached.
        widget?.let {
            val intent = Intent(context, EditWidgetActivity::class.java).apply {
                // The extras carry the widget's identity to EditWidgetActivity, and "_time" holds
                // the moment this intent was built.
                putExtra("_widget_id", it.widgetId)
                putExtra("_test", it.widgetId)
                putExtra("_config_id", it.configId)
                putExtra("_widget_name", it.widgetName ?: "")
                putExtra("_widget_type", it.widgetType)
                putExtra("_time", System.currentTimeMillis())
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            // Using widgetId as the request code gives each widget its own PendingIntent.
            // FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same id.
            val pendingIntent = PendingIntent.getActivity(
                context,
                it.widgetId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // 设置点击视图的意图
            views.setOnClickPendingIntent(R.id.bg_content, pendingIntent)
        }
    }

    /**
     * Fills a plain View with the same date texts as renderRemote. It sets no colors, and index,
     * item and callback are not read here.
     */
    override suspend fun renderNode(view: View, index: Int, item: Any?,callback: (Any?) -> Unit) {
        val tvSolarDate = view.findViewById<TextView>(R.id.tv_solar_date)
        val tvDay = view.findViewById<TextView>(R.id.tv_day)
        val tvLunarDate = view.findViewById<TextView>(R.id.tv_lunar_date)
        val tvWeek = view.findViewById<TextView>(R.id.tv_week)
        val tvDayIndex = view.findViewById<TextView>(R.id.tv_day_index)
        val calendar = Calendar.getInstance()
        val month = DateUtils.getField(System.currentTimeMillis(), calendar, Calendar.MONTH, 1)
        val gDate = Triple(calendar[Calendar.YEAR], month, calendar[Calendar.DAY_OF_MONTH])
        tvDay.text = gDate.third.toString()
        val yyMm = view.context.getString(R.string.format_solar_year_month)
        val year = app.calendar.CalendarUtils.formatMillis(System.currentTimeMillis(), yyMm)
        tvSolarDate.text = year
        tvWeek.text = app.calendar.CalendarUtils.getWeekdayName(System.currentTimeMillis())
        if (LocaleUtils.isChinese(view.context)) {
            val lunarDate = LunarCalendar.getLunarDate(gDate.first, gDate.second, gDate.third)
            lunarDate?.apply {
                val text = "${lunarMonth}月$lunarDay"
                tvLunarDate.setText(text)
            }
            tvLunarDate.visibility = View.VISIBLE
        } else {
            tvLunarDate.visibility = View.GONE
        }
        // The day-index template is read through the Context that the Koin GlobalContext provides,
        // while the other strings use view.context.
        val context = GlobalContext.get().get<Context>()
        // day of the year and week of the year
        val indexCalendar = Calendar.getInstance()
        indexCalendar.time = Date(System.currentTimeMillis())
        val (dayIndex, weekIndex) = Pair(indexCalendar[Calendar.DAY_OF_YEAR], indexCalendar[Calendar.WEEK_OF_YEAR])
        val text = context.getString(R.string.msg_time_index)
        val format = String.format(text, dayIndex, weekIndex)
        tvDayIndex.text = format
    }

    /**
     * Styles img_bg of a View from an EditWidgetInfo. Type 1 leaves the image untouched.
     */
    override suspend fun renderBackground(view: View, info: EditWidgetInfo, index: Int) {
        val bg = view.findViewById<ImageView>(R.id.img_bg)
        val context = view.context

        when (info.type) {
            1 -> {
            }

            3 -> {
                // The background color is cleared so only the rounded drawable is drawn.
                bg.setBackgroundColor(Color.TRANSPARENT)
                val drawable = PaintDrawable(info.color)
                val radius = context.getDimen(R.dimen.dp_10)
                drawable.setCornerRadius(radius.toFloat())
                // Zero intrinsic size means the PaintDrawable sets no size of its own, and it is
                // drawn at the bounds the ImageView gives it.
                drawable.setIntrinsicWidth(0)
                drawable.setIntrinsicHeight(0)
                bg.setImageDrawable(drawable)
            }

            4 -> {
                bg.setBackgroundColor(Color.TRANSPARENT)
                // For type 4, info.value is converted to an Int and used as a drawable resource
                // id.
                bg.setImageResource(info.value.toInt())
            }

            else -> {
                val icon = Icon.createWithResource(context, R.drawable.bg_card_radius_10)
                bg.setImageIcon(icon)
            }
        }
    }

    override suspend fun renderStroke(
        view: View,
        info: EditWidgetInfo
    ) {
        val imgStoke = view.findViewById<ImageView>(R.id.img_stoke)
        // Any type other than 13 removes the stroke image without changing the view's visibility,
        // unlike the remote path, which hides it.
        if (info.type == 13) {
            imgStoke.setImageBitmap(BitmapHelper.createSmallRoundedBitmap(info.color))
        } else {
            imgStoke.setImageIcon(null)
        }
    }

    override suspend fun renderColors(
        view: View,
        info: EditWidgetInfo,
        index: Int,
        colors: Any?
    ) {
        val tvDay = view.findViewById<TextView>(R.id.tv_day)
        val tvLunarDate = view.findViewById<TextView>(R.id.tv_lunar_date)
        val tvSolarDate = view.findViewById<TextView>(R.id.tv_solar_date)
        val tvDayIndex = view.findViewById<TextView>(R.id.tv_day_index)
        val tvWeek = view.findViewById<TextView>(R.id.tv_week)

        // The type 2 text color here is #384a5c, while renderRemote uses Color.BLACK for the same
        // type.
        val default = Color.parseColor("#384a5c")
        val primaryColor = info.color
        // 根据主色调整文字颜色
        if (info.type == 2) {
            val textColor = default
            tvDay.setTextColor(textColor)
            tvLunarDate.setTextColor(textColor)
            tvSolarDate.setTextColor(textColor)
            tvWeek.setTextColor(textColor)

            val redColor = Color.parseColor("#78000000")
            tvDayIndex.setTextColor(redColor)
        } else {

            // The secondary color is the primary color with alpha 120, computed the same way as
            // dayIndexColor in renderRemote.
            val secondaryColor = Color.HSVToColor(120, FloatArray(3).apply {
                Color.colorToHSV(primaryColor, this)
            })

            tvDay.setTextColor(primaryColor)
            tvLunarDate.setTextColor(primaryColor)
            tvWeek.setTextColor(primaryColor)
            tvSolarDate.setTextColor(primaryColor)
            tvDayIndex.setTextColor(secondaryColor)
        }
    }

    /**
     * The body is empty, so this renderer does nothing for placeholders.
     */
    override suspend fun renderPlaceholder(bg: Int, color: Int, name: String) {
    }
}
