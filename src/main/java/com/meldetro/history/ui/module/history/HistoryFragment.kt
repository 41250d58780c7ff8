/*
 * Shows the "history today" screen: a list fed by the view model, with an optional header card for
 * knowledge text and a floating button that shares the list as an image. initView attaches the
 * adapter and, in Chinese locales only, a hidden header. initData wires the LiveData streams to
 * observers, stamps today's date and starts loading. companion shareBitmap writes a bitmap to the
 * cache directory and opens a system share chooser for it.
 */
package com.meldetro.history.ui.module.history

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import app.calendar.CalendarUtils
import com.base.fragment.CustomToolbarFragment
import com.common.base.bind.LifecycleViewBindingProperty
import com.common.base.ui.list.FragmentObserver as ListDataObserver
import com.common.policy.DeleteClickListener
import com.meldetro.history.R
import com.meldetro.history.databinding.FragmentHistoryBinding
import com.meldetro.history.databinding.HeaderKnowledgeLayoutBinding
import history.HistoryAdapter
import history.HistoryLongClickListener
import history.HistoryShareObserver
import history.HistoryViewModel
import java.io.File
import java.io.FileOutputStream
import app.listeners.DispatchListener
import locale.LocaleUtils
import app.ui.observe.FragmentObserver

class HistoryFragment : CustomToolbarFragment() {

	val viewModel: HistoryViewModel by viewModels()
	/**
	 * Lazy and per fragment instance, so the adapter and any header added to it outlive view
	 * recreation.
	 */
	val adapter by lazy { HistoryAdapter() }

	override val binding: FragmentHistoryBinding by LifecycleViewBindingProperty {
		FragmentHistoryBinding.inflate(viewBindingLayoutInflater())
	}

	/**
	 * Inflated once per fragment instance with no parent; the same header view is reused if the
	 * view is recreated.
	 */
	val headBinding: HeaderKnowledgeLayoutBinding by lazy {
		HeaderKnowledgeLayoutBinding.inflate(LayoutInflater.from(requireContext()))
	}

	override fun initData() {
		super.initData()
		viewModel.shareLiveData.observe(viewLifecycleOwner, HistoryShareObserver(this))
		viewModel.dateLiveData.observe(viewLifecycleOwner, ListDataObserver(this, 5))
		viewModel.knowledgeLiveData.observe(viewLifecycleOwner) { info ->
			// The header exists only in Chinese locales; it shows once a knowledge item arrives.
			if (info != null && adapter.hasHeaderLayout()) {
				headBinding.tvBookContent.text = info.content
				headBinding.tvBookDesc.text = info.desc
				headBinding.tvBookName.text = info.source
				headBinding.root.visibility = View.VISIBLE
			}
		}

		// Set once from the device clock when data is initialised, not refreshed afterwards.
		binding.tvDate.text = CalendarUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd")

		// LiveData hands its latest value to a new observer, so a result set before the observe
		// call below still reaches it.
		viewModel.load()
		viewModel.listLiveData.observe(viewLifecycleOwner, FragmentObserver(this, 2))
	}

	override fun initListener() {
		super.initListener()

		headBinding.root.setOnLongClickListener(HistoryLongClickListener(this))
		// Passes the list view itself to the view model; its output comes back through
		// shareLiveData.
		binding.floatingShare.setOnClickListener { viewModel.shareView(binding.listview) }
		adapter.setOnItemClickListener(DispatchListener(this, 5))
		binding.errorView.setRetryListens(DeleteClickListener(this, 5))
	}

	override fun initView() {
		super.initView()
		val toolbar = binding.toolbarParent.toolbar
		setupToolbar(toolbar, showBackButton = false)

		binding.listview.adapter = adapter
		// The hasHeaderLayout check stops a second copy being added when the view is rebuilt on
		// the same adapter. Outside Chinese locales no header is added, so the knowledge observer
		// above never fills it.
		if (!adapter.hasHeaderLayout() && LocaleUtils.isChinese(requireContext())) {
			adapter.addHeaderView(headBinding.root)
			// Stays hidden until a non-null knowledge item arrives.
			headBinding.root.visibility = View.GONE
		}

		setTitle(requireContext().getString(R.string.history_today))
	}

	override fun loadInFirst() {
		super.loadInFirst()
	}

	companion object {
		/**
		 * Each call overwrites the same cache file "img", so only the latest bitmap is kept. JPEG
		 * quality is 90 out of 100.
		 */
		fun shareBitmap(fragment: HistoryFragment, bitmap: Bitmap) {
			val path: String = fragment.requireContext().cacheDir.absolutePath + "/img"
			val file = File(path)
			// parentFile is the cache directory; mkdirs makes sure it exists before the stream
			// opens.
			file.parentFile?.mkdirs()
			FileOutputStream(file).use { fos ->
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)
			}

			val context: Context = fragment.requireActivity()
			val shareFile = File(path)
			val intent = Intent(Intent.ACTION_SEND)
			val type = "image/*"
			intent.type = type
			intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
			// From API 24 a content URI from FileProvider with a read grant is used. The authority
			// is the package name plus ".provider" and must match a provider declared for the app.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				val tempUri = FileProvider.getUriForFile(
					context,
					context.applicationContext.packageName + ".provider",
					shareFile
				)
				intent.putExtra(Intent.EXTRA_STREAM, tempUri)
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
			} else {
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile))
			}
			// If no activity can take the chooser intent, a short toast is shown and nothing is
			// thrown.
			try {
				context.startActivity(Intent.createChooser(intent, context.getString(R.string.more_share)))
			} catch (e: Exception) {
				Toast.makeText(context, R.string.no_found_share, Toast.LENGTH_SHORT).show()
			}
		}
	}
}
