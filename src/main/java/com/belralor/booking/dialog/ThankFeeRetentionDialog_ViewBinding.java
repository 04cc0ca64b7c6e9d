/*
 * Assigns the three views that ThankFeeRetentionDialog declares with BindView from its inflated
 * layout, and clears them on unbind. Each lookup is required and type-checked, so a missing id or
 * a view of another class fails while binding rather than later in onCreateView.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class ThankFeeRetentionDialog_ViewBinding implements Unbinder {

    public ThankFeeRetentionDialog target;

    @UiThread
    public ThankFeeRetentionDialog_ViewBinding(final ThankFeeRetentionDialog target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
        target.button_know = Utils.findRequiredViewAsType(source, R.id.button_know, "field 'button_know'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ThankFeeRetentionDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so any repeated unbind throws instead of
        // nulling the fields twice.
        this.target = null;

        target.tvTitle = null;
        target.tvMsg = null;
        target.button_know = null;

    }
}
