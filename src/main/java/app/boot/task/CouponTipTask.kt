/*
 * Launch step that shows a driver coupon tip from a JSON string saved in user preferences. run2
 * parses maxPrice and landingPage, clears the stored value, then either shows the coupon dialog or
 * finishes at once. The dialog reports a view event when shown and a click event when tapped. A
 * click is routed to the hosting activity by landing page, and the step finishes on click or on
 * dismiss.
 */
package app.boot.task

import app.home.index.HomeActionHandler
import app.launch.step.LaunchStep
import app.prefs.AppPreferences
import app.util2.AdReporter
import com.belralor.booking.common.dialog.BaseDialogFragment
import com.belralor.booking.home.controller.task.driver.DWeeklyCardAdTask
import com.belralor.booking.home.widget.DCouponTipPushDialog
import org.json.JSONException
import org.json.JSONObject

class CouponTipTask : LaunchStep() {

    companion object {

        const val SP_DRIVER_COUPON_TIP_EXTRA = "sp_driver_coupon_tip_extra"
    }

    override fun run2() {
        super.run2()
        var extra = AppPreferences.getInstance().readUserString(SP_DRIVER_COUPON_TIP_EXTRA, "")
        var maxPriceStr: String? = null
        var landingPage: String? = null

        // An empty stored string skips parsing and leaves both fields null. A malformed string is
        // only logged; the fields stay null and the step ends below.
        if (extra.length > 0) {
            try {
                val jsonObj = JSONObject(extra)
                jsonObj.optString("couponCount")
                maxPriceStr = jsonObj.optString("maxPrice")
                landingPage = jsonObj.optString("landingPage")
            } catch (e: JSONException) {
                e.printStackTrace()
                extra = "JSON ERROR:" + e.message
            }
        }
        // Cleared before any decision, so one stored tip is processed only once, even if it failed
        // to parse or named an unhandled page.
        AppPreferences.getInstance().cacheUserString(SP_DRIVER_COUPON_TIP_EXTRA, "")
        extra = "SpManager Clear maxPriceStr = " + maxPriceStr + "; landingPage = " + landingPage

        // optString returns an empty string for absent keys, so a missing price or page ends the
        // step here.
        if (maxPriceStr.isNullOrEmpty() || landingPage.isNullOrEmpty()) {
            finish()
            return
        }

        // Only the two nearby-line pages and searchBar lead to a dialog; homepage and any other
        // value finish without one.
        when (landingPage) {
            "nearByInnerLine", "nearByIntercityLine" -> showCouponDialog(maxPriceStr, landingPage)
            "searchBar" -> showCouponDialog(maxPriceStr, landingPage)
            "homepage" -> {
                finish()
            }
            else -> finish()
        }

    }

    override fun getGroupName(): String {
        return DWeeklyCardAdTask::class.java.simpleName
    }

    private fun reportPopupView(landingPage: String?) {
        val params = HashMap<String, Any?>()
        params["landingPage"] = landingPage
        AdReporter.onEvent(activity, "ckd_service_sfc_driver_coupon_pop_view", params)
    }

    private fun reportPopupClick(landingPage: String?) {
        val params = HashMap<String, Any?>()
        params["landingPage"] = landingPage
        AdReporter.onEvent(activity, "ckd_service_sfc_driver_coupon_pop_click", params)
    }

    private fun showCouponDialog(maxPriceStr: String?, landingPage: String?) {
        val dialog = DCouponTipPushDialog.createInstance(maxPriceStr, landingPage)
        dialog.clickListener = object : DCouponTipPushDialog.ClickListener {
            override fun onClick() {
                reportPopupClick(landingPage)

                if (landingPage != null) {
                    // Handled only when the activity implements HomeActionHandler. The nearby-line
                    // pages pass the page name to showMessage, searchBar calls onOrderCancelled,
                    // and other values do nothing before finish().
                    when (landingPage) {
                        "nearByInnerLine", "nearByIntercityLine" -> {
                            if (activity is HomeActionHandler) {
                                (activity as HomeActionHandler).showMessage(landingPage)
                            }
                        }
                        "searchBar" -> {
                            if (activity is HomeActionHandler) {
                                (activity as HomeActionHandler).onOrderCancelled()
                            }
                        }
                    }
                }

                finish()
            }
        }

        dialog.setOnDismissListener(object : BaseDialogFragment.DismissListener {
            override fun onDismissed() {
                finish()
            }
        })
        dialog.show(activity.supportFragmentManager, DCouponTipPushDialog::class.java.simpleName)

        reportPopupView(landingPage)
    }

}
