/*
 * Shows one phrase of the verification dialog's agreement text as a tappable link that opens a
 * fixed web page in the app's web view, styled as plain dark text.
 */
package com.belralor.booking.dialog

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.belralor.booking.R
import com.belralor.booking.common.activity.WebviewActivity

/**
 * Clickable span for "数字证书服务协议"
 */
class DigitalCertProtocolSpan(private val activity: FragmentActivity, private val dialog: VerifyTypeSelectDialog) : ClickableSpan() {

    /**
     * The page is started from the dialog's context, not the activity field; the tapped view is
     * not used.
     */
    override fun onClick(widget: View) {
        WebviewActivity.openUrl(dialog.context, "https://web.company.example/web-10ce3fg/")
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        //去除阴影
        ds.clearShadowLayer()
        //去除下划线
        ds.setUnderlineText(false)
        // The superclass call above applies the link colour and underline, so this colour and the
        // lines before it must come after it to take effect.
        ds.color = ContextCompat.getColor(activity, R.color.color_1C1F21)

    }
}
