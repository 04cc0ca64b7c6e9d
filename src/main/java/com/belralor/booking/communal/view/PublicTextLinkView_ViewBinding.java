/*
 * Fills PublicTextLinkView's view fields from child ids under a source view and nulls them again
 * on unbind. ButterKnife.bind(this) in the view builds it with the view as both target and root.
 */
package com.belralor.booking.communal.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class PublicTextLinkView_ViewBinding implements Unbinder {
    public PublicTextLinkView target;

    @UiThread
    public PublicTextLinkView_ViewBinding(PublicTextLinkView target) {
        this(target, target);
    }

    @UiThread
    public PublicTextLinkView_ViewBinding(PublicTextLinkView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or of another type, naming the field in the
        // message.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);
        target.tv_title_link = Utils.findRequiredViewAsType(source, R.id.tv_title_link, "field 'tv_title_link'", TextView.class);
        target.ll_ad_tag = Utils.findRequiredViewAsType(source, R.id.ll_ad_tag, "field 'll_ad_tag'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PublicTextLinkView target = this.target;
        // Unbinding twice is an error; the first call drops the target so a second one reaches
        // this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.tv_title = null;
        target.tv_sub_title = null;
        target.tv_title_link = null;
        target.ll_ad_tag = null;
    }
}
