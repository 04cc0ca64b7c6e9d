/*
 * Defines district search by city name, reported through a callback's success or onFail, plus a
 * destroy teardown.
 */
package com.evterix.didamap.map.districtSearch

abstract class BaseDistrictSearch {
    abstract fun searchDistrict(cityName: String, callback: DistrictSearchCallBack)
    abstract fun destroy()

    interface DistrictSearchCallBack {
        fun success(entity: DistrictEntity?)
        fun onFail()
    }
}
