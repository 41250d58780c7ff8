package category

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.common.observer.ActivitySubjectImpl
import com.meldetro.history.ui.module.category.add.AddCategoryFragment
import kotlinx.coroutines.launch

/**
 * The confirmed delete of the category being edited: its events go with it.
 */
class CategoryDeleteListener(private val fragment: AddCategoryFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.lifecycleScope.launch {
            fragment.viewModel.delete()
            ActivitySubjectImpl.getInstance().update("refresh.day.event", null)
            fragment.findNavController().popBackStack()
        }
    }
}
