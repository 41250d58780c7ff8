/*
 * Binds WidgetInfo items into big category cards, each with a name line and a widget preview. The
 * name line shows the plain name when there is no entity; otherwise it adds a coloured install
 * status. The preview is inflated from WidgetConfig.layoutIds into fragmentStub, and rendering is
 * handed to CategoryBigWidgetConvertJob in the lifecycle scope. Items with no layout id show
 * imgStub instead.
 */
package category.big

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.adapter.BaseSimpleAdapter
import com.common.base.ViewBindingFactory.createViewBinding
import com.common.util.SpanUtil
import com.meldetro.history.R
import com.meldetro.history.databinding.ItemCategoryBigWidgetLayoutBinding
import com.widget.container.data.member.WidgetInfo
import kotlinx.coroutines.launch
import app.widget.WidgetConfig

internal class CategoryBigWidgetAdapter(
    private val scope: LifecycleCoroutineScope,
) : BaseSimpleAdapter<WidgetInfo, ItemCategoryBigWidgetLayoutBinding>() {

    override fun convert(holder: BaseBinderViewHolder<ItemCategoryBigWidgetLayoutBinding>, item: WidgetInfo) {

        if (item.entity == null) {
            holder.binding.tvWidgetName.text = item.name
        } else {
            // This context is the adapter's own property; the holder-local one is declared further
            // down.
            val installTxt = context.getString(if (item.isInstall) R.string.has_install else R.string.un_install)
            val infoInstallColor = if (item.isInstall) Color.GREEN else Color.RED
            val infoText = "${item.name}($installTxt)"
            // The span range starts at the name's length, so for a five-character name it covers
            // index 5 to the end, which is only the parenthesised status.
            holder.binding.tvWidgetName.text =
                SpanUtil.getSpan(infoInstallColor, infoText, item.name.length, infoText.length)
        }

        val context = holder.itemView.context
        // A missing layout id falls through to the run block, which clears the container and shows
        // the placeholder image.
        WidgetConfig.layoutIds[item.id]?.let {
            holder.binding.imgStub.visibility = View.GONE
            // The layout is inflated with no parent, so the layoutParams must be set by hand to
            // fill the stub.
            val layout = LayoutInflater.from(context).inflate(it, null) as ViewGroup
            layout.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Holders are reused, so the previous item's preview must be removed or layouts would
            // stack.
            holder.binding.fragmentStub.removeAllViews()
            holder.binding.fragmentStub.addView(layout)
            layout.isEnabled = false

            // Rendering finishes after convert returns, inside the coroutine.
            scope.launch { CategoryBigWidgetConvertJob(item, layout).convert() }
        } ?: run {
            holder.binding.fragmentStub.removeAllViews()
            holder.binding.imgStub.visibility = View.VISIBLE
        }
    }

    override fun viewBinding(parent: ViewGroup, viewType: Int): ItemCategoryBigWidgetLayoutBinding {
        // Binding creation goes through ItemCategoryBigWidgetInflater.
        return parent.createViewBinding(ItemCategoryBigWidgetInflater)
    }
}
