/*
 * Shows a bottom dialog that suggests a departure time window with an expected acceptance rate and
 * lets the passenger accept or decline it. newInstance puts the suggestion and the ride into the
 * arguments bundle. onCreate reads them back, and onViewCreated builds the text from them. Showing
 * the dialog records a per-ride flag through MKUtils and reports a display event. Each button
 * closes the dialog first and then tells the listener given to setClickListener.
 */
package com.belralor.booking.passenger.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.cydeza.CydeZaHelper
import app.config.dynamic2.SpanTextBuilder
import app.dialog.presenter.ChangeTimeDialogHelper
import app.util.TimeUtils
import app.util2.AdReporter
import app.util2.DateUtils2
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.passenger.entity.PlanStartTimeSuggestionEntity
import com.belralor.booking.util.MKUtils

class ChangeTimeDialog: BaseBottomDialogFragment() , View.OnClickListener{

    private var mainTitleView: TextView? = null
    private var subTitleView: TextView? = null
    private var timeChangeView: TextView? = null
    private var cancelButton: TextView? = null
    private var confirmButton: TextView? = null
    /** 时间建议 */
    private var aiSuggestion: PlanStartTimeSuggestionEntity.AiSuggestionData? = null
    private var ride: RideEntity? = null
    /**
     * Kept only in memory, unlike the suggestion and ride in the arguments. A dialog rebuilt by
     * the system has no listener, and its buttons then only close it.
     */
    private var clickListener: ChangeTimeDialogHelper.ChangeTimeListener? = null


    override fun getLayoutId() = R.layout.dialog_change_time

    fun setClickListener(onClickListener: ChangeTimeDialogHelper.ChangeTimeListener) {
        this.clickListener = onClickListener
    }

    override fun  onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainTitleView = view.findViewById(R.id.main_title)
        subTitleView = view.findViewById(R.id.sub_title)
        timeChangeView = view.findViewById(R.id.time_change_txt)
        cancelButton = view.findViewById(R.id.cancel_bt)
        cancelButton?.setOnClickListener(this)
        confirmButton = view.findViewById(R.id.confirm_bt)
        confirmButton?.setOnClickListener(this)
        // onCreate runs before onViewCreated, so aiSuggestion and ride are already read from the
        // arguments here.
        bindSuggestion()
        // The key includes the ride id. When ride is null, the string template produces
        // "aiSuggestnull".
        MKUtils.putValue("aiSuggest${ride?.id}", true)
        val params = HashMap<String, Any?>()
        params["ride_id"] = ride?.id
        AdReporter.onEvent(context, "qckd_sfc_passenger_reda_ai_start_time_pop_show", params)
    }

    fun bindSuggestion(){
        mainTitleView?.text = aiSuggestion?.title
        subTitleView?.text = aiSuggestion?.subTitle
        // Both ends of the window must be non-empty. Otherwise the titles are still set, but the
        // time text keeps its layout content.
        if(!aiSuggestion?.planStartTimeFrom.isNullOrEmpty() && !aiSuggestion?.planStartTimeTo.isNullOrEmpty()){
            val bidRateTxt = aiSuggestion?.bidRate

            // If both ends fall on the same day, one day label comes first and then only the times
            // of day. Otherwise each end is formatted with its own day, and the rate moves to a
            // new line.
            if (DateUtils2.isSameDay(aiSuggestion?.planStartTimeFrom, aiSuggestion?.planStartTimeTo)) {
                val timeSpanBuilder = SpanTextBuilder(context)
                timeSpanBuilder.appendSpans(DateUtils2.getDayLabel(aiSuggestion?.planStartTimeFrom))
                val fromTime = TimeUtils.formatTimeOfDay(aiSuggestion?.planStartTimeFrom)
                // context!! throws if the fragment is not attached. It is attached when this runs
                // from onViewCreated, but not always when bindSuggestion is called elsewhere.
                timeSpanBuilder.appendSizedBoldColoredText(fromTime, 20, ContextCompat.getColor(context!!, R.color.color_FF05B721))
                timeSpanBuilder.appendSizedBoldColoredText("-", 20, ContextCompat.getColor(context!!, R.color.color_FF05B721))
                val toTime = TimeUtils.formatTimeOfDay(aiSuggestion?.planStartTimeTo)
                timeSpanBuilder.appendSizedBoldColoredText(toTime, 20, ContextCompat.getColor(context!!, R.color.color_FF05B721))
                timeSpanBuilder.appendSpans("出发，接单率")
                timeSpanBuilder.appendClickableImage(R.drawable.improve_on_the_way)
                timeSpanBuilder.appendSizedBoldColoredText(bidRateTxt, 20, ContextCompat.getColor(context!!, R.color.color_FF05B721))
                timeChangeView?.text = timeSpanBuilder.text
            } else {
                val timeSpanBuilder = SpanTextBuilder(context)
                val fromTime = DateUtils2.formatDayTime(aiSuggestion?.planStartTimeFrom)
                timeSpanBuilder.appendSizedBoldColoredText(fromTime, 20, ContextCompat.getColor(context!!, R.color.color_FF05B721))
                timeSpanBuilder.appendSizedBoldColoredText("-", 20, ContextCompat.getColor(context!!, R.color.color_FF05B721))
                val toTime = DateUtils2.formatDayTime(aiSuggestion?.planStartTimeTo)
                timeSpanBuilder.appendSizedBoldColoredText(toTime, 20, ContextCompat.getColor(context!!, R.color.color_FF05B721))
                timeSpanBuilder.appendSpans("出发，\n接单率")
                timeSpanBuilder.appendClickableImage(R.drawable.improve_on_the_way)
                timeSpanBuilder.appendSizedBoldColoredText(bidRateTxt, 20, ContextCompat.getColor(context!!, R.color.color_FF05B721))
                timeChangeView?.text = timeSpanBuilder.text

            }
        }
    }

    companion object{
        const val  ARG_AI_SUGGESTION = "ai_suggestion_entity"
        const val  ARG_RIDE_ENTITY= "ride_entity"

        @JvmStatic
        fun newInstance(aiSuggestionEntity: PlanStartTimeSuggestionEntity.AiSuggestionData, rideEntity: RideEntity) : ChangeTimeDialog{
            val changeTimeDialog = ChangeTimeDialog()
            val bundle = Bundle()
            // Both objects must be Serializable to go into the bundle, which lets them survive the
            // fragment being recreated.
            bundle.putSerializable(ARG_AI_SUGGESTION, aiSuggestionEntity)
            bundle.putSerializable(ARG_RIDE_ENTITY, rideEntity)
            changeTimeDialog.arguments = bundle
            return changeTimeDialog
        }
    }

    override fun onClick(v: View?) {
        CydeZaHelper.trackViewClick(v)
        // The clicked view is checked against the stored button references.
        if (v == cancelButton){
            dismiss()
            clickListener?.onCancel()
        } else if (v == confirmButton){
            // The dialog closes before the listener runs, so the listener's work happens after the
            // dialog is gone.
            dismiss()
            clickListener?.onSuggestionSelected(aiSuggestion)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument gives null through the nullable cast. A stored value of another type
        // throws ClassCastException.
        aiSuggestion = arguments?.getSerializable(ARG_AI_SUGGESTION) as PlanStartTimeSuggestionEntity.AiSuggestionData?
        ride = arguments?.getSerializable(ARG_RIDE_ENTITY) as RideEntity?
    }
}
