/*
 * Fills the four view fields of a SideMenuAdapter.SideMenuViewHolder from its inflated row view,
 * and clears them again on unbind. The constructor must run first. Unbind then drops the holder
 * reference and nulls the views, and it can succeed only once per binding.
 */
package com.belralor.booking.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SideMenuAdapter$SideMenuViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SideMenuAdapter.SideMenuViewHolder target;

    @UiThread
    public SideMenuAdapter$SideMenuViewHolder_ViewBinding(SideMenuAdapter.SideMenuViewHolder target, View source) {
        this.target = target;

        // Each lookup finds the id under source and casts the view to the given class.
        // ButterKnife's Utils throws IllegalStateException, quoting the field text, when a view is
        // absent, so the row layout must contain all four ids.
        target.iv_side_menu_item_icon = Utils.findRequiredViewAsType(source, R.id.iv_side_menu_item_icon, "field 'iv_side_menu_item_icon'", ImageView.class);
        target.tv_side_menu_item_title = Utils.findRequiredViewAsType(source, R.id.tv_side_menu_item_title, "field 'tv_side_menu_item_title'", TextView.class);
        target.iv_side_menu_item_red = Utils.findRequiredViewAsType(source, R.id.iv_side_menu_item_red, "field 'iv_side_menu_item_red'", ImageView.class);
        target.tv_side_menu_item_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_side_menu_item_subtitle, "field 'tv_side_menu_item_subtitle'", TextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13737, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SideMenuAdapter.SideMenuViewHolder target = this.target;
        // Because target is cleared just after this check, a second unbind call fails here instead
        // of nulling the holder's fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_side_menu_item_icon = null;
        target.tv_side_menu_item_title = null;
        target.iv_side_menu_item_red = null;
        target.tv_side_menu_item_subtitle = null;
    }
}
