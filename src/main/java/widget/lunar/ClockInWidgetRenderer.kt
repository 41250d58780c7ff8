/*
 * Renders a clock-in widget both as a live preview view and as home-screen RemoteViews, from a
 * ClockInInfo stored as JSON in the widget entity's extra field. The progress ring is drawn by
 * inflating a CircleBarView offscreen and copying it into a bitmap. In the preview path,
 * renderNode must run before renderColors, because it stores the computed percent in the progress
 * image's tag and renderColors reads that tag back to redraw the ring in the chosen color.
 * renderPlaceholder adds one check-in to the stored info and saves the entity through the
 * repository.
 */
package widget.lunar

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.Icon
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import app.calendar.BitmapHelper
import app.entity.WidgetEntity
import app.widget.data.DbRepository
import com.common.ext.getDimen
import com.meldetro.history.R
import com.widget.container.ui.module.widget.provider.SmallWidgetProvider
import com.meldetro.history.ui.module.widget.edit.EditWidgetActivity
import com.google.gson.Gson
import com.widget.container.data.member.ClockInInfo
import com.widget.container.data.member.EditWidgetInfo
import com.widget.container.ui.view.CircleBarView
import org.koin.core.context.GlobalContext
import widget.render.WidgetRenderer

/**
 * 每日打卡自定义布局
 */
object ClockInWidgetRenderer : WidgetRenderer {

    override suspend fun renderStroke(view: View, editWidgetInfo: EditWidgetInfo) {
        val ivStoke = view.findViewById<ImageView>(R.id.img_stoke)
        // Type 13 gets a rounded outline bitmap in the chosen color; any other type clears the
        // image.
        if (editWidgetInfo.type == 13) {
            val bitmap = BitmapHelper.createSmallRoundedBitmap(editWidgetInfo.color)
            ivStoke.setImageBitmap(bitmap)
        } else {
            ivStoke.setImageIcon(null)
        }
    }

    override suspend fun renderRemote(
        context: Context,
        views: RemoteViews,
        entity: WidgetEntity?
    ) {
        if (entity == null) return
        // A parse exception or a null result ends rendering early and leaves the RemoteViews
        // untouched.
        val info = try {
            Gson().fromJson(entity.extra, ClockInInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: return
        views.setTextViewText(R.id.tv_progress, "${info.doneCount}/${info.maxCount}")
        var color = entity.widgets?.get("color")
        // These defaults stay in effect when there is no color entry or its type is 2; otherwise
        // the entry's color drives both the button and the ring.
        var buttonColor = Color.parseColor("#32c1ff")
        var progressColor = Color.parseColor("#21bfff")
        color?.let {
            if (it.type != 2) {
                buttonColor = it.color
                progressColor = it.color
            }
        }
        color?.let {
            // Type 2 uses a fixed text color instead of the entry's own color, which mirrors the
            // default handling above.
            val textColor = if (it.type == 2) -0x1000000 else it.color
            views.setTextColor(R.id.tv_title, textColor)
            views.setTextColor(R.id.tv_progress, textColor)
        }


        views.setTextViewText(R.id.tv_title, info.name)
        // Done count over max count as a percentage: 3 of 4 gives 75.
        val percent = (info.doneCount.toFloat() / (info.maxCount * 1.0f)) * 100
        views.setImageViewBitmap(R.id.iv_progress, createProgressBitmap(percent, progressColor))

        val buttonIcon =
            Icon.createWithResource(context, R.drawable.ic_clock_in_tip).setTint(buttonColor)
        views.setImageViewIcon(R.id.img_tip, buttonIcon)


        // Background type 3 tints a stub drawable with the color, type 4 uses the color field as a
        // drawable resource id, and any other type leaves the background as it is.
        entity.widgets?.get("bg")?.let {
            when (it.type) {
                3 -> {
                    val icon =
                        Icon.createWithResource(context, R.drawable.bg_color_stub).setTint(it.color)
                    views.setImageViewIcon(R.id.img_bg, icon)
                }

                4 -> {
                    val icon = Icon.createWithResource(context, it.color)
                    views.setImageViewIcon(R.id.img_bg, icon)
                }

            }
        }
        // The let yields Unit when a stroke entry exists and null when it does not, so the check
        // below also hides the stroke image when the entry is missing.
        val im = entity.widgets?.get("stoke")?.let { stokeEntity ->
            if (stokeEntity.type == 13) {
                views.setViewVisibility(R.id.img_stoke, View.VISIBLE)
                val bitmap = BitmapHelper.createSmallRoundedBitmap(stokeEntity.color)
                views.setImageViewBitmap(R.id.img_stoke, bitmap)
            } else {
                views.setViewVisibility(R.id.img_stoke, View.GONE)
            }
            Unit
        }
        if (im == null) {
            views.setViewVisibility(R.id.img_stoke, View.GONE)
        }

        // Using the widget id as the request code gives each widget its own PendingIntent, instead
        // of FLAG_UPDATE_CURRENT overwriting one shared intent.
        val requestCode = entity.widgetId
        // Tapping the clock-in area sends an explicit update broadcast to SmallWidgetProvider with
        // the config id, widget id, fixed type and source extras and the current info as JSON. If
        // serialization fails, an empty string is sent instead.
        views.setOnClickPendingIntent(
            R.id.lin_clock_in,
            PendingIntent.getBroadcast(
                context,
                requestCode,
                Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).apply {
                    setClass(context, SmallWidgetProvider::class.java)
                    putExtra("_config_id", entity.configId)
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, entity.widgetId)
                    putExtra("_type", 4)
                    putExtra("_from", 1)
                    putExtra(
                        "_data", try {
                            Gson().toJson(info)
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            ""
                        }
                    )
                },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )


        val editRequestCode = entity.widgetId
        // Tapping the content area opens EditWidgetActivity. This reuses the widget id as the
        // request code without clashing with the broadcast above, because activity and broadcast
        // PendingIntents are kept apart.
        PendingIntent.getActivity(
            context,
            editRequestCode,
            Intent(
                context,
                EditWidgetActivity::class.java
            ).also {
                it.putExtra("_widget_id", entity.widgetId)
                it.putExtra("_test", entity.widgetId)
                it.putExtra("_config_id", entity.configId)
                it.putExtra("_widget_name", entity.widgetName ?: "")
                it.putExtra("_widget_type", entity.widgetType)
                it.putExtra("_time", Intent.FLAG_ACTIVITY_CLEAR_TASK)
            },
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        ).also {
            views.setOnClickPendingIntent(R.id.rl_content, it)
        }

    }

    override suspend fun renderNode(
        view: View,
        nodeId: Int,
        data: Any?,
        callback: (Any?) -> Unit
    ) {
        val extra = data as? ClockInInfo
        val progressImg = view.findViewById<ImageView>(R.id.iv_progress)
        // Null or non-ClockInInfo data yields 0, so an empty ring is still drawn before the early
        // return.
        val percent: Float =
            extra?.let {
                (extra.doneCount.toFloat() / (extra.maxCount * 1.0f)) * 100
            } ?: 0f

        progressImg.setImageBitmap(createProgressBitmap(percent, null))
        // The percent is stored as a string for renderColors, which parses it back and redraws the
        // ring in the new color without needing the info.
        progressImg.tag = percent.toString()
        if (extra == null) return
        val tv_title = view.findViewById<TextView>(R.id.tv_title)
        val tv_progress = view.findViewById<TextView>(R.id.tv_progress)
        tv_title.text = extra.name.trim()
        tv_progress.text = "${extra.doneCount}/${extra.maxCount}"
    }


    override suspend fun renderBackground(view: View, editWidgetInfo: EditWidgetInfo, position: Int) {
        val ivBg = view.findViewById<ImageView>(R.id.img_bg)
        val context = view.context
        // Types 3 and 4 clear the view's background color before setting a rounded color drawable
        // or a resource image; every other type falls back to the default clock-in background.
        when (editWidgetInfo.type) {
            // 类型 1 保留当前背景
            1 -> {}

            3 -> {
                ivBg.setBackgroundColor(Color.TRANSPARENT)
                val colorRaidus = context.getDimen(R.dimen.dp_10)
                val drawable = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = colorRaidus
                    setColor(editWidgetInfo.color)
                }
                ivBg.setImageDrawable(drawable)
            }

            4 -> {
                ivBg.setBackgroundColor(Color.TRANSPARENT)
                // Here the value field is used directly as a drawable resource id.
                ivBg.setImageResource(editWidgetInfo.value)
            }

            else -> {
                val bitmap = Icon.createWithResource(context, R.drawable.bg_clock_in)
                ivBg.setImageIcon(bitmap)
            }
        }
    }
    override suspend fun renderColors(
        view: View,
        editWidgetInfo: EditWidgetInfo,
        position: Int,
        data: Any?
    ) {
        val tv_title = view.findViewById<TextView>(R.id.tv_title)
        val tv_progress = view.findViewById<TextView>(R.id.tv_progress)
        val imgTip = view.findViewById<ImageView>(R.id.img_tip)
        val progressImg = view.findViewById<ImageView>(R.id.iv_progress)


        // 类型 2 使用默认颜色
        val grayblue = Color.parseColor("#384a5c")
        val app: Context = GlobalContext.get().get()
        val color = editWidgetInfo.color
        val buttonColor: Int
        // Each branch sets the title, the progress text and the tip icon together, so all three
        // always share one color; the ring color below follows the same type test.
        if (editWidgetInfo.type == 2) {
            tv_title.setTextColor(grayblue)
            buttonColor = Color.parseColor("#32c1ff")
            val buttonIcon =
                Icon.createWithResource(app, R.drawable.ic_clock_in_tip).setTint(buttonColor);
            imgTip.setImageIcon(buttonIcon)
            tv_progress.setTextColor(grayblue)
        } else {
            tv_title.setTextColor(color)
            buttonColor = color
            val buttonIcon =
                Icon.createWithResource(app, R.drawable.ic_clock_in_tip).setTint(buttonColor)
            imgTip.setImageIcon(buttonIcon)
            tv_progress.setTextColor(color)
        }
        var progressColor = Color.parseColor("#21bfff")
        if (editWidgetInfo.type != 2) {
            progressColor = editWidgetInfo.color
        }

        // Reads the percent stored by renderNode; with no tag, the ring is redrawn at 0.
        val percent: Float = progressImg.tag?.let {
            it.toString().toFloat()
        } ?: 0f
        progressImg.setImageBitmap(createProgressBitmap(percent, progressColor))
    }

    override suspend fun renderPlaceholder(widgetId: Int, position: Int, label: String) {
        val repository: DbRepository = GlobalContext.get().get()
        // A missing entity or an unparsable extra ends the call without saving anything.
        val entity = repository.loadWidgetEntity(widgetId) ?: return

        val info = try {
            Gson().fromJson(entity.extra, ClockInInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: return
            // Adds one check-in, stamps the current time and clamps at the maximum: with a max of
            // 5, a count of 4 becomes 5, and a count already at 5 stays at 5.
            info.doneCount = info.doneCount + 1
            info.lastTime = System.currentTimeMillis()
            if (info.doneCount >= info.maxCount) {
                info.doneCount = info.maxCount
            }
        // If serialization fails, an empty string is saved as the extra.
        entity.extra = try {
            Gson().toJson(info)
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        }
        repository.saveOrUpdate(entity)
    }

    /**
     * Builds the ring offscreen from the app context resolved through Koin. The view is measured
     * and laid out at the dp_104 size so its width and height are set before the ARGB_8888 bitmap
     * is created from them. A null color leaves the progress in the view's own color.
     */
    private fun createProgressBitmap(percent: Float, textColor: Int?): Bitmap {
        val app: Context = GlobalContext.get().get()
        val circleView = LayoutInflater.from(app)
            .inflate(R.layout.clock_in_progressbar, null) as CircleBarView
        val wh = app.getDimen(R.dimen.dp_104).toInt()
        circleView.measure(wh, wh)
        circleView.layout(0, 0, circleView.measuredWidth, circleView.measuredHeight)
        if (textColor != null) {
            circleView.setProgressNum(percent, textColor)
        } else {
            circleView.setProgressNum(percent)
        }
        val bitmap = Bitmap.createBitmap(
            circleView.width, circleView.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.TRANSPARENT)
        circleView.draw(canvas)
        return bitmap
    }
}
