package app.todo

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.ui.binding.ConstraintEditBinding
import com.meldetro.history.R

object EditTodoItemBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ConstraintEditBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ConstraintEditBinding {
        // With attachToRoot false, inflate returns the row itself rather than the parent, so the
        // root stays the row even when it is added to parent below.
        val view = inflater.inflate(R.layout.item_child_edit_todo_layout, parent, false)
        if (attachToParent) {
            // Throws if attachToParent is true while parent is null.
            parent!!.addView(view)
        }
        val editContentId = R.id.edit_content
        val editContent = ViewBindings.findChildViewById<EditText>(view, editContentId)
        if (editContent != null) {
            val imgDeleteId = R.id.img_delete
            val imgDelete = ViewBindings.findChildViewById<ImageView>(view, imgDeleteId)
            if (imgDelete != null) {
                val imgEditId = R.id.img_edit
                val imgEdit = ViewBindings.findChildViewById<ImageView>(view, imgEditId)
                if (imgEdit != null) {
                    // The cast fails with ClassCastException if the layout's root is not a
                    // ConstraintLayout.
                    return ConstraintEditBinding(view as ConstraintLayout,
                        editContent,
                        imgDelete,
                        imgEdit)
                }
                throw NullPointerException("Missing required view with ID: "
                        .plus(view.resources.getResourceName(imgEditId))
                )
            }
            throw NullPointerException("Missing required view with ID: "
                    .plus(view.resources.getResourceName(imgDeleteId))
            )
        }
        throw NullPointerException("Missing required view with ID: "
                .plus(view.resources.getResourceName(editContentId))
        )
    }
}
