/*
 * Shows a coupon tip dialog at most once for each stored extra. It reads a per-user JSON string
 * holding maxPrice and landingPage, clears it at once, and then picks a branch by landing page.
 * The dialog is shown only for "nearByInnerLine", "nearByIntercityLine" and "searchBar". Every
 * other outcome finishes the task straight away. A view event is logged when the dialog is shown
 * and a click event when it is tapped. A tap then asks the HomeView activity for a toast or a data
 * reload.
 */
package com.belralor.booking.home.controller.task.driver

import app.ads.AbsTask
import com.belralor.booking.home.widget.DCouponTipPushDialog
import com.belralor.booking.util.AdTrackUtil
import home.HomeView
import org.json.JSONException
import org.json.JSONObject
import storage2.UserPrefs

class CouponTipTask: AbsTask() {

    /**
     * The getter always returns DWeeklyCardAdTask's simple class name, and any assignment is
     * discarded.
     */
    override var tag: String
        get() = DWeeklyCardAdTask::class.java.simpleName
        set(_) {}

    override fun onStart() {
        super.onStart()

        //maxPriceStr 最高价格字符串和 landingPage 落地页 用于判断在哪弹窗

        var maxPriceStr:String? = null
        var landingPage: String? = null
        //SpManager获取
        val couponTipExtra = UserPrefs.getInstance().getStringForUser("sp_driver_coupon_tip_extra", "")
        // An empty stored string means no tip is pending, so parsing is skipped and both values
        // stay null.
        if (couponTipExtra.isNotEmpty()) {
            try {
                val couponCountObj = JSONObject(couponTipExtra)
                val couponCountJudge = couponCountObj.optString("couponCount")
                maxPriceStr = couponCountObj.optString("maxPrice")
                landingPage = couponCountObj.optString("landingPage")
            } catch (e: JSONException) {
                e.printStackTrace()
                "JSON ERROR:${e.message}"
            }
        }

        //清除SpManager保存的sp_driver_coupon_tip_extra
        UserPrefs.getInstance().putStringForUser("sp_driver_coupon_tip_extra", "")
        "SpManager Clear maxPriceStr = $maxPriceStr; landingPage = $landingPage"

        // For example, {"maxPrice":"","landingPage":"searchBar"} finishes here without a dialog,
        // because maxPrice is empty.
        if (maxPriceStr.isNullOrEmpty() || landingPage.isNullOrEmpty()) {
            finishWithoutData()
        } else {
            when (landingPage) {
                "homepage" -> finishWithoutData()//在首页不弹出弹窗

                "nearByInnerLine" -> showCouponDialog(maxPriceStr, landingPage)

                "nearByIntercityLine" -> showCouponDialog(maxPriceStr, landingPage)

                "searchBar" -> showCouponDialog(maxPriceStr, landingPage)
                else -> finishWithoutData()//其他情况不弹出弹窗
            }
        }

    }

    private fun showCouponDialog(maxPriceStr: String?, landingPage: String?) {
        val dialog =
            DCouponTipPushDialog.createInstance(maxPriceStr, landingPage)
        dialog.clickListener = object : DCouponTipPushDialog.ClickListener {
            override fun onClick() {
                trackCouponClick(landingPage)
                // The click is tracked before the action runs. Each branch finishes the task, and
                // the HomeView action is skipped if the activity is not a HomeView.
                when (landingPage) {
                    "nearByInnerLine", "nearByIntercityLine" -> {
                        if (activity is HomeView) {
                            (activity as HomeView).showToast(landingPage)
                        }
                        finishWithoutData()
                    }

                    "searchBar" -> {
                        if (activity is HomeView) {
                            (activity as HomeView).reloadData()
                        }
                        finishWithoutData()
                    }

                    else -> finishWithoutData()
                }
            }
        }
        // Dismissal by any route also finishes the task.
        dialog.setOnDismissListener { finishWithoutData() }
        dialog.show(activity.supportFragmentManager, DCouponTipPushDialog::class.java.simpleName)
        // The view event is sent right after show() is called.
        trackCouponView(landingPage)
    }


    /**
     * Both tracking events carry the landing page as their only parameter.
     */
    private fun trackCouponClick(landingPage: String?) {
        //车主点击弹框
        val xiancheng = HashMap<String, Any?>()
        xiancheng["landingPage"] = landingPage
        AdTrackUtil.onEvent(activity, "ckd_service_sfc_driver_coupon_pop_click", xiancheng)
    }

    private fun trackCouponView(landingPage: String?) {
        //车主看到弹框的次数
        val xiancheng = HashMap<String, Any?>()
        xiancheng["landingPage"] = landingPage
        AdTrackUtil.onEvent(activity, "ckd_service_sfc_driver_coupon_pop_view", xiancheng)
    }

}
