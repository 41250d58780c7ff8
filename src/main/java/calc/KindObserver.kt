package calc

import androidx.lifecycle.Observer
import app.entity.CategoryEntry
import com.meldetro.history.ui.module.calc.DateDiffCalcFragment
import com.meldetro.history.ui.module.category.add.AddCategoryFragment

/**
 * Observer shared by kind: 0 = DateDiffCalcFragment's shifted date (millis), shown in the format
 * the base-date switch asks for; 1 = AddCategoryFragment's category being edited.
 */
class KindObserver(@JvmField val owner: Any, @JvmField val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> (owner as DateDiffCalcFragment).run {
                binding.tvDisplayDay.text = formatDate(binding.switchDateDiff.isChecked, value as Long)
            }
            1 -> (owner as AddCategoryFragment).run {
                val entry = value as CategoryEntry? ?: return
                binding.editName.setText(entry.name)
                // The icons are checked again against the entry's icon.
                viewModel.icons.value?.let { viewModel.iconsMutable.value = it }
            }
        }
    }
}
