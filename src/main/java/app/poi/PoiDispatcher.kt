/*
 * Sends POI searches to a PoiResultHandler and geocoding requests to the MapController's
 * mapConfig. search hands the request to the stored handler. geocode starts the geocode first and
 * registers the listener afterwards; both steps are skipped when searcher or its mapConfig is
 * null.
 */
package app.poi

import map.controller.MapController
import geocode.GeoCodeListener
import com.evterix.didamap.map.geocoder.entity.DDGeoCoderParam

class PoiDispatcher {

    var handler: PoiResultHandler? = null
    var searcher: MapController? = null


    @JvmOverloads
    constructor(searcher: MapController? = null, handler: PoiResultHandler? = null) {
        this.searcher = searcher
        this.handler = handler
    }

    fun search(poiRequestParam: PoiRequestParam, callback: PoiResultCallback?) {
        // resolveHandler returns its argument unchanged, so a null handler field means search does
        // nothing and the callback is never called.
        val resultHandler: PoiResultHandler? = resolveHandler(handler)
        resultHandler?.request(poiRequestParam, callback)
    }

    fun geocode(poiRequestParam: DDGeoCoderParam, callback: GeoCodeListener?) {
        searcher?.mapConfig?.geocode(poiRequestParam);
        searcher?.mapConfig?.setListener(callback)
    }

    private fun resolveHandler(handler: PoiResultHandler?): PoiResultHandler? {
        return handler
    }
}
