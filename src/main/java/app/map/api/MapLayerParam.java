package app.map.api;

/**
 * What to lay on the map with MapApi2.addGroundOverlay.
 */
public class MapLayerParam {
}
