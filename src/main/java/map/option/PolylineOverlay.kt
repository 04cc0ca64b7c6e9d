package map.option

import com.tencent.gaya.foundation.api.interfaces.Removable
import com.tencent.tencentmap.mapsdk.maps.model.Polyline

class PolylineOverlay(polyline: Removable) : OverlayHolder<Removable>(polyline) {

    /**
     * Cast on each read; a non-Polyline target throws ClassCastException.
     */
    override val id: String
        get() = (target as Polyline).id

    override fun remove() {
        target.remove()
    }
}
