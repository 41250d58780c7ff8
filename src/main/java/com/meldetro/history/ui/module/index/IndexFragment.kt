/*
 * Home screen that lists day events in a two-column grid. Tapping an item navigates to the detail
 * screen with its event id. It reloads when the base fragment delivers the "refresh.day.event"
 * action. Toolbar menu clicks go to a shared dispatch listener.
 */
package com.meldetro.history.ui.module.index

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.base.fragment.CustomToolbarFragment
import com.common.base.bind.LifecycleViewBindingProperty
import com.meldetro.history.R
import app.ui.binding.RecyclerSimpleBinding
import app.dayevent.DayEventAdapter
import app.dayevent.DayEventViewModel
import event.DayEventRefreshObserver
import app.listeners.DispatchListener

class IndexFragment : CustomToolbarFragment() {

	val adapter: DayEventAdapter by lazy { DayEventAdapter() }
	val viewModel: DayEventViewModel by viewModels()

	override val binding: RecyclerSimpleBinding by LifecycleViewBindingProperty {
		// Inflates fragment_index with no parent and binds it as RecyclerSimpleBinding, so that
		// layout must contain the ids the binding expects.
		RecyclerSimpleBinding.bind(viewBindingLayoutInflater().inflate(R.layout.fragment_index, null, false))
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setHasOptionsMenu(true)
	}

	override fun getObserverByAction(): Array<String>? {
		// The only action this fragment subscribes to; onNextObserver below reacts to the same
		// string.
		return arrayOf("refresh.day.event")
	}

	override fun onNextObserver(info: Any?, action: String?) {
		// The comparison ignores case; a null action does not match, so nothing reloads.
		if ("refresh.day.event".equals(action, ignoreCase = true)) {
			viewModel.getData()
		}
	}

	override fun initData() {
		super.initData()

		viewModel.getData()
		viewModel.events.observe(viewLifecycleOwner, DayEventRefreshObserver(this, 1))
	}

	override fun initListener() {
		super.initListener()

		// The event id of the tapped item is passed under the "_day_event_id" key to the detail
		// destination.
		adapter.setOnItemClickListener { _, _, position ->
			findNavController().navigate(R.id.DayEventDetailFragment, bundleOf("_day_event_id" to adapter.getItem(position).eventId))
		}
		binding.toolbarParent.toolbar.setOnMenuItemClickListener(DispatchListener(this, 6))
	}

	override fun initView() {
		super.initView()
		val toolbar = binding.toolbarParent.toolbar
		setupToolbar(toolbar, showBackButton = false)
		val text = requireContext().getString(R.string.app_name)
		setTitle(text)

		// The menu is inflated straight onto this toolbar; its item clicks go through the listener
		// set in initListener.
		binding.toolbarParent.toolbar.inflateMenu(R.menu.menu_index_action)

		binding.listview.layoutManager = GridLayoutManager(requireContext(), 2)
		binding.listview.adapter = adapter
	}
}
