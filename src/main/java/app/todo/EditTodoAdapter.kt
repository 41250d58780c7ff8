package app.todo

import android.view.View
import androidx.viewbinding.ViewBinding
import com.common.adapter.BaseSimpleAdapter
import com.common.base.ViewBindingFactory.createViewBinding
import com.meldetro.history.R
import com.widget.container.data.member.TodoElementInfo
import app.ui.binding.ConstraintEditBinding
import android.view.ViewGroup

class EditTodoAdapter: BaseSimpleAdapter<TodoElementInfo, ConstraintEditBinding>() {
    init {
        addChildClickViewIds(R.id.img_delete)
    }

    override fun viewBinding(parent: ViewGroup, viewType: Int): ConstraintEditBinding {
        return parent.createViewBinding(EditTodoItemBindingInflater)
    }

    override fun convert(holder: BaseSimpleAdapter.BaseBinderViewHolder<ConstraintEditBinding>, item: TodoElementInfo) {
        holder.binding.inputEdit.setText(item.content)
        holder.binding.inputEdit.onFocusChangeListener = EditTodoFocusListener(item, holder)
        holder.binding.iconImage.visibility = if (item.content.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun convert(holder: BaseSimpleAdapter.BaseBinderViewHolder<ConstraintEditBinding>, item: TodoElementInfo, payloads: List<Any>) {
        // Empty payloads mean a full rebind; any payload at all only rewrites the text and leaves
        // the focus listener and icon visibility as they were.
        if (payloads.isEmpty()) {
            convert(holder, item)
        } else
            holder
                .run {
                    binding.inputEdit.setText(item.content)
                }
    }
}
