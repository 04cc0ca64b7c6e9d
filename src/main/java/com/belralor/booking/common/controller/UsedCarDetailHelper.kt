/*
 * Shows a two-button booking panel for a used-car listing and offers static helpers that send a
 * user to valuation or car-change pages. loadClueDetails runs two clue-detail requests in
 * parallel, merges them into one ZipClueDetailResp and draws the status line, button labels,
 * styles and click actions from the merged result. Each click posts or cancels a clue, and every
 * success reloads the details, so the panel is redrawn from the server each time. All requests
 * share compositeDisposable, and a delayed reload shares handler; release() must be called to hide
 * the panel, drop any pending reload and dispose the requests. In the companion, fetchUsedCarList
 * loads the user's cars, and routeByCarList or a plate match picks one car to open through
 * ThreshPageRouter.
 */
package com.belralor.booking.common.controller

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import com.tortelix.order.service.data.api.ProfileHomeApi
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.common.CarListResp
import com.tortelix.order.service.data.api.response.carpool.common.ClueDetailResp
import com.tortelix.order.service.data.api.response.carpool.common.PostClueResp
import com.tortelix.order.service.data.api.response.carpool.common.UsedCarCancelReason
import com.evterix.cydeza.CydeZaHelp
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.app.thresh.ThreshPageRouter
import com.belralor.booking.common.activity.SchemaActivity
import com.belralor.booking.common.dialog.ChooseCancelSellCarReasonDialog
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.http.HttpResponseObserver
import com.belralor.booking.http.RxNetClient
import com.belralor.booking.map.utils.LocationManager
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.OnSellCarBtnClickEvent
import com.belralor.booking.tab.dialog.DriverChooseCarDialog
import com.belralor.booking.util.AdTrackUtil
import com.tortelix.imservice.util.GsonUtil
import com.google.gson.reflect.TypeToken

import io.reactivex.schedulers.Schedulers

import io.reactivex.disposables.CompositeDisposable

import io.reactivex.Observable

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * ddCarId drives the replace-side requests and usedCarId the view-side requests. roleType
 * "passenger" skips the replace request and hides tvConfirm. parentView may be null; every view
 * access below then does nothing through safe calls.
 */
class UsedCarDetailHelper(
    private val activity: AppCompatActivity,
    private val ddCarId: String?,
    private val usedCarId: String,
    private val roleType: String?,
    private val parentView: ViewGroup?,
) {

    companion object {
        /**
         * Query keys read by parseBottomParams, which reads the three id and role keys only when
         * UXIN_BOTTOM_KEY is exactly "true".
         */
        const val DD_INNER_CAR_ID_KEY = "DDInnerCarId"
        const val DD_CAR_ID_KEY = "DDCarId"
        const val DD_ROLE_TYPE_KEY = "DDRoleType"
        const val UXIN_BOTTOM_KEY = "uxinBottom"

        /**
         * A replace-side response with code 161023 is swapped for a fresh ClueDetailResp, so its
         * code and data are not carried into zipClueDetails.
         */
        private fun toEmptyIfReplaceMissing(resp: ClueDetailResp): ClueDetailResp =
            if (resp.code == 161023) {
                ClueDetailResp()
            } else {
                resp
            }

        /**
         * Same swap for the view side, keyed on code 161021.
         */
        private fun toEmptyIfViewMissing(resp: ClueDetailResp): ClueDetailResp =
            if (resp.code == 161021) {
                ClueDetailResp()
            } else {
                resp
            }

        /**
         * The merged code and message come from the view response unless its code is 0, and then
         * from the replace response. Example: view 0 and replace 5 gives 5; view 7 and replace 5
         * gives 7. A nonzero code on either side therefore shows up in the merged code.
         */
        private fun zipClueDetails(
            replaceClueDetailResp: ClueDetailResp,
            viewClueDetailResp: ClueDetailResp
        ): ClueDetailResp.ZipClueDetailResp {
            val zipResp =
                ClueDetailResp.ZipClueDetailResp(viewClueDetailResp, replaceClueDetailResp)
            var zipCode = viewClueDetailResp.code
            var zipMsg = viewClueDetailResp.message
            if (zipCode == 0) {
                zipCode = replaceClueDetailResp.code
                zipMsg = replaceClueDetailResp.message
            }
            zipResp.code = zipCode
            zipResp.message = zipMsg
            return zipResp
        }

        /**
         * Used by onErrorReturn, so an exception from either request becomes a merged result with
         * code -1, two fresh details and the exception's message, not an error signal.
         */
        private fun zipClueError(throwable: Throwable): ClueDetailResp.ZipClueDetailResp {
            val zipResp = ClueDetailResp.ZipClueDetailResp(ClueDetailResp(), ClueDetailResp())
            zipResp.code = -1
            zipResp.message = throwable.message
            return zipResp
        }

        // ── 二手车估值模块 ────────────────────────────────────────────────────────────
        @SuppressLint("CheckResult")
        private fun fetchUsedCarList(
            activity: FragmentActivity,
            onLoaded: (CarListResp?) -> Unit
        ) {
            // The request runs on io and delivers on the main thread. The subscription is not
            // kept, which is why CheckResult is suppressed: it is not cancelled with the activity.
            // onLoaded is called only from onSuccess.
            RxNetClient.getCapisInstance()
                .create(ProfileHomeApi::class.java)
                .getUsedCarList(UserManager.getCid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : HttpResponseObserver<CarListResp>() {
                    override fun onSuccess(t: CarListResp?) {
                        // The callback is dropped once the activity is finishing or destroyed, so
                        // no page or dialog is opened for a dead activity.
                        if (activity.isDestroyed || activity.isFinishing) return
                        onLoaded(t)
                    }
                })
        }

        /**
         * Picks which car to value from the loaded list and opens its page, or opens a chooser
         * dialog. A null or empty list does nothing.
         */
        fun routeByCarList(
            activity: FragmentActivity,
            carListResp: CarListResp?
        ) {
            // Cars with an empty carId are discarded before any counting, so they never reach a
            // dialog or a page.
            val validSellCarList = carListResp?.data?.carList
                ?.filter { !android.text.TextUtils.isEmpty(it.carId) }

            // With several cars, the dialog appears only when two or more of them are not yet
            // valued.
            if (validSellCarList != null && validSellCarList.size > 1) {
                val filterList = validSellCarList.filter { !it.isValuation }
                // More than one car but at most one unvalued means at least one car is valued, so
                // defaultCar is never null here. Example: A (valued, default), B (valued) and C
                // (unvalued) opens A's result page, and C is not offered.
                if (filterList.size <= 1) {
                    // When no valued car is marked default, the first valued car in list order is
                    // used.
                    val defaultCar = validSellCarList
                        .firstOrNull { it.isValuation && it.isDefault }
                        ?: validSellCarList.firstOrNull { it.isValuation }
                    openValuationPage(activity, defaultCar)
                } else {
                    // The dialog lists only unvalued cars, and the first of them is preselected.
                    DriverChooseCarDialog(
                        1,
                        "请选择您要估值售卖的车辆",
                        filterList.firstOrNull()?.carId,
                        filterList.toTypedArray(),
                        "去估值",
                        object : DriverChooseCarDialog.CarChooseCallback {
                            override fun onCarSelected(carId: String?) {
                                // If the returned carId matches no listed car, selectedCar is null
                                // and openValuationPage does nothing.
                                val selectedCar = filterList.firstOrNull { it.carId == carId }
                                openValuationPage(activity, selectedCar)
                            }

                            override fun onCancel() {}
                        },
                    ).show(activity.supportFragmentManager, "DriverChooseCarDialog")
                }
            } else if (validSellCarList != null && validSellCarList.size == 1) {
                // A single valid car is opened directly: its result page if already valued,
                // otherwise the valuation page.
                openValuationPage(activity, validSellCarList.firstOrNull())
            }
        }

        @SuppressLint("CheckResult")
        fun handleReplaceByPlate(activity: FragmentActivity, plateNo: String?) {
            // Opens the change-car page for the first valid car whose plate equals plateNo,
            // otherwise for the first valid car. With no valid cars, a null item reaches
            // openChangeCarPage and nothing opens.
            fetchUsedCarList(activity) { carListResp ->
                val validList = carListResp?.data?.carList
                    ?.filter { !android.text.TextUtils.isEmpty(it.carId) }
                val matchedCar = validList?.firstOrNull { it.plateNo == plateNo }
                if (matchedCar != null) {
                    openChangeCarPage(activity, matchedCar)
                } else {
                    openChangeCarPage(activity, validList?.firstOrNull())
                }
            }
        }

        @SuppressLint("CheckResult")
        fun handleSchema(activity: FragmentActivity) {
            // Loads the car list and hands it to routeByCarList with no plate filtering.
            fetchUsedCarList(activity) { carListResp ->
                routeByCarList(activity, carListResp)
            }
        }

        @SuppressLint("CheckResult")
        fun handleValuationByPlate(activity: FragmentActivity, plateNo: String?) {
            // A null or empty plate cannot match any car, so this falls back to the general
            // routing.
            if (plateNo.isNullOrEmpty()) {
                handleSchema(activity)
                return
            }
            // An exact plate match opens that car's page directly. Without a match, the full
            // response goes to routeByCarList, which filters empty carIds again itself.
            fetchUsedCarList(activity) { carListResp ->
                val validList = carListResp?.data?.carList
                    ?.filter { !android.text.TextUtils.isEmpty(it.carId) }
                val matchedCar = validList?.firstOrNull { it.plateNo == plateNo }
                if (matchedCar != null) {
                    openValuationPage(activity, matchedCar)
                } else {
                    routeByCarList(activity, carListResp)
                }
            }
        }

        fun openChangeCarPage(
            context: Context,
            carItem: CarListResp.CarItem?,
        ) {
            // A null car item opens nothing; otherwise only carId is passed to the page.
            carItem?.let {
                ThreshPageRouter.openPage(
                    context,
                    "finance://DriverChangeCarPage",
                    0,
                    hashMapOf<String, Any>().apply {
                        put("carId", it.carId)
                    },
                    0
                )
            }
        }

        fun openValuationPage(
            context: Context,
            carItem: CarListResp.CarItem?,
        ) {
            // A car already valued goes to the result page with carId only. An unvalued car goes
            // to the valuation page and also gets source 1.
            carItem?.let { car ->
                val page =
                    if (car.isValuation) "DDUserdCarEvaluateResultPage" else "DDUsedCarValuationPage"
                ThreshPageRouter.openPage(
                    context,
                    "finance://$page",
                    0,
                    hashMapOf<String, Any>().apply {
                        put("carId", car.carId)
                        if (!car.isValuation) put("source", 1)
                    },
                    0
                )
            }
        }

        /** 解析底部参数；url 为空或解析出错时返回 null */
        fun parseBottomParams(url: String?): Pair<Pair<String?, String?>, String?>? {
            // The result is ((ddInnerCarId, ddCarId), ddRoleType). Example: a URL without
            // uxinBottom=true gives a non-null pair whose three values are all null, while a null
            // url gives null.
            return url?.let {
                try {
                    val uri = Uri.parse(it)
                    var ddCarId: String? = null
                    var ddInnerCarId: String? = null
                    var ddRoleType: String? = null
                    if (uri.getQueryParameter(UXIN_BOTTOM_KEY) == "true") {
                        ddCarId = uri.getQueryParameter(DD_CAR_ID_KEY)
                        ddRoleType = uri.getQueryParameter(DD_ROLE_TYPE_KEY)
                        ddInnerCarId = uri.getQueryParameter(DD_INNER_CAR_ID_KEY)
                    }
                    return Pair(Pair(ddInnerCarId, ddCarId), ddRoleType)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return null
            }
        }

        fun trackEvent(
            eventName: String,
            usedCarId: String?,
            ddCarId: String?,
            btnType: Int? = null,
        ) {
            // Only non-null arguments become keys, so a call without btnType sends just
            // car_source_id and car_id.
            val map = HashMap<String, Any>()
            if (null != btnType) {
                map["btn_type"] = btnType
            }
            if (null != usedCarId) {
                map["car_source_id"] = usedCarId
            }
            if (null != ddCarId) {
                map["car_id"] = ddCarId
            }
            AdTrackUtil.onEvent(
                DiDaApplicationLike.context,
                eventName,
                map
            )
        }
    }

    /**
     * Holds every request subscription of this instance and is disposed in release(). Anything
     * added after that is disposed at once by CompositeDisposable.
     */
    private val compositeDisposable = CompositeDisposable()
    private val profileApi = RxNetClient.getCapisInstance().create(ProfileHomeApi::class.java)

    /**
     * Main-looper handler used only for the 2000 ms reload after a code-104 failure.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The city is read once when the helper is built and reused by every request, so a later city
     * change is not picked up.
     */
    private var cityId = LocationManager.getCurrentCityId().toString()
    private var bottomDialog: DriverChooseCarDialog? = null

    /**
     * Kept as a field so release() can remove this same instance from handler.
     */
    private val reloadRunnable: Runnable = Runnable {
        loadClueDetails()
    }

    /**
     * Looked up once from parentView. They are null when parentView is null or lacks the id, and
     * every later use is a safe call.
     */
    private val tvStatusDesc =
        parentView?.findViewById<TextView>(R.id.tvStatusDesc)
    private val tvCancel =
        parentView?.findViewById<TextView>(R.id.tvCancel)
    private val tvConfirm =
        parentView?.findViewById<TextView>(R.id.tvConfirm)
    private val tvAgreement =
        parentView?.findViewById<TextView>(R.id.tvAgreement)

    /**
     * Runs at construction, so the agreement text is already set before the first loadClueDetails
     * call.
     */
    init {
        // 第三方授权协议
        showAgreement("点击上方按钮即授权平台分享手机号给第三方，相关服务由第三方负责，平台仅作信息对接。")
    }

    /**
     * Removing reloadRunnable before disposing stops a queued reload from firing after release and
     * starting requests on a disposed composite.
     */
    fun release() {
        hideParentView()
        dismissDialog()
        handler.removeCallbacks(reloadRunnable)
        if (compositeDisposable.isDisposed.not()) {
            compositeDisposable.dispose()
        }
    }

    private fun showAgreement(baseText: String) {
        // The clickable span covers only the appended suffix. Example: a base text of 40
        // characters gives a span from 40 to 44, because the suffix is four characters long.
        val agreementText = "${baseText}查看三方"
        val startLen = baseText.length
        val endLen = agreementText.length
        val spannable = SpannableStringBuilder(agreementText).apply {
            setSpan(object : ClickableSpan() {
                // Opens the third-party page inside SchemaActivity, using the constructor's
                // activity.
                override fun onClick(widget: View) {
                    CydeZaHelp.trackClick(widget)
                    SchemaActivity.launchFromUrl(
                        activity,
                        "https://web.example/web-10d6fcn/"
                    )
                }

                // Drops the default link underline and uses the accent color for the suffix.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    ds.color = ResourcesCompat.getColor(
                        activity.resources, R.color.color_DF9900, null
                    )
                }
            }, startLen, endLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // ClickableSpan gets taps only with LinkMovementMethod. The transparent highlight hides
        // the press highlight.
        tvAgreement?.movementMethod = LinkMovementMethod.getInstance()
        tvAgreement?.highlightColor = ResourcesCompat.getColor(
            activity.resources, R.color.transparent, null
        )
        tvAgreement?.text = spannable
    }

    fun loadClueDetails() {
        // The replace detail uses type "1" with ddCarId. A passenger gets an already-complete
        // fresh response, so the zip still receives two items without sending a replace request.
        val observable1 = (if (roleType == "passenger") {
            Observable.just(ClueDetailResp())
        } else {
            profileApi.getClueDetail(
                UserManager.getCid(), ddCarId, "1", "1", cityId
            ).map {
                toEmptyIfReplaceMissing(it)
            }
        }).subscribeOn(Schedulers.io())

        // The view detail uses type "2" with usedCarId; the fourth argument is "2" for a passenger
        // and "1" otherwise.
        val observable2 = profileApi.getClueDetail(
            UserManager.getCid(), usedCarId, "2", if (roleType == "passenger") "2" else "1", cityId
        ).map {
            toEmptyIfViewMissing(it)
        }.subscribeOn(Schedulers.io())

        // zip emits once both detail requests have answered; data1 is the replace side and data2
        // the view side.
        val disposable = Observable.zip(
            observable1,
            observable2
        ) { data1: ClueDetailResp, data2: ClueDetailResp ->
            zipClueDetails(data1, data2)
        }.onErrorReturn {
            zipClueError(it)
        }.observeOn(AndroidSchedulers.mainThread()).subscribeWith(
            object : HttpResponseObserver<ClueDetailResp.ZipClueDetailResp>() {
                // The panel is shown only after a successful merge, and onFail and onNetError hide
                // it again.
                override fun onSuccess(zipData: ClueDetailResp.ZipClueDetailResp) {
                    parentView?.visibility = View.VISIBLE

                    // 是否已预约
                    val isReplaceBooked = zipData.replaceClueDetailResp.data?.clueStatus == 2
                    val isViewBooked = zipData.viewClueDetailResp.data?.clueStatus == 2

                    // 预约状态
                    if (!isReplaceBooked && !isViewBooked) {
                        tvStatusDesc?.visibility = View.GONE
                        tvStatusDesc?.text = null
                    } else {
                        tvStatusDesc?.visibility = View.VISIBLE
                        tvStatusDesc?.text = "已预约"
                        tvStatusDesc?.append(
                            when {
                                isReplaceBooked && isViewBooked -> "看车和旧车置换"
                                isReplaceBooked -> "旧车置换"
                                else -> "看车"
                            }
                        )
                        tvStatusDesc?.append("服务，三方平台顾问会与您联系")
                    }

                    // tvCancel serves as both the view-car button and its cancel button, switching
                    // on isViewBooked.
                    tvCancel?.text = if (isViewBooked) {
                        "取消看车"
                    } else {
                        "咨询看车，授权手机号"
                    }

                    applyButtonStyle(
                        tvCancel,
                        isViewBooked
                    )

                    // 乘客端按是否已预约看车切换按钮样式
                    if (roleType == "passenger") {
                        tvCancel?.setTextColor(
                            ResourcesCompat.getColor(
                                activity.resources,
                                if (isViewBooked) R.color.color_4d535a else R.color.white,
                                null,
                            )
                        )
                        tvCancel?.background = ResourcesCompat.getDrawable(
                            activity.resources,
                            if (isViewBooked) R.drawable.bg_eff1f3_r29 else R.drawable.rect_171f3e_r29,
                            null,
                        )
                    } else {
                        tvCancel?.setTextColor(
                            ResourcesCompat.getColor(
                                activity.resources,
                                R.color.color_4d535a,
                                null,
                            )
                        )
                        tvCancel?.background = ResourcesCompat.getDrawable(
                            activity.resources,
                            R.drawable.bg_eff1f3_r29,
                            null,
                        )
                    }

                    // Each load sets a new listener, so a click acts on the booked flags and clue
                    // ids from the latest render.
                    tvCancel?.setOnClickListener {
                        if (isViewBooked) {
                            trackEvent(
                                "ddcx_user_h5_webview_page_cancel_ck",
                                usedCarId,
                                ddCarId,
                                1,
                            )
                            // false selects the view side in cancelClue, which sends type 2.
                            cancelClue(false, zipData.viewClueDetailResp.data?.clueId)
                        } else {
                            trackEvent(
                                "ddcx_suggest_car_detail_page_see_car_btn_ck",
                                usedCarId,
                                ddCarId,
                            )
                            startViewClue(ddCarId, usedCarId)
                        }
                    }

                    // A passenger has no replace flow, so the button is hidden and its old
                    // listener is cleared.
                    if (roleType == "passenger") {
                        tvConfirm?.visibility = View.GONE
                        tvConfirm?.setOnClickListener(null)
                    } else {
                        tvConfirm?.visibility = View.VISIBLE
                        // Booked shows the grey cancel style, and unbooked shows the dark filled
                        // button asking for authorization.
                        if (isReplaceBooked) {
                            tvConfirm?.text = "取消置换旧车"
                            tvConfirm?.setTextColor(
                                ResourcesCompat.getColor(
                                    activity.resources,
                                    R.color.color_4d535a,
                                    null,
                                )
                            )
                            tvConfirm?.background = ResourcesCompat.getDrawable(
                                activity.resources, R.drawable.bg_eff1f3_r29, null
                            )
                        } else {
                            tvConfirm?.text = "置换旧车，授权手机号"
                            tvConfirm?.setTextColor(
                                ResourcesCompat.getColor(
                                    activity.resources,
                                    R.color.white,
                                    null,
                                )
                            )
                            tvConfirm?.background = ResourcesCompat.getDrawable(
                                activity.resources, R.drawable.rect_171f3e_r29, null
                            )
                        }
                        applyButtonStyle(tvConfirm, isReplaceBooked)
                        tvConfirm?.setOnClickListener {
                            // The reason list is parsed from the dynamic config on each click.
                            // With one or more reasons the user must choose first; otherwise the
                            // cancel is sent directly.
                            if (isReplaceBooked) {
                                // 配置了取消原因时先让用户选择原因
                                val reasonList: List<UsedCarCancelReason>? = GsonUtil.fromJson(
                                    DynamicConfigManager.getInstance().getConfig()
                                        .getused_car_cancel_reason(),
                                    object : TypeToken<List<UsedCarCancelReason>>() {}.type
                                )
                                if (!reasonList.isNullOrEmpty()) {
                                    ChooseCancelSellCarReasonDialog(reasonList) { reason ->
                                        trackEvent(
                                            "ddcx_user_h5_webview_page_cancel_ck",
                                            usedCarId,
                                            ddCarId,
                                            2,
                                        )
                                        // The chosen reason's index is sent as the cancel reason
                                        // id.
                                        cancelClue(
                                            true,
                                            zipData.replaceClueDetailResp.data?.clueId,
                                            reason.index
                                        )
                                    }.show(
                                        activity.supportFragmentManager,
                                        "ChooseCancelSellCarReasonDialog"
                                    )
                                } else {
                                    trackEvent(
                                        "ddcx_user_h5_webview_page_cancel_ck",
                                        usedCarId,
                                        ddCarId,
                                        2,
                                    )
                                    // No reason is passed, so cancelClue sends its default reason
                                    // id 6.
                                    cancelClue(true, zipData.replaceClueDetailResp.data?.clueId)
                                }
                            } else {
                                trackEvent(
                                    "ddcx_user_h5_webview_page_replace_btn_ck",
                                    usedCarId,
                                    ddCarId,
                                )
                                // No replace clue is booked yet, so this posts a new replace clue
                                // for ddCarId.
                                startReplaceClue(ddCarId)
                            }
                        }
                    }
                }

                // Both failure paths keep the base handling and then hide the whole panel.
                override fun onFail(response: ClueDetailResp.ZipClueDetailResp?) {
                    super.onFail(response)
                    parentView?.visibility = View.GONE
                }

                override fun onNetError(throwable: Throwable?) {
                    super.onNetError(throwable)
                    parentView?.visibility = View.GONE
                }
            }
        )
        compositeDisposable.add(disposable)
    }

    /**
     * Keeps each button on one line, with an ellipsis at the end. The cancel state uses 16sp and
     * the request state 14sp.
     */
    private fun applyButtonStyle(button: TextView?, isCancelState: Boolean) {
        button?.let {
            it.maxLines = 1
            it.ellipsize = TextUtils.TruncateAt.END
            // 取消状态字号稍大
            it.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                if (isCancelState) 16f else 14f
            )
        }
    }

    private fun cancelClue(isReplaceCar: Boolean, clueId: String?, cancelReasonId: Int? = null) {
        // isReplaceCar picks type 1 for replace and 2 for view. A null clueId is sent as an empty
        // string, and a missing reason as 6.
        val observable = profileApi.cancelUsedCarClue(
            UserManager.getCid(),
            if (isReplaceCar) 1 else 2,
            clueId ?: "",
            cancelReasonId ?: 6,
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        val disposable = observable.subscribeWith(object : HttpResponseObserver<BaseEntity>() {
            // Only a view cancel shows a toast. Both reload the panel, and only a replace cancel
            // posts OnSellCarBtnClickEvent.
            override fun onSuccess(response: BaseEntity?) {
                if (!isReplaceCar) {
                    ToastUtil.showToastText("预约已取消")
                }
                loadClueDetails()
                if (isReplaceCar) {
                    EventBusHelper.post(OnSellCarBtnClickEvent())
                }
            }
        })
        compositeDisposable.add(disposable)
    }

    private fun startReplaceClue(ddCarId: String?) {
        // ddCarId fills both the car-id slot and the later id slot of the post, with type "1" and
        // city cityId.
        val observable = profileApi.postUsedCarClue(
            UserManager.getCid(), "1", ddCarId, "1", cityId, null, null, ddCarId, "1"
        )
        compositeDisposable.add(observable.subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribeWith(object : HttpResponseObserver<PostClueResp>() {
            override fun onFail(response: PostClueResp?) {
                // Code 161022 keeps the base handling and also reloads, so the panel shows the
                // server's current state.
                if (response?.code == 161022) {
                    super.onFail(response)
                    loadClueDetails()
                } else if (response?.code == 104) {
                    ToastUtil.showToastText("系统有点忙～请稍后再试哦")
                    // Code 104 shows a busy toast and reloads after 2000 ms. Repeated 104 failures
                    // can queue several reloads, and release() removes all of them.
                    handler.postDelayed(reloadRunnable, 2000)
                } else {
                    super.onFail(response)
                }
                // The event is posted after every failure branch, as well as on success.
                EventBusHelper.post(OnSellCarBtnClickEvent())
            }

            override fun onSuccess(response: PostClueResp?) {
                loadClueDetails()
                EventBusHelper.post(OnSellCarBtnClickEvent())
            }
        }))
    }

    private fun startViewClue(ddCarId: String?, usedCarId: String?) {
        // Mirrors startReplaceClue with type "2" for usedCarId and the role-dependent fourth
        // argument, and handles failures the same way. Unlike the replace flow, it posts no
        // OnSellCarBtnClickEvent.
        val observable = profileApi.postUsedCarClue(
            UserManager.getCid(),
            "2",
            usedCarId,
            if (roleType == "passenger") "2" else "1",
            cityId,
            null,
            null,
            ddCarId,
            "1"
        )
        compositeDisposable.add(observable.subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribeWith(object : HttpResponseObserver<PostClueResp>() {
            override fun onFail(response: PostClueResp?) {
                if (response?.code == 161022) {
                    super.onFail(response)
                    loadClueDetails()
                } else if (response?.code == 104) {
                    ToastUtil.showToastText("系统有点忙～请稍后再试哦")
                    handler.postDelayed(reloadRunnable, 2000)
                } else {
                    super.onFail(response)
                }
            }

            override fun onSuccess(response: PostClueResp?) {
                loadClueDetails()
            }
        }))
    }

    private fun dismissDialog() {
        // The dialog reference is cleared only when it was showing; a dialog that is not showing
        // keeps its reference.
        if (null != bottomDialog && bottomDialog?.isShowing == true) {
            bottomDialog?.dismiss()
            bottomDialog = null
        }
    }

    private fun hideParentView() {
        // Hides the panel without clearing any text or listeners; a later successful load makes it
        // visible again.
        parentView?.visibility = View.GONE
    }
}
