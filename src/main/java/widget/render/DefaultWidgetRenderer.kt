package widget.render

import android.content.Context
import android.widget.RemoteViews
import app.calendar.BitmapHelper
import app.entity.WidgetEntity
import app.widget.daysmatter.NodeWidgetRenderer
import com.meldetro.history.R

/**
 * The 2×2 note widget (2225): the same views as the 4×2 note (title, text, date, divider), with the
 * small stroke bitmap.
 */
object DefaultWidgetRenderer : WidgetRenderer by NodeWidgetRenderer {
    override suspend fun renderRemote(context: Context, views: RemoteViews, entity: WidgetEntity?) {
        NodeWidgetRenderer.renderRemote(context, views, entity)
        val stoke = entity?.widgets?.get("stoke")
        if (stoke != null && stoke.type == 13) {
            views.setImageViewBitmap(R.id.img_stoke, BitmapHelper.createSmallRoundedBitmap(stoke.color))
        }
    }
}
