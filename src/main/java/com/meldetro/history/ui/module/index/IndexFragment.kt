package com.meldetro.history.ui.module.index

import android.os.Bundle
import androidx.camera.core.impl.m_2
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import com.base.fragment.CustomToolbarFragment
import com.common.base.bind.LifecycleViewBindingProperty
import com.meldetro.history.R
import com.meldetro.history.databinding.FragmentIndexBinding
import app.dayevent.DayEventAdapter
import app.dayevent.DayEventViewModel
import app.dayevent.LoadDayEventsCoroutine
import event.DayEventRefreshObserver
import kotlinx.coroutines.launch
import app.listeners.DispatchListener

class IndexFragment : CustomToolbarFragment() {

	val adapter: DayEventAdapter by lazy { DayEventAdapter() }
	val viewModel: DayEventViewModel by viewModels()

	override val binding: FragmentIndexBinding by LifecycleViewBindingProperty {
		FragmentIndexBinding.inflate(viewBindingLayoutInflater())
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setHasOptionsMenu(true)
	}

	/**
	 * Only this action reaches onNextObserver. The string must stay equal to the one checked
	 * there.
	 */
	override fun getObserverByAction(): Array<String?>? {
		return arrayOf("refresh.day.event")
	}

	override fun onNextObserver(info: Any?, action: String?) {
		// The match ignores case, so senders may use any casing of the action.
		if ("refresh.day.event".equals(action, ignoreCase = true)) {
			// The reload runs in viewModelScope, so it is tied to the ViewModel, not the view.
			viewModel.viewModelScope.launch(block = LoadDayEventsCoroutine(viewModel))
		}
	}

	override fun initData() {
		super.initData()

		viewModel.viewModelScope.launch(block = LoadDayEventsCoroutine(viewModel))
		viewModel.events.observe(viewLifecycleOwner, DayEventRefreshObserver(this, 1))
	}

	override fun initListener() {
		super.initListener()

		adapter.setOnItemClickListener(m_2(this, 5))
		binding.toolbarParent.toolbar.setOnMenuItemClickListener(DispatchListener(this, 6))
	}

	override fun initView() {
		super.initView()
		val toolbar = binding.toolbarParent.toolbar
		setupToolbar(toolbar, back = false)
		val text = requireContext().getString(R.string.app_name)
		setTitle(text)

		// The menu is inflated onto the toolbar itself, and its item clicks go to the listener set
		// in initListener.
		binding.toolbarParent.toolbar.inflateMenu(R.menu.menu_category_action)

		// Events show in a two-column grid.
		binding.listview.layoutManager = GridLayoutManager(requireContext(), 2)
		binding.listview.adapter = adapter
	}
}
