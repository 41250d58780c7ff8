/*
 * Binds one small widget card: a name label, plus a live preview inflated from the layout that
 * WidgetConfig maps to the widget id, with a static image as the fallback. When the item has an
 * entity, the label gets a coloured install status. A coroutine in the given scope then resolves
 * data and lets the widget's handler draw the node, stroke, background and colours onto the
 * preview.
 */
package app.widget.category

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.common.adapter.BaseSimpleAdapter
import com.common.base.ViewBindingFactory.createViewBinding
import com.common.util.SpanUtil
import com.meldetro.history.R
import com.meldetro.history.databinding.ItemCategorySmallWidgetLayoutBinding
import com.widget.container.data.member.WidgetInfo
import app.widget.WidgetConfig
import app.widget.icon.WidgetDataResolver
import kotlinx.coroutines.launch

class CategorySmallWidgetAdapter(
    private val scope: LifecycleCoroutineScope,
) : BaseSimpleAdapter<WidgetInfo, ItemCategorySmallWidgetLayoutBinding>() {

    override fun viewBinding(parent: ViewGroup, viewType: Int): ItemCategorySmallWidgetLayoutBinding =
        parent.createViewBinding(ItemCategorySmallWidgetLayoutBinding::inflate)

    override fun convert(holder: BaseBinderViewHolder<ItemCategorySmallWidgetLayoutBinding>, item: WidgetInfo) {
        val binding = holder.binding
        if (item.entity == null) {
            binding.tvWidgetName.text = item.name
        } else {
            binding.apply {
                val isInstallText = context.getString(if (item.isInstall) R.string.has_install else R.string.un_install)
                val isInstallColor = if (item.isInstall) Color.GREEN else Color.RED
                val sourceStr = "${item.name}($isInstallText)"
                // The span runs from the end of the name to the end of the string, so only the
                // bracketed status is coloured. For example, name "Clock" with status "X" gives
                // "Clock(X)" and a span from 5 to 8.
                tvWidgetName.text = SpanUtil.getSpan(isInstallColor, sourceStr, item.name.length, sourceStr.length)
            }
        }
        val context = holder.itemView.context

        WidgetConfig.layoutIds[item.id]?.let { layoutId ->
            binding.imgStub.visibility = View.GONE
            // The view is inflated with no parent, so its layout params are set explicitly below
            // to fill the stub.
            val insideRoot = LayoutInflater.from(context).inflate(layoutId, null)
            val insideRootColumn = insideRoot as ViewGroup
            insideRootColumn.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            binding.fragmentStub.apply {
                // Holders are reused, so the previous card's preview is removed before this one is
                // added.
                removeAllViews()
                addView(insideRootColumn)
            }
            insideRootColumn.isEnabled = false
            scope.launch {
                val entity = item.entity
                // -1 stands for "no entity" or no data.
                val data = entity?.let { WidgetDataResolver.resolve(it) } ?: -1
                // 没有实体或没有对应的处理器时，只按默认样式渲染
                entity?.let {
                    // With an entity, the handler draws the node first. It then applies the
                    // optional stroke, background and colour settings from the widgets map under
                    // the keys stoke, bg and color, in that order.
                    WidgetConfig.getHandler(item.id)?.apply {
                        renderNode(insideRootColumn, item.id, data)
                        entity.widgets?.get("stoke")?.let {
                            renderStroke(insideRootColumn, it)
                        }
                        entity.widgets?.get("bg")?.let {
                            Log.e("TGA", "tree run it xx no null")
                            renderBackground(insideRootColumn, it, entity.configId)
                        }
                        entity.widgets?.get("color")?.let {
                            renderColors(insideRootColumn, it, entity.configId)
                        }
                    }
                } ?: WidgetConfig.getHandler(item.id)?.renderNode(insideRootColumn, item.id, data)
            }

        } ?: run {
            // No layout is mapped for this id, so any old preview is cleared and the static image
            // is shown.
            binding.fragmentStub.removeAllViews()
            binding.imgStub.visibility = View.VISIBLE
        }
    }
}
