/*
 * Returns true when a non-null value is one of the eight primitive wrapper types or a String, and
 * false for any other type.
 */
package app.types

object PrimitiveChecker {
    fun isPrimitiveLike(obj: Any): Boolean {
        return obj.javaClass.isPrimitive
                || obj is Int
                || obj is Long
                || obj is Float
                || obj is Double
                || obj is Byte
                || obj is Short
                || obj is Char
                || obj is Boolean
                || obj is String
    }
}
