/*
 * Two integer drawing-mode codes, exposed to Java as static fields by JvmField.
 */
package constants

object DrawModeConstants {
    @JvmField
    val modeOne = 1

    @JvmField
    val modeTwo = 2
}
