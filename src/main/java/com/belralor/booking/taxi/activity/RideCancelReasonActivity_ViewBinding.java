/*
 * Connects RideCancelReasonActivity's view fields and click handling to a view tree in the form
 * ButterKnife expects. The constructor looks up each required id in the source view, casts it and
 * stores it on the target. For the three clickable views it also attaches a debouncing listener
 * that passes the view to CydeZaHelp.trackViewOnClick and then to target.onClick. It keeps those
 * three views so that unbind can detach their listeners, and unbind clears every field it set and
 * may run only once.
 */
package com.belralor.booking.taxi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.AutoScrollView;

public final class RideCancelReasonActivity_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    public RideCancelReasonActivity target;

    /**
     * Views that received click listeners, kept only so that unbind can remove them.
     */
    public View backClickView;
    public View checkAccountClickView;
    public View bottomBackClickView;

    @UiThread
    public RideCancelReasonActivity_ViewBinding(RideCancelReasonActivity target) {
        // Uses the activity's whole decor view as the search root, so the layout must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RideCancelReasonActivity_ViewBinding(final RideCancelReasonActivity target, View source) {
        this.target = target;

        // Each findRequired lookup throws if the id is missing or the view has the wrong type, and
        // the exception message names the field.
        target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", AutoScrollView.class);
        target.linear_layout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linear_layout'", LinearLayout.class);
        target.group_title_bar = Utils.findRequiredViewAsType(source, R.id.group_title_bar, "field 'group_title_bar'", Group.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        backClickView = view;
        // DebouncingOnClickListener drops clicks that arrive too soon after another one, so a
        // quick double tap on a back button calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewOnClick(p0);
                target.onClick(p0);
            }
        });
        target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
        target.divider_title_bar = Utils.findRequiredView(source, R.id.divider_title_bar, "field 'divider_title_bar'");
        target.view_title = Utils.findRequiredView(source, R.id.view_title, "field 'view_title'");
        target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_check_account, "field 'tv_check_account' and method 'onClick'");
        target.tv_check_account = Utils.castView(view, R.id.tv_check_account, "field 'tv_check_account'", TextView.class);
        checkAccountClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewOnClick(p0);
                target.onClick(p0);
            }
        });
        target.rv_reason_list = Utils.findRequiredViewAsType(source, R.id.rv_reason_list, "field 'rv_reason_list'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_back_bottom, "field 'iv_back_bottom' and method 'onClick'");
        target.iv_back_bottom = Utils.castView(view, R.id.iv_back_bottom, "field 'iv_back_bottom'", ImageView.class);
        bottomBackClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewOnClick(p0);
                target.onClick(p0);
            }
        });
        target.group_bottom_shade = Utils.findRequiredViewAsType(source, R.id.group_bottom_shade, "field 'group_bottom_shade'", Group.class);
    }

    @Override
    public void unbind() {
        // A second call throws IllegalStateException because target was nulled by the first call;
        // the fields are cleared before the listeners are detached.
        RideCancelReasonActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.scroll_view = null;
        target.linear_layout = null;
        target.group_title_bar = null;
        target.iv_back = null;
        target.iv_bg = null;
        target.divider_title_bar = null;
        target.view_title = null;
        target.tv_sub_title = null;
        target.tv_check_account = null;
        target.rv_reason_list = null;
        target.iv_back_bottom = null;
        target.group_bottom_shade = null;

        // Removing the listeners drops the inner classes' references to target, so these views no
        // longer hold the activity.
        this.backClickView.setOnClickListener(null);
        this.backClickView = null;
        this.checkAccountClickView.setOnClickListener(null);
        this.checkAccountClickView = null;
        this.bottomBackClickView.setOnClickListener(null);
        this.bottomBackClickView = null;
    }
}
