/*
 * Shows a bottom dialog for the case where the passenger reports not boarding. It takes a driver
 * id, a ride id and a boolean flag from the arguments. onCreate reads the arguments, and
 * onCreateView inflates through the base class, clears the background, binds the views, colours
 * the subtitle and logs a show event. onViewCreated then gets the view model and attaches the
 * click handlers. Each of the three clickable texts logs a click type and dismisses; the driver
 * text either calls onConfirm or opens a CallChoseDialog whose callbacks forward to the
 * ActionListener.
 */
package com.belralor.booking.passenger.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.friend.CallChoseDialog
import com.belralor.booking.passenger.viewmodel.NotGetOnACarConfirmViewModel
import com.belralor.booking.util.AdTrackUtil

class NotGetOnACarConfirmDialog : BaseBottomDialogFragment() {
    private var viewModel: NotGetOnACarConfirmViewModel? = null

    private var driverCid: String? = null
    private var rideId: String? = null
    /**
     * Chooses the driver-contact branch: when true, onConfirm is called instead of opening the
     * call chooser.
     */
    private var threshRide = false

    private var contactServiceText: TextView? = null
    private var contactDriverText: TextView? = null
    private var errorText: TextView? = null
    private var subTitleText: TextView? = null
    private var listener: ActionListener? = null

    companion object NotGetOnACarConfirmFactory {
        const val DRIVER_CID_KEY = "driver_cid"
        const val RIDE_ID_KEY = "RIDE_ID"
        const val THRESH_RIDE_KEY = "THRESH_RIDE"
        @JvmStatic
        fun newInstance(driverCid: String?, rideId: String?, threshRide: Boolean) : NotGetOnACarConfirmDialog {
            return NotGetOnACarConfirmDialog().apply {
                this.arguments = Bundle().apply {
                    putString(DRIVER_CID_KEY, driverCid)
                    putString(RIDE_ID_KEY, rideId)
                    putBoolean(THRESH_RIDE_KEY, threshRide)
                }
            }
        }
    }

    interface ActionListener {
        fun onConfirm()
        fun onCustomerServiceClick()
        fun onCallSelected(dialog: CallChoseDialog)
        fun onClose()
    }

    /**
     * Bound to the customer-service text; it logs click type 1 and reports onClose.
     */
    private fun onDismissClick(view: View) {
        trackClickEvent(1)
        listener?.onClose()
        dismiss()
    }

    /**
     * Logs click type 3; in the chooser branch, the telephone callback forwards to
     * onCustomerServiceClick and the voice callback passes the chooser to onCallSelected.
     */
    private fun onContactDriverClick(view: View) {
        trackClickEvent(3)
        if (threshRide) {
            listener?.onConfirm()
        } else {
            val callChoseDialog = CallChoseDialog.newInstance(driverCid)
            // The chooser is shown on the activity's fragment manager, so it stays open after this
            // dialog dismisses below.
            callChoseDialog.show(activity?.supportFragmentManager, CallChoseDialog::class.java.name)
            callChoseDialog.setTelephoneListener { view1 -> onCustomerServiceButtonClick(view1) }
            callChoseDialog.setVoiceListener { view1 -> onCallChoiceClick(callChoseDialog, view1) }
        }
        // Dismisses in both branches, after the listener call or after showing the chooser.
        dismiss()
    }

    private fun onCustomerServiceButtonClick(view: View) {
        listener?.onCustomerServiceClick()
    }

    private fun onCallChoiceClick(dialog: CallChoseDialog, view: View) {
        listener?.onCallSelected(dialog)
    }

    /**
     * Logs click type 2 and dismisses without notifying the listener.
     */
    private fun onErrorClick(view: View) {
        trackClickEvent(2)
        dismiss()
    }

    private fun bindClickListeners() {
        contactServiceText?.setOnClickListener {view ->
            onDismissClick(view)
        }
        contactDriverText?.setOnClickListener { view ->onContactDriverClick(view) }
        errorText?.setOnClickListener {
            view ->onErrorClick(view)
        }
    }

    private fun bindViews(view: View?) {
        contactServiceText = view?.findViewById(R.id.tv_contact_customer_service)
        contactDriverText = view?.findViewById(R.id.tv_contact_driver)
        errorText = view?.findViewById(R.id.tv_error)
        subTitleText = view?.findViewById(R.id.tv_sub_title1)

        // The two spans colour the character ranges [4, 8) and [18, 22) of this fixed text in
        // FF7700, four characters each; changing the text means changing these offsets too.
        val spannableStringBuilder = SpannableStringBuilder("建议尝试联系车主。如车主未接听，建议联系客服，我们会帮你进行核实处理。")
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.color_FF7700, null)),
            4,
            8,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.color_FF7700, null)),
            18,
            22,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE )
        subTitleText?.text = spannableStringBuilder
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProviders.of(this) scopes the view model to this fragment.
        viewModel = ViewModelProviders.of(this).get(NotGetOnACarConfirmViewModel::class.java)
        bindClickListeners()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getString with a default returns "" for a missing or explicitly null value, so rideId is
        // non-null whenever arguments exist; with no arguments it stays null and the !! in the
        // tracking methods throws.
        arguments?.let {
            driverCid = it.getString(DRIVER_CID_KEY, "")
            rideId = it.getString(RIDE_ID_KEY, "")
            threshRide = it.getBoolean(THRESH_RIDE_KEY, false)
        }
    }

    fun setListener(onClickListener: ActionListener) {
        listener = onClickListener
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_not_get_on_a_car_confirm_layout
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // bindViews and trackShowEvent run here, before onViewCreated, so the show event is logged
        // on every view creation.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        setDialogBg(resources.getDrawable(R.drawable.transparent))
        bindViews(view)
        trackShowEvent()
        return view
    }

    override fun isShowBottomClose(): Boolean {
        return true
    }

    /**
     * Click types are 1 for the customer-service text, 2 for the error text and 3 for the driver
     * text.
     */
    private fun trackClickEvent(clickType: Int){
        val trackMap : MutableMap<String, Any> = HashMap()
        // The !! relies on onCreate having read the arguments, which newInstance always sets.
        trackMap["ride_id"] = rideId!!
        trackMap["click_type"] = clickType
        AdTrackUtil.onEvent(context, "qckd_passenger_sfc_not_get_on_again_confirm_popup_click", trackMap)
    }

    private fun trackShowEvent() {
        val trackMap : MutableMap<String, Any> = HashMap()
        trackMap["ride_id"] = rideId!!
        AdTrackUtil.onEvent(context, "qckd_passenger_sfc_not_get_on_again_confirm_popup_show", trackMap)
    }
}
