package com.meldetro.history.data.member

import app.tree.TreeNode

data class CategoryIconNode(
    val data: CategoryIcon,
    override val type: Int = 11,
) : BaseCategoryNode(type) {
    /**
     * This is its own never-assigned field, so getChildNode here is always null too.
     */
    private var childNode: MutableList<TreeNode>? = null
    override fun getChildNode(): MutableList<TreeNode>? {
        return childNode
    }

    /**
     * It is declared in the body, so it is left out of equals, hashCode and copy.
     */
    var isCheck: Boolean = false
}
