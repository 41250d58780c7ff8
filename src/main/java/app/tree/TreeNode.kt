/*
 * Base for tree nodes, where each subclass supplies its direct children through childNode.
 */
package app.tree

abstract class TreeNode {
    abstract val childNode: List<TreeNode>
}
