/*
 * Connects CarpoolListComplainDialog's three view fields and its confirm button to the inflated
 * layout, and disconnects them again. The constructor looks up each required view and wraps the
 * confirm button in a debouncing listener that records the click and then calls report(). unbind()
 * clears the fields and the listener and may run only once.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class CarpoolListComplainDialog_ViewBinding implements Unbinder {
    public CarpoolListComplainDialog dialog;

    public View confirmButton;

    @UiThread
    public CarpoolListComplainDialog_ViewBinding(final CarpoolListComplainDialog d, View source) {
        this.dialog = d;

        d.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        d.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'tvSubtitle'", TextView.class);
        d.rvReportOption = Utils.findRequiredViewAsType(source, R.id.rvReportOption, "field 'rvReportOption'", RecyclerView.class);
        confirmButton = Utils.findRequiredView(source, R.id.btConfirm, "method 'report'");
        // The debouncing listener drops a repeat tap that arrives before the first is handled, so
        // one press does not start two submissions.
        confirmButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                CydeZaHelp.trackViewClick(view);
                d.report();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CarpoolListComplainDialog bound = dialog;
        // A second unbind finds dialog already null and throws instead of clearing again.
        if (bound == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        dialog = null;

        bound.tvTitle = null;
        bound.tvSubtitle = null;
        bound.rvReportOption = null;

        confirmButton.setOnClickListener(null);
        confirmButton = null;
    }
}
