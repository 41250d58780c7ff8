/*
 * Draws a job-progress widget in two places: renderRemote fills home-screen RemoteViews from a
 * WidgetEntity whose extra holds a JSON JobInfo, while renderNode, renderBackground, renderColors
 * and renderStroke update an inflated preview View. Both paths get progress from
 * JobInfo.calcProgressDays and turn it into a bitmap from either a circular or a bar progress
 * view. Both branch on whether the config id equals WIDGET_JOB_TIME_1_4_4. In the preview,
 * renderNode stores the percentage in the progress ImageView's tag so that a later renderColors
 * call can redraw the bitmap in a new color; if renderNode has not run, the tag is null and the
 * bar is redrawn at 0.
 */
package app.widget.birthday

import app.widget.WidgetConfig.WIDGET_JOB_TIME_1_4_4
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
import app.entity.WidgetEntity
import com.google.gson.Gson
import app.widget.daysmatter.MediumTodoWidgetRenderer
import widget.render.WidgetRenderer
import com.common.ext.getDimen
import com.common.util.Utils
import com.meldetro.history.R
import com.meldetro.history.ui.module.widget.edit.EditWidgetActivity
import com.widget.container.data.member.EditWidgetInfo
import com.widget.container.data.member.JobInfo
import com.widget.container.data.member.defaultJobInfo
import com.widget.container.ui.view.AirProgress
import com.widget.container.ui.view.CircleBarView
import org.koin.core.context.GlobalContext

/**
 * Keeps no state of its own; each method works only on the views and data passed in, plus a
 * Context fetched from Koin inside the two bitmap helpers.
 */
object JobProgressBigWidgetRenderer : WidgetRenderer {
    override suspend fun renderStroke(view: View, editWidgetInfo: EditWidgetInfo) {
        val imgStroke = view.findViewById<ImageView>(R.id.img_stoke)
        // Style type 13 draws a stroke bitmap sized from the ImageView's measuredWidth and
        // measuredHeight, so the sizes come from the last measure pass (0 if none has happened);
        // any other type clears the image.
        when (editWidgetInfo.type) {
            13 -> {
                imgStroke.setImageBitmap(
                    BitmapHelper.createTreeStrokeBitmap(
                        editWidgetInfo.value, imgStroke.measuredWidth.toFloat(),
                        imgStroke.measuredHeight.toFloat()
                    )
                )
            }

            else -> imgStroke.setImageIcon(null)
        }
    }

    override suspend fun renderPlaceholder(width: Int, height: Int, title: String) {
    }

    override suspend fun renderRemote(
        context: Context,
        views: RemoteViews,
        widgetEntity: WidgetEntity?
    ) {
        // A null or empty extra, or JSON that throws while parsing (the exception is printed and
        // mapped to null), returns before any view is touched, leaving the RemoteViews as the
        // caller built them.
        val jobInfo =
            widgetEntity?.extra?.takeIf { it.isNotEmpty() }?.let {
                val gson = Gson()
                try {
                    gson.fromJson(it, JobInfo::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }?: return
        val widgetInfos=widgetEntity?.widgets
        // Entries of widgets are looked up by key: "color" drives text and tip colors, "bg" the
        // background and "stoke" the border; a missing key takes the fallback branches below.
        val colorInfo = widgetInfos?.get("color")
        // Type 2 yields null, which makes the bitmap helpers call their single-argument progress
        // setters; any other type passes its stored color to the progress view.
        val progressColor =
            colorInfo?.takeIf { it.type != 2 }?.color
        // The bar width is 86% of the dp_263 dimension; for example 263 px gives 226.18, truncated
        // to 226 by toInt, and createAirProgressBitmap raises anything below its dp_144 minimum.
        val progressBarWidth = context.getDimen(R.dimen.dp_263) * 0.86f
        // A non-null result takes the started branch: third is the percentage, second goes to
        // tv_has_day and first minus second to tv_message; null takes the not-started branch
        // below.
        val progressRes = jobInfo.calcProgressDays()
        progressRes?.let {
            // The percentage is formatted by Utils.formatNumber with 1 as the digit argument, then
            // a % sign is appended.
            views.setTextViewText(R.id.tv_progress, "${Utils.formatNumber(it.third.toFloat(), 1)}%")
            // 设置进度条图片（转为Bitmap）
            val progressBitmap = if (widgetEntity?.configId == WIDGET_JOB_TIME_1_4_4) {
                createCircleProgressBitmap(it.third.toFloat(), progressColor)
            } else {
                createAirProgressBitmap(
                    progressBarWidth.toInt(),
                    it.third.toFloat(), progressColor
                )
            }
            views.setImageViewBitmap(R.id.iv_progress, progressBitmap)

            val titleText = context.getString(R.string.past, jobInfo.title)
            views.setTextViewText(R.id.tv_title, titleText)

            // Example: first = 30 and second = 12 show 12 in tv_has_day and 18 in tv_message; both
            // are truncated to Long before the subtraction, so fractions are dropped.
            views.setTextViewText(R.id.tv_has_day, it.second.toLong().toString())
            views.setTextViewText(
                R.id.tv_message,
                (it.first.toLong() - it.second.toLong()).toString()
            )
            views.setViewVisibility(R.id.lin_detail_message, View.VISIBLE)
        } ?: run {
            // Not started: the title uses the yet_no_begin string, progress shows 0% with an
            // uncolored bitmap, and the detail row is hidden.
            val titleText = context.getString(R.string.yet_no_begin, jobInfo.title)
            views.setTextViewText(R.id.tv_progress, "0%")
            views.setTextViewText(R.id.tv_title, titleText)
            val progressBitmap = if (widgetEntity?.configId == WIDGET_JOB_TIME_1_4_4) {
                createCircleProgressBitmap(0f, null)
            } else {
                createAirProgressBitmap(
                    progressBarWidth.toInt(),
                    0f, null
                )
            }
            views.setImageViewBitmap(R.id.iv_progress, progressBitmap)
            views.setViewVisibility(R.id.lin_detail_message, View.GONE)
        }
        colorInfo?.let {
            // Type 2 picks a fixed text color by config (black for WIDGET_JOB_TIME_1_4_4, white
            // otherwise); other types use the stored color for title and progress text.
            val color: Int = if (it.type== 2) {
                when (widgetEntity?.configId) {
                    WIDGET_JOB_TIME_1_4_4 -> {

                        Color.BLACK
                    }

                    else -> {

                        Color.WHITE
                    }
                }

            } else {
                it.color
            }
            views.setTextColor(R.id.tv_title, color)
            views.setTextColor(R.id.tv_progress, color)
            // The has-day color keeps its fixed per-config value only for type 2; any other type
            // replaces it with the stored color.
            var dayTipColor =
                when (widgetEntity?.configId) {
                    WIDGET_JOB_TIME_1_4_4 ->  Color.parseColor("#fd3b3b")
                    else -> Color.parseColor("#004D40")
                }
            if (it.type != 2) {
                dayTipColor =   it.color
            }

            // The dot tint converts the color to HSV and rebuilds it with alpha 153 of 255 (60%),
            // keeping hue, saturation and value but making it partly transparent; the has-day
            // number stays opaque and its label uses alpha 155.
            views.setImageViewIcon(
                R.id.iv_has_day_tip, Icon.createWithResource(context, R.drawable.bg_dot)
                    .setTint(
                        Color.HSVToColor(153, FloatArray(3).also { hsv -> Color.colorToHSV(dayTipColor, hsv) })
                    )
            )

            views.setTextColor(R.id.tv_has_day, dayTipColor)
            views.setTextColor(
                R.id.tv_has_day_tip, Color.HSVToColor(
                    155,
                    FloatArray(3).also { hsv -> Color.colorToHSV(dayTipColor, hsv) }
                )
            )

            // The available-day color is black for type 2 and the stored color otherwise;
            // tv_message gets it opaque, its dot and label at alpha 153.
            var hasDayColor =
                if (it.type == 2) {
                    Color.parseColor("#000000")
                } else {
                  it.color
                }
            views.setImageViewIcon(
                R.id.iv_available_day_tip, Icon.createWithResource(context, R.drawable.bg_dot)
                    .setTint(
                        Color.HSVToColor(153, FloatArray(3).also { hsv -> Color.colorToHSV(hasDayColor, hsv) })
                    )
            )

            views.setTextColor(R.id.tv_message, hasDayColor)

            views.setTextColor(
                R.id.tv_available_day_tip, Color.HSVToColor(
                    153,
                    FloatArray(3).also { hsv -> Color.colorToHSV(hasDayColor, hsv) }
                )
            )
        } ?: run {
            // With no "color" entry only the two dots are tinted, with fixed defaults; colorToHSV
            // drops the alpha of #99000000 and HSVToColor applies 153. Text colors stay as the
            // layout defines them.
            views.setImageViewIcon(
                R.id.iv_has_day_tip, Icon.createWithResource(context, R.drawable.bg_dot)
                    .setTint(
                        Color.HSVToColor(
                            153,
                            FloatArray(3).also { hsv -> Color.colorToHSV(Color.parseColor("#fd3b3b"), hsv) }
                        )
                    )
            )
            views.setImageViewIcon(
                R.id.iv_available_day_tip, Icon.createWithResource(context, R.drawable.bg_dot)
                    .setTint(
                        Color.HSVToColor(
                            153,
                            FloatArray(3).also { hsv -> Color.colorToHSV(Color.parseColor("#99000000"), hsv) }
                        )
                    )
            )
        }

        // Background types: 3 tints a stub drawable with the stored color, 4 treats the stored
        // color field as a drawable resource id, and any other type uses a default drawable chosen
        // by config. With no "bg" entry img_bg is left as it was.
        widgetInfos?.get("bg")?.let {
            when (it.type) {
                3 -> { //color
                    views.setImageViewIcon(
                        R.id.img_bg, Icon.createWithResource(context, R.drawable.bg_color_stub).let x@{ icon ->
                        val color = it.color
                        return@x icon.setTint(color)

                    })
                }

                4 -> {
                    views.setImageViewIcon(R.id.img_bg, Icon.createWithResource(context, it.color))
                }

                else -> {
                    views.setImageViewIcon(
                        R.id.img_bg,
                        Icon.createWithResource(
                            context,
                            if (widgetEntity?.configId == WIDGET_JOB_TIME_1_4_4) R.drawable.bg_card_radius_10 else R.drawable.bg_job_2_default
                        )
                    )
                }
            }
        }

        // Only stroke type 13 shows img_stoke, with a rounded bitmap in the stored color; another
        // type or a missing entry hides it.
        widgetInfos?.get("stoke")?.let {

            // The elvis branch is a lambda invoked at once with (), so it runs only when takeIf
            // has filtered the entry out.
            it.takeIf { it.type == 13 }?.let {
                views.setViewVisibility(R.id.img_stoke, View.VISIBLE)
                views.setImageViewBitmap(
                    R.id.img_stoke,
                    BitmapHelper.createSquareRoundedBitmap(it.color)
                )
            } ?: {
                views.setViewVisibility(R.id.img_stoke, View.GONE)
            }()

        } ?: run {
            views.setViewVisibility(R.id.img_stoke, View.GONE)
        }
        // With a null entity no click handler is set.
        widgetEntity?.apply {
            // Using the widget id as request code gives each widget its own PendingIntent, because
            // PendingIntent matching ignores extras; FLAG_UPDATE_CURRENT then replaces the extras
            // of that widget's existing one.
            val requestCode = widgetId
            val newIntent = Intent(context, EditWidgetActivity::class.java).apply {
                putExtra("_widget_id", widgetId)
                putExtra("_test", requestCode)
                putExtra("_config_id", configId)
                putExtra("_widget_name", widgetName ?: "")
                putExtra("_widget_type", widgetType)
                // The timestamp extra records when this render built the intent.
                putExtra("_time", System.currentTimeMillis())
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }

            // FLAG_IMMUTABLE stops the receiving side from filling in the intent; tapping
            // bg_content starts EditWidgetActivity with the extras above.
            val pendingIntent = PendingIntent.getActivity(
                context, requestCode, newIntent,

                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.bg_content, pendingIntent)
        }

    }

    override suspend fun renderNode(
        view: View,
        configId: Int,
        data: Any?,
        callback: (Any?) -> Unit
    ) {
        // Anything other than a JobInfo, including the default null, previews defaultJobInfo.
        val jobInfo = when (data) {
            is JobInfo -> data
            else -> defaultJobInfo
        }
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvProgress = view.findViewById<TextView>(R.id.tv_progress)
        val ivProgress = view.findViewById<ImageView>(R.id.iv_progress)
        val tvMessage = view.findViewById<TextView>(R.id.tv_message)
        val tvHasDay = view.findViewById<TextView>(R.id.tv_has_day)
        val linDetailMessage = view.findViewById<View>(R.id.lin_detail_message)
        val context = view.context
        // Same progress rules as renderRemote, but no color is applied; renderColors recolors text
        // and redraws the bitmap afterwards.
        jobInfo.calcProgressDays()?.let {
            tvProgress.setText("${Utils.formatNumber(it.third.toFloat(), 1)}%")
            // 设置进度条图片（转为Bitmap）
            val progressBitmap =
                if (configId == WIDGET_JOB_TIME_1_4_4) {
                    createCircleProgressBitmap(it.third.toFloat(), null)
                } else {
                    // measuredWidth is 0 before the preview is measured; createAirProgressBitmap
                    // then raises it to the dp_144 minimum.
                    createAirProgressBitmap(ivProgress.measuredWidth, it.third.toFloat(), null)
                }
            ivProgress.setImageBitmap(progressBitmap)
            val titleText = context.getString(R.string.past, jobInfo.title)
            tvTitle.setText(titleText)
            // The tag holds the percentage as a string, e.g. "40.0", which renderColors parses
            // back to redraw the bitmap.
            ivProgress.tag = it.third.toFloat().toString()
            if (configId == WIDGET_JOB_TIME_1_4_4) {
                tvMessage.text = (it.first.toLong() - it.second.toLong()).toString()
                tvHasDay.text = it.second.toLong().toString()
            } else {
                tvMessage.text = (it.first.toLong() - it.second.toLong()).toString()
                tvHasDay.text = it.second.toLong().toString()
            }
            linDetailMessage.setVisibility(View.VISIBLE)
        } ?: run {
            val titleText = context.getString(R.string.yet_no_begin, jobInfo.title)
            tvTitle.setText(titleText)
            // Tag "0" makes renderColors redraw an empty progress after a color change.
            ivProgress.tag = "0"
            // 设置进度条图片（转为Bitmap）
            val progressBitmap =
                if (configId == WIDGET_JOB_TIME_1_4_4) {
                    createCircleProgressBitmap(0f, null)
                } else {
                    createAirProgressBitmap(ivProgress.measuredWidth, 0f, null)
                }
            ivProgress.setImageBitmap(progressBitmap)
            tvProgress.setText("0%")
            linDetailMessage.setVisibility(View.GONE)
        }
    }

    override suspend fun renderBackground(
        view: View,
        editWidgetInfo: EditWidgetInfo,
        widgetId: Int
    ) {
        // Type 4 shows the drawable resource held in value, 3 passes the color, dp_10 and 0 to
        // MediumTodoWidgetRenderer.setContentBackground, 1 leaves the view unchanged, and any
        // other type sets a default drawable.
        when (editWidgetInfo.type) {
            4 -> {
                view.findViewById<ImageView>(R.id.img_bg).apply {
                    setBackgroundColor(Color.TRANSPARENT)
                    setImageResource(editWidgetInfo.value)
                }
            }

            3 -> { //color
                view.findViewById<ImageView>(R.id.img_bg).apply {
                    setBackgroundColor(Color.TRANSPARENT)
                }.let {
                    MediumTodoWidgetRenderer.setContentBackground(
                        editWidgetInfo.color, view.context.getDimen(R.dimen.dp_10), 0, it
                    )
                }
            }

            1 -> Unit

            else -> {
                view.findViewById<ImageView>(R.id.img_bg)
                    .setImageIcon(
                        Icon.createWithResource(
                            view.context,
                            if (widgetId == WIDGET_JOB_TIME_1_4_4) R.drawable.bg_card_radius_10 else R.drawable.bg_job_2_default
                        )
                    )

            }
        }
    }

    override suspend fun renderColors(
        view: View,
        editWidgetInfo: EditWidgetInfo,
        widgetId: Int,
        widgetInfos: Any?
    ) {
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvProgress = view.findViewById<TextView>(R.id.tv_progress)
        val tvMessage = view.findViewById<TextView>(R.id.tv_message)
        val ivHasDayTip = view.findViewById<ImageView>(R.id.iv_has_day_tip)
        val tvHasDayTip = view.findViewById<TextView>(R.id.tv_has_day_tip)
        val ivAvailableDayTip = view.findViewById<ImageView>(R.id.iv_available_day_tip)
        val tvAvailableDayTip = view.findViewById<TextView>(R.id.tv_available_day_tip)
        val tvHasDay = view.findViewById<TextView>(R.id.tv_has_day)
        // Same text-color rule as renderRemote: type 2 gives a fixed color per id, otherwise the
        // chosen color, here also applied to tv_message.
        val color =
            if (editWidgetInfo.type == 2) {
               if (widgetId==WIDGET_JOB_TIME_1_4_4) {
                    Color.BLACK
                } else {
                    Color.WHITE
                }
            } else {
                editWidgetInfo.color
            }
        val ivProgress = view.findViewById<ImageView>(R.id.iv_progress)
        val progressColor =  editWidgetInfo.takeIf { it.type != 2 }?.color
        // Reads the percentage saved by renderNode; with no tag yet the progress is redrawn at 0.
        val progress: Float = (ivProgress.tag)?.toString()?.toFloat() ?: 0f
        // 设置进度条图片（转为Bitmap）
        val progressBitmap = if (widgetId == WIDGET_JOB_TIME_1_4_4) {
            createCircleProgressBitmap(progress, progressColor)
        } else {
            createAirProgressBitmap(
                ivProgress.measuredWidth,
                progress, progressColor
            )
        }
        ivProgress.setImageBitmap(progressBitmap)
        tvTitle.setTextColor(color)
        tvProgress.setTextColor(color)
        tvMessage.setTextColor(color)
        // The available-day dot and label take the text color at alpha 153 for every type.
        ivAvailableDayTip.setColorFilter(
            Color.HSVToColor(153, FloatArray(3).also { hsv -> Color.colorToHSV(color, hsv) })
        )
        tvAvailableDayTip.setTextColor(
            Color.HSVToColor(
                153,
                FloatArray(3).also { hsv -> Color.colorToHSV(color, hsv) }
            )
        )
        // Type 2 keeps a fixed per-id has-day color: the number is opaque and its dot and label
        // use alpha 153; other types use the text color for all three.
        if (editWidgetInfo.type == 2) {
            if (widgetId == WIDGET_JOB_TIME_1_4_4) {
                Color.parseColor("#fd3b3b")
            } else {
                Color.parseColor("#004D40")
            }.let {
                ivHasDayTip.setColorFilter(
                    Color.HSVToColor(
                        153,
                        FloatArray(3).also { hsv -> Color.colorToHSV(it, hsv) }
                    )
                )
                tvHasDayTip.setTextColor(
                    Color.HSVToColor(
                        153,
                        FloatArray(3).also { hsv -> Color.colorToHSV(it, hsv) }
                    )
                )
                tvHasDay.setTextColor(it)
            }
        } else {
            ivHasDayTip.setColorFilter(
                Color.HSVToColor(153, FloatArray(3).also { hsv -> Color.colorToHSV(color, hsv) })
            )
            tvHasDay.setTextColor(color)
            tvHasDayTip.setTextColor(
                Color.HSVToColor(153, FloatArray(3).also { hsv -> Color.colorToHSV(color, hsv) })
            )

        }
    }

   fun createCircleProgressBitmap(
        progress: Float,
        progressColor: Int?,
    ): Bitmap {
        // The Context comes from the global Koin container, so Koin has to be started before a
        // bitmap is built; the layout is inflated with no parent.
        val koin = GlobalContext.get()
        val context = koin.get<Context>()
        val view = LayoutInflater.from(context)
            .inflate(R.layout.job_in_medium_progressbar, null)
        val width = context.getDimen(R.dimen.dp_84).toInt()
        val height = context.getDimen(R.dimen.dp_84).toInt()

        // The cast requires the layout's root to be a CircleBarView; any other root throws
        // ClassCastException.
        val circleBarView: CircleBarView = view as CircleBarView
        // pixel sizes are passed directly as measure specs
        circleBarView.measure(width, height)
        // Layout sets view.width and view.height from the measured size, and the bitmap below is
        // sized from them, so measure and layout have to run before createBitmap.
        circleBarView.layout(0, 0, circleBarView.measuredWidth, circleBarView.measuredHeight)
        // A null color calls the single-argument setProgressNum overload.
        if (progressColor != null) {
            circleBarView.setProgressNum(progress, progressColor)
        } else {
            circleBarView.setProgressNum(progress)
        }

        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Drawing TRANSPARENT over a new ARGB_8888 bitmap leaves it fully transparent, so only
        // what the view draws shows.
        canvas.drawColor(Color.TRANSPARENT)
        view.draw(canvas)
        return bitmap
    }
  fun createAirProgressBitmap(width: Int, progress: Float,progressColor: Int?): Bitmap {
        val koin = GlobalContext.get()
        val context = koin.get<Context>()
        // Example: a width of 100 px with dp_144 at 144 px is raised to 144; a width of 300 stays
        // 300.
        val minWidth = context.getDimen(R.dimen.dp_144).toInt()
        val view = LayoutInflater.from(context)
            .inflate(R.layout.air_progress, null)
        val height = context.getDimen(R.dimen.dp_24).toInt()
        val width2plus = if (width < minWidth) {
            minWidth
        } else {
            width
        }
        val airProgress: AirProgress = view as AirProgress
        // pixel sizes are passed directly as measure specs
        airProgress.measure(width2plus, height)
        // The width comes from the clamped value directly and the height from the measure pass;
        // the bitmap is then sized from this layout.
        airProgress.layout(0, 0, width2plus, airProgress.measuredHeight)
        if (progressColor != null) {
            airProgress.setProgress(progress, progressColor)
        } else {
            airProgress.setProgress(progress)
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.TRANSPARENT)
        view.draw(canvas)
        return bitmap
    }
}
