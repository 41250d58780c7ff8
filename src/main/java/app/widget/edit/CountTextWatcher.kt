/*
 * After each edit, keeps the numeric field, the plus/minus button's maximum and the stored
 * clock-in maximum in step, then rebuilds the clock-in data.
 */
package app.widget.edit

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.widget.container.ui.view.PlusSubButton

class CountTextWatcher(
    private val editText: EditText,
    private val countButton: PlusSubButton,
    private val module: EditHeaderModule,
) : TextWatcher {

    override fun beforeTextChanged(sequence: CharSequence, i1: Int, i2: Int, i3: Int) {}

    override fun onTextChanged(sequence: CharSequence, i1: Int, i2: Int, i3: Int) {}

    override fun afterTextChanged(editable: Editable) {
        // Blank or non-numeric text such as "abc" counts as 0; negative values pass through
        // uncapped.
        val count = editText.text.toString().trim().toIntOrNull() ?: 0
        // The count is capped at 100
        val finalCount = if (count > 100) {
            // Rewriting the text fires this watcher again, which then reads 100 and takes the else
            // branch.
            editText.setText("100")
            100
        } else count
        countButton.maxCount = finalCount
        module.viewModel.dataMap["clock_in_max"] = finalCount
        module.addClockIn()
    }
}
