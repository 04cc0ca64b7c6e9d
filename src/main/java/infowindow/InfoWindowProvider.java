package infowindow;

import android.view.View;

import com.evterix.didamap.entity.LatLng;

/**
 * Gives the view of a map info window, where it is and how far above the point it floats.
 * Implementers give the view through getInfoWindow or its other name getInfoView (one of the two;
 * each default forwards to the other).
 */
public interface InfoWindowProvider {

    int getHeight();

    LatLng getPosition();

    default View getInfoWindow(LatLng position, Object tag) {
        return getInfoView(position, tag);
    }

    default View getInfoView(LatLng position, Object tag) {
        return getInfoWindow(position, tag);
    }

    default View getInfoWindowView(LatLng position, Object tag) {
        return getInfoWindow(position, tag);
    }
}
