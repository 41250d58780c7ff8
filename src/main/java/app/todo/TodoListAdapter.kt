package app.todo

import android.graphics.Color
import android.graphics.drawable.Icon
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.common.base.ViewBindingFactory.createViewBinding
import com.meldetro.history.R
import com.widget.container.data.member.TodoElementInfo

class TodoListAdapter(val viewType: Int = 1): BaseAdapter() {
    var items: List<TodoElementInfo>? = null
    private val textColor = Color.parseColor("#666666")
    var tintColor: Int? = null
    var textActiveColor: Int? = null

    override fun getCount(): Int {
        return items?.size ?: 0
    }

    override fun getItem(position: Int): TodoElementInfo? {
        return items?.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each call inflates a new row through createViewBinding and then binds the item at position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val root: View
        if (viewType == 2) {
            val binding = parent.createViewBinding(MediumTodoItemBindingInflater)
            val item = getItem(position)
            if (item != null) {
                bindItem(binding.image, binding.imageTitle,
                    binding.logo, item, parent)
            }
            root = binding.root
        } else {
            val binding = parent.createViewBinding(TodoItemBindingInflater)
            val item = getItem(position)
            if (item != null) {
                bindItem(binding.image, binding.imageTitle,
                    binding.logo, item, parent)
            }
            root = binding.root
        }


        return root
    }

    fun setColors(textColor: Int, iconColor: Int) {
        tintColor = iconColor
        textActiveColor = textColor
        // Each stored color reaches its view only when bindItem runs again, so this call triggers
        // a rebind of the list.
        notifyDataSetChanged()
    }

    fun bindItem(
        iconView: ImageView,
        titleView: TextView,
        iconDiver: ImageView,
        item: TodoElementInfo,
        parent: ViewGroup
    ) {
        iconView.setImageResource(if (item.hasDo) R.drawable.ic_widget_check_on else R.drawable.ic_widget_check_off)
        titleView.setText(item.content)

        textActiveColor?.let {
            titleView.setTextColor(it)
        }
        // The same tint colors the check icon and, made translucent, the divider drawable.
        tintColor?.let{
            iconView.setColorFilter(it)
            val context = parent.context
            val hsv = FloatArray(3)
            // Alpha 40 of 255 keeps the tint's hue, saturation and value but makes it about 16%
            // opaque; for example, opaque red 0xFFFF0000 becomes 0x28FF0000.
            val alpha = 40
            Color.colorToHSV(it, hsv)
            val color = Color.HSVToColor(alpha, hsv)
            iconDiver.setImageIcon(Icon.createWithResource(context, R.drawable.list_diver_drawable)
                .setTint(color))
        }

    }
}
