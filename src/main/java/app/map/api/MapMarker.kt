/*
 * Map marker overlay type; it redeclares the overlay's id and remove.
 */
package app.map.api

import map.controller.Overlay

interface MapMarker : Overlay {
    /**
     * 获得标注id
     */
    override val id: String

    /**
     * 移除
     */
    override fun remove()
}
