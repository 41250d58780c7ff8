/*
 * Renders a job-progress widget as home-screen RemoteViews and as an editor preview View. Both
 * paths take a JobInfo, decoded from the widget's extra JSON or passed in with defaultJobInfo as
 * fallback. They call calcProgress and show either the percentage with a progress title, or 0%
 * with a not-started title. RemoteViews cannot hold the custom bar views, so
 * createCircleProgressBitmap (for WIDGET_JOB_TIME_1_2_2) or createAirProgressBitmap (for other
 * configs) inflates one off screen and draws it into a bitmap. In the preview, renderNode stores
 * the progress in the bar's tag so that renderColors can redraw the bitmap in a new color;
 * renderNode must therefore run first.
 */
package widget.lunar

import app.widget.WidgetConfig.WIDGET_JOB_TIME_1_2_2
import android.app.PendingIntent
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
import com.google.gson.Gson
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
import widget.render.WidgetRenderer

object JobProgressWidgetRenderer : WidgetRenderer {
    /**
     * Only type 13 draws the stroke bitmap from info.color; any other type clears img_stoke so an
     * earlier stroke goes away.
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
     * Returns before changing any view when extra is null or empty, fails to parse, or parses to
     * null; the widget then keeps its previous content.
     */
    override suspend fun renderRemote(
        context: Context,
        views: RemoteViews,
        widget: WidgetEntity?
    ) {
        val jsonInfo = widget?.extra
        val info = if (!jsonInfo.isNullOrEmpty()) {
            try {
                Gson().fromJson(jsonInfo, JobInfo::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else {
            null
        } ?: return
        val wColor = widget?.widgets?.get("color")
        // A null color makes the bar views use their own default color through the one-argument
        // setters. This happens when there is no "color" entry or its type is 2.
        val progressColor = if (wColor == null || 2 == wColor.type) null
        else wColor.color
        // A null progress is treated as not started: the title switches string, the text is fixed
        // at 0%, and the bar is drawn at 0 without progressColor.
        val calcProgress = info.calcProgress()
        if (calcProgress != null) {
            val progress = calcProgress.toFloat()
            // The text is Utils.formatNumber(progress, 1) followed by a percent sign.
            views.setTextViewText(
                R.id.tv_progress,
                "${
                    Utils.formatNumber(
                        progress,
                        1
                    )
                }%"
            )
            val bmp = if (widget?.configId == WIDGET_JOB_TIME_1_2_2) {
                createCircleProgressBitmap(progress, progressColor)
            } else {
                createAirProgressBitmap(progress, progressColor)
            }
            views.setImageViewBitmap(R.id.iv_progress, bmp)
            views.setTextViewText(
                R.id.tv_title,
                context.getString(R.string.past, info.title)
            )
        } else {
            views.setTextViewText(
                R.id.tv_title,
                context.getString(R.string.yet_no_begin, info.title)
            )
            views.setTextViewText(R.id.tv_progress, "0%")
            val bmp = if (widget?.configId == WIDGET_JOB_TIME_1_2_2) {
                createCircleProgressBitmap(0f)
            } else {
                createAirProgressBitmap(0f)
            }
            views.setImageViewBitmap(R.id.iv_progress, bmp)
        }
        // Text colors are set only when a "color" entry exists: black for type 2, the chosen color
        // for any other type.
        val wColor2 = widget?.widgets?.get("color")
        if (wColor2 != null) {
            val color = if (2 == wColor2.type) {
                Color.BLACK
            } else {
                wColor2.color
            }
            views.setTextColor(R.id.tv_title, color)
            views.setTextColor(R.id.tv_progress, color)
        }
        // With no "bg" entry, img_bg keeps its layout default. Type 3 tints a stub drawable with
        // the color, type 4 uses the entry's color field as a drawable resource id, and any other
        // type picks the default card for the config.
        val imgBg = widget?.widgets?.get("bg")
        if (imgBg != null) {
            when (imgBg.type) {
                3 -> {
                    views.setImageViewIcon(
                        R.id.img_bg,
                        Icon.createWithResource(context, R.drawable.bg_color_stub)
                            .setTint(imgBg.color)
                    )
                }

                4 -> {
                    views.setImageViewIcon(
                        R.id.img_bg,
                        Icon.createWithResource(context, imgBg.color)
                    )
                }

                else -> {
                    views.setImageViewIcon(
                        R.id.img_bg,
                        Icon.createWithResource(
                            context,
                            if (widget?.configId == WIDGET_JOB_TIME_1_2_2) {
                                R.drawable.bg_card_radius_10
                            } else {
                                R.drawable.bg_job_2_default
                            }
                        )
                    )
                }
            }
        }
        // The stroke is visible only for a "stoke" entry of type 13; any other type or a missing
        // entry hides it.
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
        // The widgetId request code keeps one PendingIntent per widget, since differing extras do
        // not separate PendingIntents; FLAG_UPDATE_CURRENT swaps in the fresh extras each render.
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
     * Preview counterpart of renderRemote. It always draws the bar in its default color;
     * renderColors later redraws the bar in the chosen color using the progress stored in the tag.
     */
    override suspend fun renderNode(
        view: View,
        widgetType: Int,
        data: Any?,
        callback: (Any?) -> Unit
    ) {
        // Any data that is not a JobInfo falls back to defaultJobInfo.
        val info = when (data) {
            is JobInfo -> {
                data
            }

            else -> {
                defaultJobInfo
            }
        }
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvProgress = view.findViewById<TextView>(R.id.tv_progress)
        val progressImage = view.findViewById<ImageView>(R.id.iv_progress)
        val context = view.context
        val calcProgress = info.calcProgress()
        if (calcProgress != null) {
            val progress = calcProgress.toFloat()
            tvProgress.setText("${
                    Utils.formatNumber(
                        progress,
                        1
                    )
                }%"
            )
            progressImage.setImageBitmap(
                if (widgetType == WIDGET_JOB_TIME_1_2_2) {
                    createCircleProgressBitmap(progress)
                } else {
                    createAirProgressBitmap(progress)
                }
            )
            // The tag keeps the progress so renderColors can redraw the bitmap
            progressImage.tag = progress.toString()
            tvTitle.setText(context.getString(R.string.past, info.title)
            )
        } else {
            tvTitle.setText(context.getString(R.string.yet_no_begin, info.title)
            )
            // Storing "0" makes renderColors redraw an empty bar for a job that has not started.
            progressImage.tag = "0"
            progressImage.setImageBitmap(
                if (widgetType == WIDGET_JOB_TIME_1_2_2) {
                    createCircleProgressBitmap(0f)
                } else {
                    createAirProgressBitmap(0f)
                }
            )
            tvProgress.setText("0%")
        }
    }

    /**
     * Type 3 fills a rounded rectangle with dp_10 corners, type 4 shows the drawable resource in
     * info.value, type 1 leaves the view unchanged, and any other type restores the default card
     * for the config.
     */
    override suspend fun renderBackground(
        view: View,
        info: EditWidgetInfo,
        widgetType: Int
    ) {
        val imgBg = view.findViewById<ImageView>(R.id.img_bg)
        val context = view.context
        when (info.type) {
            3 -> {
                imgBg.setBackgroundColor(Color.TRANSPARENT)
                // Rounded rectangle filled with the chosen color
                val drawable = GradientDrawable()
                drawable.setColor(info.color)
                drawable.cornerRadius = context.getDimen(R.dimen.dp_10)
                drawable.shape = GradientDrawable.RECTANGLE
                imgBg.setImageDrawable(drawable)
            }

            1 -> {
            }

            4 -> {
                imgBg.setBackgroundColor(Color.TRANSPARENT)
                imgBg.setImageResource(info.value)
            }

            else -> {
                imgBg.setImageIcon(
                    Icon.createWithResource(
                        context,
                        if (widgetType == WIDGET_JOB_TIME_1_2_2) {
                            R.drawable.bg_card_radius_10
                        } else {
                            R.drawable.bg_job_2_default
                        }
                    )
                )
            }
        }
    }

    /**
     * Text turns black for type 2 and takes info.color otherwise. The bar is redrawn without a
     * color for type 2, so it falls back to the view's default color.
     */
    override suspend fun renderColors(
        view: View,
        info: EditWidgetInfo,
        widgetType: Int,
        data: Any?
    ) {
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvProgress = view.findViewById<TextView>(R.id.tv_progress)
        val color = if (2 == info.type) {
            Color.BLACK
        } else {
            info.color
        }
        val progressColor = if (2 == info.type) null else
            info.color
        val tv = view.findViewById<ImageView>(R.id.iv_progress)
        // Reads the progress renderNode wrote into the tag; a missing tag gives 0f, so calling
        // this before renderNode draws an empty bar.
        val progress = (tv.tag?.toString()?.toFloat()) ?: 0f
        tv.setImageBitmap(
            if (widgetType == WIDGET_JOB_TIME_1_2_2) {
                createCircleProgressBitmap(progress, progressColor)
            } else {
                createAirProgressBitmap(progress, progressColor)
            }
        )
        tvTitle.setTextColor(color)
        tvProgress.setTextColor(color)
    }

    override suspend fun renderPlaceholder(width: Int, height: Int, label: String) {
    }

    /**
     * Builds the circular bar bitmap off screen. The Context comes from Koin's GlobalContext, so
     * Koin must be started with a Context bound before any call. The view is inflated without a
     * parent, measured, laid out at its measured size, given its progress, and then drawn onto an
     * ARGB_8888 bitmap of the same size.
     */
    fun createCircleProgressBitmap(
        progress: Float,
        color: Int? = null
    ): Bitmap {
        val context: Context = GlobalContext.get().get()
        val progressView = LayoutInflater.from(context).inflate(
            R.layout.job_in_progressbar, null
        ) as CircleBarView
        val size = context.getDimen(R.dimen.dp_64)
        // The raw pixel size is passed as both measure specs; with no mode bits set these carry
        // MeasureSpec.UNSPECIFIED, so the final size depends on how CircleBarView measures itself.
        progressView.measure(size.toInt(), size.toInt())
        progressView.layout(
            0,
            0,
            progressView.measuredWidth, progressView.measuredHeight
        )
        // The progress is set after layout and before draw, so the bitmap captures the bar with
        // this value.
        if (color != null) {
            progressView.setProgressNum(progress, color)
        } else {
            progressView.setProgressNum(progress)
        }
        // Bitmap.createBitmap throws for a zero width or height, so the view must measure and lay
        // out to a positive size.
        val bitmap = Bitmap.createBitmap(
            progressView.width, progressView.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.TRANSPARENT)
        progressView.draw(canvas)
        return bitmap
    }

    /**
     * Builds the horizontal bar bitmap the same way as createCircleProgressBitmap, sized to the
     * widget's width less a margin on each side.
     */
    fun createAirProgressBitmap(
        progress: Float,
        color: Int? = null
    ): Bitmap {
        val context: Context = GlobalContext.get().get()
        val progressView = LayoutInflater.from(context).inflate(
            R.layout.air_progress, null
        ) as AirProgress

        val size = context.getDimen(R.dimen.dp_24)
        val width = context.getDimen(R.dimen.dp_144)
        val margin = context.getDimen(R.dimen.dp_9)
        // The width is dp_144 minus twice dp_9. Where these resolve to 144 and 9 px and dp_24 to
        // 24 px, the view is measured from specs of 126 and 24.
        progressView.measure(
            (width - margin * 2).toInt(),
            size.toInt()
        )
        progressView.layout(
            0, 0, progressView.measuredWidth,
            progressView.measuredHeight
        )
        // The progress must be applied after layout and before draw, otherwise the bitmap captures
        // the bar without this value.
        if (color != null) {
            progressView.setProgress(progress, color)
        } else {
            progressView.setProgress(progress)
        }
        val bitmap = Bitmap.createBitmap(
            progressView.width, progressView.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.TRANSPARENT)
        progressView.draw(canvas)
        return bitmap
    }
}
