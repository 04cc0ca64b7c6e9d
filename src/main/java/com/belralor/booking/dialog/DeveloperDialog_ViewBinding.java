/*
 * Binds DeveloperDialog's text views, attaches click handlers to its two buttons, and clears both
 * in unbind. The one-argument constructor looks up views in the dialog window's decor view, so the
 * dialog's content must already be set.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class DeveloperDialog_ViewBinding implements Unbinder {
    public DeveloperDialog target;

    /**
     * Kept so that unbind can detach the listeners set on the two buttons.
     */
    public View leftView;
    public View rightView;

    @UiThread
    public DeveloperDialog_ViewBinding(DeveloperDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeveloperDialog_ViewBinding(final DeveloperDialog target, View source) {
        this.target = target;

        // Required lookups throw when the layout lacks the id or the view has another type.
        target.tvSysInfo = Utils.findRequiredViewAsType(source, R.id.txt_sys_info, "field 'tvSysInfo'", TextView.class);
        target.etDevelop = Utils.findRequiredViewAsType(source, R.id.et_develop, "field 'etDevelop'", EditText.class);
        leftView = Utils.findRequiredView(source, R.id.btn_left, "method 'onLeftClick'");
        // Debouncing ignores a click that arrives right after another, so one tap closes or checks
        // only once.
        leftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onLeftClick();
            }
        });
        rightView = Utils.findRequiredView(source, R.id.btn_right, "method 'onRightClick'");
        rightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onRightClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeveloperDialog target = this.target;
        // Calling unbind a second time throws, because the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvSysInfo = null;
        target.etDevelop = null;

        // Removing the listeners stops a later click from reaching the dialog after unbinding.
        leftView.setOnClickListener(null);
        leftView = null;
        rightView.setOnClickListener(null);
        rightView = null;
    }
}
