/*
 * Loads advertisements for the car-life home section and exposes them as LiveData. loadCarLifeAds
 * sends five independent requests, one per ad position, and each AdListCallback posts its result
 * into the LiveData it was given, so each position loads and fails on its own. Multi-style ads go
 * through the base class's getMultiStyleAd, and the overridden hooks store the returned list in
 * adList and later publish it to homeAdLiveData.
 */
package com.belralor.booking.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.tortelix.order.service.data.api.response.BaseEntity
import com.belralor.booking.common.util.AdRequest
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.entity.AdNewEntity
import app.net.NetClient
import com.belralor.booking.me.controller.UserManager

class HomeCarServiceViewModel : BaseAdViewModel() {
    /**
     * It starts as an empty list and is replaced only by a non-empty response, so an empty reply
     * keeps the previous ads.
     */
    private var adList: List<AdEntityVO> = ArrayList()
    var homeAdLiveData: MutableLiveData<List<AdEntityVO>> = MutableLiveData()

    val noticeAds = MutableLiveData<List<AdEntityVO>>()
    val kingKongAds = MutableLiveData<List<AdEntityVO>>()
    val rotationBanners = MutableLiveData<List<AdEntityVO>>()
    val welfareAds = MutableLiveData<List<AdEntityVO>>()
    val carpoolFinanceAds = MutableLiveData<List<AdEntityVO>>()

    fun loadCarLifeAds(cityId: Int) {
        requestAds("carLife", "notice", noticeAds, cityId)
        requestAds("carLife", "kingKong", kingKongAds, cityId)
        requestAds("carLife", "rotation_banner", rotationBanners, cityId)
        requestAds("carLife", "welfare", welfareAds, cityId)
        requestAds("carLife", "carpool_finance", carpoolFinanceAds, cityId)
    }

    private fun requestAds(
        adType: String,
        adPosition: String,
        data: MutableLiveData<List<AdEntityVO>>,
        cityId: Int
    ) {
        // Every request uses role 0 and the current user's cid, and varies only in type, position
        // and city.
        val adRequest = AdRequest.AdRequestBuilder()
            .setUserCid(UserManager.getCid())
            .setRole(0)
            .setCityId(cityId)
            .setAdType(adType)
            .setAdPosition(adPosition)
            .build()
        adRequest.send(AdListCallback(data))
    }

    fun loadMultiStyleAds(cityId: Int) {
        getMultiStyleAd(2, "multi_style_bottom", "car_life", cityId)
    }

    /**
     * It publishes whatever adList holds at that moment, which is the initial empty list if no
     * non-empty response has arrived.
     */
    override fun onAdCommonResponse() {
        homeAdLiveData.postValue(adList)
    }

    override fun onGetAllAdResponse(response: AdNewEntity?) {
        if (response != null) {
            if (response.list.isNotEmpty()) {
                adList = response.list
            }
        }
    }

    class AdListCallback(private val data: MutableLiveData<List<AdEntityVO>>) : NetClient.ResultCallback<AdNewEntity>() {
        /**
         * A null response, a failure and a network error each post null, so observers must treat
         * null as no ads for that position.
         */
        override fun onResponse(response: AdNewEntity?) {
            if (response != null) {
                data.postValue(response.list)
            }else {
                data.postValue(null)
            }
        }

        override fun onFail(baseEntity: BaseEntity?) {
            data.postValue(null)
        }

        override fun onNetError(e: Exception?) {
            data.postValue(null)
        }
    }

}
