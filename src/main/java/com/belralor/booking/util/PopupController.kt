package com.belralor.booking.util

import android.widget.PopupWindow

/**
 * Holds the popup window a page has shown, so the page can close it when it closes its dialogs.
 */
class PopupController(private val popupWindow: PopupWindow?) {

    fun dismiss() {
        if (popupWindow != null && popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }
}
