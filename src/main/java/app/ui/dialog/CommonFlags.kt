/*
 * Holds shared dialog flag bits; DEFAULT_FLAG is bit 0, value 1.
 */
package app.ui.dialog

object CommonFlags {
    const val DEFAULT_FLAG = 1 shl 0
}
