/*
 * Bottom dialog for choosing between two options, start and end, shown as one selected and one
 * unselected row. The initial choice comes in as the push_state argument, read in onCreate.
 * bindViews paints the rows through updateStateViews and wires the clicks. A tap switches the
 * state to the tapped row if it differs, reports the resulting state to ReminderClickListener and
 * dismisses the dialog.
 */
package com.belralor.booking.dialog

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.evterix.cydeza.CydeZaHelp
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseBottomDialogFragment

class OrderReminderDialog : BaseBottomDialogFragment(), View.OnClickListener {
    private var titleView: TextView? = null
    private var subTitleView: TextView? = null
    private var startLayout: LinearLayout? = null
    private var startIcon: ImageView? = null
    private var startText: TextView? = null
    private var endLayout: LinearLayout? = null
    private var endIcon: ImageView? = null
    private var endText: TextView? = null
    /**
     * 0 means the end row is selected and 1 the start row; updateStateViews treats any non-zero
     * value like 1.
     */
    private var pushState: Int = 0
    private var listener: ReminderClickListener? = null

    companion object Factory {
        /**
         * Shared by the factory and onCreate so that the writer and reader use the same Bundle
         * key.
         */
        const val pushStateKey = "push_state"

        @JvmStatic
        fun newInstance(pushState: Int) = OrderReminderDialog().apply {
            arguments = Bundle().apply {
                putInt(pushStateKey, pushState)
            }
        }
    }

    override fun isShowBottomClose(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_driver_order_reminder_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // getInt returns 0 when the key is absent, so the end row starts selected by default.
            pushState = arguments!!.getInt(OrderReminderDialog.pushStateKey)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)

    }

    fun setOrderReminderClickListener(onOrderRemiderClickListener: ReminderClickListener) {
        listener = onOrderRemiderClickListener
    }

    private fun bindViews(view: View) {
        titleView = view.findViewById(R.id.title)
        subTitleView = view.findViewById(R.id.sub_title)
        startLayout = view.findViewById(R.id.start_layout)
        startIcon = view.findViewById(R.id.star_iv)
        startText = view.findViewById(R.id.start_tv)
        endLayout = view.findViewById(R.id.end_layout)
        endIcon = view.findViewById(R.id.end_iv)
        endText = view.findViewById(R.id.end_tv)
        updateStateViews()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        startLayout?.setOnClickListener(this)
        endLayout?.setOnClickListener(this)
    }

    /**
     * The state changes only when the unselected row is tapped. Tapping the already-selected row
     * still reports the unchanged state and then closes the dialog. Nothing is reported if no
     * listener was set.
     */
    override fun onClick(v: View?) {
        CydeZaHelp.trackViewClick(v)
        val viewId = v?.id
        if (viewId != null && viewId == R.id.start_layout) {

            if (pushState == 0) {
                pushState = 1
                updateStateViews()
            }
        } else if (viewId != null && viewId == R.id.end_layout) {

            if (pushState == 1) {
                pushState = 0
                updateStateViews()
            }
        }
        listener?.onClick(pushState)
        dismiss()
    }

    /**
     * Each branch sets both rows, with the icon shown, the bold face and the darker colour on the
     * selected side, so repeated calls never leave both rows marked.
     */
    private fun updateStateViews() {
        if (pushState == 0) {
            endIcon?.visibility = View.VISIBLE
            startIcon?.visibility = View.GONE
            endText?.typeface = Typeface.DEFAULT_BOLD
            endText?.setTextColor(Color.parseColor("#1C1F21"))
            startText?.typeface = Typeface.DEFAULT
            startText?.setTextColor(Color.parseColor("#4D535A"))
        } else {
            endIcon?.visibility = View.GONE
            startIcon?.visibility = View.VISIBLE
            startText?.typeface = Typeface.DEFAULT_BOLD
            startText?.setTextColor(Color.parseColor("#1C1F21"))
            endText?.typeface = Typeface.DEFAULT
            endText?.setTextColor(Color.parseColor("#4D535A"))
        }

    }

    interface ReminderClickListener {
        fun onClick(type: Int)
    }
}
