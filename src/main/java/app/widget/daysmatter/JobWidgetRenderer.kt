/*
 * Fills the job-progress widget layouts, either on a live View through the WidgetRenderer steps or
 * on a RemoteViews for the home screen. JobInfo.calcProgressDays yields a triple: the third value
 * drives the percentage text and the progress bitmap, and the first and second values feed the
 * message strings. A null result selects the not-started texts. WIDGET_JOB_TIME_1_4_2 selects the
 * circular bar and its strings, and any other config gets the horizontal AirProgress bar.
 * renderNode stores the progress in the progress ImageView's tag so that renderColors can later
 * redraw the bar in a new color, so renderNode has to run first.
 */
package app.widget.daysmatter

import app.widget.WidgetConfig.WIDGET_JOB_TIME_1_4_2
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Icon
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import app.calendar.BitmapHelper
import com.common.ext.getDimen
import com.common.util.Utils
import com.meldetro.history.R
import com.meldetro.history.ui.module.widget.edit.EditWidgetActivity
import com.widget.container.data.member.EditWidgetInfo
import com.widget.container.data.member.JobInfo
import com.widget.container.data.member.defaultJobInfo
import com.widget.container.ui.view.AirProgress
import com.widget.container.ui.view.CircleBarView
import app.entity.WidgetEntity
import com.google.gson.Gson
import org.koin.core.context.GlobalContext
import widget.render.WidgetRenderer

object JobWidgetRenderer : WidgetRenderer {

    override suspend fun renderNode(
        view: View,
        configId: Int,
        o: Any?,
        callback: (view: Any?) -> Unit
    ) {
        // A null or non-JobInfo argument falls back to defaultJobInfo, so there is always data to
        // render.
        val info = o as? JobInfo ?: defaultJobInfo
        val vTitle = view.findViewById<TextView>(R.id.tv_title)
        val vPercent = view.findViewById<TextView>(R.id.tv_progress)
        val vProgress = view.findViewById<ImageView>(R.id.iv_progress)
        val vRemain = view.findViewById<TextView>(R.id.tv_message)

        val context = view.context

        // calc.third is the percentage shown and drawn, while calc.second and calc.first -
        // calc.second fill the message. Example: with first=30 and second=12, the 1_4_2 message
        // gets 12 and 18, and other configs get only 18.
        val calc = info.calcProgressDays()
        if (calc != null){
            vPercent.setText(Utils.formatNumber(calc.third.toFloat(), 1) + "%")
            vProgress.setImageBitmap(
                if (configId == WIDGET_JOB_TIME_1_4_2){
                    createCircleProgressBitmap(calc.third.toFloat(), null)
                }else createAirProgressBitmap(calc.third.toFloat(), null)
            )
            vTitle.setText(context.getString(R.string.past, info.title))
            // The progress is kept as a string tag because renderColors reads it back to rebuild
            // the bitmap in the chosen color; without it the recolored bar would be drawn at 0.
            vProgress.tag = calc.third.toFloat().toString()
            vRemain.text = if (configId == WIDGET_JOB_TIME_1_4_2){
                context.getString(R.string.past_and_suplus_detail, calc.second, calc.first - calc.second)
            }else{
                context.getString(R.string.suplus_detail, calc.first - calc.second)
            }
        }else{
            // Not started: the title uses yet_no_begin, the bar is drawn at 0 and the tag is set
            // to "0". The message text is left as it was.
            vTitle.setText(context.getString(R.string.yet_no_begin, info.title))
            vProgress.tag = "0"
            vProgress.setImageBitmap(
                if (configId == WIDGET_JOB_TIME_1_4_2){
                    createCircleProgressBitmap(0f, null)
                }else createAirProgressBitmap(0f, null)
            )
            vPercent.setText("0%")
        }
    }

    override suspend fun renderBackground(view: View, info: EditWidgetInfo, configId: Int) {
        val vBg = view.findViewById<ImageView>(R.id.img_bg)
        val context = view.context
        // Type 3 paints info.color through the content-background helper with a dp_10 value, and
        // type 4 treats info.value as a drawable resource id. Any other type except 1 restores the
        // default card drawable for the current config.
        when(info.type){
            // type 1 leaves the background as it is
            1 -> {}
            3 -> {
                vBg.setBackgroundColor(Color.TRANSPARENT)
                val dimen = context.getDimen(R.dimen.dp_10)
                MediumTodoWidgetRenderer.setContentBackground(info.color, dimen, 0, vBg)
            }
            4 -> {
                vBg.setBackgroundColor(Color.TRANSPARENT)
                vBg.setImageResource(info.value)
            }
            else -> vBg.setImageIcon(
                Icon.createWithResource(context, if (configId == WIDGET_JOB_TIME_1_4_2) R.drawable.bg_card_radius_10 else R.drawable.bg_job_2_default)
            )
        }
    }

    override suspend fun renderStroke(view: View, info: EditWidgetInfo) {
        val vStroke = view.findViewById<ImageView>(R.id.img_stoke)
        // Only type 13 draws a stroke. Its size comes from the view's measured width and height,
        // so the view must already be measured. Other types clear the image.
        if (info.type == 13){
            vStroke.setImageBitmap(
                BitmapHelper.createTreeStrokeBitmap(
                    info.value,
                    vStroke.measuredWidth.toFloat(),
                    vStroke.measuredHeight.toFloat())
            )
        }else{
            vStroke.setImageIcon(null)
        }
    }

    override suspend fun renderColors(
        view: View,
        info: EditWidgetInfo,
        configId: Int,
        theme: Any?
    ) {
        val vTitle = view.findViewById<TextView>(R.id.tv_title)
        val vPercent = view.findViewById<TextView>(R.id.tv_progress)
        val vRemain = view.findViewById<TextView>(R.id.tv_message)
        // Type 2 means the default text color: black for the 1_4_2 config and white otherwise. Any
        // other type uses info.color.
        val color = if (info.type == 2){
            if (configId == WIDGET_JOB_TIME_1_4_2) Color.BLACK else Color.WHITE
        }else info.color
        val vProgress = view.findViewById<ImageView>(R.id.iv_progress)

        // A null color makes the bitmap helpers call the one-argument setter, so the bar keeps its
        // own color.
        val progress = if (info.type == 2){
            null
        }else info.color
        // Reads back the value renderNode stored in the tag; a missing tag gives 0f.
        val radio = (vProgress.tag?.toString()?.toFloat()) ?: 0f

        vProgress.setImageBitmap(
            if (configId == WIDGET_JOB_TIME_1_4_2){
                createCircleProgressBitmap(radio, progress)
            }else createAirProgressBitmap(radio, progress)
        )

        vTitle.setTextColor(color)
        vPercent.setTextColor(color)
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // The message keeps the hue, saturation and value of the main color but gets alpha 153 of
        // 255, so it is a translucent shade of the same color.
        vRemain.setTextColor(Color.HSVToColor(153, hsv))
    }

    override suspend fun renderPlaceholder(width: Int, height: Int, text: String) {
        // nothing to render for this widget
    }

    override suspend fun renderRemote(context: Context, rv: RemoteViews, w: WidgetEntity?) {
        if (w != null){
            // An empty extra, a JSON parse error or a null parse result returns early, leaving the
            // RemoteViews unchanged.
            val info = w.extra.takeIf { it.isNotEmpty() }?.let {
                try {
                    Gson().fromJson(it, JobInfo::class.java)
                }catch (e: Exception){
                    e.printStackTrace()
                    null
                }
            } ?: return
            // The bar is colored with the color entry unless that entry's type is 2, the same rule
            // renderColors uses.
            val theme = w.widgets?.get("color")?.takeIf { it.type != 2 }?.color
            val calc = info.calcProgressDays()
            if (calc != null){
                rv.setTextViewText(R.id.tv_progress, Utils.formatNumber(calc.third.toFloat(), 1) + "%")
                rv.setImageViewBitmap(R.id.iv_progress,
                    if (w.configId == WIDGET_JOB_TIME_1_4_2){
                        createCircleProgressBitmap(calc.third.toFloat(), theme)
                    }else createAirProgressBitmap(calc.third.toFloat(), theme)
                )
                rv.setTextViewText(R.id.tv_title,
                    context.getString(R.string.past, info.title)
                )
                rv.setTextViewText(R.id.tv_message,
                    if (w.configId == WIDGET_JOB_TIME_1_4_2){
                        context.getString(R.string.past_and_suplus_detail, calc.second, calc.first - calc.second)
                    }else{
                        context.getString(R.string.suplus_detail, calc.first - calc.second)
                    }
                )
            }else{
                rv.setTextViewText(R.id.tv_progress, "0%")
                rv.setTextViewText(R.id.tv_title,
                    context.getString(R.string.yet_no_begin, info.title)
                )
                rv.setImageViewBitmap(R.id.iv_progress,
                    if (w.configId == WIDGET_JOB_TIME_1_4_2){
                        createCircleProgressBitmap(0f, null)
                    }else createAirProgressBitmap(0f, null)
                )
            }

            //color
            val vColor = w.widgets?.get("color")
            // Text colors follow the type-2 rule of renderColors. Without a color entry the layout
            // keeps its own colors.
            if (vColor != null){
                val color = if (vColor.type == 2){
                    if (w.configId == WIDGET_JOB_TIME_1_4_2) Color.BLACK else Color.WHITE
                }else vColor.color

                rv.setTextColor(R.id.tv_title, color)
                rv.setTextColor(R.id.tv_progress, color)
                val hsv = FloatArray(3)
                Color.colorToHSV(color, hsv)
                rv.setTextColor(R.id.tv_message, Color.HSVToColor(153, hsv))
            }

            val vBg = w.widgets?.get("bg")
            if (vBg != null){
                // Type 3 tints a stub drawable with the stored color, and type 4 uses the color
                // field as a drawable resource id. Other types use the per-config default card.
                when(vBg.type){
                    3 -> {
                        rv.setImageViewIcon(R.id.img_bg, Icon.createWithResource(context, R.drawable.bg_color_stub)
                            .setTint(vBg.color)
                        )
                    }
                    4 -> {
                        rv.setImageViewIcon(R.id.img_bg,
                            Icon.createWithResource(context, vBg.color))
                    }
                    else -> {
                        rv.setImageViewIcon(R.id.img_bg,
                            Icon.createWithResource(context,
                                if (w.configId == WIDGET_JOB_TIME_1_4_2){
                                    R.drawable.bg_card_radius_10
                                }else R.drawable.bg_job_2_default
                            ))
                    }
                }
            }

            val stoke = w.widgets?.get("stoke")
            // The stroke image is shown only for type 13 and hidden otherwise, so a removed stroke
            // does not stay in the remote layout.
            if (stoke != null && stoke.type == 13){
                rv.setViewVisibility(R.id.img_stoke, View.VISIBLE)
                rv.setImageViewBitmap(R.id.img_stoke, BitmapHelper.createWideRoundedBitmap(stoke.color))
            }else{
                rv.setViewVisibility(R.id.img_stoke, View.GONE)
            }

            val intent = Intent(context, EditWidgetActivity::class.java)
                .putExtra("_widget_id", w.widgetId)
                .putExtra("_test", w.widgetId)
                .putExtra("_config_id", w.configId)
                .putExtra("_widget_name", w.widgetName ?: "")
            intent.putExtra("_widget_type", w.widgetType).putExtra("_time", 32768)
            // Using widgetId as the request code gives each widget its own PendingIntent.
            // FLAG_UPDATE_CURRENT replaces the extras of an existing one, and FLAG_IMMUTABLE is
            // required when targeting Android 12 and later.
            val pendingIntent = PendingIntent.getActivity(
                context, w.widgetId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            rv.setOnClickPendingIntent(R.id.bg_content, pendingIntent)
        }
    }

    /**
     * Inflates the circular bar with the Koin-registered Context and measures and lays it out
     * using dp_84. It then sets the progress, with or without a color, and draws the view into a
     * transparent ARGB_8888 bitmap of the laid-out size. Bitmap.createBitmap throws on a zero
     * size, so the layout step must come first.
     */
    fun createCircleProgressBitmap(progress: Float, color: Int?): Bitmap {
        val context = GlobalContext.get().get<Context>()
        val jobProgress = LayoutInflater.from(context).inflate(R.layout.job_in_medium_progressbar, null) as CircleBarView

        jobProgress.apply {
            val w = context.getDimen(R.dimen.dp_84).toInt()
            measure(w,w)
            layout(0,0,measuredWidth,measuredHeight)
        }
        if (color != null){
            jobProgress.setProgressNum(progress, color)
        }else{
            jobProgress.setProgressNum(progress)
        }
        val bitmap = Bitmap.createBitmap(jobProgress.width, jobProgress.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.TRANSPARENT)
        jobProgress.draw(canvas)
        return bitmap
    }

    /**
     * Works the same way for the horizontal bar: layout fixes the width to dp_144, and the height
     * comes from measuring with dp_24.
     */
    fun createAirProgressBitmap(progress: Float, color: Int?): Bitmap {
        val context = GlobalContext.get().get<Context>()
        val jobProgress = LayoutInflater.from(context).inflate(R.layout.air_progress, null) as AirProgress

        jobProgress.apply {
            val h = context.getDimen(R.dimen.dp_24).toInt()
            val w = context.getDimen(R.dimen.dp_144).toInt()
            measure(w,h)
            layout(0,0,w,measuredHeight)
        }
        if (color != null){
            jobProgress.setProgress(progress, color)
        }else{
            jobProgress.setProgress(progress)
        }
        val bitmap = Bitmap.createBitmap(jobProgress.width, jobProgress.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.TRANSPARENT)
        jobProgress.draw(canvas)
        return bitmap
    }
}
