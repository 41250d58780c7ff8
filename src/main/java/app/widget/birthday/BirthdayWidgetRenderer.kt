/*
 * Renders a birthday countdown widget in two ways: straight into an inflated View for in-app
 * preview, and into RemoteViews for the home-screen widget. In the preview path, renderBackground,
 * renderColors, renderNode and renderStroke each fill one aspect of the same view, found by shared
 * R.id names. renderRemote does all of this in one pass from the JSON stored on a WidgetEntity.
 * Both paths get the countdown from DateUtils.nextRepeatDate, the age from DateUtils.yearsBetween
 * and the per-unit elapsed values from getDiffText. Both paths show the zodiac animal only under a
 * Chinese locale.
 */
package app.widget.birthday

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.Icon
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import app.bitstream.DateParser
import app.calendar.BitmapHelper
import app.calendar.CalendarUtils
import app.calendar.calc.getConstellation
import app.calendar.calc.DateUtils
import app.entity.WidgetEntity
import com.google.gson.Gson
import locale.LocaleUtils
import app.lunar.LunarCalendar
import com.common.ext.getDimen
import com.common.util.SpanUtil
import com.meldetro.history.R
import com.meldetro.history.ui.module.widget.edit.EditWidgetActivity
import com.widget.container.data.member.DaysMatterInfo
import com.widget.container.data.member.EditWidgetInfo
import com.widget.container.data.member.defaultBirthDaysMatterInfo
import kotlin.math.abs
import org.koin.core.context.GlobalContext
import widget.render.WidgetRenderer

object BirthdayWidgetRenderer : WidgetRenderer {

    /**
     * The style type decides the background. Type 3 draws a rounded rectangle filled with
     * editWidgetInfo.value as a color. Type 4 treats value as a drawable resource id. Type 1
     * leaves img_bg as it is. Any other type shows the default birthday background.
     */
    override suspend fun renderBackground(view: View, editWidgetInfo: EditWidgetInfo, index: Int) {
        val img_bg = view.findViewById<ImageView>(R.id.img_bg)
        val context = view.context
        when (editWidgetInfo.type) {
            // type 1 keeps the current background
            1 -> {
            }
            // The view background is cleared to transparent so that only the drawable is seen and
            // nothing paints past the rounded corners.
            3 -> img_bg.apply {
                setBackgroundColor(Color.TRANSPARENT)
                val cornerRadius = context.getDimen(R.dimen.dp_10)
                setImageDrawable(GradientDrawable().apply {
                    setColor(editWidgetInfo.value)
                    setCornerRadius(cornerRadius)
                    setShape(GradientDrawable.RECTANGLE)
                })
            }
            4 -> img_bg.apply {
                setBackgroundColor(Color.TRANSPARENT)
                setImageResource(editWidgetInfo.value)
            }
            else -> img_bg.setImageIcon(Icon.createWithResource(context, R.drawable.bg_days_matter_mid_birthday))
        }
    }

    @JvmStatic
    fun setTextColors(color: Int, vararg views: TextView) {
        views.forEach { it.setTextColor(color) }
    }

    override suspend fun renderColors(view: View, editWidgetInfo: EditWidgetInfo, index: Int, widget: Any?) {
        val tv_birthday_name = view.findViewById<TextView>(R.id.tv_birthday_name)
        val tv_days = view.findViewById<TextView>(R.id.tv_days)
        val tv_date = view.findViewById<TextView>(R.id.tv_date)
        val tv_animal = view.findViewById<TextView>(R.id.tv_animal)
        val tv_star = view.findViewById<TextView>(R.id.tv_star)
        val tv_age = view.findViewById<TextView>(R.id.tv_age)
        val tv_animal_tip = view.findViewById<TextView>(R.id.tv_animal_tip)
        val tv_star_tip = view.findViewById<TextView>(R.id.tv_star_tip)
        val tv_age_tip = view.findViewById<TextView>(R.id.tv_age_tip)
        val iv_birthday = view.findViewById<ImageView>(R.id.iv_birthday)
        val tv_birthday_tip = view.findViewById<TextView>(R.id.tv_birthday_tip)

        val tv_year = view.findViewById<TextView>(R.id.tv_year)
        val tv_year_tip = view.findViewById<TextView>(R.id.tv_year_tip)
        val tv_month = view.findViewById<TextView>(R.id.tv_month)
        val tv_month_tip = view.findViewById<TextView>(R.id.tv_month_tip)
        val tv_week = view.findViewById<TextView>(R.id.tv_week)
        val tv_week_tip = view.findViewById<TextView>(R.id.tv_week_tip)
        val tv_day = view.findViewById<TextView>(R.id.tv_day)
        val tv_day_tip = view.findViewById<TextView>(R.id.tv_day_tip)
        val tv_hour = view.findViewById<TextView>(R.id.tv_hour)
        val tv_hour_tip = view.findViewById<TextView>(R.id.tv_hour_tip)
        val tv_min = view.findViewById<TextView>(R.id.tv_min)
        val tv_min_tip = view.findViewById<TextView>(R.id.tv_min_tip)
        val mainColor = editWidgetInfo.color
        // Type 2 forces a white scheme and ignores editWidgetInfo.color. Every other type tints
        // the text and icon with the chosen color.
        if (editWidgetInfo.type == 2) {
            setTextColors(Color.WHITE, tv_birthday_name, tv_days, tv_date, tv_animal, tv_star, tv_age
                , tv_animal_tip, tv_star_tip, tv_age_tip, tv_year, tv_month, tv_week, tv_day, tv_hour, tv_min)
            // The tip labels get the same hue at alpha 155 of 255 (about 61% opacity), so they
            // read as secondary to the values.
            val hsv = FloatArray(3)
            android.graphics.Color.colorToHSV(Color.WHITE, hsv)
            val minutesTipColor = android.graphics.Color.HSVToColor(155, hsv)
            // This must run after the full-color call above, because the animal, star and age tips
            // are in both lists, and this second call overrides them with the faded color.
            setTextColors(minutesTipColor, tv_animal_tip, tv_star_tip, tv_age_tip, tv_birthday_tip, tv_year_tip,
                tv_month_tip, tv_week_tip, tv_day_tip, tv_hour_tip, tv_min_tip)
            iv_birthday.setColorFilter(Color.WHITE)
        } else {
            iv_birthday.setColorFilter(mainColor)
            setTextColors(mainColor, tv_birthday_name, tv_days, tv_date, tv_animal, tv_star, tv_age
                , tv_animal_tip, tv_star_tip, tv_age_tip, tv_year, tv_month, tv_week, tv_day, tv_hour, tv_min)
            val hsv = FloatArray(3)
            android.graphics.Color.colorToHSV(mainColor, hsv)
            val minutesTipColor = android.graphics.Color.HSVToColor(155, hsv)
            setTextColors(minutesTipColor, tv_animal_tip, tv_star_tip, tv_age_tip, tv_birthday_tip, tv_year_tip,
                tv_month_tip, tv_week_tip, tv_day_tip, tv_hour_tip, tv_min_tip)
        }
    }

    override suspend fun renderNode(view: View, index: Int, widget: Any?, onClick: (Any?) -> Unit) {
        // When widget is not a DaysMatterInfo (for example null in a preview), the default
        // birthday data is shown instead, so the layout is never empty.
        val widget = if (widget is DaysMatterInfo) widget else defaultBirthDaysMatterInfo
        val tv_birthday_name = view.findViewById<TextView>(R.id.tv_birthday_name)
        val tv_days = view.findViewById<TextView>(R.id.tv_days)
        val tv_date = view.findViewById<TextView>(R.id.tv_date)
        val tv_animal = view.findViewById<TextView>(R.id.tv_animal)
        val tv_star = view.findViewById<TextView>(R.id.tv_star)
        val tv_age = view.findViewById<TextView>(R.id.tv_age)
        val tv_animal_tip = view.findViewById<TextView>(R.id.tv_animal_tip)

        val tv_year = view.findViewById<TextView>(R.id.tv_year)
        val tv_month = view.findViewById<TextView>(R.id.tv_month)
        val tv_week = view.findViewById<TextView>(R.id.tv_week)
        val tv_day = view.findViewById<TextView>(R.id.tv_day)
        val tv_hour = view.findViewById<TextView>(R.id.tv_hour)
        val tv_min = view.findViewById<TextView>(R.id.tv_min)

        // Unit codes passed to getDiffText: 1 year, 2 month, 3 week, 6 day, 10 hour, 12 minute.
        // The same codes are used in renderRemote.
        tv_year.text = widget.date.getDiffText(1)
        tv_month.text = widget.date.getDiffText(2)
        tv_week.text = widget.date.getDiffText(3)
        tv_day.text = widget.date.getDiffText(6)
        tv_hour.text = widget.date.getDiffText(10)
        tv_min.text = widget.date.getDiffText(12)

        // The yyyy-MM-dd date is split into numbers for the lunar lookup. That lookup supplies
        // only the zodiac animal, and it may return null.
        val (y, m, d) = DateParser.parse(widget.date, "yyyy-MM-dd")
        val info = LunarCalendar.getLunarDate(y, m, d)
        // The "1|y" rule asks for the next yearly repeat of the date, using the lunar calendar
        // when isLunar is set. The pair's second value is used as the day count.
        val daysRet = DateUtils.nextRepeatDate(widget.date, "1|y", widget.isLunar)
        val context = view.context
        val fontsize = context.getDimen(R.dimen.sp_10).toInt()
        // A count of 0 shows the "today" string. Otherwise the absolute count is shown, for
        // example 12 gives "12". A null result falls back to abs(-1), which shows "1".
        val days2 = if (daysRet?.second == 0L) context.getString(R.string.today_tip) else abs(daysRet?.second ?: -1L).toString()
        val daysStr = "${days2} ${context.getString(R.string.day)}"
        // The span covers the range from the end of the number to the end of the text, with the
        // sp_10 size. For "12 days" that range starts at index 2, so the size applies to the unit
        // suffix.
        tv_days.text = SpanUtil.getSpan(fontsize, daysStr, days2.length, daysStr.length, false, false)
        // The connector word after the name depends on whether the birthday is today.
        val diffStr = context.getString(if (daysRet?.second == 0L) R.string.namely else R.string.and_also)
        tv_birthday_name.text = "${widget.name}${context.getString(R.string.his_birthday)}${diffStr}"
        tv_date.text = widget.date
        tv_age.text = DateUtils.yearsBetween(widget.date, CalendarUtils.today()).toString()
        tv_star.text = getConstellation(widget.date)
        if (info != null) tv_animal.text = info.animalYear

        // INVISIBLE keeps the animal row's space in the layout for non-Chinese locales, so the
        // other rows do not shift.
        if (LocaleUtils.isChinese(context)) {
            tv_animal_tip.visibility = View.VISIBLE
            tv_animal.visibility = View.VISIBLE
        } else {
            tv_animal_tip.visibility = View.INVISIBLE
            tv_animal.visibility = View.INVISIBLE
        }
    }

    // Difference between today and this date in the given unit
    fun String.getDiffText(unit: Int): CharSequence {
        val context = GlobalContext.get().get<Context>()
        val today = CalendarUtils.today()
        val value = DateUtils.formatTimeDiff(today, this, unit)
        val (showTime, _) = when (unit) {
            1 -> {
                value to context.getString(R.string.diff_year, value)
            }
            3 -> {
                value to context.getString(R.string.diff_week, value)
            }
            2 -> {
                value to context.getString(R.string.diff_year, value)
            }
            10 -> {
                value to context.getString(R.string.diff_hour, value)
            }
            6 -> {
                value to context.getString(R.string.diff_month, value)
            }
            12 -> {
                value to context.getString(R.string.diff_min, value)
            }
            else -> {
                value to context.getString(R.string.diff_day, value)
            }
        }
        return showTime
    }

    override suspend fun renderPlaceholder(width: Int, height: Int, text: String) {

    }


    /**
     * Returns without touching views when there is no entity or when its extra JSON does not parse
     * into DaysMatterInfo. In that case the widget keeps whatever it showed before.
     */
    override suspend fun renderRemote(context: Context, views: RemoteViews, widgetData: WidgetEntity?) {
        if (widgetData == null) return

        val data: DaysMatterInfo? = try {
            Gson().fromJson(widgetData.extra, DaysMatterInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (data == null) return
        val (y, m, d) = DateParser.parse(data.date, "yyyy-MM-dd")
        val info = LunarCalendar.getLunarDate(y, m, d)
        val daysRet = DateUtils.nextRepeatDate(data.date, "1|y", data.isLunar)
        val diffStr = context.getString(if (daysRet?.second == 0L) R.string.namely else R.string.and_also)
        views.apply {
            setTextViewText(R.id.tv_birthday_name, "${data.name}${context.getString(R.string.his_birthday)}${diffStr}")
            // Same day-count rule as renderNode, but as plain text: this path applies no span.
            setTextViewText(R.id.tv_days, if (daysRet?.second == 0L) context.getString(R.string.today_tip) else abs(daysRet?.second ?: -1L).toString())
            setTextViewText(R.id.tv_date, data.date)
            setTextViewText(R.id.tv_star, getConstellation(data.date))
            setTextViewText(R.id.tv_age, DateUtils.yearsBetween(data.date, CalendarUtils.today()).toString())
        }
        val editWidgets = widgetData.widgets
        val colorWidgetInfo = editWidgets?.get("color")
        // White is used when the "color" entry is missing or has type 2. Otherwise its color field
        // is used, matching the preview's type-2 rule.
        val mainColor = if (colorWidgetInfo != null && colorWidgetInfo.type != 2) colorWidgetInfo.color else Color.WHITE
        views.apply {
            setTextViewText(R.id.tv_year, data.date.getDiffText(1))
            setTextViewText(R.id.tv_month, data.date.getDiffText(2))
            setTextViewText(R.id.tv_week, data.date.getDiffText(3))
            setTextViewText(R.id.tv_day, data.date.getDiffText(6))
            setTextViewText(R.id.tv_hour, data.date.getDiffText(10))
            setTextViewText(R.id.tv_min, data.date.getDiffText(12))
        }
        if (info != null) views.apply {
            setTextViewText(R.id.tv_animal, info.animalYear)
        }
        // Text and icon colors are applied only when a "color" entry exists. Without one, the
        // RemoteViews keep the colors from the layout.
        if (colorWidgetInfo != null) views.apply {
            val color = mainColor
            // Icon.setTint returns the same Icon, so the tinted circle can be passed straight to
            // setImageViewIcon.
            val drawable = Icon.createWithResource(context, R.drawable.bg_circle_birthday).setTint(color)
            setImageViewIcon(R.id.iv_birthday, drawable)
            val hsv = FloatArray(3)
            android.graphics.Color.colorToHSV(color, hsv)
            // Alpha 153 of 255 (60% opacity) fades the tip labels. This list also includes
            // tv_days_tip, which the preview path does not recolor.
            val tip = android.graphics.Color.HSVToColor(153, hsv)

            setTextColor(R.id.tv_birthday_name, color)
            setTextColor(R.id.tv_days, color)
            setTextColor(R.id.tv_days_tip, color)
            setTextColor(R.id.tv_date, color)
            setTextColor(R.id.tv_animal, color)
            setTextColor(R.id.tv_star, color)
            setTextColor(R.id.tv_age, color)
            setTextColor(R.id.tv_year, color)
            setTextColor(R.id.tv_month, color)
            setTextColor(R.id.tv_week, color)
            setTextColor(R.id.tv_day, color)
            setTextColor(R.id.tv_hour, color)
            setTextColor(R.id.tv_min, color)
            intArrayOf(R.id.tv_animal_tip, R.id.tv_star_tip, R.id.tv_days_tip, R.id.tv_age_tip
                , R.id.tv_birthday_tip, R.id.tv_year_tip, R.id.tv_month_tip, R.id.tv_week_tip,
                R.id.tv_day_tip, R.id.tv_hour_tip, R.id.tv_min_tip).forEach {
                setTextColor(it, tip)
            }
        }
        if (LocaleUtils.isChinese(context)) {
            views.setViewVisibility(R.id.tv_animal_tip, View.VISIBLE)
            views.setViewVisibility(R.id.tv_animal, View.VISIBLE)
        } else {
            views.setViewVisibility(R.id.tv_animal_tip, View.INVISIBLE)
            views.setViewVisibility(R.id.tv_animal, View.INVISIBLE)
        }

        val editBg = editWidgets?.get("bg")
        // Type 3 tints a stub drawable with the color. Type 4 reads color as a drawable resource
        // id. Any other type, or no "bg" entry, leaves img_bg unchanged.
        when (editBg?.type) {
            3 -> {
                views.setImageViewIcon(R.id.img_bg, Icon.createWithResource(context, R.drawable.bg_color_stub).setTint(
                    editBg.color
                ))
            }
            4 -> views.setImageViewIcon(R.id.img_bg, Icon.createWithResource(context, editBg.color))

        }
        val editStoke = editWidgets?.get("stoke")

        // The border shows only for type 13. Every other case hides it with GONE, so a border set
        // by an earlier update does not linger.
        if (editStoke != null) {
            if (editStoke.type == 13) {
                views.setViewVisibility(R.id.img_stoke, View.VISIBLE)
                views.setImageViewBitmap(R.id.img_stoke, BitmapHelper.createSquareRoundedBitmap(editStoke.color))
            } else {
                views.setViewVisibility(R.id.img_stoke, View.GONE)
            }
        } else {
            views.setViewVisibility(R.id.img_stoke, View.GONE)
        }
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        // FLAG_UPDATE_CURRENT makes an existing PendingIntent take the newest extras.
        val pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val intent = Intent(context, EditWidgetActivity::class.java)
        intent.putExtra("_widget_id", widgetData.widgetId)
        intent.putExtra("_test", widgetData.widgetId)
        intent.putExtra("_config_id", widgetData.configId)
        intent.putExtra("_widget_name", widgetData.widgetName ?: "")
        intent.putExtra("_widget_type", widgetData.widgetType)
        intent.putExtra("_time", Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Using widgetId as the request code gives each widget instance its own PendingIntent.
        // Without it, all widgets would share one and open the editor with the same extras.
        val pi = PendingIntent.getActivity(context, widgetData.widgetId, intent, pendingIntentFlag)
        views.setOnClickPendingIntent(R.id.bg_content, pi)
    }


    override suspend fun renderStroke(view: View, editWidgetInfo: EditWidgetInfo) {
        val img_stoke = view.findViewById<ImageView>(R.id.img_stoke)
        when (editWidgetInfo.type) {
            13 -> {
                // The border bitmap is sized from the view's measured width and height, so the
                // view must already have been laid out.
                img_stoke.setImageBitmap(BitmapHelper.createTreeStrokeBitmap(editWidgetInfo.value, img_stoke.measuredWidth.toFloat(), img_stoke.measuredHeight.toFloat()))
            }
            else -> img_stoke.setImageIcon(null)
        }
    }
}
