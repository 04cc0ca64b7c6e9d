/*
 * Binds the four display views and the close icon of a PublicItemView. Taps on the close icon go
 * through a debouncing listener that records the click and then calls the view's onClick. unbind
 * clears the fields and removes that listener, and it can be called only once.
 */
package com.belralor.booking.common.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class PublicItemView_ViewBinding implements Unbinder {
    public PublicItemView target;

    public View clickView;

    @UiThread
    public PublicItemView_ViewBinding(PublicItemView target) {
        // The target serves as its own source, so the ids are searched in the layout it has
        // inflated.
        this(target, target);
    }

    @UiThread
    public PublicItemView_ViewBinding(final PublicItemView target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);
        target.ll_ad_tag = Utils.findRequiredViewAsType(source, R.id.ll_ad_tag, "field 'll_ad_tag'", LinearLayout.class);
        View view;
        // The close icon is first looked up as a plain view, so the same reference can be cast
        // into the field and also kept in clickView to be detached later.
        view = Utils.findRequiredView(source, R.id.iv_close_ad, "field 'mIvCloseAd' and method 'onClick'");
        target.mIvCloseAd = Utils.castView(view, R.id.iv_close_ad, "field 'mIvCloseAd'", ImageView.class);
        clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                CydeZaHelp.trackClick(view);
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PublicItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.tv_title = null;
        target.tv_sub_title = null;
        target.ll_ad_tag = null;
        target.mIvCloseAd = null;

        // Removing the listener drops the reference it holds to the target.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
