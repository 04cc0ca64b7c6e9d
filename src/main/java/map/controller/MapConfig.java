/*
 * Memberless class that MapController.addMapStatusListener takes as its argument.
 */
package map.controller;

public class MapConfig {
}
