/*
 * Shows a full-width dialog with a transparent background whose booking_people label shows text
 * passed to newInstance. The text goes through the arguments and is read in onCreate, and the
 * views are bound in onViewCreated. Tapping click_view only dismisses the dialog.
 */
package com.belralor.booking.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseDialogFragment
import kotlin.jvm.JvmStatic

class GroupBookingSuccessDialog : BaseDialogFragment(){
    /**
     * Null when the arguments lack the key; the label then shows nothing.
     */
    private var text: String? = null
    private var bookingPeopleView :TextView? = null
    private var clickView : View? = null

    companion object GroupBookingSuccessDialogFactory {
        private const val ARG_TEXT_STRING = "text_string"

        /**
         * JvmStatic lets Java callers call newInstance directly on the class.
         */
        @JvmStatic
        fun newInstance(text: String): GroupBookingSuccessDialog {
            return GroupBookingSuccessDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_TEXT_STRING, text)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_group_booking_success
    }

    override fun isBackgroundTransparent(): Boolean {
        return true
    }

    override fun isShowBottomClose(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            text = it.getString(ARG_TEXT_STRING)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The width fraction 1.0f is handed to the base class before super.onCreateDialog builds
        // the dialog.
        setWidth(1.0f)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bookingPeopleView = view.findViewById(R.id.booking_people)
        bookingPeopleView?.text = text

        clickView = view.findViewById(R.id.click_view)
        // A method reference is used as the click listener, and the tapped view is ignored.
        clickView?.setOnClickListener(::onCloseClick)
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

}
