/*
 * Renders the medium birthday widget in two forms: as RemoteViews for the home-screen widget, and
 * onto a live View container for the editor preview. Both paths parse a yyyy-MM-dd birth date and
 * show the name with a today-or-days phrase, the countdown, the date, the constellation, the age
 * and, for Chinese locales only, the lunar zodiac animal. Styling comes from EditWidgetInfo in the
 * preview methods, and from the entity's widgets map, keyed "color", "bg" and "stoke", in
 * renderRemote. renderRemote also makes a tap on the widget open EditWidgetActivity for that
 * widget.
 */
package app.widget.daysmatter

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
import com.common.ext.getDimen
import com.meldetro.history.R
import com.meldetro.history.ui.module.widget.edit.EditWidgetActivity
import com.google.gson.Gson
import com.widget.container.data.member.DaysMatterInfo
import com.widget.container.data.member.EditWidgetInfo
import com.widget.container.data.member.defaultBirthDaysMatterInfo
import app.entity.WidgetEntity
import app.calendar.BitmapHelper
import app.calendar.CalendarUtils
import app.calendar.calc.getConstellation
import app.calendar.calc.DateUtils
import app.bitstream.DateParser
import app.lunar.LunarCalendar
import locale.LocaleUtils
import widget.render.WidgetRenderer
import kotlin.math.abs

object BirthdayMediumWidgetRenderer : WidgetRenderer {

    /**
     * Applies one color to every given view; it is called twice in a row, so the later call
     * overrides the earlier one for views passed to both.
     */
    @JvmStatic
    fun setTextColors(color: Int, vararg textViews: TextView) {
        for (view in textViews) {
            view.setTextColor(color)
        }
    }


    /**
     * Draws the stroke bitmap from the view's measured size, so it must run after the container is
     * laid out; before that both sizes are 0. Any type other than 13 clears the image.
     */
    override suspend fun renderStroke(container: View, info: EditWidgetInfo) {
        val imgStroke = container.findViewById<ImageView>(R.id.img_stoke)
        if (info.type == 13) {
            val width = imgStroke.measuredWidth.toFloat()
            val height = imgStroke.measuredHeight.toFloat()
            // The stroke bitmap is built from info.value and sized to the view.
            val bitmap = BitmapHelper.createTreeStrokeBitmap(info.value, width, height)
            imgStroke.setImageBitmap(bitmap)
        } else {
            imgStroke.setImageIcon(null)
        }
    }


    /**
     * Fills the RemoteViews from the entity's JSON extra and its widgets style map; a null entity
     * or unparseable JSON returns with the views untouched.
     */
    override suspend fun renderRemote(context: Context, views: RemoteViews, entity: WidgetEntity?) {
        if (entity == null) return
        val jsonStr = entity.extra
        // Parse errors are printed and turned into null, so rendering stops quietly instead of
        // throwing.
        val content: DaysMatterInfo? = try {

            Gson().fromJson(jsonStr, DaysMatterInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (content == null) {
            return
        }

        val parse = DateParser.parse(content.date, "yyyy-MM-dd")
        // 农历信息，用于显示生肖
        val lunarDate = LunarCalendar.getLunarDate(parse.first, parse.second, parse.third)

        val repeatDate = DateUtils.nextRepeatDate(content.date, "1|y", content.isLunar)
        val d = repeatDate?.second
        // A second element of exactly 0 means the birthday is today, which shows the today text;
        // otherwise the absolute day count is shown, so -12 becomes "12". With no repeat date the
        // fallback -1 shows "1".
        val days = if (repeatDate != null && d == 0L) {
            context.getString(R.string.today_tip)
        } else {
            abs(repeatDate?.second ?: -1L).toString()
        }

        var daysMatterName = context.getString(R.string.his_birthday)
        // The suffix uses the same today test, so the name and the count read as one phrase.
        daysMatterName += context.getString(if (repeatDate != null && d == 0L) R.string.namely else R.string.and_also)


        views.setTextViewText(R.id.tv_birthday_name, content.name + daysMatterName)
        views.setTextViewText(R.id.tv_days, days)
        views.setTextViewText(R.id.tv_date, content.date)
        views.setTextViewText(R.id.tv_star, getConstellation(content.date))
        // Age is the whole-year span from the birth date to today.
        views.setTextViewText(
            R.id.tv_age, DateUtils.yearsBetween(content.date, CalendarUtils.today()).toString()
        )
        if (lunarDate != null) {
            views.setTextViewText(R.id.tv_animal, lunarDate.animalYear)
        }

        // 处理颜色
        val colorInfo = entity.widgets?.get("color")
        if (colorInfo != null) {

            // Type 2 forces white; any other type uses the stored color.
            val color = if (colorInfo.type == 2) {
                Color.WHITE
            } else {
                colorInfo.color
            }

            val imageViewIcon =
                Icon.createWithResource(context, R.drawable.bg_circle_birthday)
                    .setTint(color)
            views.setImageViewIcon(R.id.iv_birthday, imageViewIcon)

            var hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)
            // Keeps the same hue, saturation and value but sets alpha 153 of 255, about 60%
            // opacity, for the secondary tip labels.
            val alphaColor = Color.HSVToColor(153, hsv)

            val primaryIds = intArrayOf(
                R.id.tv_birthday_name,
                R.id.tv_days,
                R.id.tv_days_tip,
                R.id.tv_date,
                R.id.tv_animal,
                R.id.tv_star,
                R.id.tv_age
            )
            for (id in primaryIds) {
                views.setTextColor(id, color)
            }

            // Runs after the primary loop, so tv_days_tip, listed in both, ends up with the faded
            // color.
            val alphaIds = intArrayOf(
                R.id.tv_animal_tip,
                R.id.tv_star_tip,
                R.id.tv_days_tip,
                R.id.tv_age_tip
            )
            for (id in alphaIds) {
                views.setTextColor(id, alphaColor)
            }
        }


        // Zodiac fields show only for Chinese locales; INVISIBLE rather than GONE keeps their
        // space so the layout does not shift.
        if (LocaleUtils.isChinese(context)) {
            views.setViewVisibility(R.id.tv_animal_tip, View.VISIBLE)
            views.setViewVisibility(R.id.tv_animal, View.VISIBLE)
        } else {
            views.setViewVisibility(R.id.tv_animal_tip, View.INVISIBLE)
            views.setViewVisibility(R.id.tv_animal, View.INVISIBLE)
        }

        // 处理背景
        entity.widgets?.get("bg")?.let {
            // Type 3 tints a stub shape with the color; type 4 treats the color field as a
            // drawable resource id. Other types leave img_bg as the layout set it.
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
            }
        }

        // 处理描边
        val strokeInfo = entity.widgets?.get("stoke")
        // The stroke is shown only for type 13; a missing entry or any other type hides it with
        // GONE.
        if (strokeInfo != null) {
            if (strokeInfo.type == 13) {
                views.setViewVisibility(R.id.img_stoke, View.VISIBLE)
                // Unlike the preview, the remote stroke bitmap is built from the color alone, with
                // no view size.
                val bitmap = BitmapHelper.createWideRoundedBitmap(strokeInfo.color)
                views.setImageViewBitmap(R.id.img_stoke, bitmap)
            } else {
                views.setViewVisibility(R.id.img_stoke, View.GONE)
            }
        } else {
            views.setViewVisibility(R.id.img_stoke, View.GONE)
        }

        val id = entity.widgetId

        // The request code is the widget id, so each widget gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one when the widget is rendered
        // again.
        val intent: Intent = Intent(context, EditWidgetActivity::class.java)
        intent.putExtra("_widget_id", entity.widgetId)
        intent.putExtra("_test", entity.widgetId)
        intent.putExtra("_config_id", entity.configId)
        intent.putExtra("_widget_name", entity.widgetName ?: "")
        intent.putExtra("_widget_type", entity.widgetType)
        intent.putExtra("_time", 32768)
        val pendingIntent = PendingIntent.getActivity(
            context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        views.setOnClickPendingIntent(R.id.bg_content, pendingIntent)
    }

    /**
     * Mirrors renderRemote's text logic on live views for the preview; anything that is not a
     * DaysMatterInfo, null included, falls back to defaultBirthDaysMatterInfo.
     */
    override suspend fun renderNode(container: View, index: Int, info: Any?, callNode: (Any?) -> Unit) {
        val context = container.context
        val tmpInfo = info as? DaysMatterInfo ?: defaultBirthDaysMatterInfo

        val tvName = container.findViewById<TextView>(R.id.tv_birthday_name)
        val tvDays = container.findViewById<TextView>(R.id.tv_days)
        val tvDate = container.findViewById<TextView>(R.id.tv_date)
        val tvAnimalName = container.findViewById<TextView>(R.id.tv_animal)
        val tvAnimalTip = container.findViewById<TextView>(R.id.tv_animal_tip)
        val tvStar = container.findViewById<TextView>(R.id.tv_star)
        val tvAge = container.findViewById<TextView>(R.id.tv_age)


        val parse = DateParser.parse(tmpInfo.date, "yyyy-MM-dd")
        // 农历信息，用于显示生肖
        val lunarDate = LunarCalendar.getLunarDate(parse.first, parse.second, parse.third)
        val repeatDate = DateUtils.nextRepeatDate(tmpInfo.date, "1|y", tmpInfo.isLunar)
        val d = repeatDate?.second
        val days = if (repeatDate != null && d == 0L) {
            context.getString(R.string.today_tip)
        } else {
            abs(repeatDate?.second ?: -1L).toString()
        }

        var daysMatterName = context.getString(R.string.his_birthday)
        daysMatterName += context.getString(if (repeatDate != null && d == 0L) R.string.namely else R.string.and_also)

        tvName.text = tmpInfo.name + daysMatterName
        tvDays.text = days
        tvDate.text = tmpInfo.date
        tvAge.text = DateUtils.yearsBetween(tmpInfo.date, CalendarUtils.today()).toString()
        tvStar.text = getConstellation(tmpInfo.date)
        // When the lunar lookup yields null, the animal text keeps its previous value.
        if (lunarDate != null) {
            tvAnimalName.text = lunarDate.animalYear
        }

        if (LocaleUtils.isChinese(context)) {
            tvAnimalTip.visibility = View.VISIBLE
            tvAnimalName.visibility = View.VISIBLE
        } else {
            tvAnimalTip.visibility = View.INVISIBLE
            tvAnimalName.visibility = View.INVISIBLE
        }
    }

    /**
     * Type 1 keeps the current image, 3 draws a rounded rectangle of the color with dp_10 corners,
     * 4 uses the value as a drawable resource id, and any other type restores the default birthday
     * background. Types 3 and 4 clear the view's background color so only the image shows.
     */
    override suspend fun renderBackground(container: View, info: EditWidgetInfo, index: Int) {
        val img = container.findViewById<ImageView>(R.id.img_bg)
        val context = container.context
        when (info.type) {
            1 -> {
                // 保持当前背景不变
            }

            3 -> {
                img.setBackgroundColor(Color.TRANSPARENT)
                val cornerRadius = context.getDimen(R.dimen.dp_10)
                val drawable = GradientDrawable()
                drawable.setColor(info.value)
                drawable.cornerRadius = cornerRadius
                drawable.shape = GradientDrawable.RECTANGLE
                img.setImageDrawable(drawable)
            }

            4 -> {
                img.setBackgroundColor(Color.TRANSPARENT)
                img.setImageResource(info.value)
            }

            else -> {
                val icon = Icon.createWithResource(context, R.drawable.bg_days_matter_mid_birthday)
                img.setImageIcon(icon)
            }
        }
    }

    /**
     * Colors all ten text views, then recolors the four tip labels with a 155-alpha version of the
     * same color, about 61% opacity; the order matters because the second call overrides the
     * first. Type 2 uses white in place of info.color, and the birthday icon is tinted through a
     * color filter.
     */
    override suspend fun renderColors(container: View, info: EditWidgetInfo, index: Int, info2: Any?) {
        val tvName = container.findViewById<TextView>(R.id.tv_birthday_name)
        val tvDays = container.findViewById<TextView>(R.id.tv_days)
        val tvDate = container.findViewById<TextView>(R.id.tv_date)
        val tvAnimalName = container.findViewById<TextView>(R.id.tv_animal)
        val tvStar = container.findViewById<TextView>(R.id.tv_star)
        val tvAge = container.findViewById<TextView>(R.id.tv_age)
        val tvAnimalTip = container.findViewById<TextView>(R.id.tv_animal_tip)
        val tvStarTip = container.findViewById<TextView>(R.id.tv_star_tip)
        val tvAgeTip = container.findViewById<TextView>(R.id.tv_age_tip)
        val tvDaysTip = container.findViewById<TextView>(R.id.tv_days_tip)
        val imgBirthday = container.findViewById<ImageView>(R.id.iv_birthday)
        val color = info.color
        if (info.type == 2) {
            setTextColors(
                Color.WHITE,
                tvName,
                tvDays,
                tvDate,
                tvAnimalName,
                tvStar,
                tvAge,
                tvAnimalTip,
                tvStarTip,
                tvAgeTip,
                tvDaysTip,
            )

            var hsv = FloatArray(3)
            Color.colorToHSV(Color.WHITE, hsv)
            val alphaColor = Color.HSVToColor(155, hsv)
            setTextColors(
                alphaColor,
                tvAnimalTip,
                tvStarTip,
                tvAgeTip,
                tvDaysTip,
            )

            imgBirthday.setColorFilter(Color.WHITE)
        } else {
            imgBirthday.setColorFilter(color)

            setTextColors(
                color,
                tvName,
                tvDays,
                tvDate,
                tvAnimalName,
                tvStar,
                tvAge,
                tvAnimalTip,
                tvStarTip,
                tvAgeTip,
                tvDaysTip,
            )

            var hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)
            val alphaColor = Color.HSVToColor(155, hsv)

            setTextColors(
                alphaColor,
                tvAnimalTip,
                tvStarTip,
                tvAgeTip,
                tvDaysTip,
            )
        }
    }

    override suspend fun renderPlaceholder(startId: Int, widgetId: Int, type: String) {

    }

}
