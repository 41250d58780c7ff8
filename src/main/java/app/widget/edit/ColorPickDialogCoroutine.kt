/*
 * Shows a color picker; on a pick it clears the text color selection, makes the given info the
 * current color info and re-renders the preview colors.
 */
package app.widget.edit

import android.graphics.Color
import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.event.ColorPickerDialog
import com.widget.container.data.member.EditWidgetInfo
import com.widget.container.ui.module.edit.EditWidgetFragment
import kotlinx.coroutines.launch

internal suspend fun colorPickDialog(widgetFragment: EditWidgetFragment, info: EditWidgetInfo) {
    val colorPickerDialog = ColorPickerDialog(widgetFragment.requireContext()) { mColor ->
        Log.e("TAG", "tree color:${Color.toArgb(mColor.toLong())}")

        // Clears every preset selection and refreshes all rows so none stays highlighted.
        widgetFragment.viewModel.deselectAll(widgetFragment.textColorAdapter.data)
        widgetFragment.textColorAdapter.notifyItemRangeChanged(0, widgetFragment.textColorAdapter.itemCount)

        widgetFragment.viewModel.colorInfo = info

        // The dialog callback is not suspending, so the refresh is launched on the fragment's
        // lifecycle scope.
        widgetFragment.lifecycleScope.launch {
            recordRefresh(widgetFragment, info)
        }
    }

    colorPickerDialog.show()
}
