package com.evterix.didamap.map.poi.entity

/**
 * Answer of the GaoDe (Amap) reverse-geocoding web service: status "1" means success, and the
 * regeocode block lists the POIs around the point with their distance in metres (as text).
 */
class GaodeRegoResult {
    var status: String? = null
    var regeocode: Regeocode? = null

    class Regeocode {
        var pois: List<Poi> = emptyList()
    }

    class Poi {
        var id: String? = null
        var name: String? = null
        var distance: String = ""
    }
}
