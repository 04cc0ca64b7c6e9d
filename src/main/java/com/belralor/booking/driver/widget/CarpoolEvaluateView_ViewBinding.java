/*
 * Binds CarpoolEvaluateView's annotated fields to views found under a source view and routes
 * clicks on the three rating buttons to the view's onClick. The constructor fills every field and
 * attaches a debouncing click listener to each button. It keeps the button views so that unbind
 * can later detach those listeners. unbind clears the target's fields and the listeners, and may
 * run only once per binding.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class CarpoolEvaluateView_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by the constructor and cleared by unbind; null marks a binding that has already been
     * released.
     */
    public CarpoolEvaluateView target;

    /**
     * Kept apart from the target fields because unbind nulls those first and still needs these
     * views to drop their listeners.
     */
    public View goodView;
    public View soSoView;
    public View badView;

    @UiThread
    public CarpoolEvaluateView_ViewBinding(CarpoolEvaluateView target) {
        // The single-argument form searches the target itself for the child views.
        this(target, target);
    }

    @UiThread
    public CarpoolEvaluateView_ViewBinding(final CarpoolEvaluateView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, so a
        // layout without these ids fails at bind time rather than later.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_good, "field 'tvGood' and method 'onClick'");
        target.tvGood = Utils.castView(view, R.id.tv_good, "field 'tvGood'", TextView.class);
        goodView = view;
        // DebouncingOnClickListener drops clicks that arrive right after an earlier one, so a fast
        // double tap sends one rating.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 9357, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                // All three listeners call the same onClick, which tells the buttons apart by view
                // id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_soso, "field 'tvSoSo' and method 'onClick'");
        target.tvSoSo = Utils.castView(view, R.id.tv_soso, "field 'tvSoSo'", TextView.class);
        soSoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 9358, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bad, "field 'tvBad' and method 'onClick'");
        target.tvBad = Utils.castView(view, R.id.tv_bad, "field 'tvBad'", TextView.class);
        badView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 9359, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onClick(p0);
            }
        });
        target.rv_good_result = Utils.findRequiredViewAsType(source, R.id.rv_good_result, "field 'rv_good_result'", RecyclerView.class);
        target.rv_bad_result = Utils.findRequiredViewAsType(source, R.id.rv_bad_result, "field 'rv_bad_result'", RecyclerView.class);
        target.cl_evaluate = Utils.findRequiredViewAsType(source, R.id.cl_evaluate, "field 'cl_evaluate'", ViewGroup.class);
        target.tv_close = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tv_close'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9356, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CarpoolEvaluateView target = this.target;
        // A second unbind call fails here instead of touching fields that are already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so the binding counts as released before the field resets below run.
        this.target = null;

        target.tvTitle = null;
        target.tvSubtitle = null;
        target.tvGood = null;
        target.tvSoSo = null;
        target.tvBad = null;
        target.rv_good_result = null;
        target.rv_bad_result = null;
        target.cl_evaluate = null;
        target.tv_close = null;

        // Detaching the listeners drops their reference to target, so the bound view is no longer
        // held by its buttons' listeners.
        goodView.setOnClickListener(null);
        goodView = null;
        soSoView.setOnClickListener(null);
        soSoView = null;
        badView.setOnClickListener(null);
        badView = null;
    }
}
