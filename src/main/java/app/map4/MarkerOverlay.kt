/*
 * Adapts a map marker to MapMarker, reporting the marker's own id as its id.
 */
package app.map4

import com.tencent.tencentmap.mapsdk.maps.model.Marker

class MarkerOverlay(val marker: Marker) : OverlayWrapper<Marker>(marker) {

    /**
     * Reads the constructor's marker, not the inherited mutable target.
     */
    override val id: String
        get() {
            return marker.id
        }

    override fun remove() {
        marker.hideInfoWindow()
    }
}
