/*
 * Context shortcuts that resolve color, dimension and string resources; colors go through
 * ContextCompat.
 */
package com.common.ext

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

@ColorInt
fun Context.getCompatColor(@ColorRes color: Int) = ContextCompat.getColor(this, color)


/**
 * Returns the dimension already scaled to pixels, as an unrounded float.
 */
fun Context.getDimen(@DimenRes id: Int): Float {
    return this.resources.getDimension(id)
}


fun Context.getString(@StringRes id: Int) = this.resources.getString(id)

fun Context.getString(@StringRes id: Int, vararg formatArgs: Any?) = this.resources.getString(id, *formatArgs)
