/*
 * After each edit, the trimmed text of the watched field is stored under "job_name" in the host
 * view model's data map, and the host's addJob runs.
 */
package app.widget.edit

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class JobNameWatcher(
    private val host: EditHeaderModule,
    private val text: EditText,
) : TextWatcher  {

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(editable: Editable?) {

        // The value comes from the field rather than the editable argument, and trimming drops
        // leading and trailing spaces.
        host.viewModel.dataMap.put("job_name", text.text.toString().trim())
        host.addJob()

    }
}
