/*
 * Adapts a map polyline to MapMarker; id and removal both go through the wrapped target.
 */
package app.map4

import com.tencent.tencentmap.mapsdk.maps.model.Polyline

class PolylineOverlay(polyline1: Polyline) : OverlayWrapper<Polyline>(polyline1) {
    override val id: String
        get() {
            return target.id
        }

    override fun remove() {
        target.remove()
    }

}
