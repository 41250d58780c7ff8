package widget.render

import android.content.Context
import android.view.View
import android.widget.RemoteViews
import app.entity.WidgetEntity
import com.widget.container.data.member.EditWidgetInfo

/**
 * One renderer per widget style (WidgetConfig.getHandler). renderRemote fills the home-screen
 * RemoteViews; renderNode/renderBackground/renderColors/renderStroke draw the in-app preview;
 * renderPlaceholder handles a tap broadcast ("_type" 4) and saves the change.
 */
interface WidgetRenderer {
    suspend fun renderRemote(context: Context, views: RemoteViews, entity: WidgetEntity?)

    suspend fun renderNode(view: View, id: Int, data: Any? = null, callback: (Any?) -> Unit = {})

    suspend fun renderBackground(view: View, info: EditWidgetInfo, id: Int)

    suspend fun renderColors(view: View, info: EditWidgetInfo, id: Int, data: Any? = null)

    suspend fun renderStroke(view: View, info: EditWidgetInfo)

    suspend fun renderPlaceholder(appWidgetId: Int, configId: Int, additional: String)
}
