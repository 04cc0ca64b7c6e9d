/*
 * Shows a bottom dialog with a title and subtitle given by the caller, plus two actions: contact
 * notifies the registered OnContactListener and closes the dialog, while confirm only closes it.
 * Views are bound in onCreateView only when a title was given; with no title, onStart dismisses
 * the dialog instead.
 */
package com.belralor.booking.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseBottomDialogFragment

import app.cydeza.CydeZaHelper

class ReceivePasGreyStateTipsDialog(private var title: String?,private var subTitle: String?) : BaseBottomDialogFragment() {

    /**
     * The Android framework recreates a fragment through this no-argument form. Title is then
     * null, so no views are bound and onStart closes the dialog.
     */
    constructor() : this(null, null)

    var contactPsgView: TextView? = null
    var confirmView: TextView? = null
    var titleView: TextView? = null
    var subTitleView: TextView? = null


    /**
     * May stay null. A contact click then still records the click and dismisses the dialog, but
     * notifies nobody.
     */
    var contactListener: OnContactListener? = null


    override fun getLayoutId() = R.layout.dialog_receive_psg_grey_state_tips_layout

    override fun isShowBottomClose(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState).also { if (title != null) bindViews(it) }
    }

    override fun onStart() {
        super.onStart()
        if (title == null) {
            dismiss()
        }
    }

    fun interface OnContactListener {
        fun onContactClicked()
    }

    fun setOnContactListener(onContactListener: ReceivePasGreyStateTipsDialog.OnContactListener){
        contactListener = onContactListener
    }

    private fun bindViews(view: View?) {
        if (view == null) {
            return
        }
        contactPsgView = view.findViewById(R.id.tv_contact_psg)
        titleView = view.findViewById(R.id.tv_title)
        titleView?.text = title
        subTitleView = view.findViewById(R.id.tv_sunTitle)
        subTitleView?.text = subTitle
        confirmView = view.findViewById(R.id.tv_confirm)


        // The caller's listener is notified before dismiss is called.
        contactPsgView?.setOnClickListener {
            CydeZaHelper.trackViewClick(it)
            contactListener?.onContactClicked()
            dismiss()
        }

        confirmView?.setOnClickListener {
            CydeZaHelper.trackViewClick(it)
            dismiss()
        }
    }


}
