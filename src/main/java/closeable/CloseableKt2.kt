@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package closeable

import kotlin.internal.InlineOnly

/**
 * Comment: "The close failure is added as suppressed to cause, so the original exception is never
 * lost."
 */
@SinceKotlin("1.2")
/** 得到抛出的exception和关闭异常的exception，合并它们的 */
@PublishedApi
internal fun AutoCloseable?.closeFinally(cause: Throwable?) = when {
    // A null resource is allowed, and nothing is closed.
    this == null -> {}
    // With no earlier failure, an exception from close() reaches the caller.
    cause == null -> close()
    else -> try {
        close()
    } catch (closeException: Throwable) {
        cause.addSuppressed(closeException)
    }
}


/**
 * Executes the given [block] function on this resource and then closes it down correctly whether an exception
 * is thrown or not.
 *
 * In case if the resource is being closed because an exception was thrown, and the close method itself
 * throws an exception, the exception thrown from [close] is added to the suppressed exceptions
 * of the exception thrown from [block].
 *
 * @param block a function to process this [AutoCloseable] resource.
 * @return the result of [block] function invoked on this resource.
 */
@SinceKotlin("1.2")
@InlineOnly
public inline fun <T : AutoCloseable?, R> T.use(block: (T) -> R): R {
    var exception: Throwable? = null
    try {
        return block(this)
    } catch (e: Throwable) {
        // Recorded so that a close() failure is suppressed into this exception instead of
        // replacing it.
        exception = e
        throw e
    } finally {
        this.closeFinally(exception)
    }
}
