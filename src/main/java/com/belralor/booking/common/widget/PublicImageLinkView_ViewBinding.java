/*
 * Binds five child views of a PublicImageLinkView onto its fields by looking up resource ids
 * inside a source view, and clears those fields again in unbind. It only looks up views and
 * attaches no click listeners.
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

public class PublicImageLinkView_ViewBinding implements Unbinder {
    public PublicImageLinkView target;

    /**
     * Uses the target as its own source, so the ids must be found in the hierarchy the target
     * already holds.
     */
    @UiThread
    public PublicImageLinkView_ViewBinding(PublicImageLinkView target) {
        this(target, target);
    }

    @UiThread
    public PublicImageLinkView_ViewBinding(PublicImageLinkView target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given class, and the
        // message names the field.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);
        target.ll_ad_tag = Utils.findRequiredViewAsType(source, R.id.ll_ad_tag, "field 'll_ad_tag'", LinearLayout.class);
        target.mIvCloseAd = Utils.findRequiredViewAsType(source, R.id.iv_close_ad, "field 'mIvCloseAd'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because the first call nulls target.
        PublicImageLinkView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.tv_title = null;
        target.tv_sub_title = null;
        target.ll_ad_tag = null;
        target.mIvCloseAd = null;
    }
}
