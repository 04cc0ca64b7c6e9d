/*
 * Memberless interface, the return type of MapController.addMapStatusListener.
 */
package map.controller;

public interface MapMarkerTag {
}
