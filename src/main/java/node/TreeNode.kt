/*
 * Tree base type; subclasses supply a mutable, possibly null list of children.
 */
package node

abstract class TreeNode {
    abstract fun getChildren(): MutableList<TreeNode>?
}
