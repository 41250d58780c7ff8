/*
 * Shows widget categories in a RecyclerView under a toolbar, filling the list from the view
 * model's live data and sending item clicks and one menu action to other navigation destinations.
 * The binding is built by a lifecycle-bound property that inflates the layout and looks up both
 * required child views. The adapter is created lazily and shares the scroll state holder. That
 * holder's state is written into the instance bundle on save and cleared when the fragment is
 * destroyed.
 */
package com.widget.container.ui.module.list

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.base.fragment.CustomToolbarFragment
import com.common.base.bind.LifecycleViewBindingProperty
import com.meldetro.history.R
import com.recycleview.nestes.ScrollStateHolder
import app.ui.binding.RecyclerListBinding
import app.ui.binding.ToolbarPairBinding
import app.widget.category2.CategoryAdapter
import app.widget.category2.CategoryViewModel

class WidgetListFragment : CustomToolbarFragment() {

    // Inflates the layout and binds the list and the toolbar, failing on a missing child view
    override val binding: RecyclerListBinding by LifecycleViewBindingProperty inflate@{
        val view = viewBindingLayoutInflater().inflate(R.layout.fragment_widget_list, null, false)
        // Tracks which lookup is in progress so the exception names the absent child: it starts as
        // the list and moves to the toolbar parent once the list is found.
        var missingId = R.id.listview
        val listView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.listview)
        if (listView != null) {
            missingId = R.id.toolbar_parent
            val toolbarParent = ViewBindings.findChildViewById<View>(view, R.id.toolbar_parent)
            if (toolbarParent != null) {
                // The same Toolbar fills both fields of the pair binding; a toolbar_parent of
                // another view type fails here with ClassCastException.
                val toolbar = toolbarParent as Toolbar
                return@inflate RecyclerListBinding(
                    view as LinearLayout,
                    listView,
                    ToolbarPairBinding(toolbar, toolbar)
                )
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id into its full
        // resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    private val viewModel: CategoryViewModel by viewModels()

    /**
     * Created on first use and shared with the adapter, which receives it in its constructor
     * below.
     */
    private val scrollStateHolder by lazy { ScrollStateHolder() }

    private val adapter by lazy {
        CategoryAdapter(
            scope = lifecycleScope,
            scrollStateHolder = scrollStateHolder,
        )
    }

    override fun initData() {
        super.initData()
        // Using viewLifecycleOwner stops updates once the view is destroyed; each emission
        // replaces the adapter's whole list and redraws every row.
        viewModel.widgets.observe(viewLifecycleOwner, Observer { list ->
            adapter.categories = list
            adapter.notifyDataSetChanged()
        })
    }

    override fun initListener() {
        super.initListener()
        // Opens EditWidgetFragment with the clicked item, its type, origin value 1 and widget id
        // -1 as arguments.
        adapter.onItemClick = {
            findNavController().navigate(
                R.id.EditWidgetFragment, bundleOf(
                    "_from" to 1,
                    "_info" to it,
                    "_widget_type" to it.type,
                    "_widget_id" to -1,
                )
            )
        }
        binding.titleBar.subTitle.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_add_custom_widget -> {
                    findNavController().navigate(R.id.CameraFragment)
                }
            }
            // Any menu item counts as handled, including ids other than the add item.
            true
        }
    }

    override fun initView() {
        super.initView()
        binding.recyclerView.adapter = adapter
        setupToolbar(binding.titleBar.subTitle, false)
        setTitle(requireContext().getString(R.string.widget))
        binding.titleBar.subTitle.inflateMenu(R.menu.menu_widget)
    }

    override fun loadInFirst() {
        super.loadInFirst()
        viewModel.loadCategories()
    }

    override fun onDestroy() {
        // Saved scroll positions are dropped before the fragment itself is torn down.
        scrollStateHolder.clearScrollState()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after super, so the holder's entries go into the same bundle as the fragment's own
        // state.
        scrollStateHolder.onSaveInstanceState(outState)
    }
}
