/*
 * Inflates a row whose root view is itself a RoudTextView and passes that single view as both
 * arguments of RoundTextPairBinding. The root is added to parent by hand only when attachToParent
 * is set, which requires a non-null parent.
 */
package app.todo

import android.view.LayoutInflater
import android.view.ViewGroup
import com.common.base.ui.view.RoudTextView
import app.ui.binding.RoundTextPairBinding
import com.meldetro.history.R
import java.util.Objects

object LikeWordBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> RoundTextPairBinding {

    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): RoundTextPairBinding {
        val view = inflater.inflate(R.layout.item_child_like_word, parent, false)
        if (attachToParent) {
            parent!!.addView(view)
        }
        Objects.requireNonNull(view, "rootView")
        // Fails with ClassCastException if the layout root is not a RoudTextView.
        val childLikeWord = view as RoudTextView
        return RoundTextPairBinding(childLikeWord, childLikeWord)
    }
}
