/*
 * Bottom sheet for picking a seat count from one to four. The starting choice comes in through the
 * arguments as selectType and is read in onCreate. When onViewCreated builds the list, that choice
 * marks the matching entry, and each tap in the adapter then replaces selectType. Clear resets the
 * choice to 0, and confirm dismisses the dialog and reports selectType to the listener given to
 * setListener.
 */
package com.belralor.booking.passenger.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.passenger.adapter.ChooseSeatAdapter
import com.belralor.booking.passenger.entity.SeatEntity
import kotlin.jvm.JvmStatic

class ChooseSeatDialog : BaseBottomDialogFragment() {
    companion object {
        const val KEY_SELECT_TYPE = "selectType"
        @JvmStatic
        fun newInstance(selectType: Int): ChooseSeatDialog {
            val dialog = ChooseSeatDialog()
            val bundle = Bundle()
            bundle.putInt(KEY_SELECT_TYPE, selectType)
            dialog.arguments = bundle
            return dialog
        }
    }

    private lateinit var seatList: RecyclerView
    private lateinit var clearButton: TextView
    private lateinit var confirmButton: TextView

    private var selectType = 0
    private var adapter: ChooseSeatAdapter? = null
    private var listener: SelectListener? = null

    private val seats: MutableList<SeatEntity> = mutableListOf()

    /**
     * Appends four entries with counts 1 to 4 and flags the one equal to selectType, so selectType
     * 3 marks only the third entry.
     */
    private fun initSeats() {
        seats.add(SeatEntity("1座", 1, selectType == 1))
        seats.add(SeatEntity("2座", 2, selectType == 2))
        seats.add(SeatEntity("3座", 3, selectType == 3))
        seats.add(SeatEntity("4座", 4, selectType == 4))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If the arguments or the key are missing, selectType stays 0 and no seat starts
            // flagged.
            selectType = it.getInt(KEY_SELECT_TYPE, 0)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_choose_seat
    }

    override fun isShowBottomClose(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        seatList = view.findViewById(R.id.rvSeats)
        clearButton = view.findViewById(R.id.tvClear)
        confirmButton = view.findViewById(R.id.tvConfirm)

        adapter = ChooseSeatAdapter()
        seatList.adapter = adapter
        initSeats()
        adapter?.submitSeats(seats)
        adapter?.setListener(object : ChooseSeatAdapter.OnSeatSelectListener {
            override fun onSeatSelected(seatSelect: Int) {
                // Each tap replaces the stored count, and confirm reports whatever is held here.
                selectType = seatSelect
            }
        })

        clearButton.setOnClickListener {
            selectType = 0
            // Unflags the first selected entry it finds and then stops, and the resubmit lets the
            // adapter redraw the cleared list.
            for (entity in seats) {
                if (entity.isSelect) {
                    entity.isSelect = false
                    break
                }
            }
            adapter?.submitSeats(seats)
        }

        confirmButton.setOnClickListener {
            dismissAllowingStateLoss()

            // Runs after the dismiss request and passes 0 if nothing was picked or the choice was
            // cleared.
            listener?.onSeatSelected(selectType)
        }
    }

    fun setListener(listener: SelectListener) {
        this.listener = listener
    }


    interface SelectListener {
        fun onSeatSelected(seatCount: Int?)
    }
}
