/*
 * Loads the data for a profile home screen and publishes each result through its own
 * MutableLiveData: the used-car list, a cashback popup, an appraisal summary, ride fulfillments,
 * usual routes and four ad slots. Each loader starts one independent request, so callers may
 * invoke them in any order. The Rx loaders run on Schedulers.io() and put their subscriptions in
 * compositeDisposable from BaseViewModel. Ad loads go through AdRequest callbacks and usual routes
 * through GetUsualRouteListCase, and neither is added to compositeDisposable. Every loader except
 * updateDot posts null on failure, so observers read null as "nothing to show".
 */
package com.belralor.booking.tab.viewmodel

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.tortelix.order.service.data.api.ProfileHomeApi
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.common.AppraiseInfoEntity
import com.tortelix.order.service.data.api.response.carpool.common.AppraiseInfoResp
import com.tortelix.order.service.data.api.response.carpool.common.CarListResp
import com.tortelix.order.service.data.api.response.carpool.common.CashBackResp
import com.tortelix.order.service.data.api.response.carpool.common.FulfillmentResp
import com.tortelix.order.service.data.api.response.carpool.common.RideFulfillmentEntity
import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack
import com.tortelix.order.service.logic.interactor.carpool.driver.GetUsualRouteListCase
import com.tortelix.order.service.logic.param.carpool.driver.GetUsualRouteListParams
import com.belralor.booking.common.lifecycle.BaseViewModel
import com.belralor.booking.common.util.AdRequest
import app.util.CollectionUtils
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.entity.AdNewEntity
import app.net.NetClient
import com.belralor.booking.http.HttpResponseObserver
import com.belralor.booking.http.RxNetClient
import com.belralor.booking.me.controller.UserManager

import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.schedulers.Schedulers

/**
 * @Title: ProfileHomeViewModel
 * @Package com.belralor.booking.tab.viewmodel
 */
class ProfileHomeViewModel : BaseViewModel() {

    /**
     * Holds a non-empty fulfillment list or null. An empty list from the server is published as
     * null, not as an empty list.
     */
    val rideFulfillments = MutableLiveData<List<RideFulfillmentEntity>>()
    /**
     * Only the nested appraise_info entity is published here, not the whole AppraiseInfoResp.
     */
    val appraiseInfo = MutableLiveData<AppraiseInfoEntity>()
    val carList = MutableLiveData<CarListResp>()
    /**
     * The four ad LiveData fields below each receive a non-empty list or null. Each has its own
     * loader, and all four loaders build the same kind of AdRequest.
     */
    val topAds = MutableLiveData<MutableList<AdEntityVO>>()
    val splashAds = MutableLiveData<MutableList<AdEntityVO>>()
    val bannerAds = MutableLiveData<MutableList<AdEntityVO>>()
    val floatAds = MutableLiveData<MutableList<AdEntityVO>>()
    val cashBackInfo = MutableLiveData<CashBackResp>()
    /**
     * One use-case instance is kept for the view model's lifetime and reused by every
     * getUsualRoutes call.
     */
    private val usualRouteListCase: GetUsualRouteListCase = GetUsualRouteListCase()
    /**
     * The Retrofit-style service is created once from RxNetClient.getCapisInstance() and shared by
     * every Rx loader below.
     */
    private val profileHomeApi: ProfileHomeApi = RxNetClient.getCapisInstance().create(ProfileHomeApi::class.java)
    /**
     * Nullable, because the use-case's failure callback posts null.
     */
    val usualRouteList = MutableLiveData<GetUsualRouteListResp?>()
    /**
     * Passed as the type argument of getCashBackPopInfo so that request asks for one kind of
     * popup.
     */
    private val CASHBACK_POP_TYPE = 9


    /**
     * Uses the cid from UserManager without an empty check, unlike the loaders that take userCid
     * as a parameter. This chain also has an observeOn(AndroidSchedulers.mainThread()) step that the other profile requests
     * don't.
     */
    fun loadCarList() {
        // postValue is used even though this chain observes on the main thread. It still works
        // there, but the value is delivered asynchronously rather than immediately.
        val disposable = profileHomeApi.getUsedCarList(UserManager.getUserCid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : HttpResponseObserver<CarListResp>() {
                    // A null response is posted as it is, so a null carList can mean a null body
                    // as well as an error.
                    override fun onSuccess(response: CarListResp?) {
                        carList.postValue(response)
                    }

                    override fun onNetError(throwable: Throwable?) {
                        super.onNetError(throwable)
                        carList.postValue(null)
                    }

                    override fun onFail(response: CarListResp?) {
                        super.onFail(response)
                        carList.postValue(null)
                    }
                })
        compositeDisposable.add(disposable)
    }

    fun loadCashBackPopInfo(userCid: String?) {
        // A null or empty cid returns before any request, so cashBackInfo keeps its previous value
        // and observers are not notified.
        if (TextUtils.isEmpty(userCid)) return
        // With no observeOn, the callbacks run on an io thread, which is why each one uses
        // postValue instead of setValue.
        val observer = profileHomeApi.getCashBackPopInfo(userCid, CASHBACK_POP_TYPE)
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : HttpResponseObserver<CashBackResp>() {
                    override fun onSuccess(response: CashBackResp?) {
                        cashBackInfo.postValue(response)
                    }

                    override fun onNetError(throwable: Throwable?) {
                        super.onNetError(throwable)
                        cashBackInfo.postValue(null)
                    }

                    override fun onFail(response: CashBackResp?) {
                        super.onFail(response)
                        cashBackInfo.postValue(null)
                    }
                })

        // Collecting the subscription here lets BaseViewModel manage it together with the view
        // model's other Rx requests.
        compositeDisposable.add(observer)
    }


    /**
     * The cid comes from UserManager while the ad type, position, role and city come from the
     * caller. The splash, float and top loaders repeat this same request and differ only in the
     * LiveData they post to.
     */
    fun loadBannerAds(adType: String, adPosition: String, role: Int, cityId: Int) {
        AdRequest.AdRequestBuilder()
                .setUserCid(UserManager.getUserCid())
                .setRole(role)
                .setCityId(cityId)
                .setAdType(adType)
                .setAdPosition(adPosition)
                .build()
                .send(object : NetClient.ResponseCallback<AdNewEntity>() {
                    override fun onResponse(responseEntity: AdNewEntity?) {
                        // For example, a response whose list is empty posts null rather than an
                        // empty list, so the observer can hide the banner slot.
                        if (responseEntity == null || CollectionUtils.isEmpty(responseEntity.list)) {
                            bannerAds.postValue(null)
                        } else {
                            bannerAds.postValue(responseEntity.list)
                        }
                    }

                    // These ResponseCallback overrides do not call super. They only clear the
                    // slot.
                    override fun onFail(baseEntity: BaseEntity?) {
                        bannerAds.postValue(null)
                    }

                    override fun onNetError(e: Exception?) {
                        bannerAds.postValue(null)
                    }
                })
    }

    /**
     * The route list is requested for the current UserManager cid without an empty check.
     */
    fun getUsualRoutes() {
        val params = GetUsualRouteListParams(UserManager.getUserCid())
        usualRouteListCase.execute(params, object : DefaultCallBack<GetUsualRouteListResp>() {
            override fun success(response: GetUsualRouteListResp?) {
                usualRouteList.postValue(response)
            }

            // failure() carries no error detail, so observers only see null.
            override fun failure() {
                usualRouteList.postValue(null)
            }
        })
    }

    /**
     * Same request shape as loadBannerAds, publishing to splashAds.
     */
    fun loadSplashAds(adType: String, adPosition: String, role: Int, cityId: Int) {
        AdRequest.AdRequestBuilder()
                .setUserCid(UserManager.getUserCid())
                .setRole(role)
                .setCityId(cityId)
                .setAdType(adType)
                .setAdPosition(adPosition)
                .build()
                .send(object : NetClient.ResponseCallback<AdNewEntity>() {
                    // A null entity or an empty list both end as a null splashAds value.
                    override fun onResponse(responseEntity: AdNewEntity?) {
                        if (responseEntity == null || CollectionUtils.isEmpty(responseEntity.list)) {
                            splashAds.postValue(null)
                        } else {
                            splashAds.postValue(responseEntity.list)
                        }
                    }

                    override fun onFail(baseEntity: BaseEntity?) {
                        splashAds.postValue(null)
                    }

                    override fun onNetError(e: Exception?) {
                        splashAds.postValue(null)
                    }
                })
    }

    /**
     * Like the cashback loader, an empty cid skips the request and leaves appraiseInfo untouched.
     */
    fun loadAppraiseInfo(userCid: String?) {
        if (TextUtils.isEmpty(userCid)) return
        val observer = profileHomeApi.getUserBaseAppraiseInfo(userCid)
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : HttpResponseObserver<AppraiseInfoResp>() {
                    override fun onSuccess(response: AppraiseInfoResp?) {
                        // The safe call covers both a null response and a missing appraise_info
                        // field. Either way null is posted.
                        if (response?.appraise_info != null) {
                            appraiseInfo.postValue(response.appraise_info)
                        } else {
                            appraiseInfo.postValue(null)
                        }
                    }

                    override fun onNetError(throwable: Throwable?) {
                        super.onNetError(throwable)
                        appraiseInfo.postValue(null)
                    }

                    override fun onFail(response: AppraiseInfoResp?) {
                        super.onFail(response)
                        appraiseInfo.postValue(null)
                    }
                })

        compositeDisposable.add(observer)
    }

    /**
     * Both arguments are required. A null role returns early even when the cid is present.
     */
    fun loadRideFulfillments(userCid: String?, role: Int?) {
        if (TextUtils.isEmpty(userCid) || role == null) {
            return
        }

        val observer = profileHomeApi.getUserRideFulfillmentList(userCid, role)
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : HttpResponseObserver<FulfillmentResp>() {
                    override fun onSuccess(response: FulfillmentResp?) {
                        // An empty fulfillment_list posts null. Only a list with entries reaches
                        // rideFulfillments.
                        if (CollectionUtils.isEmpty(response?.fulfillment_list)) {
                            rideFulfillments.postValue(null)
                        } else {
                            rideFulfillments.postValue(response?.fulfillment_list)
                        }
                    }

                    override fun onNetError(throwable: Throwable?) {
                        super.onNetError(throwable)
                        rideFulfillments.postValue(null)
                    }

                    override fun onFail(response: FulfillmentResp?) {
                        super.onFail(response)
                        rideFulfillments.postValue(null)
                    }
                })

        compositeDisposable.add(observer)
    }

    /**
     * Same request shape as loadBannerAds, publishing to floatAds.
     */
    fun loadFloatAds(adType: String, adPosition: String, role: Int, cityId: Int) {
        AdRequest.AdRequestBuilder()
                .setUserCid(UserManager.getUserCid())
                .setRole(role)
                .setCityId(cityId)
                .setAdType(adType)
                .setAdPosition(adPosition)
                .build()
                .send(object : NetClient.ResponseCallback<AdNewEntity>() {
                    // A null entity or an empty list both end as a null floatAds value.
                    override fun onResponse(responseEntity: AdNewEntity?) {
                        if (responseEntity == null || CollectionUtils.isEmpty(responseEntity.list)) {
                            floatAds.postValue(null)
                        } else {
                            floatAds.postValue(responseEntity.list)
                        }
                    }

                    override fun onFail(baseEntity: BaseEntity?) {
                        floatAds.postValue(null)
                    }

                    override fun onNetError(e: Exception?) {
                        floatAds.postValue(null)
                    }
                })
    }

    /**
     * Same request shape as loadBannerAds, publishing to topAds.
     */
    fun loadTopAds(adType: String, adPosition: String, role: Int, cityId: Int) {
        AdRequest.AdRequestBuilder()
                .setUserCid(UserManager.getUserCid())
                .setRole(role)
                .setCityId(cityId)
                .setAdType(adType)
                .setAdPosition(adPosition)
                .build()
                .send(object : NetClient.ResponseCallback<AdNewEntity>() {
                    // A null entity or an empty list both end as a null topAds value.
                    override fun onResponse(responseEntity: AdNewEntity?) {
                        if (responseEntity == null || CollectionUtils.isEmpty(responseEntity.list)) {
                            topAds.postValue(null)
                        } else {
                            topAds.postValue(responseEntity.list)
                        }
                    }

                    override fun onFail(baseEntity: BaseEntity?) {
                        topAds.postValue(null)
                    }

                    override fun onNetError(e: Exception?) {
                        topAds.postValue(null)
                    }
                })
    }

    /**
     * Sends a dot update for the given type as a fire-and-forget call. No LiveData is changed on
     * success or failure. An empty cid skips the call.
     */
    fun updateDot(userCid: String?, type: Int) {
        if (TextUtils.isEmpty(userCid)) return
        val observer = profileHomeApi.updateDot(userCid, type)
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : HttpResponseObserver<BaseEntity>() {
                    // The result of the dot update is ignored.
                    override fun onSuccess(response: BaseEntity?) {
                    }

                    // The error overrides only delegate to HttpResponseObserver's own handling.
                    override fun onNetError(throwable: Throwable?) {
                        super.onNetError(throwable)
                    }

                    override fun onFail(response: BaseEntity?) {
                        super.onFail(response)
                    }
                })
        // Tracked like the other Rx requests, even though no result is published.
        compositeDisposable.add(observer)
    }
}
