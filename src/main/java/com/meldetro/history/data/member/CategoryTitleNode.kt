/*
 * Title row node in the category list, type 19, with no children.
 */
package com.meldetro.history.data.member

import com.chad.library.adapter.base.entity.node.BaseNode

data class CategoryTitleNode(override val type: Int = 19) : BaseCategoryNode(type) {
    override val childNode: MutableList<BaseNode>? = null
}
