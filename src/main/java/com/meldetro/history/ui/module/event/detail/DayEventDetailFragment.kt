/*
 * Shows one saved day event: onCreate reads its id from the arguments into the ViewModel, initData
 * loads it, and each loaded entry reaches updateDayCountText, which formats the day count by the
 * ViewModel's display mode. Toolbar and button taps navigate, delete, share, change the background
 * or act on the count. A receiver registered in onCreate and unregistered in onDestroy hands each
 * "com.widget.create.success" broadcast's widget id to AppWidgetHelper. A "com.data.history"
 * notification closes the screen.
 */
package com.meldetro.history.ui.module.event.detail

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.base.fragment.CustomToolbarFragment
import com.common.base.bind.LifecycleViewBindingProperty
import com.meldetro.history.R
import app.ui.binding.CardDetailBinding
import app.ui.click.ClickHandler
import app.ui.observe.FragmentObserver
import com.common.base.ui.helper.SwitchClickListener
import com.common.policy.ActionClickListener
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import eventdetail.choosePic
import com.meldetro.history.ui.module.main.MainActivity
import com.meldetro.history.ui.module.widget.edit.EditWidgetActivity

import app.calendar.calc.DateUtils
import app.entity.DayEventEntry

import eventdetail.DayEventDetailViewModel

import widget.AppWidgetHelper

/**
 * 事件详情
 */
class DayEventDetailFragment : CustomToolbarFragment() {
    override val binding: CardDetailBinding by LifecycleViewBindingProperty {
        CardDetailBinding.inflate(viewBindingLayoutInflater())
    }
    val viewModel: DayEventDetailViewModel by viewModels()
    /**
     * Created once so that the same receiver object is registered in onCreate and unregistered in
     * onDestroy.
     */
    private val appWidgetReceiver by lazy {
        AppWidgetBroadcastReceiver()
    }

    /**
     * Subscribes this fragment to the one action that onNextObserver handles.
     */
    override fun getObserverByAction(): Array<String> {
        return arrayOf("com.data.history")
    }

    override fun onNextObserver(sender: Any?, action: String?) {
        if ("com.data.history" == action) {
            findNavController().popBackStack()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An absent argument leaves the id at 0.
        viewModel.dayEventId = arguments?.getInt("_day_event_id") ?: 0
        this.setHasOptionsMenu(true)
        // 注册接收器
        val filter = IntentFilter()
        filter.addAction("com.widget.create.success")
        // Registered in onCreate rather than with the view, so it must stay paired with the
        // unregister in onDestroy; registering twice without unregistering would leak the
        // receiver.
        // From API 33 a runtime receiver says whether other apps may reach it; this one is the app's own.
        if (Build.VERSION.SDK_INT >= 33) {
            requireContext().registerReceiver(appWidgetReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            requireContext().registerReceiver(appWidgetReceiver, filter)
        }
    }

    /**
     * Inside EditWidgetActivity the whole activity is finished; otherwise one navigation entry is
     * popped. It returns true in both cases.
     */
    override fun isBackEnabled(): Boolean {
        if (activity is EditWidgetActivity) {
            (activity as EditWidgetActivity).finish()
        } else {
            findNavController().popBackStack()
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        requireContext().unregisterReceiver(appWidgetReceiver)
    }


    override fun initView() {
        super.initView()
        setupToolbar(binding.toolbarParent.toolbar)

        // 把背景图平铺到截图区域
        val context = requireContext()
        // Draws the drawable into a bitmap at its intrinsic size, so that a 40x40 drawable becomes
        // one 40x40 tile that REPEAT copies across rlScreen in both directions. The !! throws if
        // the resource cannot be loaded.
        val drawable = ContextCompat.getDrawable(context, R.drawable.bg_day_event_detail)!!
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        val bitmapDrawable = BitmapDrawable(context.resources, bitmap)
        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        binding.rlScreen.background = bitmapDrawable

        setTitle(requireContext().getString(R.string.title_event_detail))

        binding.toolbarParent.toolbar.inflateMenu(R.menu.menu_day_event_action)
        // The install-to-desktop button stays hidden unless the device runs API 26 or later and
        // the host is MainActivity.
        if (Build.VERSION.SDK_INT >= 26 && this.activity is MainActivity) {
            this.binding.tvInstallDesktop.visibility = View.VISIBLE

        }
    }


    override fun initListener() {
        super.initListener()
        // Tapping the count cycles its display modes.
        binding.tvDay.setOnClickListener(ActionClickListener(this, 3))
        binding.toolbarParent.toolbar.setOnMenuItemClickListener {
            // Every branch returns false, including the two that navigate.
            when (it.itemId) {
                R.id.menu_add -> {
                    // Opens the add screen with no id. The edit branch below passes the current id
                    // under the same key that onCreate reads.
                    findNavController().navigate(R.id.AddDateEventFragment)
                    false
                }
                R.id.menu_edit -> {
                    findNavController().navigate(R.id.AddDateEventFragment, bundleOf("_day_event_id" to viewModel.dayEventId))
                    false
                }
                else -> {
                    false
                }
            }
        }

        binding.tvChangeBg.setOnClickListener {
            // Runs in the fragment's lifecycleScope, so a pick still pending is cancelled when the
            // fragment is destroyed.
            lifecycleScope.launch { choosePic(this@DayEventDetailFragment) }
        }


        // The card is drawn into an image and shared.
        binding.tvShare.setOnClickListener(ClickHandler(this, 4))


        binding.tvSave.setOnClickListener {
            val entry = viewModel.dayEvent.value
            // Delete does nothing until an event has loaded.
            entry?.let {
                // Deletion runs only from the positive button; cancel keeps the event.
                AlertDialog.Builder(requireActivity())
                    .setMessage(R.string.delete_day_tip_hint)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.sure) { _, _ -> viewModel.removeDayEvent() }
                    .show()
            }
        }

        binding.tvInstallDesktop.setOnClickListener(SwitchClickListener(this, 6))
    }


    /**
     * 数据的加载
     */
    override fun initData() {
        super.initData()
        // The load starts before observing. LiveData hands its latest value to an observer once it
        // becomes active, so a fast load is not missed.
        viewModel.loadDayEvent()
        // Tied to the view lifecycle, so updates stop when the view is destroyed, even while the
        // fragment and its receiver live on.
        viewModel.dayEvent.observe(viewLifecycleOwner, FragmentObserver(this, 1))
    }

    fun updateDayCountText(entry: DayEventEntry) {
        Log.e(
            "TAG",
            "tree update display  :" + entry.getDisplayDate() + "  add date:${entry.date} ${entry.repeat}  ${entry.canShowLunar()}"
        )
        // If nextRepeatDate returns null, the count falls back to 0 days. Otherwise its second
        // value is the count.
        val dayCount =
            DateUtils.nextRepeatDate(entry.getDisplayDate(), entry.repeat, entry.canShowLunar())?.second ?: 0L
        // 按显示模式格式化天数
        when (viewModel.displayMode) {
            0 -> binding.tvDay.text = DateUtils.formatDuration(dayCount, 5)
            1 -> binding.tvDay.text = DateUtils.formatDuration(dayCount, 1)
            2 -> binding.tvDay.text = DateUtils.formatDuration(dayCount, 2)
            3 -> {
                binding.tvDay.text = DateUtils.formatDuration(dayCount, 4)
            }
        }
    }

    class AppWidgetBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without the extra reports widget id 0.
            val widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
            AppWidgetHelper.onWidgetCreated(widgetId)
        }
    }

    companion object{
        /**
         * 设置文本阴影
         */
        @JvmStatic
        @JvmOverloads
        fun setTextShadowLayer(v: TextView, useShadow: Boolean = true) {
            if (useShadow) {
                // Casts a mostly transparent black shadow with radius 5, shifted 10 pixels right
                // and 10 pixels down.
                v.setShadowLayer(5f, 10F, 10F, Color.parseColor("#10000000"))
            } else {
                // A zero radius removes any shadow set before.
                v.setShadowLayer(0F, 0F, 0F, 0)
            }
        }
    }

}
