/*
 * Handles and styles a tappable text link. A tap logs the click via CydeZaHelper and opens a fixed
 * web page in WebviewActivity, resolved through the fragment's context. Rendering starts from the
 * default span styling, then removes the shadow and underline and sets the color_1C1F21 resource,
 * looked up from the activity.
 */
package com.belralor.booking.home.fragment

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.cydeza.CydeZaHelper
import com.belralor.booking.R
import com.belralor.booking.common.activity.WebviewActivity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class WebLinkSpanAlt(@JvmField val activity: FragmentActivity, @JvmField val fragment: DriverVerifyWelcomeNewFragment) : ClickableSpan() {

    override fun onClick(view: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 14850, arrayOf(View::class.java), Void.TYPE).isSupported) return
        CydeZaHelper.trackClick(view)
        WebviewActivity.openUrl(fragment.context, "https://web.rideshare.example/web-10ce3fg/")
    }

    override fun updateDrawState(textPaint: TextPaint) {
        if (PatchProxy.proxy(arrayOf<Any>(textPaint), this, changeQuickRedirect, false, 14851, arrayOf(TextPaint::class.java), Void.TYPE).isSupported) return
        // The default link color and underline come from super, so clearing and recoloring must
        // follow this call or they would be overwritten.
        super.updateDrawState(textPaint)
        textPaint.clearShadowLayer()
        textPaint.isUnderlineText = false
        textPaint.color = ContextCompat.getColor(activity, R.color.color_1C1F21)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
