/*
 * Marks the notary-agreement phrase in the verification dialog as a link that opens its web page
 * in the app's web view, with the same dark, unshadowed, non-underlined style as the certificate
 * span.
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
 * Clickable span for "公证处协议"
 */
class NotaryProtocolSpan(private val activity: FragmentActivity, private val dialog: VerifyTypeSelectDialog) : ClickableSpan() {

    override fun onClick(widget: View) {
        // Opens the page from the dialog's context; the tapped view is ignored.
        WebviewActivity.openUrl(dialog.context, "https://web.company.example/web-10ce3er/")
    }

    override fun updateDrawState(ds: TextPaint) {
        // Runs first because it sets link colour and underline, which the next three lines then
        // override.
        super.updateDrawState(ds)
        ds.clearShadowLayer()
        ds.isUnderlineText = false
        ds.color = ContextCompat.getColor(activity, R.color.color_1C1F21)
    }
}
