/*
 * Lets the user add or edit a category by picking an icon from a five-column grid topped by a
 * header view, backed by AddCategoryViewModel. onCreate copies the fragment arguments into the
 * view model before any view exists. initData then observes the icon list and the category being
 * edited. Icons load in a coroutine from loadInFirst, and again from onResume whenever the icon
 * list is null or empty. Toolbar navigation, grid item children, delete and save each hand their
 * clicks to a listener object built from this fragment and a number.
 */
package com.meldetro.history.ui.module.category.add

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import calc.KindObserver
import app.category.ui.AddCategoryViewModel
import app.category.ui.CategoryAdapter
import com.base.fragment.CustomToolbarFragment
import com.common.base.bind.LifecycleViewBindingProperty
import com.common.base.ui.helper.SwitchClickListener
import com.common.base.ui.list.FragmentObserver
import com.common.policy.ActionClickListener
import com.common.policy.DeleteClickListener
import com.meldetro.history.R
import app.ui.binding.EditRecyclerBinding
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.listeners.DispatchListener

class AddCategoryFragment : CustomToolbarFragment() {

    override val binding: EditRecyclerBinding by LifecycleViewBindingProperty {
        EditRecyclerBinding.inflate(viewBindingLayoutInflater())
    }
    val adapter by lazy {
        CategoryAdapter()
    }

    val viewModel by viewModels<AddCategoryViewModel>()
    override fun initView() {
        setupToolbar(binding.toolbarParent.toolbar)
        val title = requireContext().getString(R.string.title_add_category)
        setTitle(title)
        binding.toolbarParent.toolbar.setNavigationOnClickListener(
            ActionClickListener(
                this,
                2
            )
        )
        // The adapter is a lazy fragment property that outlives the view, so running initView
        // again would stack a second header without this check.
        if (!adapter.hasHeaderLayout()) {
            val view = LayoutInflater.from(requireContext()).inflate(R.layout.item_add_category_title, null)
            adapter.addHeaderView(view)
        }
        val layoutManager = GridLayoutManager(requireContext(), 5)
        binding.listview.layoutManager = layoutManager
        binding.listview.adapter = adapter
    }


    override fun initData() {
        viewModel.icons.observe(viewLifecycleOwner, FragmentObserver(this, 2))
        viewModel.editingCategoryData.observe(
            viewLifecycleOwner, KindObserver(this, 1)
        )

    }

    override fun initListener() {
        adapter.setOnItemChildClickListener(
            DispatchListener(
                this,
                3
            )
        )
        // Delete asks first (the confirmation dialog); save stores the category.
        binding.tvDelete.setOnClickListener(
            SwitchClickListener(
                this,
                3
            )
        )
        binding.tvSave.setOnClickListener(
            DeleteClickListener(
                this,
                2
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key, or no arguments at all, gives -1: a new category.
        viewModel.selectedIconId = arguments?.getInt("_category_id", -1) ?: -1
        // A missing count gives 0 through getInt's default, and absent arguments give 0 through
        // the elvis.
        viewModel.categoryCount = arguments?.getInt("_category_count") ?: 0
    }

    override fun onResume() {
        super.onResume()
        // When icons are already present nothing happens. A reload is launched only when
        // iconsMutable is null or holds no items, for example after a load that returned nothing.
        if (!viewModel.iconsMutable.value.isNullOrEmpty()) {

        } else {
            lifecycleScope.launch { viewModel.loadIcons() }
        }
    }

    override fun loadInFirst() {
        // If iconsMutable is still empty when onResume runs, a second loadIcons is launched
        // alongside this one.
        lifecycleScope.launch { viewModel.loadIcons() }
    }


}
