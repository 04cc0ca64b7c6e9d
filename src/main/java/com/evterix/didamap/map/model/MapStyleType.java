/*
 * Lists the two map display styles, a normal view and an immersive 3D view.
 */
package com.evterix.didamap.map.model;

public enum MapStyleType {
    NORMAL,
    IMMERSIVE_3D
}
