/*
 * Implements a ViewPager2 adapter with one page per entry in WidgetConfig.widgetTypes, each page a
 * SmallWidgetListFragment told its widget type.
 */
package app.widget.pager

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.widget.WidgetConfig
import com.widget.container.ui.module.category.small.SmallWidgetListFragment

internal class WidgetPagerAdapter(fm: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fm, lifecycle) {
    override fun getItemCount(): Int = WidgetConfig.widgetTypes.size

    override fun createFragment(position: Int): Fragment {
        val type = WidgetConfig.widgetTypes[position]
        val fragment = SmallWidgetListFragment()
        // The type goes into arguments rather than a constructor so the FragmentManager can
        // restore it when it recreates the fragment.
        fragment.arguments = bundleOf("_type" to type.type)
        return fragment
    }
}
