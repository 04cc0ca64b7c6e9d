/*
 * Bottom dialog asking the user to confirm starting a negotiation to cancel a ride; the subtitle
 * text depends on the role passed to newInstance. The role comes from the arguments in onCreate,
 * and bindViews sets the subtitle and routes both buttons to this class's onClick. Confirm calls
 * the listener set through setOnOrderCancelClickListener and then dismisses, while cancel only
 * dismisses.
 */
package com.belralor.booking.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.evterix.cydeza.CydeZaHelp
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import kotlin.jvm.JvmStatic

/**
 * 司机-取消行程，乘客-取消行程
 */
class IMCancelRideDialog : BaseBottomDialogFragment(), View.OnClickListener {
    /**
     * Defaults to 0 when no role argument exists, which selects the non-2 subtitle.
     */
    private var role: Int = 0
    /**
     * Held only in this field and not in the arguments, so a recreated instance has no listener
     * until it is set again.
     */
    private var cancelClickListener: OnOrderCancelClickListener? = null
    private var subTitleView: TextView? = null
    private var cancelView: TextView? = null
    private var confirmView: TextView? = null

    interface OnOrderCancelClickListener {
        fun onClick()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_im_cancel_ride_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            role = it.getInt("role")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
    }

    companion object IMCancelRideDialogFactory {
        private const val ARG_ROLE = "role"

        @JvmStatic
        fun newInstance(role: Int) = IMCancelRideDialog().apply {
            arguments = Bundle().apply {
                putInt(ARG_ROLE, role)
            }
        }
    }

    /**
     * The base bottom close control is turned off; the dialog closes through its own buttons.
     */
    override fun isShowBottomClose(): Boolean {
        return false
    }


    private fun setClickListeners() {
        cancelView?.setOnClickListener(this)
        confirmView?.setOnClickListener(this)
    }

    private fun bindViews(view: View) {
        subTitleView = view.findViewById(R.id.sub_title)
        cancelView = view.findViewById(R.id.tvCancel)
        confirmView = view.findViewById(R.id.tvConfirm)
        // The subtitle is set before the listeners; both need the views that were just looked up.
        updateSubTitle()
        setClickListeners()
    }

    fun setOnOrderCancelClickListener(onOrderCancelClickListener: OnOrderCancelClickListener) {
        cancelClickListener = onOrderCancelClickListener
    }

    private fun updateSubTitle() {
        // Role 2 gets the text saying the passenger will be informed and must agree. Any other
        // value, including the default 0, gets the text naming the car owner instead.
        if (role == 2) {
            subTitleView?.text = "确认发起取消行程的协商后，将告知乘客以下信息，乘客同意后，行程可无责取消；乘客不同意将会按取消规则进行判责。"
        } else {
            subTitleView?.text = "确认发起取消行程的协商后，将告知车主以下信息，车主同意后，行程可无责取消；车主不同意将会按取消规则进行判责。"
        }
    }

    override fun onClick(v: View?) {
        CydeZaHelp.a(v)
        // A null view or an id other than the two buttons matches no branch, so nothing happens.
        when (v?.id) {
            R.id.tvCancel -> {
                dismiss()
            }
            R.id.tvConfirm -> {
                // The listener runs before dismiss; with no listener set, confirm behaves like
                // cancel.
                cancelClickListener?.onClick()
                dismiss()
            }
        }
    }
}
