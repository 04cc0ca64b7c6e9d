/*
 * Shows a bottom-sheet breakdown of a station ride's price: the total, the fixed price per seat,
 * the seat count and an optional subsidy. newInstance stores the model in the fragment arguments.
 * onCreate reads it back into priceModel. onViewCreated then finds the views in
 * dialog_price_detail and fills them. The dialog should be built through newInstance so that the
 * arguments exist when onCreate runs.
 */
package com.belralor.booking.passenger.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.util2.NumberFormatUtil
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.passenger.entity.PStationPriceDetailModel

/**
 * 费用详情弹窗
 */
class PriceDetailDialog : BaseBottomDialogFragment() {

    private var totalPriceView: TextView? = null
    private var fixPriceView: TextView? = null
    private var seatNumberView: TextView? = null
    private var subsidyPriceView: TextView? = null
    private var subsidyEndView: TextView? = null
    private var subsidyGroup: Group? = null

    /**
     * Stays null when there are no arguments or the stored model is null. Then onViewCreated fills
     * nothing and the views keep their layout text.
     */
    private var priceModel: PStationPriceDetailModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            priceModel = arguments.getSerializable(PRICE_MODEL_KEY) as PStationPriceDetailModel?
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        totalPriceView = view.findViewById(R.id.tvPrice)
        fixPriceView = view.findViewById(R.id.tvFixPrice)
        seatNumberView = view.findViewById(R.id.tvSeatNumber)
        subsidyPriceView = view.findViewById(R.id.tvSubsidyPrice)
        subsidyEndView = view.findViewById(R.id.tvSubsidyEnd)
        subsidyGroup = view.findViewById(R.id.groupSubsidy)
        // The local copy lets the null check smart-cast the mutable property.
        val model = priceModel
        if (model != null) {
            totalPriceView?.text = NumberFormatUtil.formatDoubleSafe(model.totalPrice)
            fixPriceView?.text = NumberFormatUtil.formatDoubleSafe(model.singleFixedPrice)
            seatNumberView?.text = model.seatNum.toString()
            //如果有补贴价格
            if (model.subsidyPrice > 0) {
                subsidyPriceView?.text = NumberFormatUtil.formatDoubleSafe(model.subsidyPrice)
                subsidyGroup?.visibility = View.VISIBLE
            } else {
                subsidyGroup?.visibility = View.GONE
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_price_detail

    override fun isShowBottomClose(): Boolean = true

    companion object {

        /**
         * newInstance writes the model under this key and onCreate reads it, so both must use the
         * same key.
         */
        const val PRICE_MODEL_KEY = "priceModel"

        @JvmStatic
        fun newInstance(model: PStationPriceDetailModel?): PriceDetailDialog {
            val dialog = PriceDetailDialog()
            val args = Bundle()
            // A null model is stored as null, so onCreate leaves priceModel null.
            args.putSerializable(PRICE_MODEL_KEY, model)
            dialog.arguments = args
            return dialog
        }
    }
}
