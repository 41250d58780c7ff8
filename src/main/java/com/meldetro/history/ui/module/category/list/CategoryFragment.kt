/*
 * Shows a list of categories in a RecyclerView under a toolbar whose menu opens the add-category
 * screen. The binding is built by inflating the layout and looking up each required child,
 * throwing with the resource name of the first one that is missing. CategoryViewModel.getData runs
 * on every resume and on each "refresh.day.event" notification. Its categoryData LiveData,
 * observed in initData, feeds the adapter through setNewInstance, and the adapter is attached to
 * the list in initView.
 */
package com.meldetro.history.ui.module.category.list

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.category.ui2.CategoryMixAdapter
import app.category.ui2.CategoryViewModel
import com.base.fragment.CustomToolbarFragment
import com.common.base.bind.LifecycleViewBindingProperty
import com.meldetro.history.R
import app.ui.binding.RecyclerSimpleBinding
import app.ui.binding.ToolbarPairBinding
import app.listeners.DispatchListener

class CategoryFragment : CustomToolbarFragment(){

    override val binding: RecyclerSimpleBinding by LifecycleViewBindingProperty {

        val view = viewBindingLayoutInflater().inflate(R.layout.fragment_catetory, null, false)

        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.listview

        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.listview)

        if (recyclerView != null) {

            // missingId moves forward before each lookup, so the thrown message names the view
            // that was not found.
            missingId = R.id.toolbar_parent

            val toolbarParent = ViewBindings.findChildViewById<View>(view, R.id.toolbar_parent)

            if (toolbarParent != null) {

                // If the view exists but is not a Toolbar, this cast throws ClassCastException
                // rather than the exception below, and the same object fills both slots of
                // ToolbarPairBinding.
                val toolbar = toolbarParent as Toolbar

                return@LifecycleViewBindingProperty RecyclerSimpleBinding(view as LinearLayout, recyclerView, ToolbarPairBinding(toolbar, toolbar))
            }
        }

        // Reached only when a lookup returned null.
        val resourceName = view.resources.getResourceName(missingId)

        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    val viewModel: CategoryViewModel by viewModels()

    val adapter: CategoryMixAdapter by lazy { CategoryMixAdapter() }

    /**
     * This key must match the string compared in onNextObserver, or refreshes never arrive.
     */
    override fun getObserverByAction(): Array<String>? = arrayOf("refresh.day.event")

    override fun initListener() {

        // The item id is not checked, so any menu item navigates, and returning true marks the
        // click as handled.
        binding.toolbarParent.toolbar.setOnMenuItemClickListener {

            findNavController().navigate(R.id.AddCategoryFragment)

            true
        }

        adapter.setOnItemClickListener(DispatchListener(this, 4))
    }

    override fun initView() {

        super.initView()

        setupToolbar(binding.toolbarParent.toolbar, showBackButton = false)

        setTitle(requireContext().getString(R.string.tab_category))

        binding.toolbarParent.toolbar.inflateMenu(R.menu.menu_category_action)

        binding.listview.adapter = adapter

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun initData() {

        viewModel.run {

            categoryData.observe(viewLifecycleOwner) {

                it.let {

                    // toMutableList hands the adapter a new list, and a null value is passed on as
                    // null.
                    adapter.setNewInstance(it?.toMutableList())

                }
            }
        }
    }

    override fun onNextObserver(t: Any?, actionKey: String?) {

        // The base-class isInit and isDestroy flags gate the reload, so notifications before setup
        // or after destruction are ignored.
        if (actionKey == "refresh.day.event" && isInit && !isDestroy) {


            viewModel.getData()

        }

    }
    override fun onResume() {
        super.onResume()

        // Reloading on each resume makes the list pick up changes made on screens navigated to
        // from here.
        viewModel.getData()
    }
}
