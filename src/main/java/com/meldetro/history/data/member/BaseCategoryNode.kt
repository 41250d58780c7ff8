/*
 * Category list nodes that carry an item type and have no children.
 */
package com.meldetro.history.data.member

import com.chad.library.adapter.base.entity.node.BaseNode

abstract class BaseCategoryNode(open val type: Int) : BaseNode() {
    override val childNode: MutableList<BaseNode>? = null
}
