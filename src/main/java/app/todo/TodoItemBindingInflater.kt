package app.todo

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.ui.binding.RelativeImagePairBinding
import com.meldetro.history.R

object TodoItemBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> RelativeImagePairBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): RelativeImagePairBinding {
        // inflate is called with attachToRoot false, so the returned view is the row, not the
        // parent.
        val view = inflater.inflate(R.layout.item_widget_todo_list_layout, parent, false)
        if (attachToParent) {
            // Adding by hand when attachToParent is set needs a non-null parent; a null one
            // throws.
            parent!!.addView(view)
        }
        val imgCheckId = R.id.img_check
        val imgCheck = ViewBindings.findChildViewById<ImageView>(view, imgCheckId)
        if (imgCheck != null) {
            val imgDiverId = R.id.img_diver
            val imgDiver = ViewBindings.findChildViewById<ImageView>(view, imgDiverId)
            if (imgDiver != null) {
                val itemClickId = R.id.item_click
                val itemClick = ViewBindings.findChildViewById<TextView>(view, itemClickId)
                if (itemClick != null) {
                    val linContentId = R.id.lin_content
                    val linContent = ViewBindings.findChildViewById<LinearLayout>(view, linContentId)
                    if (linContent != null) {
                        val tvContentId = R.id.tv_content
                        val tvContent = ViewBindings.findChildViewById<TextView>(view, tvContentId)
                        if (tvContent != null) {
                            // Constructor arguments follow the lookup order; the root must be a
                            // RelativeLayout or the cast throws ClassCastException.
                            return RelativeImagePairBinding(view as RelativeLayout,
                                imgCheck,
                                imgDiver,
                                itemClick,
                                linContent,
                                tvContent)
                        }
                        throw NullPointerException("Missing required view with ID: "
                                .plus(view.resources.getResourceName(tvContentId))
                        )
                    }
                    throw NullPointerException("Missing required view with ID: "
                            .plus(view.resources.getResourceName(linContentId))
                    )
                }
                throw NullPointerException("Missing required view with ID: "
                        .plus(view.resources.getResourceName(itemClickId))
                )
            }
            throw NullPointerException("Missing required view with ID: "
                    .plus(view.resources.getResourceName(imgDiverId))
            )
        }
        // Thrown when img_check is missing, so no later child is looked up.
        throw NullPointerException("Missing required view with ID: "
                .plus(view.resources.getResourceName(imgCheckId))
        )
    }


}
