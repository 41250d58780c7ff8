/*
 * Shows the events of one category, passed in as the serializable `_info` argument. `onCreate`
 * puts that category on the view model. `initView` titles the toolbar with its name and adds the
 * delete menu. `initData` binds `CategoryDetailObserver` to the view model's data and requests
 * data for the category's id. Deleting goes through the view model, and the fragment pops back
 * only when the "com.delete.category" action arrives through `getObserverByAction` and
 * `onNextObserver`.
 */
package com.meldetro.history.ui.module.category.detatil

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.category.ui3.CategoryDetailViewModel
import app.category.ui3.DateEventAdapter
import app.listeners.DayEventClickListener
import app.ui.binding.RecyclerRoundBinding
import categorydetail.CategoryDetailObserver
import com.common.base.ui.helper.SwitchClickListener
import com.base.fragment.CustomToolbarFragment
import com.common.base.bind.LifecycleViewBindingProperty
import com.meldetro.history.R
import com.meldetro.history.data.member.CategoryMixInfo

class CategoryDetailFragment : CustomToolbarFragment() {

    override val binding: RecyclerRoundBinding by LifecycleViewBindingProperty {
        RecyclerRoundBinding.inflate(viewBindingLayoutInflater())
    }

    val viewModel by viewModels<CategoryDetailViewModel>()

    val adapter by lazy {
        DateEventAdapter()
    }

    override fun initData() {
        super.initData()
        viewModel.apply {
            // Tying the observer to `viewLifecycleOwner` stops updates once the view is destroyed
            // and re-binds when it is recreated.
            data.observe(viewLifecycleOwner, CategoryDetailObserver(this@CategoryDetailFragment))
            categoryInfo?.apply {
                // No data is requested when `categoryInfo` is null.
                getData(id)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        binding.toolbarParent.toolbar.setOnMenuItemClickListener {
            // Every menu item returns true and so counts as handled, but only `menu_item_cancel`
            // does anything.
            when (it.itemId) {
                R.id.menu_item_cancel -> {
                    // The back navigation is not here. It waits for the "com.delete.category"
                    // notice in `onNextObserver`.
                    viewModel.deleteCategory()
                    true
                }
                else -> {
                    true
                }
            }
        }

        // 新建事件: the add screen opens with this category chosen
        binding.tvAdd.setOnClickListener(SwitchClickListener(this, 4))

        // An event opens its detail
        adapter.setOnItemClickListener(DayEventClickListener(this))
    }

    override fun initView() {
        super.initView()
        val toolbar = binding.toolbarParent.toolbar
        setupToolbar(toolbar)
        binding.listview.adapter = adapter
        // The menu is inflated onto the toolbar directly.
        binding.toolbarParent.toolbar.inflateMenu(R.menu.menu_detail_category_action)

        viewModel.categoryInfo?.apply {
            // A null `categoryInfo` leaves the title unchanged.
            setTitle(name)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set in `onCreate` so that `initView` and `initData` can read it.
        viewModel.categoryInfo = arguments?.getSerializable("_info") as CategoryMixInfo
        // 添加菜单
        setHasOptionsMenu(true)
    }

    /**
     * This fragment subscribes only to the delete action.
     */
    override fun getObserverByAction(): Array<String> = arrayOf("com.delete.category")

    override fun onNextObserver(data: Any?, action: String?) {
        super.onNextObserver(data, action)
        // Other actions reach only the superclass handler.
        if ("com.delete.category" == action) {
            // 删除成功 返回
            findNavController().popBackStack()
        }

    }

}
