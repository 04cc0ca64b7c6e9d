package id

/**
 * A click handed back from a view to its page.
 */
interface ClickCallback {
    fun onClick()
}
