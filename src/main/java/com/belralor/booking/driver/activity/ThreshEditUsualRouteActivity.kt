/*
 * Runs the driver's usual-route list page in a Thresh container and handles its one bridge key,
 * addUsualRoute. That key opens the route add screen while route slots remain and otherwise shows
 * a limit toast. The companion builds the launch intent: the route list is serialised to JSON
 * inside the parameter map along with the user cid and the plus flags, and PAGE_NAME picks the
 * front-end page.
 */
package com.belralor.booking.driver.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.driver.R
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.thresh.bridge.EventCallBack
import com.belralor.booking.util.AdTrackUtil
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.util.StatusBarUtils
import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType

class ThreshEditUsualRouteActivity : DidaThreshActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarColor2(this@ThreshEditUsualRouteActivity, R.color.ve)
        registerEvent(object : EventCallBack {
            @SuppressLint("SuspiciousIndentation")
            override fun callback(key: String, data: Map<String, *>?): String? {
                // Both values must arrive as Ints for the casts to hold.
                if (key == "addUsualRoute"&&data!=null) {
                    val usual_route_remain = data!!["usual_route_remain"] as Int
                    val routeCount = data!!["routeCount"] as Int
                    handleAddUsualRoute(usual_route_remain, routeCount)
                }
                return null
            }
        })
    }
    fun handleAddUsualRoute(usual_route_remain: Int, routeCount: Int) {
        // Any remaining count above 0 allows adding, and routeCount is passed on to the add
        // screen.
        if (usual_route_remain > 0) {
            //常用路线还能增加
            DriverUsualRouteAddActivity.startActivity2(context,"add_usual_route",null,routeCount)

        } else {
            ToastUtil.showToastText("对不起，您的路线数已达到上限")
        }

    }

    companion object {
        const val PAGE_NAME: String = "DCommonRoutesListPage"
        const val ROUTES_INFO:String="routesInfo"
        const val USER_CID:String="userCid"
        const val IS_ROUTE_PLUS_ENABLE:String="isRoutePlusEnable"
        const val IS_PLUS_TWO:String="isPlusTwo"
        const val GO_HOME_FLAG:String="goHomeFlag"

        fun start(context: Context, routesInfo: GetUsualRouteListResp, isRoutePlusEnable:Boolean=false) {
            val intent = Intent(context, ThreshEditUsualRouteActivity::class.java)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            //埋点
            val eventMap=HashMap<String,Any>()
            eventMap.put("page", "ThreshEditUsualRouteActivity")
            AdTrackUtil.onEvent(context, "ckd_app_activity_push", eventMap)
            val params = HashMap<String, Any>()
            params["routesInfo"] = GsonUtil.g(routesInfo)//线数据
            //登录cid
            params["userCid"] = UserManager.getCid()
            // Flags go to the page as the strings "1" and "0"; isPlusTwo is always "1".
            params["isRoutePlusEnable"] = if(isRoutePlusEnable) "1" else "0"
            params["isPlusTwo"] = "1"
            intent.putExtra("load_mode", BundleType.ASSETS_FILE.type)
                .putExtra("debug_local_ip", "10.10.40.150")
                .putExtra("debug_local_port", "12345")
                .putExtra("parameter", params)
                .putExtra("page", PAGE_NAME)
                .putExtra("destroy_engine_with_activity", true)
            context.startActivity(intent)

        }

        fun startWithParameters(context: Context, parameters: HashMap<String, Any>, requestCode:Int?) {
            val intent = Intent(context, ThreshEditUsualRouteActivity::class.java)
            //埋点
            val eventMap=HashMap<String,Any>()
            eventMap.put("page", "ThreshEditUsualRouteActivity")
            AdTrackUtil.onEvent(context, "ckd_app_activity_push", eventMap)
            intent.putExtra("load_mode", BundleType.ASSETS_FILE.type)
                .putExtra("debug_local_ip", "10.10.40.150")
                .putExtra("debug_local_port", "12345")
                .putExtra("parameter", parameters)
                .putExtra("page", PAGE_NAME)
                .putExtra("destroy_engine_with_activity", true)
            // A result is requested only with a positive request code from an Activity context.
            // Otherwise a plain start is used, without NEW_TASK even for non-Activity contexts.
            if (requestCode != null && requestCode > 0 && context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
        }

    }
}
