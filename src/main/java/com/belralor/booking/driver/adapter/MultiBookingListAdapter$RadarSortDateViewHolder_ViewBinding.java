/*
 * Binds six views of the radar sort and date row into RadarSortDateViewHolder: two filter
 * TextViews, a MultiOrderTaskListView, and a ViewGroup, TextView and ImageView under the eco-mode
 * switch ids. Unbind nulls all six and drops the holder, so a repeated call throws. @CallSuper
 * keeps that clearing in place for subclasses that override unbind.
 */
package com.belralor.booking.driver.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.belralor.booking.driver.widget.MultiOrderTaskListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MultiBookingListAdapter$RadarSortDateViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MultiBookingListAdapter.RadarSortDateViewHolder viewHolder;

    @UiThread
    public MultiBookingListAdapter$RadarSortDateViewHolder_ViewBinding(MultiBookingListAdapter.RadarSortDateViewHolder radarSortDateViewHolder, View view) {
        this.viewHolder = radarSortDateViewHolder;
        radarSortDateViewHolder.sort_filter = Utils.findRequiredViewAsType(view, R.id.sort_filter, "field 'sort_filter'", TextView.class);
        radarSortDateViewHolder.date_filter = Utils.findRequiredViewAsType(view, R.id.date_filter, "field 'date_filter'", TextView.class);
        // multiOrderTaskListView is bound from R.id.view_multi_order_task, and the view there must
        // be a MultiOrderTaskListView or a subclass.
        radarSortDateViewHolder.multiOrderTaskListView = Utils.findRequiredViewAsType(view, R.id.view_multi_order_task, "field 'multiOrderTaskListView'", MultiOrderTaskListView.class);
        // viewEcoModeSwitch is cast only to ViewGroup, so any container type under that id
        // satisfies the lookup.
        radarSortDateViewHolder.viewEcoModeSwitch = Utils.findRequiredViewAsType(view, R.id.viewEcoModeSwitch, "field 'viewEcoModeSwitch'", ViewGroup.class);
        radarSortDateViewHolder.tvEcoModeSwitch = Utils.findRequiredViewAsType(view, R.id.tvEcoModeSwitch, "field 'tvEcoModeSwitch'", TextView.class);
        radarSortDateViewHolder.ivEcoModeSwitch = Utils.findRequiredViewAsType(view, R.id.ivEcoModeSwitch, "field 'ivEcoModeSwitch'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // An installed patch that reports support returns early here, leaving viewHolder and the
        // six fields set.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6453, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MultiBookingListAdapter.RadarSortDateViewHolder radarSortDateViewHolder = this.viewHolder;
        if (radarSortDateViewHolder != null) {
            this.viewHolder = null;
            radarSortDateViewHolder.sort_filter = null;
            radarSortDateViewHolder.date_filter = null;
            radarSortDateViewHolder.multiOrderTaskListView = null;
            radarSortDateViewHolder.viewEcoModeSwitch = null;
            radarSortDateViewHolder.tvEcoModeSwitch = null;
            radarSortDateViewHolder.ivEcoModeSwitch = null;
            return;
        }
        // Any unbind after the first completed one reaches this line, because viewHolder is then
        // null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
