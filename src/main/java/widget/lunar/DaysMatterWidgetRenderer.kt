/*
 * Renders a day-count widget in two ways: as RemoteViews for the home-screen widget, and onto a
 * live View for the in-app editor preview. Both paths get a DaysMatterInfo, either decoded from
 * the widget's extra JSON or passed in. They ask DateUtils.nextRepeatDate for a pair of timestamp
 * and signed day difference, then show the absolute day count, the formatted date and a title
 * suffix chosen by the sign. Background images load through Glide with center-crop and rounded
 * corners, and the radius depends on whether the layout is WIDGET_DAY_1_2_2. In the remote path,
 * text colors and the stroke overlay come from the widget's "color" and "stoke" entries; in the
 * preview they arrive through renderColors and renderStroke.
 */
package widget.lunar

import app.widget.WidgetConfig.WIDGET_DAY_1_2_2
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import app.calendar.BitmapHelper
import app.calendar.CalendarUtils
import app.calendar.calc.DateUtils
import app.entity.WidgetEntity
import com.google.gson.Gson
import com.common.ext.getDimen
import com.meldetro.history.R
import com.meldetro.history.ui.module.widget.edit.EditWidgetActivity
import com.widget.container.data.member.DaysMatterInfo
import com.widget.container.data.member.EditWidgetInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.AppWidgetTarget
import widget.render.WidgetRenderer
import kotlin.math.absoluteValue

object DaysMatterWidgetRenderer : WidgetRenderer {
    /**
     * Only type 13 shows a stroke, built as a bitmap from info.color. Any other type clears the
     * image, so a stroke drawn by an earlier call disappears.
     */
    override suspend fun renderStroke(view: View, info: EditWidgetInfo) {
        val imgStoke = view.findViewById<ImageView>(R.id.img_stoke)
        if (info.type == 13) {
            imgStoke.setImageBitmap(BitmapHelper.createSmallRoundedBitmap(info.color))
        } else {
            imgStoke.setImageIcon(null)
        }
    }

    /**
     * Fills the home-screen RemoteViews from the widget's stored JSON. If extra is null or empty,
     * fails to parse, or parses to null, the method returns before touching any view, so the
     * widget keeps what it showed before.
     */
    override suspend fun renderRemote(
        context: Context,
        views: RemoteViews,
        widget: WidgetEntity?
    ) {
        val jsonInfo = widget?.extra
        val info = if (!jsonInfo.isNullOrEmpty()) {
            try {
                Gson().fromJson(jsonInfo, DaysMatterInfo::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else {
            null
        } ?: return

        // nextRepeatDate may return null; the lines below then fall back to -1 days and timestamp
        // 0.
        val result = DateUtils.nextRepeatDate(
            info.calcDate(),
            info.repeat,
            info.isLunar
        )
        // Only the magnitude is shown and the sign picks the suffix: a result of (ts, -5) shows 5
        // with and_also, while (ts, 3) shows 3 with has.
        val days = result?.second?.absoluteValue ?: -1L
        val ts = result?.first ?: 0L
        val diff = result?.second ?: 0L
        val fmt = info.displayDate(ts, false)
        val past = diff > 0
        // The has string is used only when diff is positive; every other case,
        // including a null result (ts 0, diff 0), shows and_also.
        val s_suffix = if (past) {
            context.getString(R.string.has)
        } else {
            context.getString(R.string.and_also)
        }
        views.setTextViewText(R.id.tv_days_title, "${info.name} $s_suffix")
        views.setTextViewText(R.id.tv_day, days.toString())
        views.setTextViewText(R.id.tv_date, fmt)

        // Past the early return, widget is not null, because a null widget has no extra; the ?: 0
        // fallback is not reached here. Glide writes the loaded bitmap into img_bg and pushes the
        // RemoteViews to this widget id when the load finishes, which can be after this method
        // returns.
        val target = AppWidgetTarget(
            context,
            R.id.img_bg,
            views,
            widget?.widgetId ?: 0
        )
        // The 1_2_2 layout uses bg_days with dp_10 corners, and every other config uses bg_grid
        // with dp_16, the same choice renderNode makes from widgetType.
        val resId = when (widget?.configId) {
            WIDGET_DAY_1_2_2 -> {
                R.drawable.bg_days
            }

            else -> {
                R.drawable.bg_grid
            }
        }
        val corners = when (widget?.configId) {
            WIDGET_DAY_1_2_2 -> {
                context.getDimen(R.dimen.dp_10)
            }

            else -> {
                context.getDimen(R.dimen.dp_16)
            }
        }
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped bitmap and
        // not on the source image.
        val opt =
            MultiTransformation(CenterCrop(), RoundedCorners(corners.toInt())
            )
        val request = Glide.with(context).asBitmap().load(resId).apply(RequestOptions.bitmapTransform(opt))
        request.into(target)

        // Without a "color" entry no text color is set and the layout's colors stay. For 1_2_2
        // only the day count is tinted, and type 2 uses a fixed color string in place of the
        // chosen color.
        widget?.widgets?.get("color")?.let { info ->
            when (widget.configId) {
                WIDGET_DAY_1_2_2 -> views.setTextColor(
                    R.id.tv_day,
                    if (info.type == 2) {
                        Color.parseColor("#ff3b30")
                    } else {
                        info.color
                    }
                )

                else -> {
                    // Type 2 gives black text with a fixed translucent date color. Any other type
                    // colors the date with the chosen hue, saturation and value at alpha 120 of
                    // 255: for example, 0xFF336699 becomes about 0x78336699 after the HSV round
                    // trip.
                    val color = if (info.type == 2) Color.BLACK else info.color
                    val lightColor = if (info.type == 2) {
                        Color.parseColor("#78000000")
                    } else {
                        val hsv = FloatArray(3)
                        Color.colorToHSV(color, hsv)
                        Color.HSVToColor(120, hsv)
                    }
                    views.setTextColor(R.id.tv_days_title, color)
                    views.setTextColor(R.id.tv_day, color)
                    views.setTextColor(R.id.tv_date, lightColor)
                }
            }
        }
        // The stroke shows only for a "stoke" entry of type 13; other types and a missing entry
        // both hide img_stoke.
        widget?.widgets?.get("stoke")?.let { info ->
            if (info.type == 13) {
                views.setViewVisibility(R.id.img_stoke, View.VISIBLE)
                val bmp = BitmapHelper.createSmallRoundedBitmap(info.color)
                views.setImageViewBitmap(R.id.img_stoke, bmp)
            } else {
                views.setViewVisibility(R.id.img_stoke, View.GONE)
            }
        } ?: run {
            views.setViewVisibility(R.id.img_stoke, View.GONE)
        }
        // Tapping bg_content opens EditWidgetActivity for this widget. Extras alone do not make
        // PendingIntents distinct, so the widgetId request code keeps one PendingIntent per widget
        // (widget 42 always maps to request code 42). FLAG_UPDATE_CURRENT replaces the stored
        // extras on each render.
        widget?.run {
            val wd = Intent(context, EditWidgetActivity::class.java)
            wd.putExtra("_widget_id", widgetId)
            wd.putExtra("_test", widgetId)
            wd.putExtra(
                "_config_id",
                configId
            )
            wd.putExtra("_widget_name", widgetName ?: "")
            wd.putExtra("_widget_type", widgetType)
            wd.putExtra("_time", System.currentTimeMillis().toInt())
            wd.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            val pi = PendingIntent.getActivity(
                context,
                widgetId,
                wd,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.bg_content, pi)
        }
    }

    /**
     * Draws the editor preview onto a real View with the same date logic as renderRemote. Data
     * that is not a DaysMatterInfo is replaced by a birthday sample dated today, so the preview
     * always has content.
     */
    override suspend fun renderNode(
        view: View,
        widgetType: Int,
        data: Any?,
        callback: (Any?) -> Unit
    ) {
        val imgBg = view.findViewById<ImageView>(R.id.img_bg)
        val context = view.context
        val resId = when (widgetType) {
            WIDGET_DAY_1_2_2 -> {
                R.drawable.bg_days
            }

            else -> {
                R.drawable.bg_grid
            }
        }
        val corners = when (widgetType) {
            WIDGET_DAY_1_2_2 -> {
                context.getDimen(R.dimen.dp_10)
            }

            else -> {
                context.getDimen(R.dimen.dp_16)
            }
        }
        val opt =
            MultiTransformation(CenterCrop(), RoundedCorners(corners.toInt())
            )
        // The load is asynchronous; the text below is set without waiting for the image.
        Glide.with(view)
            .asDrawable()
            .load(resId)
            .apply(
                RequestOptions.bitmapTransform(opt)
            )
            .into(imgBg)
        val info = when (data) {
            is DaysMatterInfo -> {
                data
            }

            else -> {
                DaysMatterInfo(
                    context.getString(R.string.birthday),
                    CalendarUtils.today(),
                    false,
                    "1|y"
                )
            }
        }
        val tvTitle = view.findViewById<TextView>(R.id.tv_days_title)
        val tvDay = view.findViewById<TextView>(R.id.tv_day)
        val tvDate = view.findViewById<TextView>(R.id.tv_date)

        val result = DateUtils.nextRepeatDate(
            info.calcDate(),
            info.repeat,
            info.isLunar
        )
        val days = result?.second?.absoluteValue ?: -1L
        tvDay.text = days.toString()
        // Here displayDate gets only the timestamp, while renderRemote also passes false, so the
        // preview and the home-screen widget can format the date differently.
        val dateStr = info.displayDate(result?.first ?: 0L)
        tvDate.text = dateStr
        val suffix = if ((result?.second ?: 0L) > 0) {
            context.getString(R.string.has)
        } else {
            context.getString(R.string.and_also)
        }
        tvTitle.setText("${info.name} ${suffix}"
        )
    }

    /**
     * Returns at once for WIDGET_DAY_1_2_2, leaving the background renderNode loaded. For other
     * layouts, type 3 draws a rounded color fill, type 4 shows the drawable resource in
     * info.value, type 1 changes nothing, and any other type restores bg_grid plus a rounded-top
     * background behind the title.
     */
    override suspend fun renderBackground(
        view: View,
        info: EditWidgetInfo,
        widgetType: Int
    ) {
        if (widgetType == WIDGET_DAY_1_2_2) {
            return
        }
        val imgBg = view.findViewById<ImageView>(R.id.img_bg)
        val tvTitle = view.findViewById<TextView>(R.id.tv_days_title)
        val context = view.context
        when (info.type) {
            3 -> {
                imgBg.setBackgroundColor(Color.TRANSPARENT)
                // Rounded rectangle filled with the chosen color
                val drawable = GradientDrawable()
                drawable.setColor(info.color)
                drawable.cornerRadius = context.getDimen(R.dimen.dp_16)
                drawable.shape = GradientDrawable.RECTANGLE
                imgBg.setImageDrawable(drawable)
                // Types 3 and 4 clear the title background that the default branch sets, so
                // switching away from the default removes it.
                tvTitle.setBackgroundColor(Color.TRANSPARENT)
            }

            1 -> {
            }

            4 -> {
                imgBg.setBackgroundColor(Color.TRANSPARENT)
                imgBg.setImageResource(info.value)
                tvTitle.setBackgroundColor(Color.TRANSPARENT)
            }

            else -> {
                // The title background and the dp_16 rounded bg_grid are applied together, so the
                // default look is fully restored after a color or image choice.
                tvTitle.setBackgroundResource(R.drawable.bg_widget_days_top_radius_16)
                val dimen = context.getDimen(R.dimen.dp_16)
                val opt =
                    MultiTransformation(CenterCrop(), RoundedCorners(dimen.toInt())
                    )
                Glide.with(view)
                    .asDrawable()
                    .load(
                        R.drawable.bg_grid
                    )
                    .apply(
                        RequestOptions.bitmapTransform(opt)
                    )
                    .into(imgBg)
            }
        }
    }

    /**
     * Sets preview text colors. For 1_2_2 only the day count changes. Other layouts tint the
     * title, day and date, with the date at alpha 120 of the chosen color. Type 2 uses fixed
     * colors in place of info.color.
     */
    override suspend fun renderColors(
        view: View,
        info: EditWidgetInfo,
        widgetType: Int,
        data: Any?
    ) {
        val tvDay = view.findViewById<TextView>(R.id.tv_day)
        val tvTitle = view.findViewById<TextView>(R.id.tv_days_title)
        val tvDate = view.findViewById<TextView>(R.id.tv_date)

        val color = info.color
        if (info.type == 2) {
            when (widgetType) {
                WIDGET_DAY_1_2_2 -> {
                    tvDay.setTextColor(
                        Color.parseColor(
                            "#ff3b30"
                        )
                    )
                }

                else -> {
                    tvDay.setTextColor(Color.BLACK)
                    tvTitle.setTextColor(Color.WHITE)
                    tvDate.setTextColor(Color.parseColor("#78000000"))
                }
            }
        } else {
            when (widgetType) {
                WIDGET_DAY_1_2_2 -> {
                    tvDay.setTextColor(color)
                }

                else -> {
                    tvDay.setTextColor(color)
                    tvTitle.setTextColor(color)
                    val hsv = FloatArray(3)
                    Color.colorToHSV(color, hsv)
                    tvDate.setTextColor(Color.HSVToColor(120, hsv))
                }
            }
        }
    }

    override suspend fun renderPlaceholder(width: Int, height: Int, label: String) {
    }
}
