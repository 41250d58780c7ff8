/*
 * Shows a bottom sheet holding a color picker and passes each color the picker reports, as an Int,
 * to the caller's onSaveClick callback. The dialog itself neither stores the color nor dismisses
 * itself.
 */
package app.event

import android.content.Context
import android.os.Bundle
import com.meldetro.history.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.widget.container.ui.view.ColorPickerView

class ColorPickerDialog(
    mContext: Context,
    private val onSaveClick: (mColor: Int) -> Unit
) : BottomSheetDialog(mContext, R.style.CustomBottomSheetDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_color_picker)

        val colorPickerView = findViewById<ColorPickerView>(R.id.color_picker)
        colorPickerView?.let {
            it.setPickerColor { mColor ->
                onSaveClick(mColor)
            }
        }
    }
}
