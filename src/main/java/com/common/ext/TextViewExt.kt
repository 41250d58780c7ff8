/*
 * Places a resource drawable at the right of a TextView, sized by the arguments or by its own
 * minimum size.
 */
package com.common.ext

import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

fun TextView.setDrawableRight(
        @DrawableRes resId: Int,
        width: Int = 0,
        height: Int = 0,
) {
    val detailDrawable = ContextCompat.getDrawable(context, resId)
    if (detailDrawable != null) {
        // A width of 0 forces the minimum size on both sides, while (48, 0) gives a drawable 48
        // wide by minimumHeight tall.
        detailDrawable.setBounds(
                0, 0,
                if (width == 0) detailDrawable.minimumWidth else width,
                if (width == 0 || height == 0) detailDrawable.minimumHeight else height
        )
        setCompoundDrawables(null, null, detailDrawable, null);
    }
}
