/*
 * Shows a bottom sheet that asks the passenger whether to accept a driver's suggested departure
 * time. The suggestion and the ride travel through the fragment arguments: newInstance serializes
 * both, and onCreate reads them back. onViewCreated looks up the views, fills them through
 * bindData, logs a show event and stores a flag for this suggestion. Confirm dismisses the sheet,
 * opens a chat with the suggesting driver and logs a click event, while cancel only dismisses.
 */
package com.belralor.booking.passenger.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.evterix.cydeza.CydeZaHelp
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.passenger.entity.PlanStartTimeSuggestionEntity
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.DateTimeUtils
import com.belralor.booking.util.MKUtils
import im.bridge2.IMServiceUtil
import app.ui.SpannableTextBuilder

class DriverInviteDialog : BaseBottomDialogFragment(), View.OnClickListener {
    companion object DriverInviteFactory {
        const val DRIVER_SUGGESTION_KEY = "driver_suggestion_entity"
        const val RIDE_ENTITY_KEY = "ride_entity"

        @JvmStatic
        fun newInstance(entity: PlanStartTimeSuggestionEntity.DriverSuggestionData, rideEntity: RideEntity): DriverInviteDialog {
            // Values are put in the arguments Bundle instead of constructor fields so the
            // framework can restore them when it recreates the fragment.
            return DriverInviteDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(DRIVER_SUGGESTION_KEY, entity)
                    putSerializable(RIDE_ENTITY_KEY, rideEntity)
                }
            }
        }
    }

    var driverSuggestion: PlanStartTimeSuggestionEntity.DriverSuggestionData? = null
    var ride : RideEntity? = null

    var mainTitleTime: TextView? = null
    var startAddress: TextView? = null
    var endAddress: TextView? = null
    var priceText: TextView? = null
    var payState: TextView? = null
    var cancelButton: TextView? = null
    var confirmButton: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The casts are to nullable types, so a missing key gives null instead of throwing, and
        // every later read goes through safe calls.
        driverSuggestion = arguments?.getSerializable(DRIVER_SUGGESTION_KEY) as PlanStartTimeSuggestionEntity.DriverSuggestionData?
        ride = arguments?.getSerializable(RIDE_ENTITY_KEY) as RideEntity?
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_driver_invite
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainTitleTime = view.findViewById(R.id.main_title_time)
        startAddress = view.findViewById(R.id.start_address)
        endAddress = view.findViewById(R.id.end_address)
        priceText = view.findViewById(R.id.price_text)
        payState = view.findViewById(R.id.pay_state)
        cancelButton = view.findViewById(R.id.cancel_bt)
        confirmButton = view.findViewById(R.id.confirm_bt)
        cancelButton?.setOnClickListener(this)
        confirmButton?.setOnClickListener(this)

        // This must run after the view fields above are assigned, or the safe calls inside it
        // would silently skip every view.
        bindData()

        val trackMap : MutableMap<String, Any?> = HashMap()
        trackMap["ride_id"] = ride?.id
        AdTrackUtil.onEvent(context, "qckd_sfc_passenger_reda_driverim_start_time_pop_show", trackMap)

        // Flag keyed by ride, driver and suggested start time
        MKUtils.putValue(ride?.id + driverSuggestion?.driverUserCid + driverSuggestion?.suggestPlanStartTime, true)
    }

    private fun bindData() {
        val textBuilder = SpannableTextBuilder(context)
        // The title has three pieces: a fixed prefix, the suggested time formatted and coloured
        // FF7700, and a fixed suffix; context!! throws if the fragment is detached, so this must
        // only run while attached, as it does from onViewCreated.
        textBuilder.appendSpans("是否接受")
        textBuilder.appendColored(
            DateTimeUtils.formatDayTimeSafe(driverSuggestion?.suggestPlanStartTime),
            ContextCompat.getColor(context!!, R.color.color_FF7700)
        )
        textBuilder.appendSpans("出发")
        mainTitleTime?.text = textBuilder.text

        // The texts are copied straight from the suggestion; with a null suggestion each view
        // receives null and shows nothing.
        startAddress?.text = driverSuggestion?.fromPoi?.short_address
        endAddress?.text = driverSuggestion?.endPoi?.short_address
        priceText?.text = driverSuggestion?.ridePrice
        payState?.text = driverSuggestion?.paidStatus
    }

    override fun onClick(v: View?) {
        // The click is reported before the branch, so it is logged even for a view that matches
        // neither button.
        CydeZaHelp.trackClick(v)
        // Views are matched by equality with the stored button fields, so this relies on
        // onViewCreated having assigned them.
        if (v == cancelButton) {
            dismiss()
        } else if (v == confirmButton) {
            dismiss()
            // Passes the suggesting driver's id and the ride id; the remaining arguments are fixed
            // literals.
            IMServiceUtil.openFriendChat(context, driverSuggestion?.driverUserCid, 2, 0, ride?.id, null, "0", 0, 1, "", "", "0", "", "")
            val trackMap : MutableMap<String, Any?> = HashMap()
            trackMap["ride_id"] = ride?.id
            AdTrackUtil.onEvent(context, "qckd_sfc_passenger_reda_driverim_start_time_pop_confirm_click", trackMap)
        }
    }
}
