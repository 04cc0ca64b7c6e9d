/*
 * Reports any dismissal of the people-number dialog to an optional ResultCallback as isSelectBack
 * 1, whatever forceClose is; onSkip does nothing.
 */
package com.belralor.booking.app.thresh

import com.belralor.booking.dialog.RidePeopleNumberDetailDialog
import callback.ResultCallback

internal class PeopleNumberBackCallback(
    private val callback: ResultCallback?,
) : RidePeopleNumberDetailDialog.DoNothingListener {

    override fun onSkip() {}

    override fun onDismissed2(forceClose: Boolean) {
        callback?.onResult(0, "", linkedMapOf("isSelectBack" to 1))
    }
}
