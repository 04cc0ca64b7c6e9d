/*
 * Shows a bottom dialog where the passenger picks an hour count from a three-column grid and
 * confirms it. The caller can call updateData before the dialog is shown. The list and starting
 * value are kept in fields, and onViewCreated hands them to the adapter. Tapping a grid cell
 * changes selectedHour and the subtitle. The confirm button sends selectedHour as a string to the
 * registered ConfirmListener and then closes the dialog.
 */
package com.belralor.booking.passenger.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cydeza.CydeZaHelper
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.passenger.adapter.PassengerHourSelectAdapter
import com.belralor.booking.passenger.entity.AutoOrderHourEntity

/**
 * auto order dialog
 */
class AutoWeeklyOrderDialog: BaseBottomDialogFragment() {

    private var subTitleHourView: TextView? = null
    private var hourRecycler: RecyclerView? = null
    private var confirmButton: TextView? = null
    private var hourAdapter: PassengerHourSelectAdapter? = null
    private var hours: List<AutoOrderHourEntity>? = null
    private var confirmListener: AutoWeeklyOrderDialog.ConfirmListener? = null
    /**
     * Starts at 12 until updateData runs. updateData stores its index argument here unchanged, and
     * the subtitle and the confirm callback show this value as the hour count.
     */
    private var selectedHour = 12

    override fun getLayoutId() = R.layout.dialog_auto_week_order

    override fun isShowBottomClose() = true

    override fun  onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subTitleHourView = view.findViewById(R.id.sub_title_hour)
        hourRecycler = view.findViewById(R.id.hour_recycle)
        confirmButton = view.findViewById(R.id.confirm_bt)

        hourRecycler?.layoutManager = GridLayoutManager(context, 3)
        hourAdapter = PassengerHourSelectAdapter()
        // Lists given to updateData before the view existed only reached the hours field, so they
        // are passed to the new adapter here.
        hourAdapter?.updateHours(hours)
        hourRecycler?.adapter = hourAdapter

        hourAdapter?.setOnItemClickListener(object : PassengerHourSelectAdapter.OnItemClickListener{
            override fun onItemClick(position: Int) {
                hours?.let {
                    // The hour is held as text, so toInt throws NumberFormatException if an
                    // entry's hour is not a whole number.
                    selectedHour = it[position].hour.toInt()
                    subTitleHourView?.text = it[position].hour + "小时"
                }
            }
        })

        confirmButton?.setOnClickListener {
            CydeZaHelper.trackViewClick(it)
            confirmListener?.onConfirm((selectedHour).toString())
            dismiss()
        }
        // Sets the first subtitle from the current value. With the default 12 it reads "12小时".
        subTitleHourView?.text = selectedHour.toString() + "小时"
    }

    companion object{
        @JvmStatic
        fun newInstance() : AutoWeeklyOrderDialog{
            return AutoWeeklyOrderDialog()
        }
    }

    fun setOnConfirmClickListener(onConfirmClick : ConfirmListener){
        this.confirmListener = onConfirmClick
    }

    fun updateData(dataList: List<AutoOrderHourEntity>, index: Int) {
        this.hours = dataList
        selectedHour = index
        // hourAdapter is still null before onViewCreated, so this line does nothing then. The
        // stored list is applied later at adapter creation.
        hourAdapter?.updateHours(dataList)
    }

    interface ConfirmListener{
        fun onConfirm(hour: String)
    }

}
