/*
 * Shows an interstitial ad from the aTFO SDK behind a placeholder AdPopupDialog when the entity
 * asks for the "ATF_CX" SDK, and otherwise falls back to the base fragment show. newDialog must
 * run first, because it stores the entity that show3 checks and that loadInterstitialAd reads for
 * the ad code and tracking fields. The flow is show3, then loadInterstitialAd, then showAd on load
 * success. Each SDK callback may dismiss the placeholder and report an event through trackEvent.
 * adId, adType and traceId are filled in during loading and sent with every later event.
 */
package com.belralor.booking.passenger.delegate

import android.view.Display
import android.widget.LinearLayout
import com.sollazo.ad.core.ATFOAdLoader
import com.sollazo.ad.listener.ATFOAdError
import com.sollazo.ad.listener.AdInteractionListener
import com.sollazo.ad.model.ATFOAd
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.model.AdType
import com.tortelix.dialogprovider.delegate.BaseDialogDelegate
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.dialog.AdPopupDialog
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.AuthorityConfig
import org.json.JSONObject

class AtfoInterstitialDelegate: BaseDialogDelegate<AdEntityVO, AdPopupDialog>() {
    /**
     * Tracking fields sent by trackEvent; they keep these defaults if the monitor content fails to
     * parse.
     */
    var adId = 0
    var adType = ""
    var traceId = ""

    /**
     * Set only by newDialog; show3 treats null as "not an ATF entity".
     */
    var mEntityVo: AdEntityVO? = null
    var mDisplay: Display? = null
    override fun newDialog(adEntityVO: AdEntityVO): AdPopupDialog {
       mEntityVo = adEntityVO
        return AdPopupDialog(activity, adEntityVO)
    }


    private fun loadInterstitialAd() {
        // Uses the default display so the slot below can request a full-screen size.
        mDisplay = activity!!.windowManager.defaultDisplay
        val localExtras: MutableMap<String, Any> = HashMap()
        localExtras["scene"] = "interstitial"
        // Fallback code, kept only if richContent does not parse; once it parses, optString's
        // result replaces it even when the key is absent.
        var adCode = "44A9F8N2"
        try {
            val richContent = mEntityVo?.personal?.richContent
            val jsonObject = JSONObject(richContent)
            adCode = jsonObject.optString("outer_ad_id")

            // Nested so that a bad trackContent still keeps the ad code already read above.
            try {
                val trackContent = mEntityVo?.monitor?.trackContent
                val jsonObjectTracks = JSONObject(trackContent)
                traceId = jsonObjectTracks.optString("traceId")
                adId = if ( mEntityVo?.id != null){
                    mEntityVo?.id!!
                } else {
                    0
                }
                // Joins the two values with a dot, for example adType 3 and adPosition 7 give
                // "3.7"; a null part prints as "null".
                adType = "${mEntityVo?.adType}.${mEntityVo?.adPosition}"

            } catch (e:Exception){
                // Dismissing does not end the method, so the request below still runs.
                dialog?.dismiss()
                e.printStackTrace()
            }

        }catch (e:Exception){
            dialog?.dismiss()
            e.printStackTrace()
        }

        // A null display gives a 0 x 0 size.
        val adSlot = ATFOAdSlot.Builder()
            .adType(AdType.INTERSTITIAL) // 设置广告类型
            .slotId(AuthorityConfig.getAtfoStrongDialogSlotId(adCode)) // 替换为您在aTFO申请的广告位ID
            .extras(localExtras)
            .size(mDisplay?.width ?: 0, mDisplay?.height ?: 0)
            .build()
        trackEvent("atf_ad_request","");
        // 创建AdLoader实例并加载广告
        ATFOAdLoader(activity!!, true).loadAd(adSlot,  object :ATFOAdLoader.AdLoadListener{
            override fun onAdLoadSuccess(adObject: ATFOAd) {
                showAd(adObject)
                trackEvent("atf_ad_load_success","")
            }

            // Load failure closes the placeholder and reports the SDK's message as failed_message.
            override fun onAdLoadFailed(error: ATFOAdError) {
                dialog?.dismiss()
                trackEvent("atf_ad_load_fail", error.message)
            }

        })
    }


     /**
      * Renders into a new LinearLayout; the placeholder dialog is dismissed on click, close, show
      * failure or render failure.
      */
     private fun showAd(ad: ATFOAd) {
        ad.showAd(LinearLayout(activity),object : AdInteractionListener{
            override fun onAdShowSuccess() {
                trackEvent("atf_ad_present","")
            }

            // Only show failure and close also destroy the ad; render failure and click just
            // dismiss.
            override fun onAdShowFailed(errorCode: Int, errorMessage: String) {
                ad.destroy()
                dialog?.dismiss()
            }

            override fun onAdExposed() {

            }

            override fun onAdClicked() {
                dialog?.dismiss()
                trackEvent("atf_ad_click","")
            }

            override fun onAdClosed() {
                ad.destroy()
                dialog?.dismiss()
            }

            override fun onAdRenderFail(errorCode: Int, errorMessage: String) {
                dialog?.dismiss()

            }

        })
    }
    override fun bindData(dialog: AdPopupDialog, data: AdEntityVO?) {

    }

    /**
     * Exceptions are swallowed so that a tracking error cannot break the ad flow.
     */
    private fun trackEvent(eventKey: String, errorMessage: String?){
        try {
            val hashMap =HashMap<String,Any>()
            hashMap["trace_id"] = traceId;
            hashMap["ad_type"] = adType;
            hashMap["ad_id"] = adId;

            // failed_message is added only for a non-empty message, so the success events call
            // with "".
            if (!StringUtils.isEmpty(errorMessage)){
                //加载失败
                hashMap["failed_message"] = errorMessage!!
            }
            AdTrackUtil.onEvent(activity, eventKey, hashMap)

            // The same map goes to both AdTrackUtil and ChannelHelper.
            ChannelHelper.getInstance().track(eventKey, hashMap)
        } catch (e:Exception){

        }
    }


    override fun show3() {
        if (mEntityVo != null){
            // Only this SDK type gets the placeholder and the ad load; every other case uses the
            // fragment show of the base class.
            if ("ATF_CX" == mEntityVo?.information?.sdkType){
                //显示占位的dialog 加载广告
                dialog?.show()
                loadInterstitialAd()
            } else {
                super.show3()
            }

        } else {
            super.show3()
        }
    }

    override fun computePriority(): Int {
        return 4
    }

}
