/*
 * Wraps a Tencent map Marker as an Overlay, and removal only hides its info window.
 */
package map.option

import com.tencent.tencentmap.mapsdk.maps.model.Marker

class MarkerOverlay(val marker: Marker) : OverlayHolder<Marker>(marker) {

    override val id: String
        get() = marker.id

    override fun remove() {
        marker.hideInfoWindow()
    }
}
