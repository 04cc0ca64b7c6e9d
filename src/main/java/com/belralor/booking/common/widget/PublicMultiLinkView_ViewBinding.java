/*
 * Binds the header, see-more text, grid and close icon of a PublicMultiLinkView. It attaches a
 * debouncing listener to the see-more text that records the click and calls moreClick. The close
 * icon gets no listener here. unbind clears the fields, detaches the see-more listener and may be
 * called only once.
 */
package com.belralor.booking.common.widget;

import android.view.View;
import android.widget.ImageView;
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

    public View clickView;

    @UiThread
    public PublicMultiLinkView_ViewBinding(PublicMultiLinkView target) {
        // The view itself is the source, so the ids are looked up in its own inflated layout.
        this(target, target);
    }

    @UiThread
    public PublicMultiLinkView_ViewBinding(final PublicMultiLinkView target, View source) {
        this.target = target;

        target.rec = Utils.findRequiredViewAsType(source, R.id.rec, "field 'rec'", RecyclerView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'moreClick'");
        target.more = Utils.castView(view, R.id.more, "field 'more'", TextView.class);
        // Kept so that unbind can still detach the listener after the target fields are cleared.
        clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                CydeZaHelp.trackClick(view);
                target.moreClick();
            }
        });
        target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", RelativeLayout.class);
        target.mIvCloseAd = Utils.findRequiredViewAsType(source, R.id.iv_close_ad, "field 'mIvCloseAd'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PublicMultiLinkView target = this.target;
        // Reached on a second unbind, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rec = null;
        target.title = null;
        target.more = null;
        target.top = null;
        target.mIvCloseAd = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }
}
