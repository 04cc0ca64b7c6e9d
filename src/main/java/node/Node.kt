/*
 * Tree node with an enabled flag that starts out true.
 */
package node

abstract class Node : TreeNode() {
    private var enabled = true
    fun isEnabled(): Boolean {
        return this.enabled
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
