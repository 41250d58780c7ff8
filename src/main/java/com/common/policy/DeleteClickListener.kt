package com.common.policy

import android.app.DatePickerDialog
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.event.add.DateSetListener
import com.common.ext.showToast
import com.common.observer.ActivitySubjectImpl
import com.meldetro.history.R
import com.meldetro.history.data.member.CategoryIconNode
import com.meldetro.history.data.member.WrapProviderInfo
import com.meldetro.history.ui.module.category.add.AddCategoryFragment
import com.meldetro.history.ui.module.event.add.AddDateEventFragment
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * Click listener shared by several screens; the kind selects the action: 2 saves the category being
 * added or edited, 3 picks the stop date of a day event.
 */
class DeleteClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            2 -> (target as AddCategoryFragment).run {
                val name = binding.editName.text.toString().trim()
                if (name.isEmpty()) {
                    showToast(R.string.empty_event_name)
                    return
                }
                // The checked icon is the one the category gets.
                val icon = adapter.data.filterIsInstance<WrapProviderInfo>().map { it.data }.filterIsInstance<CategoryIconNode>()
                    .firstOrNull { it.isCheck }?.data?.path ?: ""
                lifecycleScope.launch {
                    viewModel.save(icon, name)
                    ActivitySubjectImpl.getInstance().update("refresh.day.event", null)
                    findNavController().popBackStack()
                }
            }
            3 -> (target as AddDateEventFragment).run {
                val calendar = Calendar.getInstance()
                DatePickerDialog(
                    requireContext(), { _, year, month, day -> DateSetListener(this).invoke(year, month, day) },
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
                ).show()
            }
        }
    }
}
