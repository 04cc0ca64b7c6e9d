/*
 * Works out a text view's content height after a short delay and sends it to the container as an
 * HtmlHeight event, together with the view's id. Views that are not a TextView send nothing, and
 * the return value is always 0.
 */
package com.belralor.booking.thresh.nativeSafeBall.action

import android.widget.TextView

import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaTextView
import app.util2.ScreenUtil

import callback.ResultCallback

class GetViewHeightAction : IHtmlTextAction {

    override fun executeWithSafeView(
        didaThreshContainer: DidaThreshContainer,
        diDaTextView: DiDaTextView,
        funcParams: MutableMap<String, Any>?,
        callback: ResultCallback?
    ): Any {
        if (diDaTextView.view is TextView) {
            val textView = diDaTextView.view as TextView
            // lineCount stays 0 until the text has been laid out, so the read is put off by 60 ms.
            textView.postDelayed({
                val lineSize = textView.lineCount
                val singLineHeight = textView.lineHeight
                // For example, 3 lines with a line height of 20 px give 60 px. That value then
                // goes through ScreenUtil.getPxValue before it is sent.
                val totalHeight = lineSize * singLineHeight
                val params = hashMapOf<String, Any>()
                params["id"] = diDaTextView.viewId
                params["height"] = ScreenUtil.getPxValue(totalHeight)
                didaThreshContainer.sendEvent("HtmlHeight", params)
            }, 60)
        }
        return 0
    }
}
