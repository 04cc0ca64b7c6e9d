/*
 * Single-method interface returning a String; being a fun interface, lambdas can implement it.
 */
package app.provider

fun interface NameSupplier {
    fun get(): String
}
