/*
 * Binds the base place row's views to its holder fields and later clears them again. The
 * constructor looks up five views by id inside the row and stores each on the holder. unbind nulls
 * those same fields and drops the holder, and a second unbind is rejected.
 */
package com.belralor.booking.passenger.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecommendPlaceAdapter$BaseViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is the holder whose fields are filled. unbind sets it to null, which is how a repeated
     * call is detected.
     */
    public RecommendPlaceAdapter.BaseViewHolder target;

    @UiThread
    public RecommendPlaceAdapter$BaseViewHolder_ViewBinding(RecommendPlaceAdapter.BaseViewHolder baseViewHolder, View view) {
        this.target = baseViewHolder;
        // findRequiredViewAsType throws an exception naming the quoted field when the id is absent
        // from the row or the view has another type.
        baseViewHolder.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
        baseViewHolder.tvDistance = Utils.findRequiredViewAsType(view, R.id.tv_distance, "field 'tvDistance'", TextView.class);
        baseViewHolder.tvPrice = Utils.findRequiredViewAsType(view, R.id.tv_price, "field 'tvPrice'", TextView.class);
        baseViewHolder.imgItemSelect = Utils.findRequiredViewAsType(view, R.id.img_item_select, "field 'imgItemSelect'", ImageView.class);
        baseViewHolder.tvTypeYuan = Utils.findRequiredViewAsType(view, R.id.tv_type_yuan, "field 'tvTypeYuan'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // When a Robust patch handles this call, the patch runs instead and nothing below
        // executes.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25644, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RecommendPlaceAdapter.BaseViewHolder baseViewHolder = this.target;
        if (baseViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        baseViewHolder.tvName = null;
        baseViewHolder.tvDistance = null;
        baseViewHolder.tvPrice = null;
        baseViewHolder.imgItemSelect = null;
        baseViewHolder.tvTypeYuan = null;
    }
}
