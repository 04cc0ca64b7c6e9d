/*
 * Sends a page address either to a native Android screen or to the shared Thresh container route
 * "/dynamic/thresh_activity_home". The URL host is taken as the page name. router first trims the
 * app's activity stack according to jumpStyle and flag, then asks tryRouteToNativePage whether a
 * native activity handles that page. If none does, it packs the parameters, page name and business
 * type into a Bundle and navigates through RouterManager, with or without a request code.
 * needFinishContext records activities already finished while trimming, so that the caller is not
 * finished a second time when jumpStyle is 1.
 */
package com.belralor.booking.app.thresh

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.driver.activity.ThreshCancelTripActivity
import com.belralor.booking.driver.activity.ThreshDInnerCityOrderListActivity
import com.belralor.booking.driver.activity.ThreshDMultiListActivity
import com.belralor.booking.driver.activity.ThreshDOrderPreBidSimpleActivity
import com.belralor.booking.driver.activity.ThreshDRadarActivity
import com.belralor.booking.driver.activity.ThreshEditUsualRouteActivity
import com.belralor.booking.me.activity.ThreshHalfDialogActivity
import com.belralor.booking.passenger.activity.ThreshPUsualRouteDetailActivity
import com.belralor.booking.passenger.activity.ThreshPassengerRadarActivity
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.thresh.load.BusinessType
import com.belralor.booking.util.RideNavigationHelper
import com.tencent.gaya.framework.tools.TextUtils
import app.route.RouteBuilder
import app.route.RouterManager

/**
 * Thresh 页面路由管理类
 *
 * 封装 ARouter 路由导航逻辑。
 */
object ThreshPageRouter {

    /**
     * In these addresses the host is the page name that router reads. Because none of them has a
     * moduleName query, the scheme "belralor" also becomes the business value.
     */
    const val messageCenterUrl = "belralor://MessageCenterPage"
    const val mineUrl = "belralor://MinePage"

    const val usualRoutePlusListUrl = "belralor://UsualRoutePlusListPage"
    const val dPackageOrderListUrl = "belralor://DPackageOrderListPage"
    const val passengerUsualRouteManagerUrl = "belralor://PassengerUsualRouteManagerPage"

    const val passengerUsualRouteUrl = "belralor://PassengerUsualRoutePage"
    const val passengerWorkRouteUrl = "belralor://PassengerWorkRoutePage"
    const val dEditUsualRoutePlusNewUrl = "belralor://DEditUsualRoutePlusNewPage"
    const val groupSettingUrl = "belralor://GroupSettingPage"
    const val userAiAvatarUrl = "belralor://UserAiAvatarPage"
    const val dCommonAddressesEditUrl = "belralor://DCommonAddressesEditPage"
    const val passengerAddRemarksUrl = "belralor://PassengerAddRemarksPage"
    const val dNaviFirstGoUrl = "belralor://DNaviFirstGoPage"

    /**
     * This is a positive value, so router takes the request-code navigation branch when it is
     * passed together with an Activity context.
     */
    const val defaultRequestCode = 2360

    const val tripManagementUrl = "belralor://TripManagementPage"
    const val payDialogUrl = "belralor://PayDialogPage"
    const val driverBreachCompensationDialogUrl = "belralor://DriverBreachCompensationDialogPage"
    const val dMixOrderPreBidUrl = "belralor://DMixOrderPreBidPage"

    /**
     * This is positive like defaultRequestCode, so it also selects the request-code branch of
     * router.
     */
    const val mixOrderPreBidRequestCode = 8093

    /**
     * Maps small codes to Intent flags: 1 gives single top, 2 gives clear top and 3 gives new
     * task. Any other code, 0 included, returns -1 as a no-match marker.
     */
    fun getActivityFlag(activityFlag: Int): Int {
        return when (activityFlag) {
            1 -> {
                Intent.FLAG_ACTIVITY_SINGLE_TOP
            }

            2 -> {
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            }

            3 -> {
                Intent.FLAG_ACTIVITY_NEW_TASK
            }

            else -> {
                -1
            }
        }
    }

    /**
     * 根据页面地址构建 Thresh 页面参数（参数、页面名、业务类型）
     */
    fun createBundle(path: String, params: HashMap<String, Any>?): Bundle {
        val bundle = Bundle()
        bundle.putSerializable("parameter", params)
        val uri = Uri.parse(path)
        val host = uri.host
        val scheme = uri.scheme
        bundle.putString("page", host)
        bundle.putString("business", scheme)
        return bundle
    }

    /**
     * 应用页面跳转动画（右进左出）
     */
    private fun applyPushAnimation(bundle: Bundle, routeBuilder: RouteBuilder) {
        // Attaches the bundle and the right-in/left-out push animation to the builder that the
        // caller supplies.
        routeBuilder.withBundle(bundle)
            .withTransition(R.anim.push_right_in, R.anim.push_left_out)
    }

    /** The name the pages use for router. */
    fun openPage(context: Context, url: String, requestCode: Int?, params: HashMap<String, Any>?, flag: Int) {
        // Delegates to the five-argument router, which always uses jumpStyle 0.
        router(context, url, requestCode, params, flag)
    }

    /**
     * Passes jumpStyle 0, so no activities are cleared for jumpStyle and the caller stays open.
     * The flag-based closing below still applies.
     */
    fun router(
        context: Context,
        url: String,
        requestCode: Int?,
        params: HashMap<String, Any>?,
        flag: Int
    ) {
        router(context, url, requestCode, params, flag, 0)
    }

    /**
     * 跳转类型
     * @param jumpStyle 0 A to B
     * @param jumpStyle 1 B覆盖当前页面
     * @param jumpStyle 2 关闭除首页外的所有页面，跳转到B
     * */
    fun router(
        context: Context,
        url: String,
        requestCode: Int?,
        params: HashMap<String, Any>?,
        flag: Int,
        jumpStyle: Int? = 0
    ) {
        // 解析URL
        val fullUrl = Uri.parse(url)
        val page = fullUrl.host

        // 从URL参数中获取moduleName，如果没有则使用scheme作为默认值
        val scheme = fullUrl.getQueryParameter("moduleName").let {
            if (!TextUtils.isEmpty(it)) {
                it
            } else {
                fullUrl.scheme
            }
        }
        val bundle = Bundle()
        // This is evaluated once, and the later Activity casts depend on it.
        val isActivity = context is Activity

        // The stack is cleared before the flag handling runs, so flag 1 and flag 2 only see the
        // activities that remain.
        if (jumpStyle == 2) {
            DiDaApplicationLike.finishAllActivityExceptHomeActivity()
        }

        // Activities finished in the when block are kept here so the jumpStyle 1 steps can tell
        // whether the caller is already closing.
        val needFinishContext = mutableListOf<Context>()
        when (flag) {
            1 -> {
                //关闭当前页面
                val referenceSize = DiDaApplicationLike.getActivityWeakReferences().size
                val activity = DiDaApplicationLike.getActivityWeakReferences()[referenceSize - 1]?.get()
                if (activity is DidaThreshActivity) {
                    if (page == activity.pageName) {
                        needFinishContext.add(activity)
                        activity.finish()
                    }
                }
            }

            2 -> {
                //关闭到指定页面
                val hasContainTarget = DiDaApplicationLike.getActivityWeakReferences().any { weakActivity ->
                    val activity = weakActivity?.get()
                    activity is DidaThreshActivity && page == activity.pageName
                }
                if (hasContainTarget) {
                    val activityWeakReferences = DiDaApplicationLike.getActivityWeakReferences()
                    // Walks from the last entry back, finishing each activity and stopping after
                    // the matching one. For example, with [Home, A(page X), B, C] and target X,
                    // the activities C, B and A are finished, Home stays, and a fresh X is then
                    // opened.
                    for (weakActivity in activityWeakReferences.reversed()) {
                        // References already cleared by garbage collection are skipped.
                        val activity = weakActivity?.get() ?: continue
                        needFinishContext.add(activity)
                        activity.finish()
                        if (activity is DidaThreshActivity && page == activity.pageName) {
                            break
                        }
                    }
                }
            }
        }

        // A native handler ends the method here, and no Thresh bundle is built. With jumpStyle 1,
        // the caller is still finished with the push animation unless the flag handling already
        // closed it.
        if (tryRouteToNativePage(context, page, params, requestCode)) {
            if (jumpStyle == 1) {
                if (isActivity && !needFinishContext.contains(context)) {
                    (context as Activity).finish()
                    context.overridePendingTransition(
                        R.anim.push_right_in,
                        R.anim.push_left_out
                    )
                }
            }
            return
        }

        bundle.putSerializable("parameter", params)
        bundle.putString("page", page)
        // This flag is always set on the Thresh path.
        bundle.putBoolean("destroy_engine_with_activity", true)
        bundle.putString(
            "business",
            scheme ?: BusinessType.CARPOOL.value
        )

        // For this specific move from the pay preview page to the trip-progress page, with flag 0,
        // jumpStyle 1 and a positive request code, the caller is finished only in onArrival, after
        // navigation succeeds. It is not finished straight away.
        if (context is DidaThreshActivity && context.pageName == "PreviewCarpoolPayPageNewChange" &&
            page == "PassengerCreateTripProgressPage" && flag == 0 && jumpStyle == 1 && requestCode != null && requestCode > 0
        ) {
            RouterManager.getInstance()
                .buildPostcard("/dynamic/thresh_activity_home", { routeBuilder ->
                    applyPushAnimation(bundle, routeBuilder)
                })
                .withFlags(0)
                .navigation(context as Activity, requestCode, object : NavCallback() {
                    // The caller may already be closing or destroyed by the time the callback
                    // runs, so finish and the animation are skipped in that case.
                    override fun onArrival(postcard: Postcard) {
                        if (!context.isFinishing && !context.isDestroyed) {
                            context.finish()
                            context.overridePendingTransition(
                                R.anim.push_right_in,
                                R.anim.push_left_out
                            )
                        }
                    }
                })
            return
        }

        // Both animations stay -1 unless the caller is itself a Thresh container.
        var enterAnim = -1
        var exitAnim = -1

        if (context is DidaThreshActivity) {
            // This is called on a Thresh caller before navigation leaves it. Only such callers get
            // the push animation.
            context.preStart()
            enterAnim = R.anim.push_right_in
            exitAnim = R.anim.push_left_out
        }

        // A result can only come back when the context is an Activity and requestCode is above 0.
        // A null or 0 code, or a non-Activity context, takes the flag-only navigation, which has
        // no request code.
        if (isActivity && requestCode != null && requestCode > 0) {
            RouterManager.getInstance().navigateWithOptions(
                context as Activity,
                "/dynamic/thresh_activity_home",
                bundle,
                requestCode,
                0,
                enterAnim,
                exitAnim
            )
        } else {
            RouterManager.getInstance().navigateWithFlags(
                "/dynamic/thresh_activity_home",
                bundle,
                0,
                enterAnim,
                exitAnim
            )
        }

        // Runs after navigation starts, so the new page opens before the caller closes. This is
        // skipped if the caller is in needFinishContext because the flag handling already finished
        // it.
        if (jumpStyle == 1) {
            if (isActivity && !needFinishContext.contains(context)) {
                (context as Activity).finish()
                context.overridePendingTransition(
                    R.anim.push_right_in, R.anim.push_left_out
                )
            }
        }
    }

    /**
     * 尝试路由到原生页面
     *
     * 根据页面名称路由到对应的原生 Activity，支持半屏弹窗、Activity 启动等
     *
     * @param context     上下文
     * @param pageName    页面标识（URL host）
     * @param params      路由参数
     * @param requestCode 请求码
     * @return true 表示已路由到原生页面，false 表示需要路由到 Thresh 引擎
     *
     */
    fun tryRouteToNativePage(
        context: Context,
        pageName: String?,
        params: HashMap<String, Any>?,
        requestCode: Int?
    ): Boolean {

        // halfPageDialog set to true takes priority over every page name. A missing request code
        // becomes 0, and forceSnapShotMainActivity counts only when it is exactly true.
        if (params != null && params["halfPageDialog"] == true) {
            ThreshHalfDialogActivity.startThreshDialog(
                context,
                pageName,
                params,
                params["forceSnapShotMainActivity"] == true,
                requestCode ?: 0
            )
            return true
        }

        // Every branch below needs non-null params. When params is null, control falls through to
        // return false and the Thresh engine renders the page. The missing-request-code default
        // differs between branches: -1 in some and none in the radar case.
        when (pageName) {
            "DCommonRoutesListPage" -> {
                if (params != null) {
                    ThreshEditUsualRouteActivity.startWithParameters(context, params, requestCode)
                    return true
                }
            }

            "CancelTripPage" -> {
                if (params != null) {
                    ThreshCancelTripActivity.start(
                        context,
                        params,
                        requestCode ?: -1
                    )
                    return true
                }
            }

            "DSerachInnerListPage" -> {
                if (params != null) {
                    ThreshDInnerCityOrderListActivity.startWithParameters(
                        context,
                        params
                    )
                    return true
                }
            }

            "PassengerPreviewOrderDetailPage" -> {
                if (params != null) {
                    ThreshRouter.openPassengerPreviewOrderDetail(context, params)
                    return true
                }
            }

            "WishGiftDialogPage" -> {
                if (params != null) {
                    ThreshHalfDialogActivity.startFromContext(
                        context,
                        pageName,
                        params,
                        false,
                    )
                    return true
                }
            }

            "DriverMultiRideOrderListPage" -> {
                // This page also needs an Activity context. With any other context it goes to the
                // Thresh engine.
                if (params != null && context is Activity) {
                    ThreshDMultiListActivity.startWithParameters(
                        context,
                        params,
                        requestCode ?: -1
                    )
                    return true
                }
            }

            "PUsualRouteDetailPage" -> {
                if (params != null) {
                    // The Intent carries the same "page", "parameter" and
                    // "destroy_engine_with_activity" extras that the Thresh bundle uses.
                    val intent = Intent(context, ThreshPUsualRouteDetailActivity::class.java)
                        .putExtra("page", "PUsualRouteDetailPage")
                        .putExtra("parameter", params)
                        .putExtra("destroy_engine_with_activity", true)
                    context.startActivity(intent)
                    return true
                }
            }

            "PassengerRadarPage" -> {
                if (params != null) {
                    // rideId, isFromTakeOrder and formPage are hard casts, so they must be present
                    // with exactly these types. pau, mapping_id and mergeOrderType default to an
                    // empty string when they are absent or not strings.
                    ThreshPassengerRadarActivity.startWithPau(
                        context,
                        params["rideId"] as String,
                        params["isFromTakeOrder"] as Boolean,
                        true,
                        0,
                        RideNavigationHelper.showChangeDialogFlag,
                        params["formPage"] as String,
                        params["pau"] as? String ?: "",
                        params["mapping_id"] as? String ?: "",
                        params["mergeOrderType"] as? String ?: ""
                    )
                    return true
                }
            }

            "DOrderPackageDetailPage" -> {
                if (params != null) {
                    ThreshRouter.openDOrderPackageDetailWithParams(
                        context,
                        params,
                        requestCode ?: -1
                    )
                    return true
                }
            }

            "OtherPersonalDialogPage" -> {
                if (params != null) {
                    ThreshHalfDialogActivity.startFromContext(
                        context,
                        pageName,
                        params,
                        false
                    )
                    return true
                }
            }

            "PassengerOrderPendingPage" -> {
                if (params != null) {
                    // rideId must be present as a String, because the cast is not nullable.
                    RideNavigationHelper.openPassengerOrder(
                        context, params["rideId"] as String, false
                    )
                    return true
                }
            }

            "DTempRouteRideList" -> {
                if (params != null) {
                    // Any exception from starting the radar screen is only printed. The method
                    // still returns true, so this page never falls back to the Thresh engine.
                    try {
                        ThreshDRadarActivity.start(
                            context,
                            params,
                            requestCode,
                        )
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    return true
                }
            }

            "PassengerPlaceOrderPage" -> {
                if (params != null) {
                    ThreshRouter.openPassengerPlaceOrder(context, params)
                    return true
                }
            }

            "DOrderPreBidPage" -> {
                if (params != null) {
                    // Only these four entries are forwarded. Each is a hard cast, so all four must
                    // be present with the types shown.
                    val info = HashMap<String, Any>()
                    info["rideId"] = params["rideId"] as String
                    info["user_cid"] = params["user_cid"] as String
                    info["isSimpleShow"] = params["isSimpleShow"] as Boolean
                    info["stationLineInfo"] = params["stationLineInfo"] as String

                    val intent = Intent(context, ThreshDOrderPreBidSimpleActivity::class.java)
                        .putExtra("parameter", info)
                        .putExtra("page", "DOrderPreBidPage")
                    context.startActivity(intent)
                    return true
                }
            }
        }
        // This is reached for page names not listed above, and for listed pages whose params are
        // null or whose extra condition fails.
        return false
    }
}
