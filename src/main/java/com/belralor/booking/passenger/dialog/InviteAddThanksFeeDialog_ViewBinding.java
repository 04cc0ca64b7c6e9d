/*
 * Looks up the dialog's views inside a source view, stores them in the dialog's fields, and routes
 * clicks on six views to the dialog's single onClick. Each click is reported to ClickTracker first
 * and then passed to the dialog. The constructor does all the binding in one pass. unbind undoes
 * it: it clears the dialog's fields and detaches every listener, and it may run only once per
 * binding.
 */
package com.belralor.booking.passenger.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;

import app.cydeza.ClickTracker;

/**
 * Owns the link between one dialog and its views, from construction until unbind.
 */
public class InviteAddThanksFeeDialog_ViewBinding implements Unbinder {
    /**
     * Stays non-null until unbind, which uses a null value to detect that it already ran.
     */
    public InviteAddThanksFeeDialog target;

    /**
     * Kept only so unbind can detach the click listeners; the cl views have no field on the
     * dialog, so these are their only references.
     */
    public View viewBtConfirm;
    public View viewBtCancel;
    public View viewClTwenty;
    public View viewClFive;
    public View viewClTen;
    public View viewClCustom;

    /**
     * Each required lookup fails at once if the layout lacks that id, so every id used here must
     * exist in the dialog's layout.
     */
    @UiThread
    public InviteAddThanksFeeDialog_ViewBinding(final InviteAddThanksFeeDialog target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
        // One lookup serves both the btConfirm field and its listener, so the same View instance
        // is cast into the field and kept in viewBtConfirm.
        View view = Utils.findRequiredView(source, R.id.btConfirm, "field 'btConfirm' and method 'onClick'");
        target.btConfirm = Utils.castView(view, R.id.btConfirm, "field 'btConfirm'", TextView.class);
        viewBtConfirm = view;
        // The debouncing listener drops rapid repeat taps, so a fast double tap does not reach
        // onClick twice; the tracker is called before onClick, so every accepted click is recorded
        // even if onClick throws.
        viewBtConfirm.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ClickTracker.trackClick(v);
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btCancel, "field 'btCancel' and method 'onClick'");
        target.btCancel = Utils.castView(view, R.id.btCancel, "field 'btCancel'", TextView.class);
        viewBtCancel = view;
        viewBtCancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ClickTracker.trackClick(v);
                target.onClick(v);
            }
        });
        target.indicateFive = Utils.findRequiredViewAsType(source, R.id.indicateFive, "field 'indicateFive'", ImageView.class);
        target.indicateTen = Utils.findRequiredViewAsType(source, R.id.indicateTen, "field 'indicateTen'", ImageView.class);
        target.indicateTwenty = Utils.findRequiredViewAsType(source, R.id.indicateTwenty, "field 'indicateTwenty'", ImageView.class);
        target.tvCustom = Utils.findRequiredViewAsType(source, R.id.tvCustom, "field 'tvCustom'", TextView.class);
        target.tvCustomUnitSelected = Utils.findRequiredViewAsType(source, R.id.tvCustomUnitSelected, "field 'tvCustomUnitSelected'", TextView.class);
        target.editCustom = Utils.findRequiredViewAsType(source, R.id.editCustom, "field 'editCustom'", EditText.class);
        target.tvCustomUnit = Utils.findRequiredViewAsType(source, R.id.tvCustomUnit, "field 'tvCustomUnit'", TextView.class);
        target.indicateCustom = Utils.findRequiredViewAsType(source, R.id.indicateCustom, "field 'indicateCustom'", ImageView.class);
        // Only a listener is wired here; the dialog has no field for this view and tells it apart
        // by id inside onClick.
        viewClFive = Utils.findRequiredView(source, R.id.clFive, "method 'onClick'");
        viewClFive.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ClickTracker.trackClick(v);
                target.onClick(v);
            }
        });
        viewClTen = Utils.findRequiredView(source, R.id.clTen, "method 'onClick'");
        viewClTen.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ClickTracker.trackClick(v);
                target.onClick(v);
            }
        });
        viewClTwenty = Utils.findRequiredView(source, R.id.clTwenty, "method 'onClick'");
        viewClTwenty.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ClickTracker.trackClick(v);
                target.onClick(v);
            }
        });
        viewClCustom = Utils.findRequiredView(source, R.id.clCustom, "method 'onClick'");
        viewClCustom.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ClickTracker.trackClick(v);
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy keeps the dialog reachable after the field below is cleared; a second
        // unbind finds null and throws instead of clearing twice.
        InviteAddThanksFeeDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so the binding no longer points at the dialog once unbinding starts.
        this.target = null;

        target.tvTitle = null;
        target.tvSubTitle = null;
        target.btConfirm = null;
        target.btCancel = null;
        target.indicateFive = null;
        target.indicateTen = null;
        target.indicateTwenty = null;
        target.tvCustom = null;
        target.tvCustomUnitSelected = null;
        target.editCustom = null;
        target.tvCustomUnit = null;
        target.indicateCustom = null;

        // Each anonymous listener captures the dialog, so removing it stops the view from keeping
        // the dialog alive after unbind.
        viewBtConfirm.setOnClickListener(null);
        viewBtConfirm = null;
        viewBtCancel.setOnClickListener(null);
        viewBtCancel = null;
        viewClFive.setOnClickListener(null);
        viewClFive = null;
        viewClTen.setOnClickListener(null);
        viewClTen = null;
        viewClTwenty.setOnClickListener(null);
        viewClTwenty = null;
        viewClCustom.setOnClickListener(null);
        viewClCustom = null;
    }
}
