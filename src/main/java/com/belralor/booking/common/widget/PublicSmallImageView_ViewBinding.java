/*
 * Binds the six child views of a PublicSmallImageView onto its fields and clears them in unbind;
 * the view itself handles clicks.
 */
package com.belralor.booking.common.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class PublicSmallImageView_ViewBinding implements Unbinder {
    public PublicSmallImageView target;

    @UiThread
    public PublicSmallImageView_ViewBinding(PublicSmallImageView target) {
        // Passing the target as the source means the lookup happens within the layout it inflated.
        this(target, target);
    }

    @UiThread
    public PublicSmallImageView_ViewBinding(PublicSmallImageView target, View source) {
        this.target = target;

        // A missing id or a wrong type makes the lookup throw, and the message names the field.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", TextView.class);
        // The header is kept as a plain View, so its type is not checked.
        target.top = Utils.findRequiredView(source, R.id.top, "field 'top'");
        target.ll_ad_tag = Utils.findRequiredViewAsType(source, R.id.ll_ad_tag, "field 'll_ad_tag'", LinearLayout.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.mIvCloseAd = Utils.findRequiredViewAsType(source, R.id.iv_close_ad, "field 'mIvCloseAd'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PublicSmallImageView target = this.target;
        // unbind runs once: target is nulled below, so a second call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.more = null;
        target.top = null;
        target.ll_ad_tag = null;
        target.imageView = null;
        target.mIvCloseAd = null;
    }
}
