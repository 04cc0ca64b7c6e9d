/*
 * Binds the dialog's fields to views in its layout and attaches click handling for the avatar and
 * description views. The constructor looks up each required view by id, casts it and assigns it to
 * the dialog. The two clickable views get debouncing listeners that call the tracking helper and
 * then onViewClicked. unbind reverses this, clearing the fields and listeners; a second call
 * throws.
 */
package com.belralor.booking.passenger.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.widget.CircleImageView;

public class CheckDriverCarInfoDialog_ViewBinding implements Unbinder {
    public CheckDriverCarInfoDialog target;

    public View avatarClickView;
    public View desClickView;

    @UiThread
    public CheckDriverCarInfoDialog_ViewBinding(final CheckDriverCarInfoDialog target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent; its description text names the field and
        // method for that error.
        View avatarView = Utils.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar' and method 'onViewClicked'");
        target.ivAvatar = Utils.castView(avatarView, R.id.ivAvatar, "field 'ivAvatar'", CircleImageView.class);
        // The clickable view is kept so unbind can remove its listener later.
        avatarClickView = avatarView;
        avatarView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
				CydeZaHelp.trackViewOnClick(v);
                target.onViewClicked(v);
            }
        });

        target.tvCarNum = Utils.findRequiredViewAsType(source, R.id.tvCarNum, "field 'tvCarNum'", TextView.class);
        target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.tvCarInfo, "field 'tvCarInfo'", TextView.class);
        target.ivCar = Utils.findRequiredViewAsType(source, R.id.ivCar, "field 'ivCar'", CustomRoundImageView.class);

        View desView = Utils.findRequiredView(source, R.id.tvDes, "field 'tvDes' and method 'onViewClicked'");
        target.tvDes = Utils.castView(desView, R.id.tvDes, "field 'tvDes'", TextView.class);
        desClickView = desView;
        desView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
				CydeZaHelp.trackViewOnClick(v);
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckDriverCarInfoDialog target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Clearing target first makes any later unbind throw instead of running twice.
        this.target = null;

        target.ivAvatar = null;
        target.tvCarNum = null;
        target.tvCarInfo = null;
        target.ivCar = null;
        target.tvDes = null;

        // Removing the listeners drops their references to the dialog held through target.
        avatarClickView.setOnClickListener(null);
        avatarClickView = null;

        desClickView.setOnClickListener(null);
        desClickView = null;
    }
}
