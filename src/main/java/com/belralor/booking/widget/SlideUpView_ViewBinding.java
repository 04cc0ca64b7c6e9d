/*
 * ButterKnife binding that fills SlideUpView's iv_slide_up from a source view and clears it on
 * unbind.
 */
package com.belralor.booking.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class SlideUpView_ViewBinding implements Unbinder {
    public SlideUpView target;

    @UiThread
    public SlideUpView_ViewBinding(SlideUpView target) {
        this(target, target);
    }

    @UiThread
    public SlideUpView_ViewBinding(SlideUpView target, View source) {
        this.target = target;

        // Throws if the view with that id is missing or is not an ImageView.
        target.iv_slide_up = Utils.findRequiredViewAsType(source, R.id.iv_slide_up, "field 'iv_slide_up'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SlideUpView target = this.target;
        // A second unbind throws because the first one nulls the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_slide_up = null;
    }
}
