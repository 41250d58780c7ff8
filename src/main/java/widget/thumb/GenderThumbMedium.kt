/*
 * Draws the layout that WidgetConfig maps to info.id off-screen at a fixed R.dimen.dp_327 by
 * R.dimen.dp_154 size and returns a copy scaled to the R.dimen.dp_148 height. The stub is
 * inflated, filled by the id's handler on the main thread, then measured, laid out and drawn into
 * a temporary bitmap. That bitmap is scaled into the returned one and recycled.
 */
package widget.thumb

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.common.ext.getDimen
import com.meldetro.history.R
import com.widget.container.data.member.WidgetInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.widget.WidgetConfig

class GenderThumbMedium(
    private val context: Context,
    private val info: WidgetInfo
) {
    suspend operator fun invoke(): Bitmap? {
        // Inflated without a parent, so only the measure and layout calls below give the stub its
        // size.
        val stubView = LayoutInflater.from(context)
            .inflate(R.layout.item_category_medium_widget_stub_layout, null)
        val container = stubView.findViewById<ViewGroup>(R.id.fragment_stub)

        // When info.id has no mapped layout, the stub is captured empty.
        WidgetConfig.layoutIds[info.id]?.let { layoutId ->
            val widgetView = LayoutInflater.from(context)
                .inflate(layoutId, container, true)
            // inflate with attachToRoot true returns container, so container is what gets disabled
            // and passed to renderNode.
            widgetView.isEnabled = false

            // Only the handler call runs on the main dispatcher.
            withContext(Dispatchers.Main) {
                val renderHandler = WidgetConfig.getHandler(info.id)
                renderHandler?.renderNode(widgetView, info.id, -1)
            }
        }

        val widthRaw = context.getDimen(R.dimen.dp_327)
        val heightRaw = context.getDimen(R.dimen.dp_154)

        // Forces the stub to exactly these pixel sizes.
        stubView.measure(
            View.MeasureSpec.makeMeasureSpec(widthRaw.toInt(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(heightRaw.toInt(), View.MeasureSpec.EXACTLY)
        )
        stubView.layout(0, 0, widthRaw.toInt(), heightRaw.toInt())

        delay(10)

        var outBitmap: Bitmap? = null
        // Zero pixel sizes skip drawing and return null.
        if (stubView.width != 0 && stubView.height != 0) {
            val heightTarget = context.getDimen(R.dimen.dp_148)
            val bitmap = Bitmap.createBitmap(
                stubView.width,
                stubView.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.TRANSPARENT)
            stubView.draw(canvas)
            // scale to the target height, keeping the aspect ratio
            val widthTarget = (widthRaw * heightTarget / heightRaw).toInt()
            // Width keeps the 327:154 ratio: with 327, 154 and 148 px, 327*148/154 ≈ 314.3, which
            // truncates to 314.
            outBitmap = Bitmap.createBitmap(
                widthTarget,
                heightTarget.toInt(),
                Bitmap.Config.ARGB_8888
            )
            val destCanvas = Canvas(outBitmap)
            // Full source and destination rects make this one call scale the whole capture into
            // the output.
            destCanvas.drawBitmap(
                bitmap,
                Rect(0, 0, bitmap.width, bitmap.height),
                Rect(0, 0, widthTarget, heightTarget.toInt()),
                Paint()
            )

            // Recycling the intermediate bitmap is best effort, and a failure still returns
            // outBitmap, which the caller then owns.
            runCatching {
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }
        }
        return outBitmap
    }
}
