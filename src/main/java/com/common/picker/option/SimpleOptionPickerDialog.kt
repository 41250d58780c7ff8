/*
 * A dialog that shows a list of items of any type, marks the item equal to current with a check
 * image, and on a tap passes the item and its position to pickerListen and then dismisses itself.
 * Setup happens in init: it inflates the layout, installs the adapter, sizes the list and scrolls
 * to the current item. The adapter gets its check state, tap handling and check icon only through
 * lambdas.
 */
package com.common.picker.option

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.picker.R

class SimpleOptionPickerDialog<T>(
    context: Context,
    val data: List<T>,
    val current: T? = null,
    val pickerListen: (T, Int) -> Unit
) : AlertDialog(context) {

    var recyclerView: RecyclerView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.option_simple_picker_dialog, null)
        setView(view)
        recyclerView = view.findViewById(R.id.listview)
        initView(recyclerView)
        // The list shows at most five rows at once
        val hei = context.resources.getDimension(R.dimen.single_height) * if (data.size > 5) 5 else data.size
        val lp = recyclerView.layoutParams
        // For example, eight items at a 48px row height give 240px, three items give 144px, and an
        // empty list gives 0.
        lp.height = hei.toInt()
        // If there is no window yet, only an error is logged.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, hei.toInt()) ?: Log.e("TAG", "tree window is null")
        checkScroll()
    }

    private fun checkScroll() {
        current ?: return
        // indexOf uses equals and returns the first match, or -1 when there is none.
        val index = data.indexOf(current)
        if (index >= 0) {
            (recyclerView.layoutManager as LinearLayoutManager).scrollToPosition(index)
        }
    }

    private fun initView(view: RecyclerView) {
        view.adapter = SimpleOptionAdapter(data, {
            // Equality is by equals, so every item equal to current is marked.
            it == current
        }, { t, position ->
            pickerListen(t, position)
            dismiss()
        }, { checkRes })
        view.adapter?.notifyDataSetChanged()
    }

    @DrawableRes
    var checkRes: Int = R.drawable.ic_selected

    class SimpleOptionAdapter<E>(
        val data: List<E>,
        val isCheckListen: (E) -> Boolean,
        val pickerListen: (E, Int) -> Unit,
        val queryCheckResListen: () -> Int
    ) : RecyclerView.Adapter<OptionViewHolder>() {
        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
            val t = data[position]
            holder.ivCheck.visibility = if (isCheckListen.invoke(t)) View.VISIBLE else View.GONE
            holder.ivCheck.setImageResource(queryCheckResListen.invoke())
            holder.titleView.text = t.toString()
            holder.itemView.setOnClickListener {
                // The position is read when the row is tapped, not when it was bound.
                pickerListen.invoke(t, holder.adapterPosition)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_simple_option_layout, null)
            return OptionViewHolder(view)
        }
    }

    class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_content)
        val ivCheck: ImageView = itemView.findViewById(R.id.iv_check)

    }
}
