/*
 * Shows two date calculations backed by DateDiffViewModel: the span between a start and an end
 * time, and a base time moved by a number typed by the user. Two switches choose whether those
 * times are shown as "yyyy-MM-dd" or as lunar-calendar text. The number field and two spinners
 * write the shift amount, direction and spinner position into the view model and ask it to
 * recompute. Results come back through the two LiveData observers registered in initData. The span
 * itself is first computed in loadInFirst.
 */
package com.meldetro.history.ui.module.calc

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.AdapterView
import androidx.fragment.app.viewModels
import date.diff.calc.DateDiffViewModel
import calc.KindObserver
import com.base.fragment.CustomToolbarFragment
import com.common.base.bind.LifecycleViewBindingProperty
import com.common.base.ui.helper.SwitchClickListener
import com.common.base.ui.list.FragmentObserver
import com.common.policy.ActionClickListener
import com.common.policy.DeleteClickListener
import com.meldetro.history.R
import app.ui.binding.FragmentDateDiffCalcBinding
import app.calendar.CalendarUtils
import locale.LocaleUtils
import app.lunar.LunarCalendar
import java.util.Calendar

class DateDiffCalcFragment : CustomToolbarFragment() {

    override val binding: FragmentDateDiffCalcBinding by LifecycleViewBindingProperty {
        FragmentDateDiffCalcBinding.inflate(viewBindingLayoutInflater())
    }
    val _viewModel by viewModels<DateDiffViewModel>()

    /**
     * Lunar mode reads the date in the device's default time zone. When getLunarDate yields null,
     * the result is an empty string rather than a date.
     */
    fun formatDate(isLunar: Boolean, time: Long): String {
        return if (isLunar) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = time
            // Calendar.MONTH is zero-based, so it is raised by one before the lunar lookup; a
            // March date reads 2 and is passed as 3.
            val (year, month, day) = Triple(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)
            )
            LunarCalendar.getLunarDate(year, month, day)?.let {
                "${it.lunarYear}(${it.ganZiYear}) ${it.lunarMonth}\u6708 ${it.lunarDay}"
            } ?: ""
        } else {
            CalendarUtils.formatMillis(time, "yyyy-MM-dd")
        }
    }

    override fun initView() {
        super.initView()
        setupToolbar(binding.toolbarParent.toolbar, true)
        val title = getString(R.string.title_date_calc)
        setTitle(title)
        // isLunar drives only the start and end labels and isLunar1 only the base-date label, the
        // same split the two switch listeners keep in initListener.
        val isLunar = binding.switchDateType.isChecked
        val isLunar1 = binding.switchDateDiff.isChecked
        binding.tvStartDiff.text = formatDate(isLunar, _viewModel.startTime)
        binding.tvEndDiff.text = formatDate(isLunar, _viewModel.endTime)
        binding.tvDisplayDate.text = formatDate(isLunar1, _viewModel.baseTime)

        binding.editNumber.setText(_viewModel.shift.toString())
        Log.e("TGA", "tree isBigChina :" + LocaleUtils.isChinese(requireContext()));
        // Outside a Chinese locale both switches are hidden, so the user cannot change them and
        // every label keeps the format picked from the checked states read above.
        if (!LocaleUtils.isChinese(requireContext())) {
            binding.switchDateDiff.visibility = View.GONE
            binding.switchDateType.visibility = View.GONE
        }

    }


    override fun initListener() {
        super.initListener()
        // Toggling only reformats the times already stored in the view model; no value is
        // recomputed.
        binding.switchDateType.setOnCheckedChangeListener { _, isChecked ->
            binding.tvStartDiff.text = formatDate(isChecked, _viewModel.startTime)
            binding.tvEndDiff.text = formatDate(isChecked, _viewModel.endTime)
        }
        binding.switchDateDiff.setOnCheckedChangeListener { _, isChecked ->
            binding.tvDisplayDate.text = formatDate(isChecked, _viewModel.baseTime)
        }

        binding.tvStartDiff.setOnClickListener(DeleteClickListener(this, 1))
        binding.tvEndDiff.setOnClickListener(SwitchClickListener(this, 2))
        binding.tvDisplayDate.setOnClickListener(ActionClickListener(this, 1))

        binding.editNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // Empty text counts as 0. Text that does not parse as a Long, such as "-" or a run
                // of twenty digits, becomes Long.MAX_VALUE so that it takes the reset branch
                // below.
                val shiftLong = binding.editNumber.text.toString().trim().let { text ->
                    if (text.isEmpty()) return@let 0L
                    text.toLongOrNull() ?: Long.MAX_VALUE
                }
                // A value above Int range, such as "3000000000", resets the field to "0". That
                // setText fires afterTextChanged again, which then stores shift 0 and recomputes.
                // An accepted value such as "15" is stored as 15 before computeShiftResult runs.
                if (shiftLong > Integer.MAX_VALUE) {
                    binding.editNumber.setText("0")
                } else {
                    _viewModel.shift = shiftLong.toInt()
                    _viewModel.computeShiftResult()
                }
            }
        })

        binding.tvTimeDiver.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                // Spinner position 0 sets isMinus to true, and any other position sets it to
                // false.
                _viewModel.isMinus = p2 == 0
                _viewModel.computeShiftResult()
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }

        }

        binding.tvTimeType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                // The raw spinner position is stored as it is, and computeShiftResult reads it to
                // get its meaning.
                _viewModel.timeTypePosition = p2
                _viewModel.computeShiftResult()
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }

        }

    }

    override fun initData() {
        super.initData()
        // Both observers are tied to viewLifecycleOwner, so they are dropped when the view is
        // destroyed even if the fragment lives on.
        _viewModel.diffDaysLive.observe(viewLifecycleOwner, FragmentObserver(this, 1))
        _viewModel.shiftResultLive.observe(
            viewLifecycleOwner, KindObserver(this, 0)
        )
    }

    override fun loadInFirst() {
        super.loadInFirst()
        // Only the span is computed here. The shifted result waits for a change in the number
        // field or a spinner selection.
        _viewModel.computeDiffDays()
    }


}
