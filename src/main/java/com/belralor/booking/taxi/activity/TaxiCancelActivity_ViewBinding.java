/*
 * Looks up each view that TaxiCancelActivity marks with BindView and assigns it to the matching
 * field, taking the views from a given source view or from the activity's window. unbind nulls
 * those fields and drops the target, and can run only once.
 */
package com.belralor.booking.taxi.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class TaxiCancelActivity_ViewBinding implements Unbinder {
    public TaxiCancelActivity target;

    @UiThread
    public TaxiCancelActivity_ViewBinding(TaxiCancelActivity target) {
        // Uses the window's decor view as the source, so the activity's layout must be set before
        // this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TaxiCancelActivity_ViewBinding(TaxiCancelActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or has the wrong type; the quoted
        // field name is used in that error message.
        target.iv_cancel_back = Utils.findRequiredViewAsType(source, R.id.iv_cancel_back, "field 'iv_cancel_back'", ImageView.class);
        target.iv_picture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'iv_picture'", ImageView.class);
        target.btn_no_cancel = Utils.findRequiredViewAsType(source, R.id.btn_no_cancel, "field 'btn_no_cancel'", Button.class);
        target.btn_sure_cancel = Utils.findRequiredViewAsType(source, R.id.btn_sure_cancel, "field 'btn_sure_cancel'", TextView.class);
        target.tv_cancel_title = Utils.findRequiredViewAsType(source, R.id.tv_cancel_title, "field 'tv_cancel_title'", TextView.class);
        target.tv_cancel_desc = Utils.findRequiredViewAsType(source, R.id.tv_cancel_desc, "field 'tv_cancel_desc'", TextView.class);
        target.tv_cancel_rule = Utils.findRequiredViewAsType(source, R.id.tv_cancel_rule, "field 'tv_cancel_rule'", TextView.class);
        target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);
        target.tv_responsible_message = Utils.findRequiredViewAsType(source, R.id.tv_responsible_message, "field 'tv_responsible_message'", TextView.class);
        // The divider is bound as a plain View because only its visibility is changed.
        target.view_line = Utils.findRequiredView(source, R.id.v_line, "field 'view_line'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TaxiCancelActivity target = this.target;
        // A second unbind finds the target already null and throws instead of silently passing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.iv_cancel_back = null;
        target.iv_picture = null;
        target.btn_no_cancel = null;
        target.btn_sure_cancel = null;
        target.tv_cancel_title = null;
        target.tv_cancel_desc = null;
        target.tv_cancel_rule = null;
        target.tv_sub_title = null;
        target.tv_responsible_message = null;
        target.view_line = null;
    }
}
