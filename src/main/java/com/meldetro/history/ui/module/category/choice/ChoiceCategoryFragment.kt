package com.meldetro.history.ui.module.category.choice

import android.os.Bundle
import androidx.fragment.app.viewModels
import choicecategory.ChoiceCategoryAdapter
import choicecategory.ChoiceCategoryViewModel
import com.base.fragment.CustomToolbarFragment
import com.common.base.bind.LifecycleViewBindingProperty
import com.meldetro.history.R
import com.meldetro.history.databinding.FragmentChoiceCatetoryBinding

class ChoiceCategoryFragment : CustomToolbarFragment() {

    override val binding: FragmentChoiceCatetoryBinding by LifecycleViewBindingProperty {
        FragmentChoiceCatetoryBinding.inflate(viewBindingLayoutInflater())
    }

    val viewModel by viewModels<ChoiceCategoryViewModel>()

    val adapter by lazy {
        ChoiceCategoryAdapter()
    }

    override fun initData() {
        // 监听加载结果
        viewModel.result.observe(viewLifecycleOwner) {
            // A null result is skipped, so the adapter keeps its current list.
            if (it == null) {
                return@observe
            }
            // Items are diffed against the current list rather than replaced wholesale.
            adapter.setDiffNewData(it)
        }
    }

    override fun initListener() {
        binding.linAddCategory.setOnClickListener {
            // 点击新建分类
            navigate(ChoiceCategoryFragmentDirections.actionChoiceCategoryToEditCategory())
        }

        // 点击查看详情
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            navigate(ChoiceCategoryFragmentDirections.actionChoiceCategoryToCategoryDetail(item))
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
        binding.listview.setAdapter(adapter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "_category_id" argument becomes -1, which initView reads to choose the choice
        // title over the edit title.
        viewModel.categoryId = arguments?.getInt("_category_id") ?: -1
    }

    /**
     * Reloading on every resume refreshes the list after coming back from the create or detail
     * screens.
     */
    override fun onResume() {
        super.onResume()
        // 加载分类
        viewModel.loadCategories()
    }

}
