/*
 * Plain interface whose get() returns a String; it is not a fun interface.
 */
package app.provider

interface TextSupplier {
    fun get() : String
}
