/*
 * Adapts a Kotlin lambda to Runnable and discards the lambda's return value.
 */
package app.task

class InvokeRunnable(private val action: () -> Any) : Runnable {
    override fun run() {
        action.invoke()
    }
}
