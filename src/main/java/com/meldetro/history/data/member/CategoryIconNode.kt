/*
 * List node wrapping one category icon, type 11, with a selection flag.
 */
package com.meldetro.history.data.member

import com.chad.library.adapter.base.entity.node.BaseNode

data class CategoryIconNode(
    val data: CategoryIcon,
    override val type: Int = 11,
) : BaseCategoryNode(type) {
    override val childNode: MutableList<BaseNode>? = null

    /**
     * It is declared in the body, so data-class equals and copy ignore it.
     */
    var isCheck: Boolean = false
}
