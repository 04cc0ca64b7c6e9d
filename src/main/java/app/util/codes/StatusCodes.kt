/*
 * Defines two integer constants with the values 1 and 2.
 */
package app.util.codes

object StatusCodes {
    const val CODE_FIRST = 1

    const val CODE_SECOND = 2
}
