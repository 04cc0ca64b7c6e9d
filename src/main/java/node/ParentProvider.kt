/*
 * Reports the parent tree node of an implementer, or null.
 */
package node

interface ParentProvider {
    fun getParent(): TreeNode?
}
