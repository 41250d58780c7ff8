package com.meldetro.history.data.member

import app.tree.TreeNode

/**
 * Its only property is type, so all default instances are equal.
 */
data class CategoryTitleNode(override val type: Int = 19) : BaseCategoryNode(type) {
    private var childNode: MutableList<TreeNode>? = null
    override fun getChildNode(): MutableList<TreeNode>? {
        return childNode
    }
}
