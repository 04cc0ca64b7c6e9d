/*
 * Loads the current user's review page data and exposes it through two LiveData fields: pageInfo
 * gets the response, or null when the response does not report success, and loading turns false
 * when the request ends in any way. The call runs on the IO scheduler, and its subscription goes
 * into the inherited compositeDisposable.
 */
package com.belralor.booking.evaluate.viewmodel

import androidx.lifecycle.MutableLiveData
import com.belralor.booking.me.controller.UserManager
import app.net.api.ApiService
import com.belralor.booking.common.lifecycle.BaseViewModel
import com.belralor.booking.entity.ReviewPageInfoEntity
import com.belralor.booking.http.HttpResponseObserver
import com.belralor.booking.http.RxNetClient
import io.reactivex.schedulers.Schedulers

class EvaluationVM : BaseViewModel() {
    private val service = RxNetClient.getCapisInstance().create(ApiService::class.java)

    val pageInfo = MutableLiveData<ReviewPageInfoEntity>()
    val loading = MutableLiveData<Boolean>()

    fun requestPageInfo() {
        val userCid = UserManager.getCid()
        // No observeOn is applied, so the callbacks below may run on an IO thread; that is why
        // every LiveData update uses postValue, which LiveData allows from any thread.
        compositeDisposable.add(
            service.getReviewPage(userCid, userCid)
            .subscribeOn(Schedulers.io())
                .subscribeWith(object : HttpResponseObserver<ReviewPageInfoEntity?>() {
                    override fun onSuccess(response: ReviewPageInfoEntity?) {
                        loading.postValue(false)

                        if(response?.isSuccess == true) {
                            pageInfo.postValue(response)
                        } else {
                            pageInfo.postValue(null)
                        }
                    }

                    override fun onFail(response: ReviewPageInfoEntity?) {
                        super.onFail(response)
                        loading.postValue(false)
                    }
                    override fun onNetError(throwable: Throwable?) {
                        super.onNetError(throwable)
                        loading.postValue(false)
                    }
                }))
    }
}
