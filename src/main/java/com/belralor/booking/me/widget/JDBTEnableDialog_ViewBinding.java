/*
 * Wires JDBTEnableDialog's four fields to views found by id, throwing through Utils when a
 * required view is absent. ivCheckbox and btConfirm each get a debouncing listener that passes the
 * click to CydeZaHelp.trackClick and then to target.onClick. unbind can run once: it clears the
 * fields and listeners, and a second call throws.
 */
package com.belralor.booking.me.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class JDBTEnableDialog_ViewBinding implements Unbinder {
    public JDBTEnableDialog target;

    /**
     * Kept so unbind can remove the listeners.
     */
    public View ivCheckboxView;
    public View btConfirmView;

    @UiThread
    public JDBTEnableDialog_ViewBinding(final JDBTEnableDialog target, View source) {
        this.target = target;
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
        target.tvCheckbox = Utils.findRequiredViewAsType(source, R.id.tvCheckbox, "field 'tvCheckbox'", TextView.class);
        // The description text is used in the error message when the view is missing.
        View view = Utils.findRequiredView(source, R.id.ivCheckbox, "field 'ivCheckbox' and method 'onClick'");
        target.ivCheckbox = Utils.castView(view, R.id.ivCheckbox, "field 'ivCheckbox'", ImageView.class);
        ivCheckboxView = view;
        // DebouncingOnClickListener drops clicks that follow too soon after one it has just
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btConfirm, "field 'btConfirm' and method 'onClick'");
        target.btConfirm = Utils.castView(view, R.id.btConfirm, "field 'btConfirm'", TextView.class);
        btConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        JDBTEnableDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so any later call hits the exception above.
        this.target = null;

        target.tvContent = null;
        target.tvCheckbox = null;
        target.ivCheckbox = null;
        target.btConfirm = null;

        // Removing the listeners stops the views from keeping the dialog reachable.
        ivCheckboxView.setOnClickListener(null);
        ivCheckboxView = null;
        btConfirmView.setOnClickListener(null);
        btConfirmView = null;
    }
}
