/*
 * After each edit, stores the trimmed name field under days_birthday_in_name and rebuilds the
 * birthday data, so "  abc  " is stored as "abc".
 */
package app.widget.edit

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class NameTextWatcher(
    private val editText: EditText,
    private val module: EditHeaderModule,
) : TextWatcher {

    override fun beforeTextChanged(sequence: CharSequence, i1: Int, i2: Int, i3: Int) {}

    override fun onTextChanged(sequence: CharSequence, i1: Int, i2: Int, i3: Int) {}

    override fun afterTextChanged(editable: Editable) {
        val name = editText.text.toString().trim()
        module.viewModel.dataMap["days_birthday_in_name"] = name
        module.addBirthdayMatter()
    }
}
