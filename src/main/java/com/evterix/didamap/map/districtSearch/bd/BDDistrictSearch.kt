/*
 * Provides the BaseDistrictSearch implementation that DistrictSearchManager creates when its type
 * is TYPE.BAIDU.
 */
package com.evterix.didamap.map.districtSearch.bd

import com.evterix.didamap.map.districtSearch.BaseDistrictSearch

class BDDistrictSearch : BaseDistrictSearch() {
    override fun searchDistrict(cityName: String, callback: DistrictSearchCallBack) {

    }

    override fun destroy() {

    }
}
