/*
 * Binds item type 1, which is also the type used for items whose type is zero or negative. When
 * WidgetConfig has a layout registered for the widget id, it inflates that layout into the stub as
 * a disabled live preview and asks the widget's handler to render it. Otherwise it shows the
 * static image placeholder.
 */
package app.widget.category2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.widget.WidgetConfig
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldetro.history.R
import com.widget.container.data.member.WidgetInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.chad.library.adapter.base.provider.BaseItemProvider

class SmallProvider(val scope: CoroutineScope): BaseItemProvider<WidgetInfo>() {

    private val type = 1

    private val layoutRes: Int = R.layout.item_category_small_widget_layout

    override val itemViewType: Int get() = type

    override val layoutId: Int get() = layoutRes

    override fun convert(helper: BaseViewHolder, data: WidgetInfo) {
        val fragmentStub = helper.getView<ViewGroup>(R.id.fragment_stub)
        // Null when WidgetConfig has no layout for this id, which selects the placeholder branch
        // below.
        val layoutId = WidgetConfig.layoutIds[data.id]
        val title = helper.getView<TextView>(R.id.tv_widget_name)
        val thumbView = helper.getView<View>(R.id.img_stub)

        // Show a live, disabled preview of the widget when its layout is known
        if (layoutId != null) {
            thumbView.visibility = View.GONE
            val widgetView = LayoutInflater
                .from(context)
                .inflate(layoutId, null) as ViewGroup
            widgetView.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Clearing first keeps a rebound holder from stacking a previous preview under the new
            // one.
            fragmentStub.removeAllViews()
            fragmentStub.addView(widgetView)
            widgetView.isEnabled = false
            // Rendering runs in the supplied scope. If no handler is registered for the id, the
            // inflated layout stays as it was inflated.
            scope.launch {
                WidgetConfig.getHandler(data.id)?.renderNode(widgetView, data.id, -1)
            }
        } else {
            thumbView.visibility = View.VISIBLE
        }
        title?.text = data.name
    }
}
