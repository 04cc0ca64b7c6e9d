/*
 * Binds the carpool row holder to its views with ButterKnife. The constructor looks up three
 * TextViews by id in the row view and stores them on the holder. unbind later nulls those fields
 * and drops the holder reference, so each binding can be cleared only once.
 */
package com.belralor.booking.me.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CarpoolDataAdapter$CarpoolDataViewholder_ViewBinding implements Unbinder {

    /**
     * Passed as the redirect target to the PatchProxy.proxy call in unbind.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CarpoolDataAdapter.CarpoolDataViewholder viewholder;

    @UiThread
    public CarpoolDataAdapter$CarpoolDataViewholder_ViewBinding(CarpoolDataAdapter.CarpoolDataViewholder viewholder, View resource) {
        this.viewholder = viewholder;
        // findRequiredViewAsType fails when the id is absent or the view is not a TextView, and
        // the quoted field name appears in that error message.
        viewholder.tv_carpool_number = Utils.findRequiredViewAsType(resource, R.id.tv_carpool_number, "field 'tv_carpool_number'", TextView.class);
        viewholder.tv_carpool_number_unit = Utils.findRequiredViewAsType(resource, R.id.tv_carpool_number_unit, "field 'tv_carpool_number_unit'", TextView.class);
        viewholder.tv_carpool_data_des = Utils.findRequiredViewAsType(resource, R.id.tv_carpool_data_des, "field 'tv_carpool_data_des'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // If the proxy reports the call as handled, the clearing below is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20659, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CarpoolDataAdapter.CarpoolDataViewholder holder = this.viewholder;
        // A second unbind finds the holder reference already null and throws instead of clearing
        // again.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.viewholder = null;
            holder.tv_carpool_number = null;
            holder.tv_carpool_number_unit = null;
            holder.tv_carpool_data_des = null;
        }
    }
}
