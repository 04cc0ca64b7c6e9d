/*
 * Loads and submits data for a driver verification screen and hands each outcome to its own
 * LiveData or SingleLiveEvent field. Requests go one of two ways: Rx calls on apiService,
 * subscribed on the IO scheduler and added to compositeDisposable, or AdRequest builders that
 * report back through NetClient callbacks. Every callback delivers its result with postValue, so
 * the callbacks may run off the main thread. The load methods do not depend on each other and can
 * be called in any order. submitDriverVerify also writes the returned driver info into the stored
 * user and reports each outcome through trackConfirmClick.
 */
package com.belralor.booking.home.viewmodel

import androidx.lifecycle.MutableLiveData
import api.ApiService
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.driver.DriverInfoData
import com.evterix.didamap.location.entity.DDLocation
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.lifecycle.BaseViewModel
import com.belralor.booking.common.util.AdRequest
import com.belralor.booking.common.util.ListUtils
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.entity.AdNewEntity
import com.belralor.booking.entity.DriverElecVerifySwitchResp
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.http.HttpResponseObserver
import app.net.NetClient
import com.belralor.booking.http.ResultGatherTpl
import com.belralor.booking.http.RxNetClient
import com.belralor.booking.http.Triple2
import com.belralor.booking.login.entity.UserInfo
import com.belralor.booking.login.entity.V3UserInfoEntity
import com.belralor.booking.map.utils.LocationManager
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.me.entity.GetDriverCarInfoCheck
import com.belralor.booking.me.entity.GetDriverNearbyMergeList
import com.belralor.booking.me.entity.SubmitCarVerifyResult
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.SingleLiveEvent
import io.reactivex.schedulers.Schedulers

class UnVerifiedDriverVM: BaseViewModel() {
    /**
     * Holds the test group, welcome_experiment and fast_experiment, in that order, and falls back
     * to 1, 1 and 4 when a value is missing or the request fails.
     */
    val elecVerifySwitch = MutableLiveData<Triple2<Int, Int, Int>>()
    // 发起http请求
    val apiService: ApiService = RxNetClient.getInstance().create(ApiService::class.java)
    // 认证列表广告
    var certifyListAd: MutableLiveData<AdEntityVO> = MutableLiveData()
    // 弹窗广告
    var bootAd: MutableLiveData<AdEntityVO> = MutableLiveData()
    // 提交认证返回1076时通知
    var certifyRequiredEvent = SingleLiveEvent<Boolean>()
    // 提交认证申请是否成功
    var submitSuccessEvent = SingleLiveEvent<Boolean>()
    // 车辆信息校验结果
    var carInfoCheckResult = SingleLiveEvent<ResultGatherTpl<String, GetDriverCarInfoCheck>>()
    // 车主/车辆信息
    var driverInfo = MutableLiveData<DriverInfoData>()
    // 广告条幅
    var bannerAd = MutableLiveData<AdEntityVO>()
    // 附近合并列表
    var nearbyDrivers = MutableLiveData<GetDriverNearbyMergeList>()

    // 认证确认点击埋点
    fun trackConfirmClick(code: Int, msg: String) {
        // The same event name and params go to both ChannelHelper and AdTrackUtil. type and
        // page_type are fixed at 2 and 1.
        val params: MutableMap<String, Any> = HashMap()
        params["code"] = code
        params["msg"] = msg
        params["type"] = 2
        params["page_type"] = 1
        ChannelHelper.getInstance().track("T_qckd_driverCertify_confirm_click", params)
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_driverCertify_confirm_click", params)
    }

    /**
     * 校验车主信息
     */
    fun checkCarInfo(carOwnerName: String) {
        // A blank name sends no request and posts nothing, so an observer waiting on
        // carInfoCheckResult gets no event.
        if (StringUtils.isEmpty(carOwnerName)) return
        // Each result is paired with the name it was checked for, so an observer can match a reply
        // to its request when several checks overlap.
        val disposable = apiService.getDriverCarInfoCheck(UserManager.getCid(), carOwnerName)
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : HttpResponseObserver<GetDriverCarInfoCheck>() {
                override fun onNetError(throwable: Throwable) {
                    super.onNetError(throwable)

                    // A network error is turned into a result with code -1 and the exception
                    // message, so the observer handles a single result type for every outcome.
                    carInfoCheckResult.postValue(ResultGatherTpl(carOwnerName, GetDriverCarInfoCheck().apply {
                        code = -1
                        message = throwable.message
                    }));
                }

                override fun onFail(response: GetDriverCarInfoCheck?) {
                    super.onFail(response)

                    // On a business failure the raw response is posted as it is, so the second
                    // value of ResultGatherTpl may be null here.
                    carInfoCheckResult.postValue(ResultGatherTpl(carOwnerName, response));
                }

                override fun onSuccess(response: GetDriverCarInfoCheck?) {
                    // A null success response posts nothing.
                    if (response != null) {
                        carInfoCheckResult.postValue(ResultGatherTpl(carOwnerName, response))
                    }
                }
            })
        compositeDisposable.add(disposable)
    }

    /**
     * 获取电子版认证开关
     */
    fun loadElecVerifySwitch() {
        val disposable = apiService.getDriverElecVerifySwitch(UserManager.getCid())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : HttpResponseObserver<DriverElecVerifySwitchResp?>() {
                override fun onSuccess(response: DriverElecVerifySwitchResp?) {
                    // Each missing value falls back on its own. A response with test group 3 and
                    // both experiment fields null yields (3, 1, 4), and a null response yields (1,
                    // 1, 4).
                    elecVerifySwitch.postValue(Triple2(response?.getTestGroup() ?: 1, response?.welcome_experiment ?: 1, response?.fast_experiment ?: 4));
                }

                override fun onFailIgnoreCase() {
                    super.onFailIgnoreCase()

                    // A failed request posts the same triple as a null response.
                    elecVerifySwitch.postValue(Triple2(1, 1, 4));
                }
            })
        compositeDisposable.add(disposable)
    }

    /**
     * 获取认证弹窗广告
     */
    fun loadBootAd() {
        AdRequest.AdRequestBuilder()
            .setRole(UserManager.getUserRole())
            .setAdType("driver_certify_boot")
            .setAdPosition("home_bottom_carpool")
            .build()
            .send(object : NetClient.ResultCallback<AdNewEntity>() {
                override fun onResponse(result: AdNewEntity?) {
                    // Only the first ad is used. An empty list posts nothing and leaves the
                    // previous value in place, while a failure or network error posts null.
                    if (result != null && !ListUtils.isEmpty(result.getList())) {
                        bootAd.postValue(result.list[0])
                    }
                }

                override fun onFail(baseEntity: BaseEntity) {
                    bootAd.postValue(null)
                }

                override fun onNetError(e: Exception) {
                    bootAd.postValue(null)
                }
            })
    }

    /**
     * 获取认证列表广告
     */
    fun loadCertifyListAd() {
        AdRequest.AdRequestBuilder()
            .setRole(UserManager.getUserRole())
            .setAdType("driver_certify")
            .setAdPosition("cx_driver_certify_list")
            .build()
            .send(object : NetClient.ResultCallback<AdNewEntity>() {
                override fun onResponse(result: AdNewEntity?) {
                    // Behaves like the boot ad: an empty list posts nothing, but a failure clears
                    // the value to null.
                    if (result != null && !ListUtils.isEmpty(result.getList())) {
                        certifyListAd.postValue(result.list[0])
                    }
                }

                override fun onFail(baseEntity: BaseEntity) {
                    certifyListAd.postValue(null)
                }

                override fun onNetError(e: Exception) {
                    certifyListAd.postValue(null)
                }
            })
    }

    /**
     * 获取车主信息
     */
    fun loadDriverInfo(type: String) {
        val disposable = apiService.getDriverInfo(UserManager.getCid(), type)
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : HttpResponseObserver<DriverInfoData?>() {
                override fun onSuccess(response: DriverInfoData?) {
                    // Only code 0 reaches driverInfo. A null response or any other code is dropped
                    // without notifying observers.
                    if (null != response && 0 == response.code) {
                        driverInfo.postValue(response)
                    }
                }
            })
        compositeDisposable.add(disposable)
    }

    /**
     * 按当前位置获取附近合并列表
     */
    fun loadNearbyDrivers() {
        // The coordinates stay empty strings unless a current location exists. That empty value is
        // what the check below uses to skip the request.
        var longitude = ""
        var latitude = ""
        val currentLocation: DDLocation? = LocationManager.getInstance().getCurrentLocation()
        if (currentLocation != null) {
            longitude = currentLocation.getLongitude()
            latitude = currentLocation.getLatitude()
        }
        // With no location, or with an empty longitude or latitude, no request is made and
        // nearbyDrivers keeps its previous value.
        if (StringUtils.isEmpty(longitude) || StringUtils.isEmpty(latitude)) {
            return
        }
        // Latitude is passed before longitude here.
        val disposable = apiService.getNearbyMergeList(UserManager.getCid(), latitude, longitude, "driver_certification_page")
            .subscribeOn(Schedulers.io())
            .subscribeWith(object: HttpResponseObserver<GetDriverNearbyMergeList?>() {
                // Network errors and failures are ignored without calling super, and nothing is
                // posted.
                override fun onNetError(throwable: Throwable) {
                }

                override fun onSuccess(response: GetDriverNearbyMergeList?) {
                    if (response != null) {
                        nearbyDrivers.postValue(response)
                    }
                }

                override fun onFail(response: GetDriverNearbyMergeList?) {
                }
            })
        compositeDisposable.add(disposable)
    }

    /**
     * 获取认证列表Banner图
     */
    fun loadBannerAd() {
        AdRequest.AdRequestBuilder()
            .setRole(UserManager.getUserRole())
            .setAdType("driver_certify")
            .setAdPosition("cx_driver_certify_banner")
            .build()
            .send(object : NetClient.ResultCallback<AdNewEntity?>() {
                // Unlike the other two ad loaders, an empty list also posts null, so each of the
                // three callbacks sets bannerAd.
                override fun onResponse(response: AdNewEntity?) {
                    if (response != null && !ListUtils.isEmpty(response.getList())) {
                        bannerAd.postValue(response.list[0])
                    } else {
                        bannerAd.postValue(null)
                    }
                }

                override fun onFail(baseEntity: BaseEntity?) {
                    bannerAd.postValue(null)
                }

                override fun onNetError(e: Exception?) {
                    bannerAd.postValue(null)
                }
            })
    }

    /**
     * 获取用户信息
     */
    fun loadUserInfo() {
        val disposable = apiService.getUserInfo(UserManager.getCid())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : HttpResponseObserver<UserInfo?>() {
                // Only the nested userinfo is saved through UserManager. Nothing is posted, so the
                // screen sees the update only when it reads UserManager again.
                override fun onSuccess(response: UserInfo?) {
                    if (response != null) {
                        val v3UserInfoEntity: V3UserInfoEntity? = response.getUserinfo()
                        if (v3UserInfoEntity != null) {
                            UserManager.saveUserInfo(v3UserInfoEntity)
                        }
                    }
                }
            })
        compositeDisposable.add(disposable)
    }

    /**
     * 提交认证
     */
    fun submitDriverVerify() {
        // The cid is sent along with the two fixed values "dida_app" and "newPage".
        val disposable = apiService.submitDriverVerify(UserManager.getCid(), "dida_app", "newPage")
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : HttpResponseObserver<SubmitCarVerifyResult?>() {
                override fun onFail(response: SubmitCarVerifyResult?) {
                    // Code 1076 goes to certifyRequiredEvent instead of the default failure
                    // handling in super.onFail. Every other failure, including a null response,
                    // goes to super.
                    if (response != null && response.code == 1076) {
                        certifyRequiredEvent.postValue(true)
                    } else {
                        super.onFail(response)
                    }

                    // Tracking runs after either branch. A null response is reported as code -1
                    // with an empty message.
                    trackConfirmClick(response?.code ?: -1, response?.message ?: "");
                }

                override fun onNetError(throwable: Throwable?) {
                    super.onNetError(throwable)

                    // A network error is always tracked with code -1 and the exception message, or
                    // an empty string if the message is null.
                    trackConfirmClick(-1, throwable?.message ?: "");
                }

                override fun onSuccess(response: SubmitCarVerifyResult?) {
                    // Only code 0 updates the stored user and fires submitSuccessEvent. Any other
                    // code reaching onSuccess only triggers tracking.
                    if (response != null && response.code == 0) {
                        val user: V3UserInfoEntity? = UserManager.getCurrentUser()
                        // The returned driver_info is copied onto the current user and saved, so
                        // later reads from UserManager show the new driver state. If there is no
                        // current user or no driver_info, saving is skipped, but the success event
                        // still fires.
                        if (user != null && response.driver_info != null) {
                            user.driverInfo = response.driver_info
                            UserManager.saveUserInfo(user)
                        }
                        submitSuccessEvent.postValue(true)
                    }

                    // A null response reaching onSuccess is tracked as code 0, while the same null
                    // in onFail is tracked as -1.
                    trackConfirmClick(response?.code ?: 0, response?.message ?: "");
                }
            })
        compositeDisposable.add(disposable)
    }
}
