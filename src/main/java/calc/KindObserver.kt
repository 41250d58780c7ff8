package calc

import androidx.lifecycle.Observer
import app.entity.CategoryEntry
import com.meldetro.history.ui.module.category.add.AddCategoryFragment

/**
 * Hands an observed value to the screen that kind names: 1 is the category being edited.
 */
class KindObserver(private val fragment: Any, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            1 -> (fragment as AddCategoryFragment).run {
                val entry = value as CategoryEntry? ?: return
                binding.editName.setText(entry.name)
                // The icons are checked again against the entry's icon.
                viewModel.icons.value?.let { viewModel.iconsMutable.value = it }
            }
        }
    }
}
