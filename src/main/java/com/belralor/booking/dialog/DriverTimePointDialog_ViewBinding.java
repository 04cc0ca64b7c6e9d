/*
 * Binds the views of DriverTimePointDialog: three wheel pickers for day, hour and minute, an
 * on-time checkbox row, title texts and three clickable views. Confirm, cancel and the notice icon
 * each get a debouncing listener that forwards the clicked view to the dialog's single
 * onViewClicked, which has to tell them apart by view. The clickable views are kept in fields so
 * that unbind can detach their listeners after nulling the dialog's fields.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.DidaWheelView;

public class DriverTimePointDialog_ViewBinding implements Unbinder {
    public DriverTimePointDialog target;

    public View viewBtConfirm;

    public View viewBtCancel;

    public View viewIvNotice;

    @UiThread
    public DriverTimePointDialog_ViewBinding(final DriverTimePointDialog target, View source) {
        this.target = target;

        View view;
        // Several layout ids differ from their field names (wheel_hour to wheelHour,
        // ck_start_on_time to ckOnTime), so renaming either side needs the matching change here.
        target.wheelDay = Utils.findRequiredViewAsType(source, R.id.wheelDay, "field 'wheelDay'", DidaWheelView.class);
        target.wheelHour = Utils.findRequiredViewAsType(source, R.id.wheel_hour, "field 'wheelHour'", DidaWheelView.class);
        target.wheelMin = Utils.findRequiredViewAsType(source, R.id.wheel_min, "field 'wheelMin'", DidaWheelView.class);
        // findRequiredView plus castView is used here because the same untyped view reference is
        // also needed for the listener and for unbind.
        view = Utils.findRequiredView(source, R.id.btConfirm, "field 'btConfirm' and method 'onViewClicked'");
        target.btConfirm = Utils.castView(view, R.id.btConfirm, "field 'btConfirm'", TextView.class);
        viewBtConfirm = view;
        // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap
        // reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
        target.ckOnTime = Utils.findRequiredViewAsType(source, R.id.ck_start_on_time, "field 'ckOnTime'", CheckBox.class);
        target.llOnTime = Utils.findRequiredViewAsType(source, R.id.ll_start_on_time, "field 'llOnTime'", RelativeLayout.class);
        target.tvOnTime = Utils.findRequiredViewAsType(source, R.id.tv_start_on_time, "field 'tvOnTime'", TextView.class);
        target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_select_time = Utils.findRequiredViewAsType(source, R.id.tv_select_time, "field 'tv_select_time'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btCancel, "field 'btCancel' and method 'onViewClicked'");
        target.btCancel = Utils.castView(view, R.id.btCancel, "field 'btCancel'", TextView.class);
        viewBtCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_notice, "field 'iv_notice' and method 'onViewClicked'");
        target.iv_notice = Utils.castView(view, R.id.iv_notice, "field 'iv_notice'", ImageView.class);
        viewIvNotice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DriverTimePointDialog target = this.target;
        // Throws if unbind runs twice; target is cleared first so the second call is detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wheelDay = null;
        target.wheelHour = null;
        target.wheelMin = null;
        target.btConfirm = null;
        target.ckOnTime = null;
        target.llOnTime = null;
        target.tvOnTime = null;
        target.subTitle = null;
        target.tv_title = null;
        target.tv_select_time = null;
        target.btCancel = null;
        target.iv_notice = null;

        // These kept references are the only route back to the listeners once the target's fields
        // are null. Clearing them stops clicks on a still-attached view from calling into the
        // dialog.
        viewBtConfirm.setOnClickListener(null);
        viewBtConfirm = null;
        viewBtCancel.setOnClickListener(null);
        viewBtCancel = null;
        viewIvNotice.setOnClickListener(null);
        viewIvNotice = null;
    }
}
