/*
 * Tracks the map objects drawn for one view so they can be found by id and removed together.
 * Markers and overlay wrappers go into two lists, while the route and line overlays sit in named
 * fields that callers set directly. clearMarker and clearOverlayWrapper remove each tracked object
 * from the map and then empty their list, and clearAll does both and also removes every named
 * overlay.
 */
package com.belralor.booking.thresh

import app.map.api.MapMarker
import com.evterix.didamap.map.model.IMarker

class ThreshMapViewMakerStore {

    var mRouteWrapper:MapMarker?=null
    var mDotLine: MapMarker?=null
    var mEndDotLine: MapMarker?=null
    var mArcLine: MapMarker?=null
    var mBrokenLine: MapMarker?=null
    var mRouteDotWrapper:MapMarker?=null

    private val overlayWrapperList: MutableList<MapMarker> = mutableListOf()
    private val markerList: MutableList<IMarker> = mutableListOf()


    fun addMarker(marker: IMarker){
        markerList.add(marker)
    }

    fun addOverlayWrapper(wrapper: MapMarker) {
        overlayWrapperList.add(wrapper)
    }

    fun clearMarker(){
        markerList.forEach {
            it.remove()
        }
        markerList.clear()
    }

    fun clearOverlayWrapper() {
        overlayWrapperList.forEach {
            it.remove()
        }
        overlayWrapperList.clear()
    }

    fun clearAll(){
        clearMarker()
        clearOverlayWrapper()
        mRouteWrapper?.remove()
        mDotLine?.remove()
        mEndDotLine?.remove()
        mArcLine?.remove()
        mBrokenLine?.remove()
        mRouteDotWrapper?.remove()
    }


    /**
     * Linear scan that returns the first marker whose id matches, or null when none does.
     */
    fun getMarker(id:String):IMarker?{
        markerList.forEach {
            if (it.id==id){
                return it
            }
        }
        return null
    }

    /**
     * Drops only the list entry; the marker is not removed from the map, so later clearMarker or
     * clearAll calls no longer reach it.
     */
    fun removeMarkInList(id: String){
        getMarker(id)?.let {
            markerList.remove(it)
        }

    }

    fun getOverlayWrapper(id:String): MapMarker? {
        overlayWrapperList.forEach {
            if (it.id==id){
                return it
            }
        }
        return null
    }

}
