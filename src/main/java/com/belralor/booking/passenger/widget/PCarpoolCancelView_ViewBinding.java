/*
 * Connects a PCarpoolCancelView's fields to child views found under a source view, and routes taps
 * on three of them to the view's onClick. The constructor looks up each id and casts it to the
 * field's type. For the clickable views, it keeps each one so unbind can later detach it, and
 * installs a debouncing listener that tracks the tap before delegating. unbind clears the target's
 * view fields and the stored views and may succeed only once; a second call throws.
 */
package com.belralor.booking.passenger.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class PCarpoolCancelView_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null from construction until unbind; its null state is how a repeated unbind is
     * detected.
     */
    public PCarpoolCancelView target;

    /**
     * These three fields are kept only so unbind can remove the click listeners set on these
     * views.
     */
    public View cancelRuleView;
    public View appealView;
    public View nextView;

    @UiThread
    public PCarpoolCancelView_ViewBinding(PCarpoolCancelView target) {
        // Searches the target's own child hierarchy for the bound ids.
        this(target, target);
    }

    @UiThread
    public PCarpoolCancelView_ViewBinding(final PCarpoolCancelView target, View source) {
        this.target = target;

        // Each findRequired call throws, naming the field, when the id is missing or has another
        // type, so the layout and the field types must match.
        target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'tvSubtitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tvCancelRule, "field 'tvCancelRule' and method 'onClick'");
        target.tvCancelRule = Utils.castView(view, R.id.tvCancelRule, "field 'tvCancelRule'", TextView.class);
        cancelRuleView = view;
        // DebouncingOnClickListener drops repeat taps that come too quickly. doClick then tracks
        // the tap and passes the view to target.onClick, which tracks it again and forwards it to
        // the OnCancelClickListener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                // A redirect reported as supported by PatchProxy skips both tracking and
                // delegation.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28611, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAppeal, "field 'tvAppeal' and method 'onClick'");
        target.tvAppeal = Utils.castView(view, R.id.tvAppeal, "field 'tvAppeal'", TextView.class);
        appealView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28612, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onClick'");
        target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", ImageView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28613, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);

                target.onClick(v);
            }
        });

        // The non-clickable views are only looked up and assigned.
        target.tvRefundTitle = Utils.findRequiredViewAsType(source, R.id.tvRefundTitle, "field 'tvRefundTitle'", TextView.class);
        target.rvInfo = Utils.findRequiredViewAsType(source, R.id.rvInfo, "field 'rvInfo'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28610, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Reading target into a local before nulling the field lets the rest of unbind still clear
        // its views.
        PCarpoolCancelView target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvSubtitle = null;
        target.tvCancelRule = null;
        target.tvAppeal = null;
        target.ivNext = null;

        target.tvRefundTitle = null;
        target.rvInfo = null;

        // Removing the listeners drops the anonymous classes' references to the target, which they
        // capture from the constructor.
        cancelRuleView.setOnClickListener(null);
        cancelRuleView = null;
        appealView.setOnClickListener(null);
        appealView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
