/*
 * Mirrors an EditText into the clock_in_name entry of the view model's data map and rebuilds the
 * clock-in preview after every edit.
 */
package app.widget.edit

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class ClockInNameWatcher(
    private val editText: EditText,
    private val host: EditHeaderModule
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        // Trims whitespace, so "  Run " is stored as "Run".
        val newValue = editText.text.toString().trim()
        host.viewModel.dataMap["clock_in_name"] = newValue
        host.addClockIn()
    }
}
