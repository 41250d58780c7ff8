package app.widget.birthday

import android.content.Context
import android.widget.RemoteViews
import app.calendar.BitmapHelper
import app.entity.WidgetEntity
import app.widget.daysmatter.NodeWidgetRenderer
import com.meldetro.history.R
import widget.render.WidgetRenderer

/**
 * The 4×4 note widget (222500): the same views as the 4×2 note (title, text, date, divider), with
 * the square stroke bitmap.
 */
object BigNodeWidgetRenderer : WidgetRenderer by NodeWidgetRenderer {
    override suspend fun renderRemote(context: Context, views: RemoteViews, entity: WidgetEntity?) {
        NodeWidgetRenderer.renderRemote(context, views, entity)
        val stoke = entity?.widgets?.get("stoke")
        if (stoke != null && stoke.type == 13) {
            views.setImageViewBitmap(R.id.img_stoke, BitmapHelper.createSquareRoundedBitmap(stoke.color))
        }
    }
}
