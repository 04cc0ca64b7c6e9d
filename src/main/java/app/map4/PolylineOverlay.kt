package app.map4

import com.tencent.gaya.foundation.api.interfaces.Removable
import com.tencent.tencentmap.mapsdk.maps.model.Polyline

class PolylineOverlay(polyline1: Removable) : OverlayWrapper<Removable>(polyline1) {
    override val id: String
        get() {
            // Target must be a Polyline; any other Removable throws ClassCastException here.
            val polyline = target as Polyline
            return polyline.id
        }

    override fun remove() {
        target.remove()
    }

}
