/*
 * Holds one process-wide mutable switch, false until a caller sets it.
 */
package app.map.point

object SearchFlags {
    var enabled: Boolean = false
}
