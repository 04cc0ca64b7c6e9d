/*
 * Measures a text view's natural width after a 30 ms delay and sends it to the container as an
 * HtmlWidth event, together with the view's id. Views that are not a TextView send nothing, and
 * the return value is always 0.
 */
package com.belralor.booking.thresh.nativeSafeBall.action

import android.view.View
import android.widget.TextView

import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaTextView
import app.util2.ScreenUtil

import callback.ResultCallback

class GetViewWidthAction : IHtmlTextAction {

    override fun executeWithSafeView(
        didaThreshContainer: DidaThreshContainer,
        diDaTextView: DiDaTextView,
        funcParams: MutableMap<String, Any>?,
        callback: ResultCallback?
    ): Any {
        if (diDaTextView.view is TextView) {
            val textView = diDaTextView.view as TextView
            textView.postDelayed({
                // UNSPECIFIED specs on both axes let the text measure at its unconstrained desired
                // width, not the width the parent assigned.
                textView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                val params = hashMapOf<String, Any>()
                params["id"] = diDaTextView.viewId
                // The value is read from measuredWidth, which the measure call above has just set,
                // and passed through ScreenUtil.getPxValue.
                params["width"] = ScreenUtil.getPxValue(textView.measuredWidth)
                didaThreshContainer.sendEvent("HtmlWidth", params)
            }, 30)
        }
        return 0
    }
}
