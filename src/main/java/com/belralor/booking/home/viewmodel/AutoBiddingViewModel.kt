/*
 * Drives a driver's auto-bidding screen by loading, submitting and cancelling auto-bidding
 * settings through three use-case objects, and exposes the outcomes as LiveData. Each request runs
 * asynchronously and reports to a small callback class that holds a reference back to this model.
 * A successful post or cancel calls fetchAutoBiddingInfo to refresh the stored settings. It also
 * records a tracking event, built from the submitted values or from the cancelled entity. Fetch
 * results go to a per-type LiveData and, when asked, to a one-shot result; two per-user preference
 * flags loaded at construction back isForbidden.
 */
package com.belralor.booking.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.tortelix.order.service.data.api.response.carpool.driver.CancelAutoBiddingResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetAutoBiddingInfoResp
import com.tortelix.order.service.data.api.response.carpool.driver.PostAutoBiddingResp
import com.tortelix.order.service.data.api.response.carpool.item.AutoBiddingInfoEntity
import com.tortelix.order.service.data.api.response.carpool.item.TripDailyInfoEntity
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack
import com.tortelix.order.service.logic.interactor.carpool.driver.CancelAutoBiddingCase
import com.tortelix.order.service.logic.interactor.carpool.driver.GetAutoBiddingInfoCase
import com.tortelix.order.service.logic.interactor.carpool.driver.PostAutoBiddingCase
import com.tortelix.order.service.logic.param.carpool.driver.CancelAutoBiddingParams
import com.tortelix.order.service.logic.param.carpool.driver.GetAutoBiddingInfoParams
import com.tortelix.order.service.logic.param.carpool.driver.PostAutoBiddingParams
import com.belralor.booking.common.lifecycle.BaseViewModel
import com.belralor.booking.http.ResultGatherTpl
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.util.SingleLiveEvent
import storage2.UserPrefs
import app.tracking.OrderEventTracker

class AutoBiddingViewModel : BaseViewModel() {

    /**
     * Each use case is created once per model and reused for every call of its kind.
     */
    private val getAutoBiddingInfoCase = GetAutoBiddingInfoCase()
    private val postAutoBiddingCase = PostAutoBiddingCase()
    private val cancelAutoBiddingCase = CancelAutoBiddingCase()

    /**
     * These hold the most recently fetched settings: results for type 7 go to type7InfoLiveData
     * and all other types to normalInfoLiveData, but only when the fetch used source 1.
     */
    val normalInfoLiveData = MutableLiveData<AutoBiddingInfoEntity>()
    val type7InfoLiveData = MutableLiveData<AutoBiddingInfoEntity>()
    /**
     * These per-user flags are read from preferences once, in init; nothing in this class posts to
     * them again.
     */
    val forbidInnerLiveData = MutableLiveData<Boolean>()
    val forbidInterLiveData = MutableLiveData<Boolean>()

    /**
     * It is declared as MutableLiveData but backed by SingleLiveEvent, and carries the type and
     * entity of a fetch made with isJumpSettingPage true.
     */
    val resultLiveData: MutableLiveData<ResultGatherTpl<Int, AutoBiddingInfoEntity>> = SingleLiveEvent()

    init {
        // Both flags default to false when no preference is stored. postValue delivers later on
        // the main thread, so the values are not readable synchronously right after construction.
        forbidInnerLiveData.postValue(
            UserPrefs.getInstance().getBooleanForUser(
                "sp_dvr_autobid_forbid_inner",
                false
            )
        )
        forbidInterLiveData.postValue(
            UserPrefs.getInstance().getBooleanForUser(
                "sp_dvr_autobid_forbid_inter",
                false
            )
        )
    }

    /**
     * The params and the callback receive the same values, so a new setting has to be added to
     * both argument lists to be both sent and tracked.
     */
    fun postAutoBidding(
        autoBiddingId: Long,
        routeCategory: Int,
        publishDate: String?,
        seatCount: Int,
        hasSameWayFriends: Int,
        hasBodyDiscomfort: Int,
        ridePreference: Int,
        planEarliestTime: String?,
        planLatestTime: String?,
        highwayPreference: Int,
        startDistance: Int,
        minDistance: Int,
        maxDistance: Int,
        driverCouponSetting: Int,
        comment_preference: String
    ) {
        // The third argument is fixed at 1 for every post, and autoBiddingId is passed as given.
        val postAutoBiddingParams = PostAutoBiddingParams(
            UserManager.getCid(),
            autoBiddingId,
            1,
            routeCategory,
            publishDate,
            seatCount,
            hasSameWayFriends,
            hasBodyDiscomfort,
            ridePreference,
            planEarliestTime,
            planLatestTime,
            highwayPreference,
            startDistance,
            minDistance,
            maxDistance,
            driverCouponSetting,
            comment_preference
        )
        // The callback keeps routeCategory because the refresh and the tracking depend on it;
        // categories other than 5 and 6 get neither.
        postAutoBiddingCase.execute(
            postAutoBiddingParams, PostAutoBiddingCallback(
                routeCategory,
                this,
                planEarliestTime,
                planLatestTime,
                seatCount,
                ridePreference,
                publishDate,
                highwayPreference,
                hasSameWayFriends,
                startDistance,
                minDistance,
                maxDistance,
                driverCouponSetting,
                comment_preference
            )
        )
    }

    /**
     * autoBiddingInfo is used only for the tracking event after a successful cancel; passing null
     * still cancels and refreshes but tracks nothing.
     */
    fun cancelAutoBidding(
        autoBiddingId: Long,
        autoBiddingInfo: AutoBiddingInfoEntity?,
        routeCategory: Int
    ) {
        val cancelAutoBiddingParams = CancelAutoBiddingParams(
            UserManager.getCid(), autoBiddingId
        )
        cancelAutoBiddingCase.execute(
            cancelAutoBiddingParams, CancelAutoBiddingCallback(
                routeCategory,
                this,
                autoBiddingInfo
            )
        )
    }

    /**
     * Type 7 checks the inter flag and any other type checks the inner flag. A null value, as
     * before the init posts are dispatched, counts as not forbidden.
     */
    fun isForbidden(type: Int): Boolean {
        return if (type == 7) {
            forbidInterLiveData.value ?: false
        } else {
            forbidInnerLiveData.value ?: false
        }
    }

    /**
     * @param isJumpSettingPage 拉取完自动抢绑数据是否跳转配置页面
     */
    fun fetchAutoBiddingInfo(
        autoBiddingId: Long,
        type: Int,
        source: Int,
        isJumpSettingPage: Boolean
    ) {
        // The current user's cid is read at call time, so each request uses whoever is signed in
        // at that moment.
        val getAutoBiddingInfoParams = GetAutoBiddingInfoParams(
            UserManager.getCid(), autoBiddingId, type, source
        )
        getAutoBiddingInfoCase.execute(
            getAutoBiddingInfoParams,
            GetAutoBiddingInfoCallback(
                source,
                type,
                this,
                isJumpSettingPage
            )
        )
    }

    /**
     * The callback stores copies of the posted values, so tracking reports exactly what was
     * submitted rather than what the server returned.
     */
    private class PostAutoBiddingCallback(
        private val routeCategory: Int,
        private val model: AutoBiddingViewModel,
        private val planEarliestTime: String?,
        private val planLatestTime: String?,
        private val seatCount: Int,
        private val ridePreference: Int,
        private val publishDate: String?,
        private val highwayPreference: Int,
        private val hasSameWayFriends: Int,
        private val startDistance: Int,
        private val minDistance: Int,
        private val maxDistance: Int,
        private val driverCouponSetting: Int,
        private val comment_preference: String
    ) : DefaultCallBack<PostAutoBiddingResp?>() {

        override fun success(result: PostAutoBiddingResp?) {
            // A null response, or one whose isSuccess is false, changes no LiveData and is not
            // tracked.
            result ?: return
            if (result.isSuccess) {
                when (routeCategory) {
                    5 -> {
                        // Route category 5 refreshes with type 7, and category 6 with type 3. Both
                        // use source 1 without navigation, so only the per-type LiveData updates,
                        // using the id the server returned.
                        model.fetchAutoBiddingInfo(result.auto_bidding_id, 7, 1, false)
                        // highwayPreference is shifted by one and the distances are
                        // integer-divided by 1000; for example, highwayPreference 0 is reported as
                        // 1 and startDistance 2500 as 2.
                        OrderEventTracker.trackAutoBidStart(
                            planEarliestTime, planLatestTime, seatCount,
                            5, ridePreference,
                            false, 1,
                            publishDate, highwayPreference + 1, hasSameWayFriends,
                            startDistance / 1000, minDistance / 1000, maxDistance / 1000,
                            driverCouponSetting,
                            comment_preference
                        )
                    }

                    6 -> {
                        model.fetchAutoBiddingInfo(result.auto_bidding_id, 3, 1, false)
                        OrderEventTracker.trackAutoBidStart(
                            planEarliestTime, planLatestTime, seatCount,
                            6, ridePreference,
                            false, 0,
                            publishDate, highwayPreference + 1, hasSameWayFriends,
                            startDistance / 1000, minDistance / 1000, maxDistance / 1000,
                            driverCouponSetting,
                            comment_preference
                        )
                    }
                }
            }
        }

        /**
         * Failures are swallowed: no LiveData is posted and no event is tracked.
         */
        override fun failure() {}
    }

    private class CancelAutoBiddingCallback(
        private val routeCategory: Int,
        private val model: AutoBiddingViewModel,
        private val autoBiddingInfo: AutoBiddingInfoEntity?
    ) : DefaultCallBack<CancelAutoBiddingResp?>() {

        override fun success(result: CancelAutoBiddingResp?) {
            result ?: return
            if (result.isSuccess) {
                when (routeCategory) {
                    5 -> {
                        // After a cancel, the refresh passes id 0 instead of the cancelled id,
                        // with the same category-to-type mapping as after a post.
                        model.fetchAutoBiddingInfo(0, 7, 1, false)
                        autoBiddingInfo?.let {
                            // The event reuses the start tracker with the boolean set to true and
                            // takes its values from the cancelled entity. It applies the same +1
                            // and /1000 adjustments, and sends a fixed 0 and an empty comment for
                            // the last two arguments.
                            OrderEventTracker.trackAutoBidStart(
                                it.plan_earliest_time,
                                it.plan_latest_time,
                                it.seats_count,
                                5,
                                it.ride_preference, true, 1,
                                model.joinPlanDates(it.plan_start_date_list),
                                it.highway_preference + 1,
                                it.has_sameway_friends,
                                it.start_distance / 1000,
                                it.min_distance / 1000,
                                it.max_distance / 1000,
                                0, ""
                            )
                        }

                    }

                    6 -> {
                        model.fetchAutoBiddingInfo(0, 3, 1, false)
                        autoBiddingInfo?.let {
                            OrderEventTracker.trackAutoBidStart(
                                it.plan_earliest_time,
                                it.plan_latest_time,
                                it.seats_count,
                                6,
                                it.ride_preference, true, 0,
                                model.joinPlanDates(it.plan_start_date_list),
                                it.highway_preference + 1,
                                it.has_sameway_friends,
                                it.start_distance / 1000,
                                it.min_distance / 1000,
                                it.max_distance / 1000,
                                0, ""
                            )
                        }
                    }
                }
            }
        }

        override fun failure() {}
    }

    class GetAutoBiddingInfoCallback(
        private val source: Int,
        private val type: Int,
        private val model: AutoBiddingViewModel,
        private val isJumpSettingPage: Boolean
    ) : DefaultCallBack<GetAutoBiddingInfoResp?>() {

        override fun success(result: GetAutoBiddingInfoResp?) {
            result ?: return
            if (result.isSuccess) {
                // Only source 1 updates the stored per-type LiveData; a fetch with another source
                // can still deliver a result through the jump branch below.
                if (source == 1) {
                    if (type == 7) {
                        model.type7InfoLiveData.postValue(result.auto_bidding_info)
                    } else {
                        model.normalInfoLiveData.postValue(result.auto_bidding_info)
                    }
                }
                // Regardless of source, a jump request posts the requested type and the fetched
                // entity to resultLiveData. The post and cancel refreshes never take this branch.
                if (isJumpSettingPage) {
                    model.resultLiveData.postValue(
                        ResultGatherTpl(
                            type, result.auto_bidding_info
                        )
                    )
                }
            }
        }

        /**
         * A failed fetch leaves both the stored info and resultLiveData untouched.
         */
        override fun failure() {}
    }

    /** Joins the dates of the given plan days with commas. */
    private fun joinPlanDates(planStartDateList: List<TripDailyInfoEntity?>?): String {
        val stringBuilder = StringBuilder()
        if (planStartDateList != null) {
            for (tripDailyInfo in planStartDateList) {
                // Null entries are skipped entirely, so they leave no empty slot between commas.
                if (tripDailyInfo != null) {
                    stringBuilder.append(tripDailyInfo.date).append(",")
                }
            }
        }
        // Every appended date is followed by a comma, so the last comma is removed here; for
        // example, dates A and B build "A,B," and return "A,B". A null list, or one holding only
        // nulls, yields a result with no characters.
        if (stringBuilder.isNotEmpty()) {
            stringBuilder.deleteCharAt(stringBuilder.length - 1)
        }
        return stringBuilder.toString()
    }
}
