/*
 * Lists widgets in a staggered grid so one can be linked, picking the adapter and column count
 * from a page number. onCreate copies the type and id arguments into the view model before the
 * view is built, so the lazy adapter and the layout manager both read the final page number.
 * initData feeds the view model's widget list into the adapter, and loadInFirst asks the view
 * model to load it. Tapping an item links that widget through the view model and, inside
 * EditWidgetActivity, returns it as the activity result. A ScrollStateHolder writes into the saved
 * state and is cleared on destroy.
 */
package com.widget.container.ui.module.link

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.ui.binding.RecyclerPanelBinding
import app.ui.binding.ToolbarPairBinding
import app.widget.category.CategorySmallWidgetAdapter
import app.widget.list.LinkWidgetListViewModel
import category.big.CategoryBigWidgetAdapter
import ui.category.medium.CategoryMediumWidgetAdapter
import com.base.fragment.CustomToolbarFragment
import com.common.adapter.BaseSimpleAdapter
import com.common.base.bind.LifecycleViewBindingProperty
import com.meldetro.history.ui.module.widget.edit.EditWidgetActivity
import com.recycleview.nestes.ScrollStateHolder
import com.widget.container.data.member.WidgetInfo
import kotlinx.coroutines.launch

class LinkWidgetListFragment : CustomToolbarFragment() {

    override val binding: RecyclerPanelBinding
            by LifecycleViewBindingProperty bind@{
                val view = viewBindingLayoutInflater()
                    .inflate(com.meldetro.history.R.layout.fragment_widget_link, null, false)
                // id tracks the view being looked up, so the exception names whichever view is
                // missing first.
                var id = com.meldetro.history.R.id.listview
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, com.meldetro.history.R.id.listview)
                if (recyclerView != null) {
                    id = com.meldetro.history.R.id.toolbar_parent
                    val toolbarParent = ViewBindings.findChildViewById<View>(view, com.meldetro.history.R.id.toolbar_parent)
                    if (toolbarParent != null) {
                        val toolbar = toolbarParent as Toolbar
                        return@bind RecyclerPanelBinding(view as LinearLayout, recyclerView, ToolbarPairBinding(toolbar, toolbar))
                    }
                }
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }

    private val viewModelLazy: Lazy<LinkWidgetListViewModel> =
        viewModels()

    val viewModel: LinkWidgetListViewModel
            by viewModelLazy

    private val scrollHolderLazy: Lazy<ScrollStateHolder> =
        lazy {
            ScrollStateHolder()
        }

    private val adapterLazy = lazy {
        // Page 2 gives the medium adapter and page 4 the big one; every other value, such as 1, 3
        // or 0, falls to the small adapter.
        when(viewModel.pageNumber) {
            2 -> {
                CategoryMediumWidgetAdapter(lifecycleScope)
            }
            4 -> {
                CategoryBigWidgetAdapter(lifecycleScope)
            }
            else -> {
                CategorySmallWidgetAdapter(lifecycleScope)
            }
        }
    }


    /**
     * Reading this creates the adapter, so the first read must come after onCreate has set
     * pageNumber, or the wrong adapter type is locked in.
     */
    val adapter: BaseSimpleAdapter<WidgetInfo, out ViewBinding>
        get() = adapterLazy.value



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default 1 applies only when there are no arguments; if arguments exist without the
        // key, getInt gives 0, which still selects the small adapter and two columns.
        viewModel.pageNumber = arguments?.getInt("_widget_type") ?: 1
        // Likewise, -1 applies only without arguments; a missing key with arguments present gives
        // 0.
        viewModel.selectedPosition = arguments?.getInt("_widget_id") ?: -1
        Log.e("TAG", "tree viewType:" + viewModel.pageNumber)
    }

    /**
     * Inside EditWidgetActivity, back closes the whole activity; elsewhere it pops the navigation
     * stack. It always reports true.
     */
    override fun isBackEnabled(): Boolean {
        val activity = activity
        if (activity is EditWidgetActivity) {
            activity.finish()
        } else {
            findNavController().popBackStack()
        }
        return true
    }

    override fun onDestroy() {
        scrollHolderLazy.value.clearScrollState()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        scrollHolderLazy.value.onSaveInstanceState(outState)
    }

    override fun initData() {
        super.initData()
        viewModel.widgets.observe(viewLifecycleOwner) {
            // A null list is passed on as null rather than as an empty list.
            adapter.setNewInstance(it?.toMutableList())
        }
    }

    override fun initListener() {
        super.initListener()
        adapter.run {
            setOnItemClickListener { _, _, position ->
                val entity = getItem(position)
                // The coroutine runs in lifecycleScope, and linkWidget is called before the result
                // extras are built.
                lifecycleScope.launch {
                    viewModel.linkWidget(requireContext(), entity)
                    val widgetType = viewModel.pageNumber
                    (activity as? EditWidgetActivity)?.run {
                        // The extras go onto the activity's own intent, which then becomes the
                        // result.
                        val edit = intent
                            .putExtra("_widget_data", entity)
                            .putExtra("_widget_id", viewModel.selectedPosition)
                            .putExtra("_widget_type", widgetType)
                        // The result is set before finish, so the caller receives the entity,
                        // position and type.
                        setResult(Activity.RESULT_OK, edit)
                        finish()
                    }
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        binding.run {
            val toolbar = binding.titleBar.subTitle
            setupToolbar(toolbar, true)
            setTitle(requireContext()
                .getString(com.meldetro.history.R.string.link_title_widget))
            // Pages 2 and above get one column, so page 4 shows one big widget per row; lower
            // values get two columns.
            run {
                //根据不同页面设置不同样式
                val spand = if (viewModel.pageNumber >= 2) {
                    1
                } else {
                    2
                }
                StaggeredGridLayoutManager(spand,
                    StaggeredGridLayoutManager.VERTICAL)
            }.also {
                recyclerView.layoutManager = it
            }
            // The layout manager is set before the adapter so the first layout uses the chosen
            // column count.
            recyclerView.adapter = adapter
        }
    }

    override fun loadInFirst() {
        super.loadInFirst()
        // Loading fills viewModel.widgets, which the observer from initData pushes into the
        // adapter.
        viewModel.loadWidgetList()
    }
}
