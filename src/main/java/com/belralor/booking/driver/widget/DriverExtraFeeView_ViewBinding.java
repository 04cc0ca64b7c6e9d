/*
 * Connects the bound fields of DriverExtraFeeView to views in its inflated layout and sends clicks
 * on the request button, the amount hint and the delete link to its onClick. Each lookup fails at
 * bind time if the view is missing or has the wrong type. The three clickable views are kept so
 * unbind can detach their listeners, and unbind also clears every bound field; it may run only
 * once.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class DriverExtraFeeView_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Cleared by unbind, which is how a second unbind is detected.
     */
    public DriverExtraFeeView target;

    /**
     * Kept only so unbind can remove its click listener; the same holds for the two fields below.
     */
    public View requestExtraFeeView;

    public View extraFeeHintView;

    public View deleteRequestView;

    @UiThread
    public DriverExtraFeeView_ViewBinding(DriverExtraFeeView target) {
        // Uses the view itself as the lookup root, which works because initViews inflated the
        // layout into it.
        this(target, target);
    }

    @UiThread
    public DriverExtraFeeView_ViewBinding(final DriverExtraFeeView target, View source) {
        this.target = target;

        target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ViewGroup.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
        // Looked up as a plain View first so the same object can be cast into the field and given
        // the click listener.
        View view1 = Utils.findRequiredView(source, R.id.btn_request_extra_fee, "field 'btn_request_extra_fee' and method 'onClick'");
        target.btn_request_extra_fee = Utils.castView(view1, R.id.btn_request_extra_fee, "field 'btn_request_extra_fee'", TextView.class);
        requestExtraFeeView = view1;
        // DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9526, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackViewOnClick(view);
                // Passes the click on to onClick, which switches on the view id.
                target.onClick(view);
            }
        });
        target.tv_unit_prefix = Utils.findRequiredViewAsType(source, R.id.tv_unit_prefix, "field 'tv_unit_prefix'", TextView.class);
        target.edit_extra_fee = Utils.findRequiredViewAsType(source, R.id.edit_extra_fee, "field 'edit_extra_fee'", EditText.class);
        View view2 = Utils.findRequiredView(source, R.id.edit_extra_fee_hint, "field 'edit_extra_fee_hint' and method 'onClick'");
        target.edit_extra_fee_hint = Utils.castView(view2, R.id.edit_extra_fee_hint, "field 'edit_extra_fee_hint'", TextView.class);
        extraFeeHintView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9527, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackViewOnClick(view);
                target.onClick(view);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.tv_delete_request, "field 'tv_delete_request' and method 'onClick'");
        target.tv_delete_request = Utils.castView(view3, R.id.tv_delete_request, "field 'tv_delete_request'", TextView.class);
        deleteRequestView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9528, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackViewOnClick(view);
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9525, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DriverExtraFeeView target = this.target;
        // A second call throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.root_view = null;
        target.tv_title = null;
        target.tv_subtitle = null;
        target.btn_request_extra_fee = null;
        target.tv_unit_prefix = null;
        target.edit_extra_fee = null;
        target.edit_extra_fee_hint = null;
        target.tv_delete_request = null;
        // Removing the listeners drops their references to target, which the anonymous classes
        // captured.
        requestExtraFeeView.setOnClickListener(null);
        requestExtraFeeView = null;
        extraFeeHintView.setOnClickListener(null);
        extraFeeHintView = null;
        deleteRequestView.setOnClickListener(null);
        deleteRequestView = null;
    }
}
