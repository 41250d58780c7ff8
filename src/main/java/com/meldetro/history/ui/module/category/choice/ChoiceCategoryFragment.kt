/*
 * Lists categories for the user to pick one. `onCreate` stores the `_category_id` argument on the
 * view model, and that id picks the toolbar title. `onResume` asks the view model to load
 * categories, and `initData` pushes each non-null result into the adapter. Tapping a row publishes
 * that category on the "com.select.category" action and pops back. Tapping the add row opens
 * `AddCategoryFragment`.
 */
package com.meldetro.history.ui.module.category.choice

import android.os.Bundle
import androidx.fragment.app.viewModels
import choicecategory.ChoiceCategoryAdapter
import choicecategory.ChoiceCategoryViewModel
import com.base.fragment.CustomToolbarFragment
import com.common.base.bind.LifecycleViewBindingProperty
import com.meldetro.history.R
import app.ui.binding.DualLinearRecyclerBinding
import androidx.navigation.fragment.findNavController
import com.common.observer.ActivitySubjectImpl

class ChoiceCategoryFragment : CustomToolbarFragment() {

    override val binding: DualLinearRecyclerBinding by LifecycleViewBindingProperty {
        DualLinearRecyclerBinding.inflate(viewBindingLayoutInflater())
    }

    val viewModel by viewModels<ChoiceCategoryViewModel>()

    val adapter by lazy {
        ChoiceCategoryAdapter()
    }

    override fun initData() {
        // 监听加载结果
        viewModel.result.observe(viewLifecycleOwner) {
            // A null result is skipped, so the rows already shown stay.
            if (it == null) {
                return@observe
            }
            // `toMutableList` gives the adapter a new list rather than the view model's own.
            adapter.setNewInstance(it.toMutableList())
        }
    }

    override fun initListener() {
        binding.linAddCategory.setOnClickListener {
            // 点击新建分类
            findNavController().navigate(R.id.AddCategoryFragment)
        }

        // 点击选中分类: the add-event screen gets it back
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // Anything registered with `ActivitySubjectImpl` for "com.select.category" receives
            // the tapped item.
            ActivitySubjectImpl.getInstance().update("com.select.category", item)
            findNavController().popBackStack()
        }
    }

    override fun initView() {
        super.initView()
        val toolbar = binding.toolbarParent.toolbar
        setupToolbar(toolbar)
        setTitle(
            requireContext().getString(
                if (viewModel.categoryId == -1)
                    R.string.choice_category_title
                else R.string.edit_category_title
            )
        )
        binding.listview.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in `onCreate`, before the view exists, so `initView` sees the id. A missing
        // bundle or a missing key both give -1.
        viewModel.categoryId = arguments?.getInt("_category_id", -1) ?: -1
    }

    override fun onResume() {
        super.onResume()
        // 加载分类
        viewModel.loadCategories()
    }

}
