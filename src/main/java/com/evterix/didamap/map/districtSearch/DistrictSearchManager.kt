/*
 * Routes each city-name district search to one implementation chosen from type and
 * SignUtils.enabled, keeping only the latest client so it can be destroyed before the next search
 * or on release.
 */
package com.evterix.didamap.map.districtSearch

import com.evterix.didamap.map.districtSearch.bd.BDDistrictSearch
import com.evterix.didamap.map.districtSearch.tx.TXDistrictSearch
import com.evterix.didamap.map.districtSearch.tx.TXWebServiceDistrictSearch
import com.evterix.didamap.map.model.TYPE
import app.geo.SignUtils

object DistrictSearchManager {

    private var searchClient: BaseDistrictSearch? = null
    var type: TYPE = TYPE.BAIDU


    fun release(){
        searchClient?.destroy()
    }

    fun searchDistrictByCityName(cityName:String, callBack: BaseDistrictSearch.DistrictSearchCallBack){
        searchClient?.destroy()
        if(type == TYPE.BAIDU){
            searchClient = BDDistrictSearch()
        }else{
            // Any type other than TYPE.BAIDU lands here, and SignUtils.enabled picks the signed
            // web-service client over the plain one.
            searchClient = if(!SignUtils.enabled){
                TXDistrictSearch()
            }else{
                TXWebServiceDistrictSearch()
            }
        }
        searchClient?.searchDistrict(cityName,callBack)
    }
}
