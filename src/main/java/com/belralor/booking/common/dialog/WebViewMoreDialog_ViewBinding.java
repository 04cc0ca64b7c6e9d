/*
 * Binds the refresh icon, refresh label and close icon into the web-view menu dialog and sends
 * clicks on the two icons to its onViewClicked. The icons are kept in private fields so that
 * unbind can detach their listeners. The label gets no listener and is only cleared.
 */
package com.belralor.booking.common.dialog;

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

public class WebViewMoreDialog_ViewBinding implements Unbinder {
    private WebViewMoreDialog target;

    private View refreshView;

    private View closeView;

    @UiThread
    public WebViewMoreDialog_ViewBinding(final WebViewMoreDialog target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.iv_web_refresh, "field 'iv_web_refresh' and method 'onViewClicked'");
        target.iv_web_refresh = Utils.castView(view, R.id.iv_web_refresh, "field 'iv_web_refresh'", ImageView.class);
        refreshView = view;
        // Debouncing ignores a click that arrives before the previous click's re-enable has run on
        // the main thread. Each click goes through CydeZaHelp.a and then onViewClicked, which
        // picks refresh or close by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
        // Bound as a plain field used for visibility changes. findRequiredViewAsType throws if the
        // view is missing or is not a TextView.
        target.tv_web_refresh = Utils.findRequiredViewAsType(source, R.id.tv_web_refresh, "field 'tv_web_refresh'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_web_close, "field 'iv_web_close' and method 'onViewClicked'");
        target.iv_web_close = Utils.castView(view, R.id.iv_web_close, "field 'iv_web_close'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WebViewMoreDialog target = this.target;
        // Clearing target first makes a repeated unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_web_refresh = null;
        target.tv_web_refresh = null;
        target.iv_web_close = null;

        refreshView.setOnClickListener(null);
        refreshView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
