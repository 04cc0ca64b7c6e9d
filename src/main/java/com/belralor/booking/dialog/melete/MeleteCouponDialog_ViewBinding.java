/*
 * Connects MeleteCouponDialog's six @BindView fields to views in the inflated layout. It also
 * routes taps on the more link and the get button to the dialog's onClick through debounced
 * listeners. ButterKnife.bind in the dialog finds this class by its name. The class keeps the two
 * clickable views so that unbind can detach their listeners, and unbind nulls every field it set,
 * so the dialog must not use those fields afterwards.
 */
package com.belralor.booking.dialog.melete;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.taxi.widget.CustomRoundImageView;

public class MeleteCouponDialog_ViewBinding implements Unbinder {

    /**
     * unbind sets this to null, and a null target marks the bindings as already cleared.
     */
    public MeleteCouponDialog target;

    /**
     * Kept only so unbind can remove the click listeners set in the constructor.
     */
    public View moreView;
    public View getView;

    @UiThread
    public MeleteCouponDialog_ViewBinding(final MeleteCouponDialog target, View source) {
        this.target = target;

        // Each required lookup fails with the quoted description if the layout lacks the id or the
        // view has the wrong type.
        target.civ_index_coupon_dialog_title = Utils.findRequiredViewAsType(source, R.id.civ_index_coupon_dialog_title, "field 'civ_index_coupon_dialog_title'", CustomRoundImageView.class);
        target.rv_index_coupon_dialog = Utils.findRequiredViewAsType(source, R.id.rv_index_coupon_dialog, "field 'rv_index_coupon_dialog'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.tv_index_coupon_dialog_more, "field 'tv_index_coupon_dialog_more' and method 'onClick'");
        target.tv_index_coupon_dialog_more = Utils.castView(view, R.id.tv_index_coupon_dialog_more, "field 'tv_index_coupon_dialog_more'", TextView.class);
        moreView = view;
        // DebouncingOnClickListener suppresses rapid repeat taps, so a quick double tap on get
        // sends one request rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                CydeZaHelp.trackViewOnClick(view);
                target.onClick(view);

            }
        });
        view = Utils.findRequiredView(source, R.id.btn_index_coupon_get, "field 'btn_index_coupon_get' and method 'onClick'");
        target.btn_index_coupon_get = Utils.castView(view, R.id.btn_index_coupon_get, "field 'btn_index_coupon_get'", TextView.class);
        getView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                CydeZaHelp.trackViewOnClick(view);
                target.onClick(view);

            }
        });
        target.tv_index_coupon_dialog_wallet = Utils.findRequiredViewAsType(source, R.id.tv_index_coupon_dialog_wallet, "field 'tv_index_coupon_dialog_wallet'", TextView.class);
        target.tv_index_coupon_dialog_fail_reason = Utils.findRequiredViewAsType(source, R.id.tv_index_coupon_dialog_fail_reason, "field 'tv_index_coupon_dialog_fail_reason'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeleteCouponDialog target = this.target;
        // A second call to unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.civ_index_coupon_dialog_title = null;
        target.rv_index_coupon_dialog = null;
        target.tv_index_coupon_dialog_more = null;
        target.btn_index_coupon_get = null;
        target.tv_index_coupon_dialog_wallet = null;
        target.tv_index_coupon_dialog_fail_reason = null;

        // Removing the listeners means the views no longer hold a reference to the dialog.
        moreView.setOnClickListener(null);
        moreView = null;
        getView.setOnClickListener(null);
        getView = null;
    }
}
