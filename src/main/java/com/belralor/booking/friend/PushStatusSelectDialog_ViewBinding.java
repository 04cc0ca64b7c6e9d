/*
 * Connects PushStatusSelectDialog's two button fields to the inflated layout and routes their
 * clicks to its OnClick method. The constructor looks up each required view, casts it to TextView
 * and keeps it for later release. It then installs a debounced click listener that reports the
 * click to an imported helper before calling the dialog. unbind undoes this once, and a second
 * call throws.
 */
package com.belralor.booking.friend;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class PushStatusSelectDialog_ViewBinding implements Unbinder {
    public PushStatusSelectDialog target;

    public View btnLeftView;
    public View btnRightView;

    @UiThread
    public PushStatusSelectDialog_ViewBinding(final PushStatusSelectDialog target, View source) {
        this.target = target;

        View view;
        // The message text names the field and method that need this id, for use in the lookup's
        // failure report.
        view = Utils.findRequiredView(source, R.id.btn_left, "field 'btn_left' and method 'OnClick'");
        target.btn_left = (TextView) Utils.castView(view, R.id.btn_left, "field 'btn_left'", TextView.class);
        btnLeftView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a burst of taps reaches OnClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The click is reported before OnClick runs, so it is recorded even though OnClick
                // dismisses the dialog.
                CydeZaHelp.trackClick(p0);
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'OnClick'");
        target.btn_right = (TextView) Utils.castView(view, R.id.btn_right, "field 'btn_right'", TextView.class);
        btnRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.OnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local and clearing the field first makes a second unbind fail with
        // IllegalStateException.
        PushStatusSelectDialog target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_left = null;
        target.btn_right = null;

        // Listeners are removed from the saved views so the views no longer reference the dialog.
        btnLeftView.setOnClickListener(null);
        btnLeftView = null;
        btnRightView.setOnClickListener(null);
        btnRightView = null;
    }
}
