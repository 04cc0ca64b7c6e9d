/*
 * Contract for a map element that has a string id and can be removed.
 */
package map.controller

interface Overlay {
    val id: String
    fun remove()
}
