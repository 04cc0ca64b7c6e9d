/*
 * Adapts a Tencent map Polyline to Overlay, passing id and removal straight to it.
 */
package map.option

import com.tencent.tencentmap.mapsdk.maps.model.Polyline

class PolylineOverlay(polyline: Polyline) : OverlayHolder<Polyline>(polyline) {

    override val id: String
        get() = target.id

    override fun remove() {
        target.remove()
    }
}
