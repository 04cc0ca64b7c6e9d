package app.map4

import com.tencent.tencentmap.mapsdk.maps.model.Polygon

/**
 * Polygon counterpart of PolylineOverlay, for the filled areas the map views draw.
 */
class PolygonOverlay(polygon: Polygon) : OverlayWrapper<Polygon>(polygon) {
    override val id: String
        get() {
            return target.id
        }

    override fun remove() {
        target.remove()
    }
}
