/*
 * Binds the activity's view fields by ID from a root view. It also wires the confirm button to
 * onViewClicked through a debouncing listener that first reports the click to CydeZaHelp. unbind
 * clears every field and the listener, and the binding can be cleared only once.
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

/**
 * @ClassName PassengerPayThanksFeeActivity_ViewBinding
 */
public class PassengerPayThanksFeeActivity_ViewBinding implements Unbinder {

    public PassengerPayThanksFeeActivity target;

    public View doneButtonView;

    @UiThread
    public PassengerPayThanksFeeActivity_ViewBinding(PassengerPayThanksFeeActivity target) {
        // Uses the window's decor view as the root, so every ID is searched in the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PassengerPayThanksFeeActivity_ViewBinding(final PassengerPayThanksFeeActivity target, View source) {
        this.target = target;


        target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ConstraintLayout.class);


        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);

        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);

        target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);

        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);

        // One required lookup serves both the btDone field and the click listener, and it is kept
        // so unbind can detach the listener.
        View view = Utils.findRequiredView(source, R.id.btDone, "field 'btDone' and method 'onViewClicked'");

        target.btDone = Utils.castView(view, R.id.btDone, "field 'btDone'", LoadingButton.class);
        doneButtonView = view;

        // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not confirm
        // twice.
        doneButtonView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {

                CydeZaHelp.trackClick(view);
                target.onViewClicked();
            }
        });

        target.backButton = Utils.findRequiredViewAsType(source, R.id.iv_back_bottom, "field 'backButton'", ImageView.class);

        target.tvAddedThanksFeeWarn = Utils.findRequiredViewAsType(source, R.id.tv_added_thanks_fee_warn, "field 'tvAddedThanksFeeWarn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {

        PassengerPayThanksFeeActivity target = this.target;
        // A second unbind throws because target was already nulled by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.root_view = null;
        target.tvTitle = null;
        target.tvSubTitle = null;
        target.etInput = null;
        target.tvHint = null;
        target.btDone = null;
        target.backButton = null;
        target.tvAddedThanksFeeWarn = null;

        // Removes the listener so the view no longer holds a reference to the activity.
        doneButtonView.setOnClickListener(null);
        doneButtonView = null;

    }

}
