/*
 * Fills the activity's bound fields with views found by id under a source view and sends debounced
 * btDone clicks to onViewClicked. The one-argument constructor uses the window's decor view as the
 * source. unbind clears those fields and the click listener, and it can run only once per binding.
 */
package com.belralor.booking.passenger.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.me.widget.LoadingButton;

public class PassengerPayHighwayActivity_ViewBinding implements Unbinder {
    public PassengerPayHighwayActivity target;

    public View btDoneView;

    @UiThread
    public PassengerPayHighwayActivity_ViewBinding(PassengerPayHighwayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PassengerPayHighwayActivity_ViewBinding(final PassengerPayHighwayActivity target, View source) {
        this.target = target;

        target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ConstraintLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
        target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
        // btDone is looked up once as a plain View, so the same reference fills the field and is
        // kept in btDoneView for unbind.
        View view = Utils.findRequiredView(source, R.id.btDone, "field 'btDone' and method 'onViewClicked'");
        target.btDone = Utils.castView(view, R.id.btDone, "field 'btDone'", LoadingButton.class);
        btDoneView = view;
        // DebouncingOnClickListener ignores repeated clicks in quick succession. Each click it
        // handles calls CydeZaHelp.a with the view before onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked();
            }
        });
        target.backButton = Utils.findRequiredViewAsType(source, R.id.iv_back_bottom, "field 'backButton'", ImageView.class);
        target.tv_highway_subsidy = Utils.findRequiredViewAsType(source, R.id.tv_highway_subsidy, "field 'tv_highway_subsidy'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PassengerPayHighwayActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root_view = null;
        target.tvTitle = null;
        target.tvSubTitle = null;
        target.etInput = null;
        target.tvHint = null;
        target.btDone = null;
        target.backButton = null;
        target.tv_highway_subsidy = null;

        // Removing the listener drops the listener's reference to the activity.
        btDoneView.setOnClickListener(null);
        btDoneView = null;

    }
}
