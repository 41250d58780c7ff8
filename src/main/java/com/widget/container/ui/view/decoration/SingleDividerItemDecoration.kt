/*
 * Item decoration that sets a fixed left inset of space pixels on every item in a RecyclerView and
 * leaves the other sides untouched.
 */
package com.widget.container.ui.view.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SingleDividerItemDecoration(
    private val space: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        outRect.left = space
    }
}
