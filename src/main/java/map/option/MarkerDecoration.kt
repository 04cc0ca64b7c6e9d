/*
 * A plain value holder pairing marker positions with rotation, offset and alpha.
 */
package map.option

import com.evterix.didamap.entity.LatLng

class MarkerDecoration(val start: LatLng, val end: LatLng, val anchor: LatLng, val rotation: Int, val offset: Int, val alpha: Int)
