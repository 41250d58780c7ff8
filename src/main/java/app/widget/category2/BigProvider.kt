/*
 * Renders one WidgetInfo for item type 4 in a multi-type list. It binds the widget's name to a
 * text view and fills an image view with a thumbnail built off the main thread.
 * WidgetProviderAdapter sends items whose type is 4 to this provider.
 */
package app.widget.category2

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldetro.history.R
import com.widget.container.data.member.WidgetInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.chad.library.adapter.base.provider.BaseItemProvider
import widget.thumb.GenderThumbBig

class BigProvider(val scope: CoroutineScope): BaseItemProvider<WidgetInfo>() {

    private val type = 4

    private val layoutRes: Int = R.layout.item_category_small_widget_thumb_layout

    override val itemViewType: Int get() = type

    override val layoutId: Int get() = layoutRes

    override fun convert(helper: BaseViewHolder, data: WidgetInfo) {
    val context = helper.itemView.context

        val title = helper.getView<TextView>(R.id.tv_widget_name)
        val thumb = helper.getView<ImageView>(R.id.img_stub)

        // The name is set at once, while the bitmap arrives later: GenderThumbBig runs on the IO
        // dispatcher, and its result is applied back in the scope's own context.
        scope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                GenderThumbBig(context, data)()
            }
            thumb.setImageBitmap(bitmap)
        }

        title?.text = data.name
    }
}
