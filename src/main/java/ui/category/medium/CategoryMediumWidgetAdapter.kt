/*
 * Binds widget items in a category list. Each row shows the item's name, followed by an
 * install-state suffix in green or red when the item has an entity. Below it is a live preview
 * inflated from the widget's layout. The preview is rebuilt on every bind and filled by
 * CategoryMediumBindCoroutine, which is launched in the given lifecycle scope.
 */
package ui.category.medium

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleCoroutineScope

import com.common.adapter.BaseSimpleAdapter
import com.common.base.ViewBindingFactory.createViewBinding
import com.common.util.SpanUtil
import com.meldetro.history.R
import com.meldetro.history.databinding.ItemCategoryMediumWidgetLayoutBinding
import com.widget.container.data.member.WidgetInfo

import kotlinx.coroutines.launch

import app.widget.WidgetConfig

class CategoryMediumWidgetAdapter(private val scope: LifecycleCoroutineScope) :
    BaseSimpleAdapter<WidgetInfo, ItemCategoryMediumWidgetLayoutBinding>() {
    override fun convert(
        holder: BaseSimpleAdapter.BaseBinderViewHolder<ItemCategoryMediumWidgetLayoutBinding>,
        item: WidgetInfo
    ) {
        val binding = holder.binding
        // Only the suffix is colored. For the name Clock and the state text installed, content is
        // Clock(installed), and the range passed runs from 5 to 16.
        if (item.entity==null) binding.tvWidgetName.text = item.name else {
            val install_state =
                if (item.isInstall) R.string.has_install else R.string.un_install
            val state = context.getString(install_state)
            val color = if (item.isInstall) Color.GREEN else Color.RED
            val content = "${item.name}($state)"
            binding.tvWidgetName.text =
                SpanUtil.getSpan(color, content, item.name.length, content.length)
        }
        val context = holder.itemView.context
        // An id with no entry in WidgetConfig.layoutIds shows the image placeholder instead of a
        // preview.
        val resId = WidgetConfig.layoutIds[item.id]
        if (resId !=null) {
            binding.imgStub.visibility = View.GONE
            val view = LayoutInflater.from(context).inflate(resId, null) as ViewGroup
            view.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // A recycled row may still hold an earlier item's preview, so the stub is emptied
            // before the new view is added.
            binding.fragmentStub.removeAllViews()
            binding.fragmentStub.addView(view)
            view.isEnabled = false
            // Rendering runs in the lifecycle scope, so it is cancelled with that lifecycle and
            // not when the row is rebound.
            scope.launch {
                CategoryMediumBindCoroutine(item, view).run()
            }

        } else {
            // Clearing here as well keeps a recycled row from showing a stale preview next to the
            // placeholder.
            binding.fragmentStub.removeAllViews()
            binding.imgStub.visibility = View.VISIBLE
        }
    }

    override fun viewBinding(parent: ViewGroup, viewType: Int): ItemCategoryMediumWidgetLayoutBinding =
        parent.createViewBinding(ItemCategoryMediumWidgetLayoutBinding::inflate)
}
