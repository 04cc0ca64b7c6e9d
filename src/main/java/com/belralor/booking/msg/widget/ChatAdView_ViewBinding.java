/*
 * Wires ChatAdView's fields and its container click to the inflated views, and undoes both in
 * unbind(). The click goes through a DebouncingOnClickListener that forwards to the view's
 * doClick. The binding keeps the container view so it can detach that listener later.
 */
package com.belralor.booking.msg.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class ChatAdView_ViewBinding implements Unbinder {
    public ChatAdView target;
    /**
     * Kept so unbind() can remove the click listener from the container.
     */
    public View viewAdContainer;

    @UiThread
    public ChatAdView_ViewBinding(ChatAdView chatAdView) {
        this(chatAdView, chatAdView);
    }

    @UiThread
    public ChatAdView_ViewBinding(final ChatAdView chatAdView, View view) {
        this.target = chatAdView;
        chatAdView.ivAd = Utils.findRequiredViewAsType(view, R.id.iv_ad, "field 'ivAd'", ImageView.class);
        chatAdView.tvAdDesc = Utils.findRequiredViewAsType(view, R.id.tv_ad_desc, "field 'tvAdDesc'", TextView.class);
        chatAdView.tvTime = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tvTime'", TextView.class);
        // The description names the method rather than a field, so a missing container id reports
        // doClick as the cause.
        View findRequiredView = Utils.findRequiredView(view, R.id.ll_ad_container, "method 'doClick'");
        this.viewAdContainer = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                CydeZaHelp.a(view2);
                // Forwards to the view's own handler, which calls CydeZaHelp.a again and then
                // checks landingUrl.
                chatAdView.doClick(view2);
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        ChatAdView chatAdView = this.target;
        if (chatAdView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        chatAdView.ivAd = null;
        chatAdView.tvAdDesc = null;
        chatAdView.tvTime = null;
        // Removing the listener drops the anonymous listener's captured reference to chatAdView.
        this.viewAdContainer.setOnClickListener(null);
        this.viewAdContainer = null;
    }
}
