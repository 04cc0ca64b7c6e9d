/*
 * Shows a transparent dialog about a highway fee subsidy, built from a discount text and a cap
 * amount passed to the constructor. On view creation, bindViews looks up the views, writes the
 * discount text, and shows the formatted cap and its tips only when the cap is positive. The
 * confirm view and the base close control both just close the dialog.
 */
package com.belralor.booking.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseDialogFragment
import com.belralor.booking.util.MoneyFormatter
import app.util2.ScreenUtil

/**
 * Both values come from the constructor and are not stored in arguments; highwaySubsidyCap is the
 * amount passed to MoneyFormatter.formatFenAsYuanInt.
 */
class HighwayFeeSubsidyDialog(
    private val highwaySubsidyDiscount: String,
    private val highwaySubsidyCap: Int
) : BaseDialogFragment(){
    /**
     * These lateinit fields are set in bindViews; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var backgroundImage: ImageView
    lateinit var subsidyRatioText: TextView
    lateinit var subsidyRatioTipsText: TextView
    lateinit var subsidyCapText: TextView
    lateinit var subsidyCapTipsText: TextView
    lateinit var confirmView: View
    /**
     * Nullable, unlike the lateinit views, so a layout without tv_highway_high_money is tolerated.
     */
    private var highwayHighMoneyText: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_highway_fee_subsidy_layout
    }

    override fun getCloseDrawable(): Int {
        return R.drawable.nav_close_white_18
    }

    override fun isShowBottomClose(): Boolean {
        return true
    }

    override fun isBackgroundTransparent(): Boolean {
        return true
    }

    override fun getCloseViewTopMargin(): Int {
        // 5 dp converted to pixels for the current screen, then truncated to Int.
        return ScreenUtil.dpToPxDefault(5f).toInt()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
    }

    /**
     * Public, so calling it again looks the views up again and reapplies the texts and listener.
     */
    fun bindViews(view: View) {
        backgroundImage = view.findViewById(R.id.iv_bg)
        subsidyRatioText = view.findViewById(R.id.tv_highwaySubsidyRatio)
        subsidyRatioTipsText = view.findViewById(R.id.tv_highwaySubsidyRatio_tips)
        subsidyCapText = view.findViewById(R.id.tv_highwaySubsidyCap)
        subsidyCapTipsText = view.findViewById(R.id.tv_highwaySubsidyCap_tips)
        confirmView = view.findViewById(R.id.view_ok)
        highwayHighMoneyText = view.findViewById(R.id.tv_highway_high_money)
        subsidyRatioTipsText.setText(highwaySubsidyDiscount)
        // Cap 0 or less writes "0" and hides the view on the next line; a positive cap, for
        // example 1500, is shown in its formatted form.
        highwayHighMoneyText?.setText(if(highwaySubsidyCap > 0) MoneyFormatter.formatFenAsYuanInt(highwaySubsidyCap) else "0")
        highwayHighMoneyText?.setVisibility(if(highwaySubsidyCap > 0) View.VISIBLE else View.GONE)
        // The cap tips follow the same rule as the amount: shown only for a cap above 0.
        subsidyCapTipsText.setVisibility(if(highwaySubsidyCap <= 0) View.GONE else View.VISIBLE)
        confirmView.setOnClickListener(::onConfirmClick)
    }

    private fun onConfirmClick(view: View){
        dismiss()
    }
}
