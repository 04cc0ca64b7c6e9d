/*
 * Gives access to a MapViewProvider rather than to the map view itself.
 */
package app.map.callback;

public interface MapViewHolder {

    MapViewProvider getMapViewProvider();
}
