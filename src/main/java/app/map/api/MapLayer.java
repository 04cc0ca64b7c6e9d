package app.map.api;

/**
 * A ground overlay (an image laid on the map) as MapApi2.addGroundOverlay returns it; the Tencent
 * map views draw none and return null.
 */
public class MapLayer {
}
