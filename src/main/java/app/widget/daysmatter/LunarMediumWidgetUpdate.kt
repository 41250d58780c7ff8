/*
 * Renders a medium lunar-calendar widget in two ways: into RemoteViews for the home screen
 * (renderRemote), and into an inflated View for the editor preview (renderNode, renderBackground,
 * renderColors, renderStroke). Both paths show today's day number, solar date, lunar month and
 * day, up to three yi and ji entries, a weekday image and a month-grid bitmap. genderDate builds
 * that grid by inflating a CustomCalendarView off-screen, sizing it by hand and drawing it to a
 * Bitmap. It hands the computed day list to an onDone callback on the Main dispatcher, which is
 * how callers set today's special-day label. The object holds no state of its own, and every call
 * reads the clock afresh.
 */
package app.widget.daysmatter

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Icon
import android.view.LayoutInflater
import android.view.View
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
import com.widget.container.data.member.WrapDayInfo
import com.widget.container.ui.view.CustomCalendarView
import app.calendar.calc.DateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext
import java.util.Calendar
import widget.render.WidgetRenderer

object LunarMediumWidgetUpdate : WidgetRenderer {

    override suspend fun renderStroke(
        view: View,
        info: EditWidgetInfo
    ) {
        val imgStroke = view.findViewById<ImageView>(R.id.img_stoke)
        // Only type 13 gets a stroke bitmap, built from the measured size, so this view must
        // already have been measured or both sizes are 0.
        if (info.type == 13) {
            val width = imgStroke.measuredWidth.toFloat()
            val height = imgStroke.measuredHeight.toFloat()
            imgStroke.setImageBitmap(BitmapHelper.createTreeStrokeBitmap(info.value, width, height))
        } else {
            // Clears any earlier stroke so that switching away from type 13 removes it.
            imgStroke.setImageIcon(null)
        }
    }

    override suspend fun renderRemote(
        context: Context,
        views: RemoteViews,
        entity: WidgetEntity?
    ) {
        val formatMillis =
            CalendarUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd")
        val currentTimeMillis = System.currentTimeMillis()
        val calendarview = Calendar.getInstance()
        // The month comes from DateUtils.getField, while year and day are read straight from
        // calendarview; all three feed getLunarDate.
        val nowMonth = DateUtils.getField(currentTimeMillis, calendarview, 2, 1)
        val nowYear = calendarview[Calendar.YEAR]
        val nowDay = calendarview[Calendar.DAY_OF_MONTH]
        views.setTextViewText(R.id.tv_day, nowDay.toString())
        views.setTextViewText(R.id.tv_solar_date, formatMillis)
        // If getLunarDate returns null, the lunar, yi and ji texts keep whatever the layout
        // already holds.
        LunarCalendar.getLunarDate(nowYear, nowMonth, nowDay)?.let { nowDate ->
            views.setTextViewText(R.id.tv_lunar_date, "农历 " + nowDate.lunarMonth + "月" + nowDate.lunarDay)
            val de = LunarCalendar.getFullDayInfo(nowDate)
            // At most three entries are kept and joined with spaces, so ["祭祀","出行","嫁娶","动土"]
            // becomes "祭祀 出行 嫁娶"; an empty list shows "无".
            val yi = de.dayYi.take(3).joinToString(" ").ifEmpty { "无" }
            val ji = de.dayJi.take(3).joinToString(" ").ifEmpty { "无" }
            views.setTextViewText(R.id.tv_ji, ji)
            views.setTextViewText(R.id.tv_yi, yi)
        }

        val colorData = entity?.widgets?.get("color")
        // A missing "color" entry or type 2 gives black; any other type uses the entry's own color
        // for the grid.
        val color = colorData?.let { if (it.type != 2) it.color else Color.BLACK } ?: Color.BLACK
        val img = withContext(Dispatchers.IO) {
            // The grid width is 61.4% of dp_327, truncated; for example, if dp_327 resolves to
            // 654px, 654 * 0.614 = 401.556 gives 401.
            val width =
                (context.getDimen(R.dimen.dp_327) * 0.614).toInt()
            val height =
                context.getDimen(R.dimen.dp_154).toInt()
            // The callback takes the entry at index nowDay - 1, so day 1 maps to index 0; an index
            // past the end of the list yields null and hides the label.
            genderDate(width, height, color) {
                val nowDay = Calendar.getInstance()[Calendar.DAY_OF_MONTH]
                val specialDay = it.getOrNull(nowDay - 1)
                if (specialDay != null) {
                    views.setViewVisibility(R.id.tv_special_day, android.view.View.VISIBLE)
                    views.setTextViewText(R.id.tv_special_day, specialDay.fullName)
                } else {
                    views.setViewVisibility(R.id.tv_special_day, android.view.View.GONE)
                }
            }
        }
        views.setImageViewBitmap(R.id.img_calendar, img)
        val weekImg = weekBitmap()
        views.setImageViewBitmap(R.id.img_week, weekImg)
        // Main texts get the chosen color, while the solar date and special day get the same hue
        // at alpha 0x78 (120 of 255); for example, 0xFFFF0000 becomes 0x78FF0000. Type 2 uses
        // black and translucent black instead.
        colorData?.let {
            val color = if (it.type != 2) it.color else Color.BLACK
            val v = if (it.type != 2) {
                val hsv = FloatArray(3)
                Color.colorToHSV(color, hsv)
                Color.HSVToColor(0x78, hsv)

            } else {
                android.graphics.Color.parseColor("#78000000")
            }
            views.setTextColor(R.id.tv_day, color)
            views.setTextColor(R.id.tv_lunar_date, color)
            views.setTextColor(R.id.tv_solar_date, v)
            views.setTextColor(R.id.tv_special_day, v)
            views.setTextColor(R.id.tv_yi, color)
            views.setTextColor(R.id.tv_ji, color)
        }
        // Type 3 tints a stub drawable with the color, type 4 treats the color field as a drawable
        // resource id, and other types use the glass drawable; with no "bg" entry, img_bg is left
        // untouched.
        entity?.widgets?.get("bg")?.run {
            when (type) {
                3 -> {
                    views.setImageViewIcon(
                        R.id.img_bg,
                        Icon.createWithResource(context, R.drawable.bg_color_stub)
                            .setTint(this.color)
                    )
                }

                4 -> {
                    views.setImageViewIcon(
                        R.id.img_bg,
                        Icon.createWithResource(context, this.color)
                    )
                }

                else -> {
                    val icon = Icon.createWithResource(context, R.drawable.bg_glass_date_mid)
                    views.setImageViewIcon(
                        R.id.img_bg,
                        icon
                    )
                }
            }
        }
        // The stroke is shown only for type 13; any other type, or no "stoke" entry, hides it.
        val stoke = entity?.widgets?.get("stoke")
        stoke?.run {
            if (type == 13) {
                views.setViewVisibility(R.id.img_stoke, android.view.View.VISIBLE)
                val bitMap = BitmapHelper.createWideRoundedBitmap(this.color)
                views.setImageViewBitmap(R.id.img_stoke, bitMap)
            } else {
                views.setViewVisibility(R.id.img_stoke, android.view.View.GONE)
            }
        } ?: run {
            views.setViewVisibility(R.id.img_stoke, android.view.View.GONE)
        }
        // Without an entity, no click handler is set. widgetId is the request code, so each widget
        // gets its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras of one that
        // already exists.
        entity?.let {
            val rid = it.widgetId
            val intent = Intent(context, EditWidgetActivity::class.java)
            intent.putExtra("_widget_id", entity.widgetId)
            intent.putExtra("_test", entity.widgetId)
            intent.putExtra("_config_id", entity.configId)
            intent.putExtra("_widget_name", entity.widgetName ?: "")
            val flags = Intent.FLAG_ACTIVITY_CLEAR_TASK

            intent.putExtra("_widget_type", entity.widgetType).putExtra("_time", flags)
            val pendingIntent: PendingIntent = PendingIntent.getActivity(
                context,
                rid, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.bg_content, pendingIntent)
        }
    }

    override suspend fun renderNode(
        view: View,
        position: Int,
        editWidget: Any?,
        editV2Mapper: (Any?) -> Unit
    ) {
        val dayTxt = view.findViewById<TextView>(R.id.tv_day)
        val lunarDate = view.findViewById<TextView>(R.id.tv_lunar_date)
        val solarDate = view.findViewById<TextView>(R.id.tv_solar_date)
        val imgWeek = view.findViewById<ImageView>(R.id.img_week)
        val yi = view.findViewById<TextView>(R.id.tv_yi)
        val ji = view.findViewById<TextView>(R.id.tv_ji)
        val imgCalendar = view.findViewById<ImageView>(R.id.img_calendar)
        solarDate.text =
            CalendarUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd")
        val (nowYear, nowMonth, nowDay) = run {
            val currentTimeMillis = System.currentTimeMillis()
            val calendarview = Calendar.getInstance()
            val nowMonth = DateUtils.getField(currentTimeMillis, calendarview, 2, 1)
            val nowYear = calendarview[Calendar.YEAR]
            val nowDay = calendarview[Calendar.DAY_OF_MONTH]
            Triple(nowYear, nowMonth, nowDay)
        }
        dayTxt.text = nowDay.toString()
        // The lunar lookup runs on IO; the text updates below run after withContext returns, back
        // on the caller's dispatcher.
        val nowDate = withContext(Dispatchers.IO) {
            LunarCalendar.getLunarDate(nowYear, nowMonth, nowDay)
        }
        nowDate?.run {
            lunarDate.setText("农历 " + lunarMonth + "月" + lunarDay)
            val de = LunarCalendar.getFullDayInfo(this)
            val yiT = de.dayYi.take(3).joinToString(" ").ifEmpty { "无" }
            yi.text = yiT
            val jiT = de.dayJi.take(3).joinToString(" ").ifEmpty { "无" }
            ji.text = jiT
        }
        val weekBitmap = withContext(Dispatchers.IO) {
            weekBitmap()
        }
        imgWeek.setImageBitmap(weekBitmap)
        // A null color keeps the calendar's default color, and a view that has not been measured
        // yet falls back to the default size inside genderDate.
        val img = withContext(Dispatchers.IO) {
            genderDate(
                imgCalendar.measuredWidth, imgCalendar.measuredHeight,
                null
            ) {
                // This callback touches the view directly, which works because genderDate invokes
                // it on the Main dispatcher.
                val specialTxt = view.findViewById<TextView>(R.id.tv_special_day)
                val now = Calendar.getInstance()[Calendar.DAY_OF_MONTH]
                val specialDay = it.getOrNull(now - 1)
                if (specialDay != null) {
                    specialTxt.visibility = android.view.View.VISIBLE
                    specialTxt.text = specialDay.fullName
                } else {
                    specialTxt.visibility = android.view.View.GONE
                }
            }
        }
        imgCalendar.setImageBitmap(img)
    }

    override suspend fun renderBackground(
        view: View,
        actual: EditWidgetInfo,
        deviceId: Int
    ) {
        val imgBg = view.findViewById<ImageView>(R.id.img_bg)
        val context = view.context
        // Type 1 keeps the current background. Type 3 delegates to MediumTodoWidgetRenderer with
        // the dp_10 dimension, and type 4 uses value as a drawable resource id; unlike
        // renderRemote, these branches read value rather than color.
        when (actual.type) {
            1 -> {
                // background stays as it is
            }

            3 -> {
                imgBg.setBackgroundColor(Color.TRANSPARENT)
                val dimen = context.getDimen(R.dimen.dp_10)
                MediumTodoWidgetRenderer.setContentBackground(actual.value, dimen, 0, imgBg)
            }

            4 -> {
                imgBg.setBackgroundColor(Color.TRANSPARENT)
                imgBg.setImageResource(actual.value)
            }

            else -> {
                val icon = Icon.createWithResource(context, R.drawable.bg_glass_date_mid)
                imgBg.setImageIcon(icon)
            }
        }
    }

    override suspend fun renderColors(
        view: View,
        actual: EditWidgetInfo,
        deviceId: Int,
        loadedImage: Any?
    ) {
        val nowDate = view.findViewById<TextView>(R.id.tv_day)
        val lunarDate = view.findViewById<TextView>(R.id.tv_lunar_date)
        val solarDate = view.findViewById<TextView>(R.id.tv_solar_date)
        // stringCa starts as the default for type 2 and is otherwise replaced by the chosen color;
        // either way it goes to genderDate so the grid matches the texts.
        var stringCa = Color.parseColor("#384a5c")
        val imgCalendar = view.findViewById<ImageView>(R.id.img_calendar)
        val tvYi = view.findViewById<TextView>(R.id.tv_yi)
        val tvJi = view.findViewById<TextView>(R.id.tv_ji)
        val tvSpecial = view.findViewById<TextView>(R.id.tv_special_day)
        val color = actual.color
        if (actual.type == 2) {
            nowDate.setTextColor(stringCa)
            lunarDate.setTextColor(stringCa)
            solarDate.setTextColor(Color.parseColor("#78000000"))
            tvYi.setTextColor(stringCa)
            tvJi.setTextColor(stringCa)
            tvSpecial.setTextColor(Color.parseColor("#78000000"))
        } else {
            nowDate.setTextColor(color)
            lunarDate.setTextColor(color)
            stringCa = color
            val hsv = FloatArray(3)
            Color.colorToHSV(stringCa, hsv)
            val solarCol = Color.HSVToColor(0x78, hsv)
            solarDate.setTextColor(solarCol)
            tvYi.setTextColor(stringCa)
            tvJi.setTextColor(stringCa)
            val hsv2 = FloatArray(3)
            Color.colorToHSV(stringCa, hsv2)
            val color2 = Color.HSVToColor(0x78, hsv2)
            tvSpecial.setTextColor(color2)
        }

        // onDone is null here, so the special-day text is left as renderNode set it.
        val img = withContext(Dispatchers.IO) {
            genderDate(
                imgCalendar.measuredWidth, imgCalendar.measuredHeight,
                stringCa, null
            )
        }
        imgCalendar.setImageBitmap(img)
    }

    /**
     * Placeholder rendering does nothing for this widget.
     */
    override suspend fun renderPlaceholder(
        width: Int,
        height: Int,
        text: String
    ): Unit = Unit

    /**
     * If either requested dimension is 0, both are replaced: (300, 0) becomes (dp_200, dp_154),
     * not (300, dp_154).
     */
    suspend fun genderDate(
        genderWidth: Int,
        genderHeight: Int,
        color: Int? = null,
        onDone: ((List<WrapDayInfo>) -> Unit)? = null
    ): Bitmap {
        val context = GlobalContext.get().get<Context>()
        val width = if (genderWidth == 0 || genderHeight == 0) {
            val width =
                context.getDimen(R.dimen.dp_200).toInt()
            width
        } else {
            genderWidth
        }
        val height = if (genderHeight == 0 || genderWidth == 0) {
            context.getDimen(R.dimen.dp_154).toInt()
        } else {
            genderHeight
        }
        // The view is inflated without a parent and is never attached, so the system never lays it
        // out. The measure call (raw pixel counts decode as UNSPECIFIED specs) and the layout call
        // to width x height give it the size the bitmap is created from.
        val customCalendarView =
            LayoutInflater.from(context).inflate(R.layout.content_calendar, null) as CustomCalendarView
        color?.let {
            customCalendarView.setColor(it)
        }
        val list = ArrayList<Pair<String, DayInfo>>()
        val resultList: List<WrapDayInfo> = withContext(Dispatchers.IO) {
            // CalcDayInfoLambda receives an empty list; its result feeds both the grid and onDone.
            CalcDayInfoLambda(list).invokeSuspend()
        }
        customCalendarView.wrapDayInfoData = resultList

        customCalendarView.type = 1
        //测量尺寸
        customCalendarView.measure(width, height)
        //对齐宽高
        customCalendarView.layout(0, 0, width, height)

        // onDone runs on Main before the grid is drawn, and genderDate suspends until it finishes.
        withContext(Dispatchers.Main) {
            onDone?.invoke(resultList)
        }
        // An ARGB_8888 bitmap cleared to transparent lets the widget background show around the
        // grid.
        val bitmap = Bitmap.createBitmap(
            customCalendarView.width,
            customCalendarView.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        canvas.drawColor(0x0)
        customCalendarView.draw(canvas)
        return bitmap
    }

    /**
     * The decoded drawable is copied as mutable because Canvas(Bitmap) rejects immutable bitmaps;
     * today's weekday label is then drawn vertically in white over the whole image.
     */
    fun weekBitmap(): Bitmap {
        val context = GlobalContext.get().get<Context>()
        val weekTextBitmap = BitmapFactory.decodeResource(
            context.resources,
            R.drawable.img_widget_calendar_lunar_week
        ).copy(Bitmap.Config.ARGB_8888, true)

        Canvas(weekTextBitmap).run {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = Color.WHITE
            paint.textSize = context.getDimen(R.dimen.sp_8)
            TextDrawUtils.drawVerticalText(
                this,
                paint,
                CalendarUtils.weekdayLabel(System.currentTimeMillis()),
                0f,
                0f,
                weekTextBitmap.width.toFloat(),
                weekTextBitmap.height.toFloat(),
                context.getDimen(R.dimen.dp_2)
            )
        }
        return weekTextBitmap
    }
}
