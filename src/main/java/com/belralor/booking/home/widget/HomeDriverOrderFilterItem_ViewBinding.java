/*
 * Binds the single annotated field of HomeDriverOrderFilterItem, selectedRecycle, to the
 * RecyclerView with id select_item_recycle_view, and sets it back to null on unbind.
 */
package com.belralor.booking.home.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HomeDriverOrderFilterItem_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by the constructor and cleared by unbind; a null value marks the binding as already
     * cleared.
     */
    public HomeDriverOrderFilterItem target;

    @UiThread
    public HomeDriverOrderFilterItem_ViewBinding(HomeDriverOrderFilterItem target) {
        // The widget itself is the root searched for the view.
        this(target, target);
    }

    @UiThread
    public HomeDriverOrderFilterItem_ViewBinding(HomeDriverOrderFilterItem target, View source) {
        this.target = target;

        // Fails at once if the id is missing from the layout or the view is not a RecyclerView.
        target.selectedRecycle = Utils.findRequiredViewAsType(source, R.id.select_item_recycle_view, "field 'selectedRecycle'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16243, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HomeDriverOrderFilterItem target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference first makes a repeated unbind throw before it touches the field.
        this.target = null;

        target.selectedRecycle = null;
    }
}
