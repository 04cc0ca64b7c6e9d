/*
 * Drives a driver verification welcome screen by firing independent network requests for home
 * config, invite city, a head ad, welcome info, identity status and user info, and posting each
 * result into its own observable holder for the screen to watch. Every request except the ad fetch
 * subscribes on the io scheduler and is added to compositeDisposable. Results go out with
 * postValue, so the callbacks need not run on the main thread. The protocol upload retries itself,
 * using retryCount and MAX_RETRY to cap the chain.
 */
package com.belralor.booking.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.tortelix.order.service.data.api.response.carpool.common.user.IdentityInfo
import com.tortelix.order.service.data.api.response.carpool.driver.OperationResp
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.controller.ThemeManager
import com.belralor.booking.common.lifecycle.BaseViewModel
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.entity.AdNewEntity
import com.belralor.booking.entity.DriverInviteInfoEntity
import com.belralor.booking.entity.DriverUploadProtocolResp
import com.belralor.booking.entity.HomeConfig
import com.belralor.booking.http.HttpResponseObserver
import com.belralor.booking.http.RxNetClient
import com.belralor.booking.login.entity.UserInfo
import com.belralor.booking.util.SingleLiveEvent
import app.util.AdRequest
import app.net.NetClient
import app.net.api.DriverVerifyApi
import com.belralor.booking.util.NetworkUtils
import com.belralor.booking.me.controller.UserManager
import io.reactivex.schedulers.Schedulers

/**
 * 司机认证引导 VM
 *
 * 负责各种状态信息的拉取，用于更新司机认证的状态数据
 */
class DriverVerifyWelcomeVM : BaseViewModel() {

    /**
     * These three fields are only ever written by their matching load method; a null posted into
     * inviteInfoLiveData marks a failed request rather than an empty result.
     */
    val adLiveData = MutableLiveData<AdEntityVO>()
    val configLiveData = MutableLiveData<HomeConfig>()
    val inviteInfoLiveData = MutableLiveData<DriverInviteInfoEntity>()

    /**
     * identityInfoEvent and userInfoEvent receive null on failure, so an observer must treat null
     * as an error case.
     */
    val identityInfoEvent = SingleLiveEvent<IdentityInfo>()
    val userInfoEvent = SingleLiveEvent<UserInfo>()

    /**
     * Receives the welcome response on success and null on any failure passed to onFailIgnoreCase.
     */
    val welcomeInfoEvent = SingleLiveEvent<OperationResp>()

    private val verifyService =
        RxNetClient.getCaspiClient().create(DriverVerifyApi::class.java)

    var stage: Int = 1

    var pageType: Int? = null

    /**
     * 上传司机协议接口重试次数
     **/
    private var retryCount: Int = 0

    companion object {
        const val MAX_RETRY = 3
    }

    /**
     * 查询是否展示配色
     * */
    fun loadConfigColor() {
        // configLiveData is updated only on success; failures are left to the default handling in
        // HttpResponseObserver.
        val sub = ThemeManager.getInstance().requestHomeConfig(true)
            .subscribeWith(object : HttpResponseObserver<HomeConfig>() {

                override fun onSuccess(homeConfig: HomeConfig?) {
                    configLiveData.postValue(homeConfig)
                }
            })
        compositeDisposable.add(sub)
    }

    /**
     * 获取邀请城市卡片信息和状态信息
     */
    fun loadDriverWelcomeInviteInfo() {
        val disposable = verifyService.getInviteCity(UserManager.getCid())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : HttpResponseObserver<DriverInviteInfoEntity>() {
                override fun onSuccess(response: DriverInviteInfoEntity?) {
                    inviteInfoLiveData.postValue(response)
                }

                // Posting null here lets the invite card observer react to a failed request
                // instead of waiting for a value.
                override fun onFailIgnoreCase() {
                    super.onFailIgnoreCase()
                    inviteInfoLiveData.postValue(null)
                }
            })
        compositeDisposable.add(disposable)
    }

    fun loadAd() {
        AdRequest.Builder()
            .setUserCid(UserManager.getCid())
            .setRole(2)
            .setAdType("driver_welcome_page")
            .setAdPosition("head")
            .build()
            .fetch(object : NetClient.RequestCallback2<AdNewEntity>() {
                // Only the first ad is posted: with a list of 3 items, item 0 goes out; a null
                // response or an empty list posts nothing and keeps the previous value.
                override fun onResponse(response: AdNewEntity?) {
                    val size = response?.list?.size ?: 0
                    if (size > 0) {
                        adLiveData.postValue(response?.list?.get(0))
                    }
                }
            })
    }

    /**
     * 加载司机欢迎页信息
     */
    fun loadWelcomeInfo() {
        val sub = verifyService.driverWelcomeInfo
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : HttpResponseObserver<OperationResp>() {
                override fun onSuccess(resp: OperationResp?) {
                    welcomeInfoEvent.postValue(resp)
                }
                override fun onFailIgnoreCase(e: Throwable?) {
                    welcomeInfoEvent.postValue(null)
                }
            })
        compositeDisposable.add(sub)
    }

    /**
     * 获取实名认证、驾驶证认证状态
     */
    fun checkNameVerify() {
        // The null and "1" arguments are passed through as they stand.
        val subscribe = verifyService.getIdentityInfo(UserManager.getCid(), null, "1")
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : HttpResponseObserver<IdentityInfo>() {
                override fun onSuccess(result: IdentityInfo?) {
                    identityInfoEvent.postValue(result)
                }

                // When code is 605, the default failure handling is skipped but the response is
                // still posted, so the observer can read the 605 itself; for a null response or
                // any other code, super.onFail runs first and then the response is posted.
                override fun onFail(response: IdentityInfo?) {
                    // 605 时不走默认的失败处理
                    if (response == null || response.code != 605) {
                        super.onFail(response)
                    }
                    identityInfoEvent.postValue(response)
                }

                override fun onNetError(e: Throwable?) {
                    super.onNetError(e)
                    // A network error also posts null, the same value as onFail with a null
                    // response, so observers cannot tell the two apart.
                    identityInfoEvent.postValue(null)
                }
            })
        compositeDisposable.add(subscribe)
    }

    fun checkUserInfo() {
        val subscribe = verifyService.getUserInfo(UserManager.getCid())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : HttpResponseObserver<UserInfo>() {
                override fun onSuccess(result: UserInfo?) {
                    userInfoEvent.postValue(result)
                }

                // Any failure reaching this callback posts null instead of a UserInfo.
                override fun onFailIgnoreCase(e: Throwable?) {
                    userInfoEvent.postValue(null)
                }
            })
        compositeDisposable.add(subscribe)
    }

    /**
     * Outside callers should use the default false so the counter restarts; only the retry path
     * inside onFailIgnoreCase passes true so the count carries across the chain.
     */
    fun uploadVerifyUserProtocol(isRetry: Boolean = false) {
        if (!isRetry) {
            retryCount = 0
        }
        val subscribe = verifyService.uploadDriverProtocol(UserManager.getCid())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : HttpResponseObserver<DriverUploadProtocolResp>() {
                override fun onFailIgnoreCase() {
                    super.onFailIgnoreCase()
                    // A retry happens while retryCount is 0 to 2 and the network is up, so one
                    // call can make up to 3 retries (4 requests in all). With the network down,
                    // retrying stops.
                    if (retryCount < MAX_RETRY && NetworkUtils.isAvailable(DiDaApplicationLike.context)) {
                        retryCount++
                        uploadVerifyUserProtocol(true)
                    }
                }

                // Success needs no follow-up: nothing is posted and retryCount is left as it is
                // until the next outside call resets it.
                override fun onSuccess(response: DriverUploadProtocolResp?) {
                }


            })
        compositeDisposable.add(subscribe)
    }

}
