/*
 * Shows a list of widget providers under a custom toolbar. The binding delegate inflates the
 * history layout and finds the list and toolbar views by id, failing fast if either is absent.
 * initView attaches a lazily built adapter tied to the fragment's lifecycleScope and sets up the
 * toolbar and title.
 */
package com.widget.container.ui.module.history

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.binding.LinearListToolbarBinding
import app.ui.binding.ToolbarPairBinding
import app.widget.category2.WidgetProviderAdapter
import com.base.fragment.CustomToolbarFragment
import com.common.base.bind.LifecycleViewBindingProperty

class WidgetHistoryFragment : CustomToolbarFragment() {

    override val binding: LinearListToolbarBinding
            by LifecycleViewBindingProperty bind@{
                val view = viewBindingLayoutInflater()
                    .inflate(com.meldetro.history.R.layout.fragment_widget_history, null, false)
                // id always holds the view currently being looked up, so the exception names the
                // first one missing: if listview is found but toolbar_parent is not, the message
                // names toolbar_parent.
                var id = com.meldetro.history.R.id.listview
                val listview = ViewBindings.findChildViewById<RecyclerView>(view, com.meldetro.history.R.id.listview)
                if (listview != null) {
                    id = com.meldetro.history.R.id.toolbar_parent
                    val toolbarParent = ViewBindings.findChildViewById<View>(view, com.meldetro.history.R.id.toolbar_parent)
                    if (toolbarParent != null) {
                        // toolbar_parent must be a Toolbar or this cast throws, and the same
                        // toolbar fills both slots of the pair binding.
                        val toolbar = toolbarParent as Toolbar
                        return@bind LinearListToolbarBinding(view as LinearLayout, listview, ToolbarPairBinding(toolbar, toolbar))
                    }
                }
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }

    /**
     * Built on first access in initView, so its lifecycleScope belongs to a fragment that already
     * exists.
     */
    private val adapterLazy = lazy {
        WidgetProviderAdapter(lifecycleScope)
    }

    override fun initView() {
        super.initView()
        binding.run {
            run {
                recyclerView.adapter = adapterLazy.value
            }
            run {
                val toolbar = binding.title.subTitle
                setupToolbar(toolbar, false)
                setTitle(requireContext().getString(com.meldetro.history.R.string.widget))
            }
        }
    }
}
