/*
 * Ties each view field of RouteOrderDateDialog to its view in the dialog's layout and later clears
 * them. The constructor looks up twelve views by id, each with a required type, and assigns them
 * to the target. unbind drops the target and nulls the same twelve fields. RouteOrderDateDialog
 * binds in onCreateView and calls unbind from onDestroyView.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

/**
 * The target is held only between construction and unbind; a null target marks the bindings as
 * cleared.
 */
public class RouteOrderDateDialog_ViewBinding implements Unbinder {
    public RouteOrderDateDialog target;

    @UiThread
    public RouteOrderDateDialog_ViewBinding(RouteOrderDateDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or its view has
        // another type. So the layout must contain the all and after-tomorrow rows even when the
        // switch hides them.
        target.sort_all_layout = Utils.findRequiredViewAsType(source, R.id.sort_all_layout, "field 'sort_all_layout'", RelativeLayout.class);
        target.sort_all_tv = Utils.findRequiredViewAsType(source, R.id.sort_all_tv, "field 'sort_all_tv'", TextView.class);
        target.sort_all_iv = Utils.findRequiredViewAsType(source, R.id.sort_all_iv, "field 'sort_all_iv'", ImageView.class);

        target.sort_today_layout = Utils.findRequiredViewAsType(source, R.id.sort_today_layout, "field 'sort_today_layout'", RelativeLayout.class);
        target.sort_today_tv = Utils.findRequiredViewAsType(source, R.id.sort_today_tv, "field 'sort_today_tv'", TextView.class);
        target.sort_today_iv = Utils.findRequiredViewAsType(source, R.id.sort_today_iv, "field 'sort_today_iv'", ImageView.class);
        target.sort_tomorrow_layout = Utils.findRequiredViewAsType(source, R.id.sort_tomorrow_layout, "field 'sort_tomorrow_layout'", RelativeLayout.class);
        target.sort_tomorrow_tv = Utils.findRequiredViewAsType(source, R.id.sort_tomorrow_tv, "field 'sort_tomorrow_tv'", TextView.class);
        target.sort_tomorrow_iv = Utils.findRequiredViewAsType(source, R.id.sort_tomorrow_iv, "field 'sort_tomorrow_iv'", ImageView.class);
        target.sort_after_tomorrow_layout = Utils.findRequiredViewAsType(source, R.id.sort_after_tomorrow_layout, "field 'sort_after_tomorrow_layout'", RelativeLayout.class);
        target.sort_after_tomorrow_tv = Utils.findRequiredViewAsType(source, R.id.sort_after_tomorrow_tv, "field 'sort_after_tomorrow_tv'", TextView.class);
        target.sort_after_tomorrow_iv = Utils.findRequiredViewAsType(source, R.id.sort_after_tomorrow_iv, "field 'sort_after_tomorrow_iv'", ImageView.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        RouteOrderDateDialog target = this.target;
        // A second unbind call throws here, which is why the dialog nulls its Unbinder after using
        // it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before nulling the fields makes any later call fail the check above.
        this.target = null;

        target.sort_all_layout = null;
        target.sort_all_tv = null;
        target.sort_all_iv = null;
        target.sort_today_layout = null;
        target.sort_today_tv = null;
        target.sort_today_iv = null;

        target.sort_tomorrow_layout = null;
        target.sort_tomorrow_tv = null;
        target.sort_tomorrow_iv = null;

        target.sort_after_tomorrow_layout = null;
        target.sort_after_tomorrow_tv = null;
        target.sort_after_tomorrow_iv = null;

    }
}
