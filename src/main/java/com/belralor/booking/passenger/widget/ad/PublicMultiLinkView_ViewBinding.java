/*
 * Connects PublicMultiLinkView's four bound fields to views found under source by id, and routes
 * accepted taps on the more view through a debouncing listener to CydeZaHelp and then moreClick.
 * The required lookups fail at once if an id is missing or has the wrong type. unbind clears the
 * fields and that listener, and may run only once.
 */
package com.belralor.booking.passenger.widget.ad;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class PublicMultiLinkView_ViewBinding implements Unbinder {
    public PublicMultiLinkView target;

    public View moreView;

    @UiThread
    public PublicMultiLinkView_ViewBinding(PublicMultiLinkView target) {
        // The view serves as its own source, since PublicMultiLinkView inflates its layout into
        // itself.
        this(target, target);
    }

    @UiThread
    public PublicMultiLinkView_ViewBinding(final PublicMultiLinkView target, View source) {
        this.target = target;

        View view;
        target.rec = Utils.findRequiredViewAsType(source, R.id.rec, "field 'rec'", RecyclerView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'moreClick'");
        target.more = Utils.castView(view, R.id.more, "field 'more'", TextView.class);
        // Kept so that unbind can detach the click listener after target.more has been nulled.
        moreView = view;
        // The debouncing listener drops rapid repeat taps. An accepted tap goes to CydeZaHelp
        // before moreClick. When a URL is present, setData replaces this listener on the same
        // view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.moreClick();
            }
        });
        target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PublicMultiLinkView target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rec = null;
        target.title = null;
        target.more = null;
        target.top = null;

        // This removes whatever listener the view holds at that moment, including the one setData
        // may have installed.
        moreView.setOnClickListener(null);
        moreView = null;
    }
}
