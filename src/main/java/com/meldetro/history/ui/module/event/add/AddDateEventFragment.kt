/*
 * Provides a form for creating or editing a dated event, with its name, category, solar or lunar
 * date, repeat rule, stop date and index flag. onCreate copies the "_category_id" and
 * "_day_event_id" arguments into AddEventViewModel, and both fall back to -1. A negative
 * dayEventId hides the delete button and skips the load in loadInFirst. While eventData holds no
 * value, initData fills the form from view-model fields, then observes eventData. Choosing a
 * category goes through ChoiceCategoryFragment and comes back as a "com.select.category"
 * notification, which reloads the category. onPause writes the view-model state back into
 * eventLiveData's current value.
 */
package com.meldetro.history.ui.module.event.add

import app.event.add.AddEventViewModel
import addevent.DateCheckedListener
import addevent.DateClickListener
import addevent.DateLiveObserver
import app.event.add.GetDayEventLambda
import app.event.add.loadCategoryCoroutine
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import app.calendar.CalendarUtils
import app.ui.click.ClickHandler
import com.base.fragment.CustomToolbarFragment
import com.common.base.bind.LifecycleViewBindingProperty
import com.common.base.ui.view.RoudTextView
import com.common.policy.ClickDispatcher
import com.common.policy.DeleteClickListener
import com.meldetro.history.R
import com.meldetro.history.data.member.SelectCategoryEntry
import app.ui.binding.SettingsFormBinding
import app.ui.binding.ToolbarPairBinding
import kotlinx.coroutines.launch
import locale.LocaleUtils

class AddDateEventFragment : CustomToolbarFragment() {

    /**
     * Views are looked up in a fixed order, and missingId is advanced before each lookup. The
     * first null ends the chain, and the exception names that view.
     */
    override val binding: SettingsFormBinding by LifecycleViewBindingProperty {

        val view = viewBindingLayoutInflater().inflate(R.layout.fragment_add_date_event, null, false)

        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.edit_name

        val editName = ViewBindings.findChildViewById<EditText>(view, R.id.edit_name)
        if (editName != null) {
            missingId = R.id.img_category
            val imgCategory = ViewBindings.findChildViewById<ImageView>(view, R.id.img_category)
            if (imgCategory != null) {
                missingId = R.id.switch_date_type
                val switchDateType = ViewBindings.findChildViewById<SwitchCompat>(view, R.id.switch_date_type)
                if (switchDateType != null) {
                    missingId = R.id.switch_index
                    val switchIndex = ViewBindings.findChildViewById<SwitchCompat>(view, R.id.switch_index)
                    if (switchIndex != null) {
                        missingId = R.id.switch_stop
                        val switchStop = ViewBindings.findChildViewById<SwitchCompat>(view, R.id.switch_stop)
                        if (switchStop != null) {
                            missingId = R.id.toolbar_parent
                            val toolbarParent = ViewBindings.findChildViewById<View>(view, R.id.toolbar_parent)
                            if (toolbarParent != null) {
                                // The toolbar_parent view must really be a Toolbar, or this cast
                                // throws before any later lookup runs. The single Toolbar fills
                                // both fields of ToolbarPairBinding.
                                val toolbar = toolbarParent as Toolbar
                                val toolbarBinding = ToolbarPairBinding(toolbar, toolbar)
                                missingId = R.id.tv_category
                                val tvCategory = ViewBindings.findChildViewById<TextView>(view, R.id.tv_category)
                                if (tvCategory != null) {
                                    missingId = R.id.tv_delete
                                    val tvDelete = ViewBindings.findChildViewById<RoudTextView>(view, R.id.tv_delete)
                                    if (tvDelete != null) {
                                        missingId = R.id.tv_display_end_time
                                        val tvDisplayEndTime = ViewBindings.findChildViewById<TextView>(view, R.id.tv_display_end_time)
                                        if (tvDisplayEndTime != null) {
                                            missingId = R.id.tv_repeat
                                            val tvRepeat = ViewBindings.findChildViewById<TextView>(view, R.id.tv_repeat)
                                            if (tvRepeat != null) {
                                                missingId = R.id.tv_save
                                                val tvSave = ViewBindings.findChildViewById<RoudTextView>(view, R.id.tv_save)
                                                if (tvSave != null) {
                                                    missingId = R.id.tv_select_stop_time
                                                    val tvSelectStopTime = ViewBindings.findChildViewById<TextView>(view, R.id.tv_select_stop_time)
                                                    if (tvSelectStopTime != null) {
                                                        missingId = R.id.tv_select_time
                                                        val tvSelectTime = ViewBindings.findChildViewById<TextView>(view, R.id.tv_select_time)
                                                        if (tvSelectTime != null) {
                                                            // The arguments must stay in the order of the
                                                            // SettingsFormBinding constructor, since several
                                                            // share a type and a swap would still compile.
                                                            return@LifecycleViewBindingProperty SettingsFormBinding(
                                                                view as LinearLayout, editName, imgCategory, switchDateType,
                                                                switchIndex, switchStop, toolbarBinding, tvCategory, tvDelete,
                                                                tvDisplayEndTime, tvRepeat, tvSave, tvSelectStopTime, tvSelectTime
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when one of the lookups above returned null.
        val resourceName = view.resources.getResourceName(missingId)

        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    val viewModel: AddEventViewModel by viewModels()

    /**
     * Kept as a field and attached to switchStop in initListener. It is a separate instance from
     * the one built with 0 for switchDateType.
     */
    val checkedListener: CompoundButton.OnCheckedChangeListener = DateCheckedListener(this, 1)

    /**
     * Must match the key tested in onNextObserver.
     */
    override fun getObserverByAction(): Array<String>? = arrayOf("com.select.category")

    override fun initData() {

        super.initData()

        // When eventData already holds a value, this block is skipped, and only the observer
        // registered below is added.
        if (viewModel.eventData.value == null) {

            // A stored label is parsed to millis and shown with the current isLunar flag.
            if (viewModel.dateLabel.isNotEmpty()) {

                CalendarUtils.apply {

                    val time = parseDateToMillis(viewModel.dateLabel)

                    // The second argument is the same isLunar flag that sets switchDateType
                    // below.
                    binding.tvSelectTime.text = formatDateDefault(time, viewModel.isLunar)
                }

            } else {

                // With no label yet, the current time is saved in the view model as a yyyy-MM-dd
                // label.
                val millis = System.currentTimeMillis()

                CalendarUtils.apply {

                    viewModel.setDateLabel(formatMillis(millis, "yyyy-MM-dd"))

                    // This text is always formatted with false here, while the switch below still
                    // takes viewModel.isLunar.
                    binding.tvSelectTime.text = formatDateDefault(millis, false)
                }
            }

            binding.switchDateType.isChecked = viewModel.isLunar

            binding.tvRepeat.text = viewModel.getRepeatText(requireContext())

            binding.tvDisplayEndTime.text = viewModel.stopDate

            binding.switchIndex.isChecked = viewModel.isIndex

        }

        // The observer is bound to viewLifecycleOwner, so it is dropped with the view and added
        // again when a new view is created.
        viewModel.eventData.observe(viewLifecycleOwner, DateLiveObserver(this, 0))

    }

    override fun initListener() {

        super.initListener()

        binding.tvRepeat.setOnClickListener(DateClickListener(this, 0))

        binding.switchDateType.setOnCheckedChangeListener(DateCheckedListener(this, 0))

        viewLifecycleOwner.lifecycleScope.launch {
        }

        binding.tvSelectTime.setOnClickListener(ClickDispatcher(this, 3))


        binding.tvCategory.setOnClickListener {

            // Passes the current categoryId under the same key onCreate reads. A choice is applied
            // only when a SelectCategoryEntry arrives under "com.select.category" in
            // onNextObserver.
            findNavController().navigate(R.id.ChoiceCategoryFragment, bundleOf("_category_id" to viewModel.categoryId))
        }

        binding.switchStop.setOnCheckedChangeListener(checkedListener)

        binding.tvSave.setOnClickListener(ClickHandler(this, 2))

        binding.tvSelectStopTime.setOnClickListener(DeleteClickListener(this, 3))

        binding.tvDelete.setOnClickListener(DateClickListener(this, 1))
    }

    override fun initView() {

        super.initView()

        setupToolbar(binding.toolbarParent.toolbar)

        setTitle(requireContext().getString(R.string.title_add_event))

        // dayEventId is -1 unless an id was passed in the arguments, so delete is shown only when
        // editing an existing event.
        binding.tvDelete.visibility = if (viewModel.dayEventId < 0) View.GONE else View.VISIBLE

        // launchWhenResumed holds the load until the fragment is resumed and suspends it while it
        // is not.
        lifecycleScope.launchWhenResumed { loadCategoryCoroutine(this@AddDateEventFragment) }

        if (!LocaleUtils.isChinese(requireContext())) {
            // INVISIBLE keeps the switch's space in the layout, so the rows around it do not
            // shift.
            binding.switchDateType.visibility = View.INVISIBLE
        }
    }

    override fun loadInFirst() {

        super.loadInFirst()

        // Runs only when an event id of 0 or more was passed in.
        if (viewModel.dayEventId >= 0) {

            // Launched in viewModelScope rather than the fragment's scope, so the load is tied to
            // the view model's lifetime.
            viewModel.viewModelScope.launch { GetDayEventLambda(viewModel).invokeSuspend() }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing key, or no arguments at all, gives -1.
        viewModel.requestedCategoryId = arguments?.getInt("_category_id", -1) ?: -1

        // Same fallback as above, and a negative value marks a new event for initView and
        // loadInFirst.
        viewModel.dayEventId = arguments?.getInt("_day_event_id", -1) ?: -1

    }

    override fun onNextObserver(t: Any?, actionKey: String?) {

        // Both the key and the payload type must match, and any other payload is ignored.
        if ("com.select.category" == actionKey && t is SelectCategoryEntry) {

            // The chosen id is stored first, because loadCategoryCoroutine runs only once the
            // fragment is resumed.
            viewModel.requestedCategoryId = t.entry.categoryId

            lifecycleScope.launchWhenResumed { loadCategoryCoroutine(this@AddDateEventFragment) }

        }

    }

    override fun onPause() {

        // Copies the view-model fields into the object held by eventLiveData before super.onPause.
        // Nothing is written when it holds null.
        with(viewModel.eventLiveData.value) {

            if (this != null) {

                categoryId = viewModel.categoryId

                date = viewModel.dateLabel

                repeat = viewModel.repeatRule

                // The same flags shown by switchIndex and switchDateType.
                isIndex = viewModel.isIndex

                isShowLunar = viewModel.isLunar

            }
        }
        super.onPause()
    }

}
