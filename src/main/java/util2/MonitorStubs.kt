/*
 * Both functions ignore their monitor argument and always throw UnsupportedOperationException.
 */
package util2

fun monitorEnter(monitor: Any): Unit = throw UnsupportedOperationException("This function can only be used privately")
fun monitorExit(monitor: Any): Unit = throw UnsupportedOperationException("This function can only be used privately")
