/*
 * Removes one map overlay by id. A type of 1 removes the single marker under that id. Any other
 * type, including a missing one, removes every polyline in that id's list. Either way the id's
 * entry is then dropped from the map's store, and the action returns null.
 */
package com.belralor.booking.thresh.nativemap.action

import com.evterix.didamap.map.model.IMarker
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import callback.ResultCallback

/**
 * 移除覆盖物
 */
class RemoveOverLayAction : IDidaMapBaseAction {
    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaMapViewProxy,
        funcParams: Map<String, Any>,
        callback: ResultCallback?
    ): Any? {
        val id = funcParams?.get("id")?.toString()
        // A type that is not an Int, such as a Long 1 or the string "1", casts to null here and is
        // handled as a polyline.
        val type = funcParams?.get("type") as? Int
        //1是MarkOptions，其它是PolylineOptions
        if (type != 1) {//删除PolylineOptions
            // A missing id or a null map makes these safe calls do nothing.
            val listIMarker = mapView.getDdMap()?.polylines?.get(id)
            listIMarker?.forEach {
                it?.remove()
            }
            mapView.getDdMap()?.polylines?.remove(id)
            "removeOverlay$id"
        }else{ //删除MarkOptions
            val iMarker: IMarker? = mapView.getDdMap()?.markers?.get(id)
            iMarker?.remove()
            mapView.getDdMap()?.markers?.remove(id)
            "removeMark$id"
        }
        return null
    }
}
