/*
 * Supplies a MapViewHolder, through which callers reach the map view.
 */
package app.map;

public interface MapViewProvider {
    MapViewHolder getMapViewHolder();
}
