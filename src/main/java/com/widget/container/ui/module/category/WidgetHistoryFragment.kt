/*
 * Fragment that shows a toolbar above a tab strip and a ViewPager2 of widget pages. It builds its
 * view binding by hand from the inflated layout. initView titles the toolbar, gives the pager a
 * WidgetPagerAdapter and links the tabs to the pages with a TabLayoutMediator. onDestroyView
 * undoes both links.
 */
package com.widget.container.ui.module.category

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.TabPagerBinding
import app.ui.binding.ToolbarPairBinding
import com.base.fragment.CustomToolbarFragment
import com.common.base.bind.LifecycleViewBindingProperty
import com.meldetro.history.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.widget.WidgetConfig
import app.widget.pager.WidgetPagerAdapter

class WidgetHistoryFragment : CustomToolbarFragment() {

    /**
     * The views are checked in the order tab_layout, toolbar_parent, viewpage, and missingId
     * follows the first one not found. For example, if tab_layout is found but toolbar_parent is
     * not, the exception names toolbar_parent.
     */
    override val binding: TabPagerBinding by LifecycleViewBindingProperty inflate@{
        val view = viewBindingLayoutInflater().inflate(
                R.layout.fragment_widget_history_category, null, false)
        var missingId = R.id.tab_layout
        val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, R.id.tab_layout)
        if (tabLayout != null) {
            missingId = R.id.toolbar_parent
            val toolbarParent = ViewBindings.findChildViewById<View>(view, R.id.toolbar_parent)
            if (toolbarParent != null) {
                // toolbar_parent must be a Toolbar, and the same instance fills both slots of
                // ToolbarPairBinding.
                val toolbar = toolbarParent as Toolbar
                val toolbarBinding = ToolbarPairBinding(toolbar, toolbar)
                val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.viewpage)
                if (viewPager != null) {
                    return@inflate TabPagerBinding(view as LinearLayout, tabLayout, toolbarBinding, viewPager)
                }
                missingId = R.id.viewpage
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Kept in a field so onDestroyView can detach the same mediator that initView attached.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    override fun initView() {
        super.initView()
        //初始化顶部标题
        setupToolbar(binding.titleBar.subTitle, true)
        setTitle(requireContext().getString(R.string.widget_history))

        val adapter = WidgetPagerAdapter(childFragmentManager, lifecycle)
        binding.viewPager.adapter = adapter
        // Tab titles are looked up by page position in WidgetConfig.widgetTypes, so it needs at
        // least as many entries as the adapter has pages.
        tabLayoutMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = WidgetConfig.widgetTypes[position].name
        }
        // attach must come after the adapter is set, because TabLayoutMediator throws if the
        // ViewPager2 has no adapter yet.
        tabLayoutMediator?.attach()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onDestroyView() {
        // The pager drops its adapter and the mediator is detached before super.onDestroyView,
        // while the binding is still used here.
        binding.viewPager.adapter = null
        tabLayoutMediator?.detach()
        super.onDestroyView()
    }
}
