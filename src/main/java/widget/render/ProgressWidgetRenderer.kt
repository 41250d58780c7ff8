/*
 * Fills a widget with four progress values for today, the week, the month and the year, which it
 * reads from ProgressUtils. It has two targets: renderRemote writes into a RemoteViews for the
 * home-screen widget, and renderNode, renderColors, renderBackground and renderStroke draw on an
 * ordinary inflated View. Both paths show each value twice, as a bar and as a label from
 * formatProgress, and read the entity's "color", "bg" and "stoke" settings. The object keeps no
 * state, so the methods can be called in any order.
 */
package widget.render

import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.Icon
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RemoteViews
import android.widget.TextView
import app.calendar.BitmapHelper
import app.entity.WidgetEntity
import com.common.ext.getDimen
import com.meldetro.history.R
import com.meldetro.history.ui.module.widget.edit.EditWidgetActivity
import com.widget.container.data.member.EditWidgetInfo
import progress.ProgressUtils

object ProgressWidgetRenderer : WidgetRenderer {

    /**
     * Only type 13 draws a stroke, as a small rounded bitmap built from info.value. Any other type
     * sets a null icon, which clears a stroke left by an earlier choice.
     */
    override suspend fun renderStroke(v: View, info: EditWidgetInfo) {
        v.findViewById<ImageView>(R.id.img_stoke).apply {
            if (info.type == 13) {
                val bitmap = BitmapHelper.createSmallRoundedBitmap(info.value)
                setImageBitmap(bitmap)
            } else {
                setImageIcon(null)
            }
        }
    }

    override suspend fun renderRemote(context: Context, views: RemoteViews, entity: WidgetEntity?) {
        // 数据
        // 今日进度
        val todayProgress = ProgressUtils.getTodayProgress()
        views.setTextViewText(R.id.tv_today_progress, ProgressUtils.formatProgress(todayProgress))
        // A max of 100 means the ProgressUtils value is shown against 0..100, so 37 fills 37% of
        // the bar; false keeps the bar determinate.
        views.setProgressBar(R.id.today_progress, 100, todayProgress, false)
        // 本周进度
        val weekProgress = ProgressUtils.getWeekProgress()
        views.setTextViewText(R.id.tv_week_progress, ProgressUtils.formatProgress(weekProgress))
        views.setProgressBar(R.id.week_progress, 100, weekProgress, false)
        // 本月进度
        val monthProgress = ProgressUtils.getMonthProgress()
        views.setTextViewText(R.id.tv_month_progress, ProgressUtils.formatProgress(monthProgress))
        views.setProgressBar(R.id.month_progress, 100, monthProgress, false)
        // 本年进度
        val yearProgress = ProgressUtils.getYearProgress()
        views.setTextViewText(R.id.tv_year_progress, ProgressUtils.formatProgress(yearProgress))
        views.setProgressBar(R.id.year_progress, 100, yearProgress, false)

        // 颜色
        val color = entity?.widgets?.get("color")
        // Text colors change only when a "color" entry exists; with no entity, no widgets map or
        // no entry, the layout's own colors stay.
        color?.also {
            val ids = intArrayOf(
                R.id.tv_today_tip,
                R.id.tv_today_progress,
                R.id.tv_week_tip,
                R.id.tv_week_progress,
                R.id.tv_month_tip,
                R.id.tv_month_progress,
                R.id.tv_year_tip,
                R.id.tv_year_progress
            )
            // Type 2 forces opaque black (0xff000000) on every label; any other type uses
            // color.color as stored.
            val textColor = if (color.type == 2) {
                0xff000000.toInt()
            } else {
                color.color
            }
            // Applies the one color to the four tip labels and the four value labels in ids.
            repeat(ids.size) {
                views.setTextColor(ids[it], textColor)
            }
        }

        // 背景
        val bg = entity?.widgets?.get("bg")
        // bg?.type is null when the entity, its widgets map or the "bg" entry is missing, and the
        // null branch leaves img_bg untouched.
        when (bg?.type) {
            null -> {}

            4 -> {
                // For type 4, bg.value is used directly as a drawable resource id.
                val icon = Icon.createWithResource(context, bg.value)
                views.setImageViewIcon(R.id.img_bg, icon)
            }

            3 -> {
                // For type 3, the bg_color_stub drawable is tinted with bg.color, so the
                // background shows that color.
                Icon.createWithResource(context, R.drawable.bg_color_stub).setTint(bg.color)
                    .also { views.setImageViewIcon(R.id.img_bg, it) }
            }

            else -> {
                // Any other non-null type falls back to bg_glass_date.
                val icon = Icon.createWithResource(context, R.drawable.bg_glass_date)
                views.setImageViewIcon(R.id.img_bg, icon)
            }
        }

        // 描边
        val stoke = entity?.widgets?.get("stoke")
        // apply returns its non-null receiver, so the run branch fires only when there is no
        // "stoke" entry. That case and any type other than 13 both hide img_stoke with GONE.
        stoke?.apply {
            if (type == 13) {
                views.setViewVisibility(R.id.img_stoke, View.VISIBLE)
                // Inside apply, this.color is the stroke entry's color, not the outer color
                // variable.
                val bitmap = BitmapHelper.createSmallRoundedBitmap(this.color)
                views.setImageViewBitmap(R.id.img_stoke, bitmap)
            } else {
                views.setViewVisibility(R.id.img_stoke, View.GONE)
            }
        } ?: run {
            views.setViewVisibility(R.id.img_stoke, View.GONE)
        }

        // 跳页
        entity?.apply {
            // The tap target bg_content opens EditWidgetActivity with this widget's ids and name;
            // it is wired only when an entity exists.
            val intent = Intent(context, EditWidgetActivity::class.java)
            intent.putExtra("_widget_id", widgetId)
            intent.putExtra("_test", widgetId)
            intent.putExtra("_config_id", configId)
            intent.putExtra("_widget_name", widgetName ?: "")
            intent.putExtra("_widget_type", widgetType)
            // Each rebuild writes a different _time value into the intent.
            intent.putExtra("_time", System.currentTimeMillis().toString())
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // widgetId as the request code gives each widget its own PendingIntent.
            // FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same code, and
            // FLAG_IMMUTABLE stops the sender from filling in the intent.
            val pendingIntent = PendingIntent.getActivity(
                context,
                widgetId,
                intent,
                FLAG_IMMUTABLE or FLAG_UPDATE_CURRENT
            )
            views.setOnClickPendingIntent(R.id.bg_content, pendingIntent)
        }
    }

    /**
     * Sets the same four values as renderRemote, but on ProgressBar and TextView objects, so each
     * bar's max comes from the layout instead of 100. position, item and onClick are not read.
     */
    override suspend fun renderNode(v: View, position: Int, item: Any?, onClick: (Any?) -> Unit) {
        val todayProgress = v.findViewById<ProgressBar>(R.id.today_progress)
        val weekProgress = v.findViewById<ProgressBar>(R.id.week_progress)
        val monthProgress = v.findViewById<ProgressBar>(R.id.month_progress)
        val yearProgress = v.findViewById<ProgressBar>(R.id.year_progress)

        // 今日进度
        val todayProgressValue = ProgressUtils.getTodayProgress()
        todayProgress.setProgress(todayProgressValue)
        // 设置进度文本
        val todayProgressText = v.findViewById<TextView>(R.id.tv_today_progress)
        todayProgressText.text = ProgressUtils.formatProgress(todayProgressValue)

        // 本周进度
        val weekProgressValue = ProgressUtils.getWeekProgress()
        weekProgress.setProgress(weekProgressValue)
        val weekProgressText = v.findViewById<TextView>(R.id.tv_week_progress)
        weekProgressText.text = ProgressUtils.formatProgress(weekProgressValue)

        // 本月进度
        val monthProgressValue = ProgressUtils.getMonthProgress()
        monthProgress.setProgress(monthProgressValue)
        val monthProgressText = v.findViewById<TextView>(R.id.tv_month_progress)
        monthProgressText.text = ProgressUtils.formatProgress(monthProgressValue)

        // 本年进度
        val yearProgressValue = ProgressUtils.getYearProgress()
        yearProgress.setProgress(yearProgressValue)
        val yearProgressText = v.findViewById<TextView>(R.id.tv_year_progress)
        yearProgressText.text = ProgressUtils.formatProgress(yearProgressValue)
    }

    override suspend fun renderBackground(v: View, info: EditWidgetInfo, position: Int) {
        val img = v.findViewById<ImageView>(R.id.img_bg)
        val context = v.context
        when (info.type) {
            // Type 1 leaves img_bg exactly as it is.
            1 -> {}

            3 -> {
                // The background is cleared to 0 (transparent) so only the drawable set next is
                // visible.
                img.setBackgroundColor(0)
                // The radius is the dp_10 dimension in pixels. Here info.value is the fill color,
                // whereas type 4 below reads info.value as a resource id.
                val radius = context.getDimen(R.dimen.dp_10)
                img.setImageDrawable(GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setColor(info.value)
                    cornerRadius = radius
                })
            }

            4 -> {
                img.setBackgroundColor(0)
                img.setImageResource(info.value)
            }

            else -> {
                // Other types show bg_card_radius_10 through an Icon.
                Icon.createWithResource(context, R.drawable.bg_card_radius_10).also { img.setImageIcon(it) }
            }
        }
    }

    /**
     * Uses the same rule as the color block in renderRemote: type 2 gives black to all eight
     * labels, and otherwise info.color is used. position and config are not read.
     */
    override suspend fun renderColors(v: View, info: EditWidgetInfo, position: Int, config: Any?) {
        val todayProgress = v.findViewById<TextView>(R.id.tv_today_progress)
        val weekProgress = v.findViewById<TextView>(R.id.tv_week_progress)
        val monthProgress = v.findViewById<TextView>(R.id.tv_month_progress)
        val yearProgress = v.findViewById<TextView>(R.id.tv_year_progress)

        val todayTip = v.findViewById<TextView>(R.id.tv_today_tip)
        val weekTip = v.findViewById<TextView>(R.id.tv_week_tip)
        val monthTip = v.findViewById<TextView>(R.id.tv_month_tip)
        val yearTip = v.findViewById<TextView>(R.id.tv_year_tip)
        val color = info.color
        if (info.type == 2) {
            todayProgress.setTextColor(0xff000000.toInt())
            weekProgress.setTextColor(0xff000000.toInt())
            monthProgress.setTextColor(0xff000000.toInt())
            yearProgress.setTextColor(0xff000000.toInt())

            todayTip.setTextColor(0xff000000.toInt())
            weekTip.setTextColor(0xff000000.toInt())
            monthTip.setTextColor(0xff000000.toInt())
            yearTip.setTextColor(0xff000000.toInt())
        } else {
            todayProgress.setTextColor(color)
            weekProgress.setTextColor(color)
            monthProgress.setTextColor(color)
            yearProgress.setTextColor(color)

            todayTip.setTextColor(color)
            weekTip.setTextColor(color)
            monthTip.setTextColor(color)
            yearTip.setTextColor(color)
        }
    }

    override suspend fun renderPlaceholder(ph: Int, position: Int, json: String) {
    }
}
