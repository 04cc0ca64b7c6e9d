/*
 * Shows a dialog with two share options and reports the tapped one to a caller-set listener. On
 * view creation it takes the root from the base class, finds both option views, then attaches
 * handlers that send a type code.
 */
package com.belralor.booking.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseBottomDialogFragment

class PassengerShareDialog : BaseBottomDialogFragment() {

    private var wxShareButton: TextView? = null
    private var msgShareButton: TextView? = null

    /**
     * Read at tap time, so setting it after creation still works; while null, taps do nothing.
     */
    private var shareListener: ShareClickListener? = null

    override fun isShowBottomClose(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_passenger_share
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // Must follow super.onCreateView because lookups search its returned root; a null root
        // leaves both buttons unwired.
        bindViews(v)
        bindClickListeners()
        return v
    }

    fun setOnShareClickedListener(onShareClickedListener: ShareClickListener) {
        this.shareListener = onShareClickedListener
    }

    private fun bindViews(v: View?) {
        v?.run {
            wxShareButton = findViewById(R.id.dialogIvShareWx)
            msgShareButton = findViewById(R.id.dialogIvShareMsg)
        }
    }

    private fun bindClickListeners() {
        wxShareButton?.setOnClickListener {
            // Sends "1" here and "2" for the other button; receivers must match these codes.
            shareListener?.onShare("1")
        }
        msgShareButton?.setOnClickListener {
            shareListener?.onShare("2")
        }
    }

    interface ShareClickListener {
        fun onShare(shareType: String)
    }

}
