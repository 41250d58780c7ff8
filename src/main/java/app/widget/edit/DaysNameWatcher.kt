/*
 * Mirrors an EditText into the days_in_name entry of the view model's data map and rebuilds the
 * days-matter preview after every edit.
 */
package app.widget.edit

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class DaysNameWatcher(
    private val editText: EditText,
    private val host: EditHeaderModule
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        // Trims whitespace, so " Trip " is stored as "Trip".
        val newName = editText.text.toString().trim()
        host.viewModel.dataMap["days_in_name"] = newName
        host.addDaysMatter()
    }
}
