/*
 * Callback pair reporting either a loaded URL string or a failure throwable.
 */
package app.error

interface UrlLoadCallback {
    fun onUrlLoaded(url: String)
    fun onError(t: Throwable)
}
