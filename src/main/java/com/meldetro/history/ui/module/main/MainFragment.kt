/*
 * Hosts the bottom navigation with five tabs, each tied by position to a tag and a child fragment.
 * showTab is the single place that switches tabs: in one transaction it hides every other tab and
 * either shows the chosen fragment or creates and adds it on first use. The view model is shared
 * with the activity, and the fragment observes its tabIndex and shows tab 0 when data is first set
 * up. A login action starts a sync and launches a user-data coroutine scoped to this fragment's
 * lifecycle.
 */
package com.meldetro.history.ui.module.main

import androidx.fragment.app.activityViewModels
import com.common.base.bind.AbstractBaseObserverFragment
import com.common.base.bind.LifecycleViewBindingProperty
import com.meldetro.history.R
import com.meldetro.history.databinding.FragmentMainBinding
import com.meldetro.history.ui.module.category.list.CategoryFragment
import com.meldetro.history.ui.module.history.HistoryFragment
import com.meldetro.history.ui.module.index.IndexFragment
import com.meldetro.history.ui.module.mine.MineFragment
import com.widget.container.ui.module.list.WidgetListFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import main.MainViewModel
import main.asyncUserData
import app.ui.observe.FragmentObserver

class MainFragment : AbstractBaseObserverFragment() {

    override val binding by LifecycleViewBindingProperty {
        FragmentMainBinding.inflate(viewBindingLayoutInflater())
    }

    /**
     * The order here must match the indices used by the navigation listener and by the fragment
     * choice in showTab.
     */
    private val tags = arrayListOf("index", "category", "widget","history", "mine")

    private val viewModel by activityViewModels<MainViewModel>()

    override fun getObserverByAction(): Array<String> {
        return arrayOf("day.event.login")
    }

    override fun initListener() {
        binding.navigation.setOnItemSelectedListener {
            // An unknown item id falls back to index 1, the category tab.
            val index = when (it.itemId) {
                R.id.navigation_index -> 0
                R.id.navigation_category -> 1
                R.id.navigation_widget -> 2
                R.id.navigation_history -> 3
                R.id.navigation_mine -> 4
                else -> 1
            }
            showTab(index)
            // Returning true lets the navigation mark the tapped item as selected.
            true
        }
    }

    override fun initData() {
        viewModel.tabIndex.observe(viewLifecycleOwner, FragmentObserver(this, 3))
        showTab(0)
    }

    override fun onNextObserver(it: Any?, action: String?) {
        // Only the login action is handled; any other action is ignored.
        when(action){
            "day.event.login"->{
                viewModel.startSync()
                // The new account's events are pulled and the local ones pushed.
                lifecycleScope.launch { viewModel.asyncUserData() }
            }
        }
    }

    // Hides the other tabs and shows the selected one, creating its fragment on first use
    fun showTab(index: Int) {
        val fragmentManager = childFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // An index outside 0 to 4 throws here before any transaction work.
        val selectedTag = tags[index]
        for (tag in tags) {
            if (selectedTag == tag) continue
            fragmentManager.findFragmentByTag(tag)?.let { fragmentTransaction.hide(it) }
        }

        for (argument in tags.withIndex()) {
            val tag = argument.value
            if (argument.index == index) {
                var target = fragmentManager.findFragmentByTag(tag)
                if (target == null) {
                    target = when (index) {
                        0 -> IndexFragment()
                        1 -> CategoryFragment()
                        2 -> WidgetListFragment()
                        3 -> HistoryFragment()
                        4 -> MineFragment()
                        else -> CategoryFragment()
                    }
                    // Adding with the tag lets later calls find this fragment and show it again
                    // with its state kept, instead of creating a new one.
                    fragmentTransaction.add(R.id.fragment_content, target, tag)
                } else {
                    fragmentTransaction.show(target)
                }
            }
        }
        // Allows the switch even after state was saved, at the risk of the change being lost on
        // restore.
        fragmentTransaction.commitAllowingStateLoss()
    }
}
