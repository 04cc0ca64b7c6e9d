package com.belralor.booking.app.thresh

import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseBottomDialogFragment

/**
 * Bottom dialog with the ride insurance text (layout dialog_text_insurance); closed by the bottom close button.
 */
class TextInsuranceDialog : BaseBottomDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.dialog_text_insurance
    }
}
