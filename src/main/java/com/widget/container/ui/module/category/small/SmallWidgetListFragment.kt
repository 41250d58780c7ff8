/*
 * Lists the widgets of one type in a RecyclerView. The type is read from the "_type" argument in
 * onCreate. The view model's categoryList is observed for the view's lifetime, and data is
 * requested once in loadInFirst. Tapping an item opens EditWidgetFragment with that item. The
 * adapter and ScrollStateHolder are lazy and live as long as the fragment. Scroll state is saved
 * with the instance state and cleared only in onDestroy.
 */
package com.widget.container.ui.module.category.small

import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.binding.FrameListBinding
import app.widget.category.CategoryListAdapter
import app.widget.category.SmallWidgetListViewModel
import com.common.base.bind.AbstractBaseBindFragment
import com.common.base.bind.LifecycleViewBindingProperty
import com.meldetro.history.R
import com.recycleview.nestes.ScrollStateHolder
import kotlinx.coroutines.launch
import observer.WidgetDataObserver

class SmallWidgetListFragment : AbstractBaseBindFragment() {
    private val viewModel: SmallWidgetListViewModel by viewModels()

    private val scrollStateHolder by lazy { ScrollStateHolder() }

    /**
     * The adapter reads viewModel.widgetType when it is first accessed, so that first access must
     * come after onCreate sets the type.
     */
    val adapter by lazy { CategoryListAdapter(lifecycleScope, scrollStateHolder, viewModel.widgetType) }

    /**
     * If listview is missing, this throws a NullPointerException that names it. The root view must
     * be a FrameLayout.
     */
    override val binding by LifecycleViewBindingProperty {
        val view = viewBindingLayoutInflater()
                .inflate(R.layout.fragment_small_widget_list, null, false)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.listview)
        if (recyclerView == null) {
            val resourceName = view.resources.getResourceName(R.id.listview)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        FrameListBinding(view as FrameLayout, recyclerView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments or "_type" is absent, the type defaults to 1.
        viewModel.widgetType = arguments?.getInt("_type") ?: 1
    }

    override fun initData() {
        super.initData()
        // Using viewLifecycleOwner means the observer is removed when the view is destroyed, even
        // though the fragment lives on.
        viewModel.categoryList.observe(viewLifecycleOwner, WidgetDataObserver(this, 2))
    }

    override fun initListener() {
        super.initListener()
        // "_widget_id" falls back to -1 when the item has no entity or its widgetId is null.
        adapter.onItemClickListener = {
            findNavController().navigate(R.id.EditWidgetFragment, bundleOf(
                    Pair("_from", 2),
                    Pair("_info", it),
                    Pair("_widget_type", viewModel.widgetType),
                    Pair("_widget_id", it.entity?.widgetId ?: -1)))
        }
    }

    override fun initView() {
        super.initView()
        binding.recyclerView.adapter = adapter
    }

    override fun loadInFirst() {
        super.loadInFirst()
        // getData launches in viewModelScope, so the load outlives view recreation and isn't
        // cancelled with the fragment's lifecycle.
        viewModel.getData()
    }

    override fun onDestroy() {
        // Scroll state is cleared here rather than in onDestroyView, so saved positions survive
        // when the view is recreated.
        scrollStateHolder.clearScrollState()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        scrollStateHolder.onSaveInstanceState(outState)
    }


}
