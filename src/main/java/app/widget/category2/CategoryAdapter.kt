/*
 * Shows a vertical list of categories, and each row holds a horizontal, start-snapping list of
 * widgets built by WidgetProviderAdapter. Each row's holder carries its own inner adapter, layout
 * manager and snap helper. It keys its saved scroll position by the category title: binding sets
 * the title and then restores the position, and recycling saves the position and then clears the
 * title. Clicks on an inner widget are forwarded to onItemClick.
 */
package app.widget.category2

import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.base.ViewBindingFactory.createViewBinding
import com.meldetro.history.databinding.ItemSmallCategoryLayoutBinding
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.recycleview.nestes.ScrollStateHolder
import com.widget.container.data.member.CategoryWidgetInfo
import com.widget.container.data.member.WidgetInfo

class CategoryAdapter(
    private val scope: LifecycleCoroutineScope,
    private val scrollStateHolder: ScrollStateHolder
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var categories: List<CategoryWidgetInfo>? = null
    var onItemClick: ((WidgetInfo) -> Unit)? = null

    init {
        setHasStableIds(true)
    }

    /**
     * A null category list counts as empty, so no rows are bound.
     */
    override fun getItemCount(): Int = categories.orEmpty().count()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CategoryViewHolder)
        // A null list or an out-of-range position binds nothing and only logs an error.
        categories?.getOrNull(position)?.apply {
            holder.title = title
            holder.binding.titleText.text = title
            holder.innerAdapter.setNewInstance(data.toMutableList())
            // The title is assigned above first, because ScrollStateHolder reads it through
            // getScrollStateKey to find the saved position.
            scrollStateHolder.restoreScrollState(holder.binding.listview, holder)
        } ?: Log.e("TAG", "tree not found")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = CategoryViewHolder(parent.createViewBinding(ItemSmallCategoryLayoutBinding::inflate))
        holder.setIsRecyclable(false)
        holder.binding.listview.adapter = holder.innerAdapter
        holder.binding.listview.layoutManager = holder.layoutManager
        holder.binding.listview.setHasFixedSize(true)
        holder.gravitySnapHelper.attachToRecyclerView(holder.binding.listview)
        holder.binding.listview.itemAnimator?.changeDuration = 0
        // Runs once per holder, after the adapter and layout manager are attached to the inner
        // list.
        scrollStateHolder.setupRecyclerView(holder.binding.listview, holder)
        return holder
    }

    /**
     * Ids are the row positions, so a row's id changes whenever its position does.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as CategoryViewHolder).run {
            super.onViewDetachedFromWindow(this)
            // Finish snapping when detached mid-scroll
            if (binding.listview.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                val snapView = gravitySnapHelper.findSnapView(layoutManager)
                if (snapView != null) {
                    // The helper returns the remaining x and y offsets. For example, [48, 0]
                    // scrolls the row 48 pixels horizontally onto its snap target, while [0, 0]
                    // needs no scroll.
                    val snapDistance = gravitySnapHelper.calculateDistanceToFinalSnap(layoutManager, snapView)
                    if (snapDistance[0] != 0 || snapDistance[1] != 0) {
                        binding.listview.scrollBy(snapDistance[0], snapDistance[1])
                    }
                }
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as CategoryViewHolder).run {
            super.onViewRecycled(this)
            // Saved while the title still holds this row's key; clearing it afterwards leaves the
            // holder without a key until the next bind.
            scrollStateHolder.saveScrollState(binding.listview, this)
            title = null
        }
    }

    inner class CategoryViewHolder(val binding: ItemSmallCategoryLayoutBinding)
        : RecyclerView.ViewHolder(binding.root), ScrollStateHolder.ScrollStateKeyProvider {
        var title: String? = null
        val gravitySnapHelper = GravitySnapHelper(Gravity.START)
        val innerAdapter: WidgetProviderAdapter = WidgetProviderAdapter(scope)
        val layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)

        init {
            // Casts the tapped adapter item to WidgetInfo and forwards it to onItemClick; nothing
            // happens while onItemClick is null.
            innerAdapter.setOnItemClickListener { adapter, _, position ->
                val curTree: WidgetInfo = adapter.getItem(position) as WidgetInfo
                onItemClick?.invoke(curTree)
            }
        }

        override fun getScrollStateKey(): String? {
            return title
        }
    }

    companion object {
        private const val KEY: Int = 0
    }
}
