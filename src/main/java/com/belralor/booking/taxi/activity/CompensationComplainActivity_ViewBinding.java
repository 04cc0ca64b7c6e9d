/*
 * Finds CompensationComplainActivity's views by id and routes their clicks, as
 * ButterKnife.bind(this) in the activity expects. The constructor looks up the submit TextView,
 * the EditText and the close icon under a root view, stores the first two in the activity's public
 * fields, and keeps both clickable views so unbind can detach their listeners. Each click goes to
 * CydeZaHelper.trackClick first and is then passed to onSubmitClick or onCloseClick.
 */
package com.belralor.booking.taxi.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class CompensationComplainActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to null by unbind; a second unbind sees null and throws.
     */
    public CompensationComplainActivity target;

    public View closeView;
    public View submitView;

    @UiThread
    public CompensationComplainActivity_ViewBinding(CompensationComplainActivity target) {
        // Searches from the window's decor view, so the ids must be inside the activity's content
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CompensationComplainActivity_ViewBinding(final CompensationComplainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing; the text names the field and method for
        // that error message.
        view = Utils.findRequiredView(source, R.id.tv_compensation_complain_submit, "field 'tv_compensation_complain_submit' and method 'onSubmitClick'");
        target.tv_compensation_complain_submit = Utils.castView(view, R.id.tv_compensation_complain_submit, "field 'tv_compensation_complain_submit'", TextView.class);
        submitView = view;
        // DebouncingOnClickListener ignores a second click that comes before the first has been
        // handled, so a fast double tap runs onSubmitClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View clickedView) {
                if (PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, 31340, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(clickedView);
                target.onSubmitClick();
            }
        });
        target.et_compensation_complain = Utils.findRequiredViewAsType(source, R.id.et_compensation_complain, "field 'et_compensation_complain'", EditText.class);
        // The close icon only gets a click handler; no activity field holds it.
        view = Utils.findRequiredView(source, R.id.iv_security_center_close, "method 'onCloseClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View clickedView) {
                if (PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, 31341, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(clickedView);
                target.onCloseClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31339, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Copies into a local so the field can be cleared first, which makes a repeated unbind
        // fail at the null check.
        CompensationComplainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_compensation_complain_submit = null;
        target.et_compensation_complain = null;

        // Listeners are removed so the views no longer hold the activity through these anonymous
        // classes.
        submitView.setOnClickListener(null);
        submitView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
