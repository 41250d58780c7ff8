/*
 * Builds bitmaps by drawing on Canvas: rounded colour frames with a transparent inner hole, a
 * share image with a footer strip holding text and a logo, an invite-code image, and snapshots of
 * views and of every item of a RecyclerView list. Methods that take no Context fetch one from the
 * Koin GlobalContext, and sizes come from dimen resources through getDimen. The three fixed-size
 * frame builders and createTreeStrokeBitmap all delegate to createRoundedBitmap.
 * snapshotHistoryPage captures a view, builds a list image through snapshotRecyclerView, and
 * stacks the two vertically. Several methods recycle intermediate bitmaps, and genShareBitmap also
 * recycles the bitmap passed in.
 */
package app.calendar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.Log
import android.util.LruCache
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.common.ext.getDimen
import com.meldetro.history.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext

/******************************************************************************
 * 框图
 ******************************************************************************/
object BitmapHelper {

    /**
     * 创建正方形圆角矩形
     */
    fun createSquareRoundedBitmap(
        color: Int
    ): Bitmap {
        val context = GlobalContext.get().get<Context>()
        return createRoundedBitmap(
            context.getDimen(R.dimen.dp_263),
            context.getDimen(R.dimen.dp_263),
            context.getDimen(R.dimen.dp_7),
            context.getDimen(R.dimen.dp_10),
            color
        )
    }

    /**
     * 创建宽狭圆角矩形
     */
    fun createWideRoundedBitmap(
        color: Int
    ): Bitmap {
        val context = GlobalContext.get().get<Context>()
        return createRoundedBitmap(
            context.getDimen(R.dimen.dp_327),
            context.getDimen(R.dimen.dp_154),
            context.getDimen(R.dimen.dp_7),
            context.getDimen(R.dimen.dp_10),
            color
        )
    }

    /**
     * 创建小正方形圆角矩形
     */
    fun createSmallRoundedBitmap(
        color: Int
    ): Bitmap {
        val context = GlobalContext.get().get<Context>()
        val size = context.getDimen(R.dimen.dp_144)
        return createRoundedBitmap(
            size,
            size,
            context.getDimen(R.dimen.dp_7),
            context.getDimen(R.dimen.dp_10),
            color
        )
    }

    /**
     * 创建圆角矩形
     */
    fun createRoundedBitmap(
        width: Float,
        height: Float,
        padding: Float,
        radius: Float,
        color: Int
    ): Bitmap {
        // XOR with an opaque source over an opaque destination leaves the pixel fully transparent,
        // so the red paint colour never shows; it only punches the hole.
        val xFermode = PorterDuffXfermode(PorterDuff.Mode.XOR)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            this.color = Color.RED
        }

        // 蒙层
        val shapeBitmap = Bitmap.createBitmap(
            width.toInt(),
            height.toInt(),
            Bitmap.Config.ARGB_8888
        )
        // Fill the whole bitmap with the frame colour first, so that the XOR pass has an opaque
        // destination to clear.
        shapeBitmap.eraseColor(color)
        val canvas = Canvas(shapeBitmap)
        // The hole is inset by padding on every side. For width 100, height 100 and padding 7 it
        // spans (7,7) to (93,93), leaving a 7-pixel frame whose inner corners are rounded by
        // radius.
        val rectF = RectF(
            padding,
            padding,
            width - padding,
            height - padding
        )
        paint.xfermode = xFermode
        canvas.drawRoundRect(rectF, radius, radius, paint)

        // The second pass rounds the outer corners. The frame from the first pass still has square
        // outer corners.
        val resultBitmap = Bitmap.createBitmap(
            shapeBitmap.width,
            shapeBitmap.height,
            Bitmap.Config.ARGB_8888
        )
        val cv = Canvas(resultBitmap)
        val paint2 = Paint()
        val rect = Rect(0, 0, shapeBitmap.width, shapeBitmap.height)
        val rectF2 = RectF(rect)
        paint2.isAntiAlias = true
        // Start from a fully transparent canvas, so that pixels outside the rounded rectangle stay
        // empty after SRC_IN.
        cv.drawARGB(0, 0, 0, 0)
        paint2.color = 0xFF424242.toInt()
        // This rounded rectangle acts only as a mask. SRC_IN then keeps the frame's pixels only
        // where the mask was drawn.
        cv.drawRoundRect(rectF2, radius, radius, paint2)
        paint2.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        cv.drawBitmap(shapeBitmap, rect, rect, paint2)
        // The intermediate frame is no longer needed once it has been composited. Any failure
        // during recycling is swallowed by runCatching.
        runCatching {
            if (!shapeBitmap.isRecycled) {
                shapeBitmap.recycle()
            }
        }
        return resultBitmap
    }

    /**
     * 创建树的描边
     */
    fun createTreeStrokeBitmap(color: Int, width: Float, height: Float): Bitmap? {
        // Only an exact zero is rejected here. Bitmap.createBitmap would throw on a zero size
        // after the Float-to-Int truncation inside createRoundedBitmap.
        if (width == 0f || height == 0f) {
            Log.e("TAG", "tree stoke is null")
            return null
        }
        val context = GlobalContext.get().get<Context>()
        return createRoundedBitmap(
            width,
            height,
            context.getDimen(R.dimen.dp_7),
            context.getDimen(R.dimen.dp_10),
            color
        )
    }

    /**
     * 生成分享的Bitmap
     */
    suspend fun genShareBitmap(bitmap: Bitmap): Bitmap {
        // All drawing runs on Dispatchers.Default. The result is the input image with a
        // white-backed strip appended below it, whose height comes from the dp_64 dimen.
        return withContext(Dispatchers.Default) {
            val context = GlobalContext.get().get<Context>()
            val bottomHeight = context.getDimen(R.dimen.dp_64).toInt()
            val resultBitmap = Bitmap.createBitmap(
                bitmap.width, bitmap.height + bottomHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(resultBitmap)
            canvas.drawColor(Color.WHITE)

            val paintResult = Paint()
            canvas.drawBitmap(bitmap, 0f, 0f, paintResult)

            val textStrApp = context.resources.getString(R.string.app_name)
            val textStrDesc = context.getString(R.string.share_desc)

            // The footer strip has the same dp_64 height as bottomHeight, so it exactly fills the
            // extra space added to the result.
            val gap = (context.getDimen(R.dimen.dp_64)).toInt()
            val textBitmap =
                Bitmap.createBitmap(bitmap.width, gap, Bitmap.Config.ARGB_8888)
            val textPaintApp = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                textAlign = Paint.Align.CENTER
                textSize = context.getDimen(R.dimen.sp_22)
                color = Color.BLACK
            }
            val textHeightApp = TextDrawUtils.getTextHeight(textPaintApp)
            val textPaintDesc = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                textAlign = Paint.Align.CENTER
                textSize = context.getDimen(R.dimen.sp_14)
                color = Color.parseColor("#333333")
            }
            val textHeightDesc = TextDrawUtils.getTextHeight(textPaintDesc)
            val canvasText = Canvas(textBitmap)
            canvasText.drawColor(Color.parseColor("#f0f0f0"))
            // This centres the two text lines as one block inside the strip. For example, gap 64
            // with heights 26 and 16 gives topMargin 11.
            val topMargin = (gap - (textHeightApp + textHeightDesc)) / 2
            // 文字居中于左侧除去 logo 的区域
            val textX = ((bitmap.width - gap) / 2).toFloat()
            // The text is centre-aligned, so x is the midpoint. The baseline is lifted by the
            // descent, so the bottom of the app-name text lands at topMargin plus its height.
            val textYApp = textHeightApp + topMargin - textPaintApp.fontMetrics.descent
            // The description baseline sits one description-height plus the dp_6 spacing below the
            // app-name baseline.
            val textYDesc = textYApp + textHeightDesc + context.getDimen(R.dimen.dp_6)
            canvasText.drawText(textStrApp, textX, textYApp, textPaintApp)
            canvasText.drawText(textStrDesc, textX, textYDesc, textPaintDesc)

            val marginRect = context.getDimen(R.dimen.dp_6)
            // The logo box is the rightmost gap-wide square of the strip, inset by marginRect on
            // the top, right and bottom. The logo is stretched into this box whatever its own
            // aspect ratio.
            val left = bitmap.width - gap.toFloat()
            val top = marginRect
            val right = bitmap.width.toFloat() - marginRect
            val bottom = gap.toFloat() - marginRect
            val rect = RectF(left, top, right, bottom)
            val logoBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.brand)
            val srcRect = Rect(0, 0, logoBitmap.width, logoBitmap.height)
            canvasText.drawBitmap(logoBitmap, srcRect, rect, textPaintApp)
            val bottomX = 0f
            val bottomY = bitmap.height.toFloat()
            canvas.drawBitmap(textBitmap, bottomX, bottomY, paintResult)
            // The caller's bitmap is recycled here, so it must not be drawn or reused after this
            // call returns.
            runCatching {
                if (!textBitmap.isRecycled) {
                    textBitmap.recycle()
                }
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }
            return@withContext resultBitmap
        }
    }

    /**
     * 创建邀请码图
     */
    fun createInviteCodeBitmap(context: Context, code: String): Bitmap {
        val sourceBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.share)
        // A mutable copy is made because Canvas requires a mutable bitmap, and the decoded source
        // is recycled once it has been copied.
        val shareBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true)
        if (!sourceBitmap.isRecycled) {
            sourceBitmap.recycle()
        }

        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#FF1744")
            textAlign = Paint.Align.CENTER
            isFakeBoldText = true
            textSize = context.getDimen(R.dimen.sp_20)
        }
        val canvas = Canvas(shareBitmap)

        val bottom = shareBitmap.height.toFloat()
        val textBottom = context.getDimen(R.dimen.dp_114)
        val height = context.getDimen(R.dimen.dp_40).toInt()
        // The baseline is placed textBottom above the image bottom, then shifted by the offset
        // TextDrawUtils.measureVertical returns for this paint and the dp_40 height. With
        // Align.CENTER, x is the horizontal centre.
        val offset = TextDrawUtils.measureVertical(textPaint, height)
        val x = shareBitmap.width * 1f / 2
        val y = bottom - textBottom + offset
        canvas.drawText("邀请码:$code", x, y, textPaint)
        return shareBitmap
    }

    /**
     * 精确截取View (Bitmap)
     */
    fun captureView(view: View): Bitmap {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw. The bitmap shows whatever the view draws in its current state.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    /**
     * 精确截取View (Bitmap)，先铺背景色
     */
    fun captureViewWithBackground(view: View, backgroundColor: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The background is painted first, so it shows through any transparent parts of the view.
        canvas.drawColor(backgroundColor)
        view.draw(canvas)
        return bitmap
    }

    /**
     * 快照历史页
     */
    suspend fun snapshotHistoryPage(
        contentView: View,
        recyclerView: RecyclerView
    ): Bitmap {
        // With TRANSPARENT as the background, this capture matches plain captureView.
        val contentBitmap = captureViewWithBackground(contentView, Color.TRANSPARENT)
        val listBitmap = snapshotRecyclerView(recyclerView)
        val listHeight = listBitmap?.height ?: 0
        val totalHeight = listHeight + contentBitmap.height
        // The result width follows the content view. A wider list image is cropped, and with no
        // list image the total height is just the content height.
        val bitmap = Bitmap.createBitmap(contentBitmap.width, totalHeight, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        val paint = Paint()
        canvas.drawBitmap(contentBitmap, 0f, 0f, paint)
        listBitmap?.let {
            // The list image is placed directly below the content capture.
            canvas.drawBitmap(it, 0f, contentBitmap.height.toFloat(), paint)
        }

        runCatching {
            if (!contentBitmap.isRecycled) {
                contentBitmap.recycle()
            }
            listBitmap?.takeIf { !it.isRecycled }?.recycle()
        }
        return bitmap
    }

    /**
     * 快照列表
     */
    suspend fun snapshotRecyclerView(recyclerView: RecyclerView): Bitmap? {
        // The unchecked cast lets onBindViewHolder accept the generic ViewHolder that
        // createViewHolder returns.
        @Suppress("UNCHECKED_CAST")
        val adapter = recyclerView.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?
            ?: return null
        val itemCount = adapter.itemCount
        val itemSpec = View.MeasureSpec.makeMeasureSpec(
            recyclerView.width,
            View.MeasureSpec.EXACTLY
        )
        val paintImage = Paint()
        var totalHeight = 0

        // This cache holds one snapshot per item index, keyed by the index as a string.
        val bitmapCache = LruCache<String, Bitmap>(
            // 最大占用内存的八分之一 生成的Bitmap
            (Runtime.getRuntime().maxMemory() / 1024).toInt() / 8
        )

        // 先创建原始View然后快照，并放入缓存
        kotlin.run {
            // Each item is bound to a freshly created ViewHolder rather than an on-screen one, so
            // items scrolled out of view are captured too.
            for (i in 0 until itemCount) {
                val holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i))
                adapter.onBindViewHolder(holder, i)
                // The width is fixed to the list width, and the height is UNSPECIFIED so each item
                // takes its natural height. layout is required before draw can render anything.
                holder.itemView.measure(
                    itemSpec, View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED
                    )
                )
                holder.itemView.layout(
                    0,
                    0,
                    holder.itemView.measuredWidth,
                    holder.itemView.measuredHeight
                )
                // Only the 2 ms delay runs on Default. Binding, measuring and capturing stay on
                // the caller's context, and the loop suspends briefly between items.
                withContext(Dispatchers.Default) {
                    delay(2)
                }
                bitmapCache.put(
                    i.toString(),
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        captureView(holder.itemView)
                    } else {
                        captureView(holder.itemView)
                    }
                )
                // For item heights of 120, 80 and 200, the total height reaches 400.
                totalHeight += holder.itemView.measuredHeight
            }
        }

        // 将缓存的Bitmap依次拼接为一张长图
        val resultBitmap = kotlin.run {
            // Returns null when the list has no measured width or the summed height is zero, which
            // includes an adapter with no items.
            if (recyclerView.measuredWidth == 0 || totalHeight == 0) return@run null
            val bit = Bitmap.createBitmap(
                recyclerView.measuredWidth,
                totalHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bit)
            canvas.drawColor(Color.WHITE)

            // 先记录一个基础的像素高度，Bitmap顶部和试图顶部是完全重叠的，然后我们从这里开始move
            var heightRecords = 0
            for (i in 0 until itemCount) {
                val snapshot = bitmapCache.get(i.toString())
                // Items are drawn top to bottom. With heights 120, 80 and 200 they start at y = 0,
                // 120 and 200, and each snapshot is recycled as soon as it has been drawn.
                canvas.drawBitmap(snapshot!!, 0f, heightRecords.toFloat(), paintImage)
                heightRecords += snapshot.height
                snapshot.recycle()
            }
            bit
        }
        return resultBitmap
    }

}
