package com.meldetro.history.ui.module.category.detatil

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import categorydetail.CategoryDetailAdapter
import categorydetail.CategoryDetailObserver
import categorydetail.CategoryDetailViewModel
import com.base.fragment.CustomToolbarFragment
import com.common.base.bind.LifecycleViewBindingProperty
import com.meldetro.history.R
import com.meldetro.history.data.member.CategoryMixInfo
import com.meldetro.history.databinding.FragmentCategoryDetailBinding

class CategoryDetailFragment : CustomToolbarFragment() {

    override val binding: FragmentCategoryDetailBinding by LifecycleViewBindingProperty {
        FragmentCategoryDetailBinding.inflate(viewBindingLayoutInflater())
    }

    val viewModel by viewModels<CategoryDetailViewModel>()

    val adapter by lazy {
        CategoryDetailAdapter()
    }

    override fun initData() {
        super.initData()
        viewModel.apply {
            result.observe(viewLifecycleOwner, CategoryDetailObserver(this@CategoryDetailFragment))
            categoryInfo?.apply {
                loadDetail(id)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        binding.toolbarParent.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_item_cancel -> {
                    // The screen is not left here. It pops back in onNextObserver when
                    // "com.delete.category" arrives.
                    viewModel.deleteCategory()
                    true
                }
                else -> {
                    // Every menu item is reported as handled, even ones with no action.
                    true
                }
            }
        }

        binding.tvAdd.setOnClickListener {
            // 新建事件
            viewModel.categoryInfo?.apply {
                navigate(
                    R.id.binding_to_edit_event, bundle = bundleOf(
                        "_category_info" to this
                    )
                )
            }
        }

        adapter.setOnItemClickListener { _, _, position ->
            val info = adapter.getItem(position)
            navigate(R.id.action_category_detail_to_history_detail, bundle = Bundle().apply {
                // The history detail screen is opened by the item's bind id and type.
                putInt("_id", info.bindId)
                putInt("_type", info.type)
            })
        }
    }

    override fun initView() {
        super.initView()
        val toolbar = binding.toolbarParent.toolbar
        setupToolbar(toolbar)
        binding.listview.setAdapter(adapter)
        binding.toolbarParent.toolbar.inflateMenu(R.menu.menu_detail_category_action)

        viewModel.categoryInfo?.apply {
            setTitle(name)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // "_info" must be present, because the non-null cast throws when the argument is missing.
        viewModel.categoryInfo = arguments?.getSerializable("_info") as CategoryMixInfo
        // 添加菜单
        setHasOptionsMenu(true)
    }

    /**
     * Only this action is subscribed, and it must match the string checked in onNextObserver.
     */
    override fun getObserverByAction(): Array<String> = arrayOf("com.delete.category")

    override fun onNextObserver(data: Any?, action: String?) {
        super.onNextObserver(data, action)
        if ("com.delete.category" == action) {
            // 删除成功 返回
            findNavController().popBackStack()
        }

    }

}
