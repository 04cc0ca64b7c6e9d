/*
 * Shows a weekly card promotion built from an ad entity: a background image, the original price in
 * large text, and current and struck-through original price lines. initViews finds the views,
 * styles the price text and calls bindData. bindData loads the image, parses prices from the ad's
 * rich content JSON and attaches the tap handler. A tap either sends a logged-out user to the
 * login redirect or opens the ad URL in a web page and closes the dialog.
 */
package com.belralor.booking.dialog

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belralor.booking.R
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.dialog.BaseDialogFragment
import com.belralor.booking.common.util.ActivityJumpUtil
import com.belralor.booking.common.util.GlideImageUtil
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.util.ResourceUtil
import org.json.JSONObject

/**
 * 周卡活动弹框
 */
class WeeklyCardDialog : BaseDialogFragment {
    private var bgImage: ImageView? = null
    private var moneyNumText: TextView? = null
    private var nowMoneyText: TextView? = null
    private var notMoneyText: TextView? = null
    private var adEntity: AdEntityVO? = null
    private var rootView: ConstraintLayout? = null

    /**
     * With this constructor adEntity stays null, so only the placeholder image is requested and
     * bindData returns before any tap handler is set.
     */
    constructor()

    constructor(adEntityVO: AdEntityVO) {
        this.adEntity = adEntityVO
        // Passes 1.0f to setWidth only when built with an ad entity.
        setWidth(1.0f)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_driver_weekly_card
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View? = super.onCreateView(inflater, container, savedInstanceState)
        initViews(view)
        return view
    }

    fun initViews(view: View?) {
        bgImage = view?.findViewById(R.id.bg_url)
        moneyNumText = view?.findViewById(R.id.tv_money_num)
        nowMoneyText = view?.findViewById(R.id.now_money)
        notMoneyText = view?.findViewById(R.id.not_money)
        rootView = view?.findViewById(R.id.root_view)
        // ORs in the strike-through flag, keeping the paint's other flags, to mark the old price.
        notMoneyText?.getPaint()?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        moneyNumText?.setTypeface(ResourceUtil.getInstance().barlowBoldTypeface)
        bindData()
    }

    override fun isBackgroundTransparent(): Boolean {
        return true
    }

    override fun isShowBottomClose(): Boolean {
        return true
    }

    fun bindData() {
        // weekly_card_bg is passed as the placeholder for the remote image.
        GlideImageUtil.loadPlaceholder(adEntity?.information?.imageUrl, bgImage, R.drawable.weekly_card_bg)
        var jsonObject: JSONObject? = null
        try {
            val richContent = adEntity?.personal?.richContent
            // Null or empty rich content, or text that fails to parse, leaves jsonObject null.
            if (richContent?.isNotEmpty() == true) {
                jsonObject = JSONObject(richContent)
            }
        } catch (ignored: Exception) {
        }

        // Returning here also skips the click listener, so tapping the card does nothing when the
        // rich content is unusable.
        if (jsonObject == null) {
            return
        }
        // Both keys are required; when one is absent the prices are skipped. Example:
        // {"selling_price":"9.9","original_price":"19.9"} shows 19.9 large, "现价:9.9" and
        // "原价:19.9元".
        try {
            val selling_price = jsonObject.getString("selling_price")
            val original_price = jsonObject.getString("original_price")
            moneyNumText?.text = original_price
            nowMoneyText?.setText("现价:$selling_price")
            notMoneyText?.setText("原价:$original_price" + "元")
        } catch (ignored: Exception) {
        }
        rootView?.setOnClickListener {
            // The login gate applies only when the ad sets needLogin to 1; logged-in users and ads
            // without it go straight to the web page.
            if (!UserManager.isLoggedIn() && adEntity?.personal?.needLogin == 1) {
                ActivityJumpUtil.redirectIfNotLoggedIn(activity)
                // On the login path the dialog stays open, since dismiss is reached only after the
                // page is launched.
                return@setOnClickListener
            }
            WebviewActivity.startFromActivity(
                activity,
                adEntity?.adUrl,
                "",
                false,
                false,
                false
            )
            // Closes the dialog after the page is started, so returning does not show the card
            // again.
            dismiss()
        }
    }
}
