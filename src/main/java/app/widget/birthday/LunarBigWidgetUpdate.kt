/*
 * Renders a large lunar-calendar widget in two ways: into RemoteViews for the placed home-screen
 * widget, and straight into an inflated View for the editor preview. Both paths read today's date
 * and fill in the day number, the yyyy-MM-dd date, the lunar month and day, and up to three yi and
 * ji entries. Both then draw a month bitmap with genderDate and a weekday strip with
 * createWeekBitmap. Remote styling comes from the WidgetEntity widgets map under the keys "color",
 * "bg" and "stoke", while preview styling arrives per EditWidgetInfo through renderColors,
 * renderBackground and renderStroke. genderDate and createWeekBitmap take their Context from the
 * global Koin container, so Koin must be started before either one runs.
 */
package app.widget.birthday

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
import com.widget.container.ui.view.CustomLunarCalendarView
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext
import widget.render.WidgetRenderer

/**
 * A stateless singleton, so both the remote and the preview callbacks share the same helper
 * methods.
 */
object LunarBigWidgetUpdate : WidgetRenderer {

    override suspend fun renderRemote(context: Context, views: RemoteViews, config: WidgetEntity?) {

        val nowStr = CalendarUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd")

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        // Calendar.MONTH is zero-based, so adding 1 gives the 1 to 12 month passed to
        // getLunarDate; in March MONTH is 2, which becomes 3.
        val currentMonth = calendar.get(Calendar.MONTH) + 1
        val currentYear = calendar.get(Calendar.YEAR)
        val currentDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)

        views.setTextViewText(R.id.tv_day,currentDayOfMonth.toString())
        views.setTextViewText(R.id.tv_solar_date,nowStr)

        val lunarDate = LunarCalendar.getLunarDate(currentYear, currentMonth, currentDayOfMonth)

        // When no lunar date is found, the lunar and yi/ji views keep whatever text the layout
        // already holds.
        lunarDate?.apply {
            views.setTextViewText(R.id.tv_lunar_date,"农历 ${lunarMonth}月$lunarDay")

            val fullInfo = LunarCalendar.getFullDayInfo(lunarDate)
            // At most three entries are shown; an empty list joins to "", which the next lines
            // replace with "无".
            val yiStr = fullInfo.dayYi.take(3).joinToString(" ")
            val jiStr = fullInfo.dayJi.take(3).joinToString(" ")

            views.setTextViewText(R.id.tv_ji, if (jiStr.isEmpty()) "无" else jiStr)
            views.setTextViewText(R.id.tv_yi, if (yiStr.isEmpty()) "无" else yiStr)
        }

        val colorWidget = config?.widgets?.get("color")
        // A type 2 entry, or no "color" entry at all, makes the month bitmap black; otherwise the
        // stored color is used.
        val color = colorWidget?.let { if(it.type == 2) Color.BLACK else colorWidget.color } ?: Color.BLACK

        // The month grid is drawn off the main thread at a fixed 250 by 150 dp, because a
        // RemoteViews target has no measured size to read.
        val calDateBitmap = withContext(Dispatchers.Default) {
            val width = context.getDimen(R.dimen.dp_250).toInt()
            val height = context.getDimen(R.dimen.dp_150).toInt()

            genderDate(width, height,color)
        }

        views.setImageViewBitmap(R.id.img_calendar,calDateBitmap)


        val weekBitmap = createWeekBitmap()
        views.setImageViewBitmap(R.id.img_week,weekBitmap)


        //color
        colorWidget?.let { widget ->
            val color = if(widget.type == 2) Color.BLACK else widget.color

            // For type 2, the secondary date text uses 0x78 alpha over black. For other types, the
            // chosen color keeps its hue, saturation and value, and its alpha becomes 120 of 255;
            // an opaque red turns into the same red at about 47 percent opacity.
            val textColor2 = if (widget.type == 2) {
                Color.parseColor("#78000000")
            } else {
                val hsv = FloatArray(3)
                Color.colorToHSV(color, hsv)
                Color.HSVToColor(120, hsv)
            }

            with(views){
                setTextColor(R.id.tv_day,color)
                setTextColor(R.id.tv_lunar_date,color)
                setTextColor(R.id.tv_solar_date,textColor2)
                setTextColor(R.id.tv_yi,color)
                setTextColor(R.id.tv_ji,color)
            }

        }

        //bg
        config?.widgets?.get("bg")?.let { widget ->
            when (widget.type) {
                // Type 3 tints a stub drawable with the chosen color, type 4 treats widget.color
                // as a drawable resource id, and any other type restores the glass image; with no
                // "bg" entry, img_bg is left untouched.
                3 -> {
                    val icon = Icon.createWithResource(context, R.drawable.bg_color_stub)
                        .setTint(widget.color)
                    views.setImageViewIcon(R.id.img_bg, icon)
                }
                4 -> {
                    val icon = Icon.createWithResource(context, widget.color)
                    views.setImageViewIcon(R.id.img_bg, icon)
                }
                else -> {
                    views.setImageViewResource(R.id.img_bg, R.drawable.bg_glass_date_big)
                }
            }
        }

        //stoke
        config?.widgets?.get("stoke")?.let { widget ->
            if (widget.type == 13) {
                // Only type 13 shows a rounded stroke bitmap; any other type, or a missing "stoke"
                // entry, hides the view.
                views.setViewVisibility(R.id.img_stoke, View.VISIBLE)

                val bm = BitmapHelper.createSquareRoundedBitmap(widget.color)
                views.setImageViewBitmap(R.id.img_stoke, bm)

            } else {
                views.setViewVisibility(R.id.img_stoke, View.GONE)
            }
        } ?: run {
            views.setViewVisibility(R.id.img_stoke, View.GONE)
        }



        //click
        config?.let { coreConfig ->
            val appWidgetIdCall = coreConfig.widgetId
            // Tapping the widget opens the editor, with the widget id, config id, name and type
            // passed as extras.
            val intentCall = Intent(context, EditWidgetActivity::class.java)
            intentCall.apply {
                putExtra("_widget_id", coreConfig.widgetId)
                putExtra("_test", coreConfig.widgetId)
                putExtra("_config_id", coreConfig.configId)
                putExtra("_widget_name", coreConfig.widgetName ?: "")
                putExtra("_widget_type", coreConfig.widgetType)
                putExtra("_time",System.currentTimeMillis())
                // Assigning flags replaces any flags set before, rather than adding to them.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
            }

            // The widget id serves as the request code, so each widget keeps its own
            // PendingIntent. FLAG_UPDATE_CURRENT swaps in the newest extras, including the fresh
            // _time value. FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
            val pendingIntent =
                PendingIntent.getActivity(context, appWidgetIdCall, intentCall,PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            views.setOnClickPendingIntent(R.id.bg_content, pendingIntent)
        }
    }

    /**
     * Fills an inflated preview view with the same date content as renderRemote, but sizes the
     * month bitmap from the ImageView and applies no color.
     */
    override suspend fun renderNode(view: View, index: Int, value: Any?, valueChanged: (newValue:Any?)-> Unit) {
        val tvDay = view.findViewById<TextView>(R.id.tv_day)
        val tvLunarDate = view.findViewById<TextView>(R.id.tv_lunar_date)
        val tvSolarDate = view.findViewById<TextView>(R.id.tv_solar_date)
        val imgWeek = view.findViewById<ImageView>(R.id.img_week)
        val tvYi = view.findViewById<TextView>(R.id.tv_yi)
        val tvJi = view.findViewById<TextView>(R.id.tv_ji)
        val imgCalendar = view.findViewById<ImageView>(R.id.img_calendar)

        val nowStr = CalendarUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd")
        tvSolarDate.setText(nowStr)

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        val currentMonth = calendar.get(Calendar.MONTH) + 1
        val currentYear = calendar.get(Calendar.YEAR)
        val currentDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)

        tvDay.setText(currentDayOfMonth.toString())
        // The lunar lookup runs on the Default dispatcher; the view updates after it happen back
        // on the caller's dispatcher.
        val lunarDate = withContext(Dispatchers.Default) {
            LunarCalendar.getLunarDate(currentYear, currentMonth, currentDayOfMonth)
        }
        lunarDate?.apply {
            tvLunarDate.setText("农历 ${lunarMonth}月$lunarDay")

            val fullInfo = LunarCalendar.getFullDayInfo(this)
            val yiStr = fullInfo.dayYi.take(3).joinToString(" ")
            val jiStr = fullInfo.dayJi.take(3).joinToString(" ")

            tvYi.setText(if (yiStr.isEmpty()) "无" else yiStr)
            tvJi.setText(if (jiStr.isEmpty()) "无" else jiStr)
        }

        val weekBitmap = withContext(Dispatchers.Default) { createWeekBitmap() }
        imgWeek.setImageBitmap(weekBitmap)

        val dateBitmap = withContext(Dispatchers.Default) {
            // If img_calendar has not been measured yet, both sizes are 0 and genderDate falls
            // back to its default size. A null color leaves the calendar view's own color in
            // place.
            genderDate(imgCalendar.measuredWidth, imgCalendar.measuredHeight, null)
        }

        imgCalendar.setImageBitmap(dateBitmap)

    }

    override suspend fun renderStroke(view: View, info: EditWidgetInfo) {
        val img = view.findViewById<ImageView>(R.id.img_stoke)

        // Type 13 draws a stroke sized to the measured ImageView; any other type clears the image.
        if (info.type == 13) {
            img.setImageBitmap(
                BitmapHelper.createTreeStrokeBitmap(info.value, img.measuredWidth.toFloat(), img.measuredHeight.toFloat())
            )
        } else {
            img.setImageIcon(null)
        }
    }

    override suspend fun renderBackground(view: View, info: EditWidgetInfo, index: Int) {
        val imgBackground = view.findViewById<ImageView>(R.id.img_bg)
        val context = view.context
        when (info.type) {
            // Type 1 leaves the current background as it is.
            1 -> {}
            3 -> {
                imgBackground.setBackgroundColor(Color.TRANSPARENT)

                // A transparent background lets the rounded 10 dp corners of the drawable show
                // through.
                val corner = context.getDimen(R.dimen.dp_10)
                // rounded rectangle filled with the chosen color
                imgBackground.setImageDrawable(GradientDrawable().apply {
                    setColor(info.value)
                    cornerRadius = corner
                    shape = GradientDrawable.RECTANGLE
                })
            }
            4 -> {
                imgBackground.setBackgroundColor(Color.TRANSPARENT)
                imgBackground.setImageResource(info.value)
            }
            else ->{
                // Unlike the remote path, which uses the big glass drawable, the preview's default
                // case uses the mid glass drawable.
                val icon = Icon.createWithResource(context, R.drawable.bg_glass_date_mid)
                imgBackground.setImageIcon(icon)
            }
        }
    }

    override suspend fun renderColors(view: View, info: EditWidgetInfo, index: Int, value: Any?) {
        val tvDay = view.findViewById<TextView>(R.id.tv_day)
        val tvLunarDate = view.findViewById<TextView>(R.id.tv_lunar_date)
        val tvSolarDate = view.findViewById<TextView>(R.id.tv_solar_date)
        val imgCalendar = view.findViewById<ImageView>(R.id.img_calendar)
        val tvYi = view.findViewById<TextView>(R.id.tv_yi)
        val tvJi = view.findViewById<TextView>(R.id.tv_ji)

        // In the preview, type 2 uses this fixed slate color for the text and the month bitmap,
        // whereas renderRemote uses black for type 2.
        val calculateColor = Color.parseColor("#384a5c")
        val newColor = info.color

        val targetColor = when (info.type) {
            2 -> {
                tvDay.setTextColor(calculateColor)
                tvLunarDate.setTextColor(calculateColor)
                tvSolarDate.setTextColor(Color.parseColor("#78000000"))
                tvYi.setTextColor(calculateColor)
                tvJi.setTextColor(calculateColor)

                calculateColor
            }
            else -> {
                tvDay.setTextColor(newColor)
                tvLunarDate.setTextColor(newColor)

                val textColor2 = run {
                    val hsv = FloatArray(3)
                    Color.colorToHSV(newColor, hsv)
                    Color.HSVToColor(120, hsv)
                }

                tvSolarDate.setTextColor(textColor2)
                tvYi.setTextColor(newColor)
                tvJi.setTextColor(newColor)

                newColor
            }
        }

        // The month bitmap is redrawn so that its day cells follow the new text color.
        val calDateBitmap = withContext(Dispatchers.Default) {
            genderDate(imgCalendar.measuredWidth, imgCalendar.measuredHeight,targetColor)
        }


        imgCalendar.setImageBitmap(calDateBitmap)
    }

    override suspend fun renderPlaceholder(width: Int, height: Int, prefix: String) {

    }

    /**
     * Draws the month calendar offscreen: it inflates content_big_calendar without a parent, loads
     * the day data, measures and lays the view out, and paints it into a bitmap of that size.
     */
    suspend fun genderDate(width: Int,height: Int,color:Int?): Bitmap {
        val koin = GlobalContext.get()
        val context = koin.get<Context>()

        // both sizes fall back to defaults when either one is missing
        val useDefaultSize = width == 0 || height == 0

        // Either size being 0 replaces both; for example, a measured 0 by 120 becomes dp_263 by
        // dp_158, not dp_263 by 120.
        val width = if (useDefaultSize) {
            context.getDimen(R.dimen.dp_263).toInt()
        }else width

        val height = if(useDefaultSize){
            context.getDimen(R.dimen.dp_158).toInt()
        }else height

        // The cast throws ClassCastException if the layout's root is not a
        // CustomLunarCalendarView.
        val view = LayoutInflater.from(context).inflate(R.layout.content_big_calendar, null) as CustomLunarCalendarView

        color?.let {
            view.setColor(color)
        }

        val dayInfoList = ArrayList<Pair<String, DayInfo>>()

        // CalcDayInfoLambda is given a new empty list, and its computed result becomes the view's
        // data.
        val dayData = withContext(Dispatchers.Default) {
            CalcDayInfoLambda(dayInfoList).invokeSuspend()
        }

        view.wrapDayInfoData = dayData
        view.type = 1

        view.measure(width, height)
        // The bitmap takes the view's width and height as set by this layout call.
        view.layout(0, 0, width, height)

        // ARGB_8888 keeps the alpha channel, so areas left unpainted stay see-through over the
        // widget background.
        val bitmap = Bitmap.createBitmap(
            view.width,
            view.height,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.TRANSPARENT) // 透明背景，关键

        view.draw(canvas)

        return bitmap
    }

    fun createWeekBitmap(): Bitmap {
        val koinApp = GlobalContext.get()

        val context = koinApp.get<Context>()

        // decodeResource returns an immutable bitmap, and Canvas throws on immutable bitmaps, so a
        // mutable ARGB_8888 copy is drawn on instead.
        val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.img_widget_calendar_lunar_week)
            .copy(Bitmap.Config.ARGB_8888, true)
        val canvas = android.graphics.Canvas(bitmap)

        // The weekday label is drawn in white, anti-aliased text at 8 sp.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = context.getDimen(R.dimen.sp_8)
        }

        val textStr = CalendarUtils.weekdayLabel(System.currentTimeMillis())

        // The label is laid out vertically across the whole bitmap, from (0,0) to its full width
        // and height, with dp_2 as the final spacing argument.
        TextDrawUtils.drawVerticalText(
            canvas,
            paint,
            textStr,
            0f,
            0f,
            bitmap.width.toFloat(),
            bitmap.height.toFloat(),
            context.getDimen(R.dimen.dp_2)
        )

        return bitmap
    }
}
