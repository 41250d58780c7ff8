package app.todo

import android.view.View
import android.widget.EditText
import app.ui.binding.ConstraintEditBinding
import com.common.adapter.BaseSimpleAdapter
import com.widget.container.data.member.TodoElementInfo

/**
 * Writes a todo row's text into its item when the row loses focus; the row's icon shows only for
 * a non-empty item.
 */
class EditTodoFocusListener(
    private val item: TodoElementInfo,
    private val holder: BaseSimpleAdapter.BaseBinderViewHolder<ConstraintEditBinding>,
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) return
        item.content = (view as EditText).text.toString().trim()
        holder.binding.iconImage.visibility = if (item.content.isEmpty()) View.GONE else View.VISIBLE
    }
}
