/*
 * Shows a list of strings in rows built by LikeWordBindingInflater. Binding a row only writes its
 * string into the binding's secondaryText, with no click ids or payload handling.
 */
package app.todo

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.common.adapter.BaseSimpleAdapter
import com.common.base.ViewBindingFactory.createViewBinding
import app.ui.binding.RoundTextPairBinding

class LikeWordAdapter: BaseSimpleAdapter<String, RoundTextPairBinding>() {
    override fun viewBinding(parent: ViewGroup, viewType: Int): RoundTextPairBinding {
        return parent.createViewBinding(LikeWordBindingInflater)
    }

    override fun convert(holder: BaseSimpleAdapter.BaseBinderViewHolder<RoundTextPairBinding>, item: String) {
        holder.binding.secondaryText.text = item
    }

}
