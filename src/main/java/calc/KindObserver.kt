package calc

import androidx.lifecycle.Observer
import com.meldetro.history.ui.module.calc.DateDiffCalcFragment

/**
 * Observer shared by kind: 0 = DateDiffCalcFragment's shifted date (millis), shown in the format
 * the base-date switch asks for.
 */
class KindObserver(@JvmField val owner: Any, @JvmField val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> (owner as DateDiffCalcFragment).run {
                binding.tvDisplayDay.text = formatDate(binding.switchDateDiff.isChecked, value as Long)
            }
        }
    }
}
