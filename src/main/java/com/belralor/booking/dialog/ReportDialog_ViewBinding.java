/*
 * Routes taps on ReportDialog's six action rows to the matching handler methods when ButterKnife
 * binds the dialog to its root view. Every row is required, so a layout missing any of these ids
 * fails in the constructor. Each row view is kept in a field so unbind can remove its click
 * listener. The dialog has no bound fields to clear.
 */
package com.belralor.booking.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class ReportDialog_ViewBinding implements Unbinder {
    /**
     * The dialog receiving the clicks; unbind clears it and uses it to detect a repeated call.
     */
    public ReportDialog target;

    public View reportView;
    public View locationFeedbackView;
    public View routeFeedbackView;
    public View attentionRouteView;
    public View sameWayFeedbackView;
    public View noMoreRemindersView;

    @UiThread
    public ReportDialog_ViewBinding(final ReportDialog target, View source) {
        this.target = target;

        View view;
        // The quoted text names the handler in the error thrown when the id is absent.
        view = Utils.findRequiredView(source, R.id.fr_report, "method 'report'");
        reportView = view;
        // The debouncing listener drops rapid repeat taps before they reach the handler. Each
        // accepted tap is passed to CydeZaHelp first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.report();
            }
        });
        // The location and route rows follow the same pattern; their handlers do not close the
        // sheet.
        view = Utils.findRequiredView(source, R.id.fr_location_feedback, "method 'locationFeedback'");
        locationFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.locationFeedback();
            }
        });
        view = Utils.findRequiredView(source, R.id.fr_route_feedback, "method 'routeFeedback'");
        routeFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.routeFeedback();
            }
        });
        // The follow row is bound even when onCreateView hides it, and a view set to GONE takes no
        // taps.
        view = Utils.findRequiredView(source, R.id.fr_attention_route, "method 'attentionRoute'");
        attentionRouteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.attentionRoute();
            }
        });
        // The same-way and no-more-reminders rows are likewise bound whatever their visibility,
        // which onCreateView sets after binding.
        view = Utils.findRequiredView(source, R.id.fr_same_way_feedback, "method 'sameWayFeedbackClick'");
        sameWayFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.sameWayFeedbackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fr_no_more_reminders, "method 'noAgainTipsClick'");
        noMoreRemindersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.noAgainTipsClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportDialog target = this.target;
        // Throws on a second call, after target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // This binding sets no dialog fields, so only the row listeners and the kept row
        // references are cleared.
        reportView.setOnClickListener(null);
        reportView = null;
        locationFeedbackView.setOnClickListener(null);
        locationFeedbackView = null;
        routeFeedbackView.setOnClickListener(null);
        routeFeedbackView = null;
        attentionRouteView.setOnClickListener(null);
        attentionRouteView = null;
        sameWayFeedbackView.setOnClickListener(null);
        sameWayFeedbackView = null;
        noMoreRemindersView.setOnClickListener(null);
        noMoreRemindersView = null;
    }
}
