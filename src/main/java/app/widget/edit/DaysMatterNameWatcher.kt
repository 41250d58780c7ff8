/*
 * After each edit, writes the trimmed text of photoName into the name of the holder's selected
 * days-matter entry, if one is selected, then calls holder.addMultiDaysMatter().
 */
package app.widget.edit

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class DaysMatterNameWatcher(
    private val photoName: EditText,
    private val holder: EditHeaderModule,
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val matter = holder.getSelectedDaysMatter().also {
            it?.name = photoName.text.toString().trim()
        }
        holder.addMultiDaysMatter()
    }
}
