/*
 * Contract for types that take a single no-argument Unit callback through setDismissLister.
 */
package app.dialog.delegate

interface DismissListenable {

    fun setDismissLister(listener: Function0<Unit>)
}
