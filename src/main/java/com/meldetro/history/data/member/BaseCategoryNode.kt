package com.meldetro.history.data.member

import app.tree.TreeNode

/**
 * The private childNode is never assigned here, so getChildNode always returns null unless a
 * subclass overrides it.
 */
abstract class BaseCategoryNode(open val type: Int) : TreeNode() {
    private var childNode: MutableList<TreeNode>? = null
    override fun getChildNode(): MutableList<TreeNode>? {
        return childNode
    }
}
