/*
 * Renders a small lunar-calendar widget in two ways: into RemoteViews for the home-screen widget,
 * and into an inflated View for the edit preview. Both paths read today's date from Calendar, look
 * up the lunar month and day through LunarCalendar, draw the weekday into a bitmap with
 * createWeekBitmap, and show a special-day name picked by day of month. The remote path takes its
 * styling from the entity's widgets map under the keys "color", "bg" and "stoke". The preview path
 * takes it from the EditWidgetInfo passed to each render method. The object keeps no state of its
 * own, and it gets its Context from the Koin global container.
 */
package widget.lunar

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.Icon
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import app.calendar.BitmapHelper
import app.calendar.CalendarUtils
import app.calendar.TextDrawUtils
import app.calendar.calc.CalcDayInfoLambda
import app.entity.WidgetEntity
import app.lunar.DayInfo
import app.lunar.LunarCalendar
import com.common.ext.getDimen
import com.meldetro.history.R
import com.meldetro.history.ui.module.widget.edit.EditWidgetActivity
import com.widget.container.data.member.EditWidgetInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext
import widget.render.WidgetRenderer
import java.util.Calendar

object LunarSmallWidgetUpdate: WidgetRenderer {
    override suspend fun renderStroke(view: View, info: EditWidgetInfo) {
        val imgStroke = view.findViewById<ImageView>(R.id.img_stoke)
        // Type 13 draws the rounded stroke bitmap in the chosen color; any other type clears the
        // image.
        if (info.type == 13){
            BitmapHelper.createSmallRoundedBitmap(info.color).let { imgStroke.setImageBitmap(it) }
        } else {
            imgStroke.setImageIcon(null)
        }
    }

    override suspend fun renderRemote(
        context: Context,
        views: RemoteViews,
        entity: WidgetEntity?
    ) {


        val solarDate = CalendarUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd")
        val currentTimeMillis = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = currentTimeMillis
        // Calendar.MONTH is zero-based, so March comes back as 2 and becomes 3 here, the form the
        // lunar lookup is given.
        val month = calendar.get(Calendar.MONTH) + 1
        val date = Triple(first = calendar.get(Calendar.YEAR), second = month, third = calendar.get(Calendar.DATE))
        views.setTextViewText(R.id.tv_day, date.third.toString())
        views.setTextViewText(R.id.tv_solar_date, solarDate)
        // A null lunar result sets no text, so the layout's own text for tv_lunar_date stays.
        LunarCalendar.getLunarDate(date.first, date.second, date.third)?.let {
            "农历 ${it.lunarMonth}月${it.lunarDay}".let { lunarDate ->
                views.setTextViewText(R.id.tv_lunar_date, lunarDate)
            }
        }
        views.setImageViewBitmap(R.id.img_week, createWeekBitmap())
        // Without a "color" entry, no text colors are set and the layout defaults apply.
        entity?.widgets?.get("color")?.let { info ->

            val color = info.color.let { if (info.type == 2) Color.BLACK else it }
            // For types other than 2, the hue, saturation and value are kept and alpha is forced
            // to 120 (0x78), about 47% opaque. For example 0xFFFF0000 becomes 0x78FF0000, the same
            // alpha as the fixed type 2 color.
            val secondaryColor = info.color.let { color ->
                when(info.type) {
                    2 -> Color.parseColor("#78000000")
                    else -> {
                        val hsv = FloatArray(3)
                        Color.colorToHSV(color, hsv)
                        hsv.let { Color.HSVToColor(120, it) }
                    }
                }
            }

            views.setTextColor(R.id.tv_day, color)
            views.setTextColor(R.id.tv_lunar_date, color)
            views.setTextColor(R.id.tv_solar_date, secondaryColor)
            views.setTextColor(R.id.tv_special_day, secondaryColor)
        }

        entity?.widgets?.get("bg")?.let { info ->
            when (info.type) {
                3 -> Icon.createWithResource(context, R.drawable.bg_color_stub).setTint(info.color).let { views.setImageViewIcon(R.id.img_bg, it) };
                // Type 4 passes the color field as a drawable resource id, not as a color.
                4 -> Icon.createWithResource(context,  info.color).let { views.setImageViewIcon(R.id.img_bg, it) };
                else -> Icon.createWithResource(context,  R.drawable.bg_glass_date).let { views.setImageViewIcon(R.id.img_bg, it) };
            }
        }
        // The stroke stays hidden unless a "stoke" entry exists with type 13.
        entity?.widgets?.get("stoke")?.let { info ->
            if (info.type == 13){
                views.setViewVisibility(R.id.img_stoke, VISIBLE)
                BitmapHelper.createSmallRoundedBitmap(info.color).let {  views.setImageViewBitmap(R.id.img_stoke, it) }
            } else {
                views.setViewVisibility(R.id.img_stoke, GONE)
            }
        } ?: run { views.setViewVisibility(R.id.img_stoke, GONE) }
        if (entity != null) {
            val widgetId = entity.widgetId

            Intent(context, EditWidgetActivity::class.java).apply {
                putExtra("_widget_id", entity.widgetId)
                putExtra("_test", entity.widgetId)
                putExtra("_config_id", entity.configId)
                putExtra("_widget_name", entity.widgetName ?: "")
                putExtra("_widget_type", entity.widgetType)
                putExtra("_time", System.currentTimeMillis())
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }.let {
                // The widget id is the request code, so each widget gets its own PendingIntent.
                // FLAG_UPDATE_CURRENT replaces the extras of one already registered under that id.
                PendingIntent.getActivity(
                    context,
                    widgetId,
                    it,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }.also {
                views.setOnClickPendingIntent(R.id.bg_content, it)
            }
        }
        // The special-day line is filled last. It also sets its own visibility.
        fetchSpecialDate(views)
    }

    override suspend fun renderNode(
        view: View,
        i: Int ,
        data: Any?,
        callback: Function1<Any?, Unit>
    ) {
        val tvDay = view.findViewById<TextView>(R.id.tv_day)
        val tvLunarDate = view.findViewById<TextView>(R.id.tv_lunar_date)
        val tvSolarDate = view.findViewById<TextView>(R.id.tv_solar_date)
        val imgWeek = view.findViewById<ImageView>(R.id.img_week)
        val solarDate = CalendarUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd")
        tvSolarDate.text = solarDate
        val currentTimeMillis = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = currentTimeMillis
        val month = calendar.get(Calendar.MONTH) + 1
        val date = Triple(first = calendar.get(Calendar.YEAR), second = month, third = calendar.get(Calendar.DATE))

        tvDay.text = date.third.toString()
        // The lunar lookup runs on the IO dispatcher. withContext then resumes on the caller's
        // dispatcher before the TextView is touched.
        val lunarDay = withContext(Dispatchers.IO) { LunarCalendar.getLunarDate(date.first, date.second, date.third) }
        lunarDay?.let {
            tvLunarDate.setText("农历 ${it.lunarMonth}月${it.lunarDay}")
        }

        // The bitmap is decoded and drawn off the caller's thread, and only setImageBitmap runs
        // back on it.
        withContext(Dispatchers.IO) { createWeekBitmap() }.let { imgWeek.setImageBitmap(it) }
        val tvSpecialDay = view.findViewById<TextView>(R.id.tv_special_day)

        fetchSpecialDateByUpdate(tvSpecialDay)
    }

    override suspend fun renderBackground(view: View, info: EditWidgetInfo, width: Int) {
        val imgBg = view.findViewById<ImageView>(R.id.img_bg)
        val context = view.context
        when (info.type) {
            3 -> {
                imgBg.setBackgroundColor(Color.TRANSPARENT)
                // A rounded rectangle in the chosen color with a dp_10 corner radius replaces the
                // image, and the background is cleared so only the drawable shows.
                val radius = context.getDimen(R.dimen.dp_10)
                val drawable = GradientDrawable()
                drawable.setColor(info.color)
                drawable.cornerRadius = radius
                drawable.shape = GradientDrawable.RECTANGLE
                imgBg.setImageDrawable(drawable)
            }
            // Here the resource id comes from info.value, while the remote path reads info.color
            // for the same type.
            4 -> { imgBg.setBackgroundColor(Color.TRANSPARENT).also { imgBg.setImageResource(info.value) } }
            // Type 1 leaves the background image exactly as it is.
            1 -> {}
            else -> {
                Icon.createWithResource(context, R.drawable.bg_glass_date).let { imgBg.setImageIcon(it) }
            }
        }
    }

    override suspend fun renderColors(view: View, info: EditWidgetInfo, curColor: Int, withCallColor: Any?) {
        val tvDay = view.findViewById<TextView>(R.id.tv_day)
        val tvLunarDate = view.findViewById<TextView>(R.id.tv_lunar_date)
        val tvSolarDate  = view.findViewById<TextView>(R.id.tv_solar_date)
        val tvSpecialDay = view.findViewById<TextView>(R.id.tv_special_day)

        val colorLunarTitle = Color.parseColor("#384a5c")
        val color = info.color

        // Type 2 uses fixed colors, a slate #384a5c for the main texts and a 0x78-alpha black for
        // the secondary ones. The remote path uses plain black for the main texts in this case.
        if (info.type == 2) {
            tvDay.setTextColor(colorLunarTitle)
            tvLunarDate.setTextColor(colorLunarTitle)
            tvSolarDate.setTextColor(Color.parseColor("#78000000"))
            tvSpecialDay.setTextColor(Color.parseColor("#78000000"))
        }
        else {
            tvDay.setTextColor(color)
            tvLunarDate.setTextColor(color)
            val hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)
            // Alpha 120 keeps the chosen hue for the secondary lines, matching the remote path.
            tvSolarDate.setTextColor(Color.HSVToColor(120, hsv))
            tvSpecialDay.setTextColor(Color.HSVToColor(120, hsv))
        }
    }

    suspend fun fetchSpecialDate(remoteViews: RemoteViews) {
        // Calendar.DATE is 1-based, so the 15th gives index 14 into the list that
        // CalcDayInfoLambda returns. If that index is out of range, getOrNull yields null and the
        // line is hidden.
        val day = Calendar.getInstance().get(Calendar.DATE) - 1
        val dayList = mutableListOf<Pair<String, DayInfo>>()
        CalcDayInfoLambda(dayList).invokeSuspend().getOrNull(day)?.let { dayInfo ->
            remoteViews.setViewVisibility(R.id.tv_special_day, VISIBLE)
            remoteViews.setTextViewText(R.id.tv_special_day, dayInfo.fullName)
        } ?: run { remoteViews.setViewVisibility(R.id.tv_special_day, GONE) }
    }

    /**
     * This mirrors fetchSpecialDate but applies the result to a live TextView for the preview.
     */
    suspend fun fetchSpecialDateByUpdate(textView: TextView) {
        val day = Calendar.getInstance().get(Calendar.DATE) - 1
        val dayList = mutableListOf<Pair<String, DayInfo>>()

        CalcDayInfoLambda(dayList).invokeSuspend().getOrNull(day)?.let { dayInfo ->
            textView.visibility = VISIBLE
            textView.text = dayInfo.fullName
        } ?: run { textView.visibility = GONE }
    }

    override suspend fun renderPlaceholder(first: Int, second: Int, text: String) {
    }

    /**
     * Needs Koin to be started, because the Context is fetched from GlobalContext.
     */
    fun createWeekBitmap(): Bitmap {
        val context = GlobalContext.get().get<Context>()
        // Decoded resource bitmaps may be immutable, and Canvas needs a mutable one, so it is
        // copied as mutable ARGB_8888.
        val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.img_widget_calendar_lunar_week).copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
        paint.textSize = context.getDimen(R.dimen.sp_8)
        val weekText = CalendarUtils.weekdayLabel(System.currentTimeMillis())
        // The weekday label is drawn in white at sp_8 size across the whole bitmap, with the dp_2
        // dimension as the last argument.
        TextDrawUtils.drawVerticalText(canvas, paint, weekText, 0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat(), context.getDimen(R.dimen.dp_2))
        return bitmap
    }
}
