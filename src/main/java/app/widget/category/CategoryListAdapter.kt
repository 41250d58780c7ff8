/*
 * Shows one row per category, and each row holds its own horizontal RecyclerView of widget cards
 * that snaps to the start edge. layoutType picks the card adapter for every row (2 medium, 4 big,
 * any other value small), and 4 also fixes the row height. Each row's horizontal scroll position
 * is kept in scrollStateHolder under the category title: it is saved when the row is recycled and
 * restored when the row is bound again. Card clicks go to onItemClickListener with the tapped
 * WidgetInfo.
 */
package app.widget.category

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import android.view.Gravity
import android.view.ViewGroup
import com.common.adapter.BaseSimpleAdapter
import com.common.base.ViewBindingFactory.createViewBinding
import com.common.ext.getDimen
import com.meldetro.history.R
import com.meldetro.history.databinding.ItemSmallCategoryLayoutBinding
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.recycleview.nestes.ScrollStateHolder
import com.widget.container.data.member.CategoryWidgetInfo
import com.widget.container.data.member.WidgetInfo
import category.big.CategoryBigWidgetAdapter
import ui.category.medium.CategoryMediumWidgetAdapter

/**
 * 按分类分组的横向小组件列表Adapter
 */
class CategoryListAdapter(
    private val scope: LifecycleCoroutineScope,
    private val scrollStateHolder: ScrollStateHolder,
    private val layoutType: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onItemClickListener: ((WidgetInfo) -> Unit)? = null

    /**
     * Assigning a list does not refresh the view, so the caller must notify the adapter. A null
     * list shows no rows.
     */
    var items: List<CategoryWidgetInfo>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = parent.createViewBinding(ItemSmallCategoryLayoutBinding::inflate)
        if (layoutType == 4) {
            val item = parent.context.getDimen(R.dimen.dp_272).toInt()
            binding.root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, item)
        }
        // The adapter, layout manager and snap helper are wired once per holder here, so binding
        // only swaps the data.
        return CategoryViewHolder(binding).apply {
            binding.listview.adapter = adapter
            binding.listview.layoutManager = layoutManager
            binding.listview.setHasFixedSize(true)
            snapHelper.attachToRecyclerView(binding.listview)
            // A zero change duration makes changed cards redraw without the item animator's change
            // animation.
            binding.listview.itemAnimator?.changeDuration = 0L
            scrollStateHolder.setupRecyclerView(binding.listview, this)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as CategoryViewHolder
        // getOrNull leaves the holder untouched when items is null or has no entry at this
        // position.
        val item = items?.getOrNull(position)
        item?.let {
            // The title is set first because restoreScrollState uses it as the key to find this
            // row's saved position.
            holder.title = it.title
            holder.binding.titleText.text = it.title
            holder.adapter.setNewInstance(it.data.toMutableList())
            scrollStateHolder.restoreScrollState(holder.binding.listview, holder)
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder as CategoryViewHolder
        // 滚动中被移出窗口时，直接对齐到吸附位置
        if (holder.binding.listview.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            holder.snapHelper.findSnapView(holder.layoutManager)?.let {
                // distance holds the x and y offsets still left to the snap point, so scrolling by
                // them lands on it at once.
                val distance = holder.snapHelper.calculateDistanceToFinalSnap(holder.layoutManager, it)
                if (distance[0] != 0 || distance[1] != 0) {
                    holder.binding.listview.scrollBy(distance[0], distance[1])
                }
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        holder as CategoryViewHolder
        // The state must be saved before the title is cleared, because the title is the key it is
        // stored under.
        scrollStateHolder.saveScrollState(holder.binding.listview, holder)
        holder.title = null
    }

    inner class CategoryViewHolder(val binding: ItemSmallCategoryLayoutBinding) :
        RecyclerView.ViewHolder(binding.root), ScrollStateHolder.ScrollStateKeyProvider {
        val snapHelper = GravitySnapHelper(Gravity.START)
        val adapter: BaseSimpleAdapter<WidgetInfo, out ViewBinding>
        val layoutManager: LinearLayoutManager

        init {
            adapter = when (layoutType) {
                2 -> {
                    CategoryMediumWidgetAdapter(scope)
                }

                4 -> {
                    CategoryBigWidgetAdapter(scope)
                }

                else -> {
                    CategorySmallWidgetAdapter(scope)
                }
            }
            // position indexes the inner card adapter, so getItem returns the card that was
            // tapped.
            adapter.setOnItemClickListener { _, _, position ->
                onItemClickListener?.invoke(adapter.getItem(position))
            }
            layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
        }

        var title: String? = null

        override fun getScrollStateKey(): String? = title
    }
}
