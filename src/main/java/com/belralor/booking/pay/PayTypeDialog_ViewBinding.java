/*
 * Binds the views of a PayTypeDialog layout to the dialog's fields in the Butterknife style and
 * wires the click on the confirm area. The constructor looks up each view by id inside the given
 * source view and assigns it to the target. unbind() later clears every one of those fields and
 * the click listener. The binding is made once the dialog's view exists, and it can be unbound
 * only once, because a second call throws.
 */
package com.belralor.booking.pay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class PayTypeDialog_ViewBinding implements Unbinder {
    /**
     * The dialog whose fields this binding fills. unbind() sets it to null, which is how a
     * repeated unbind is detected.
     */
    public PayTypeDialog target;

    /**
     * The view at R.id.bt_confirm_layout that carries the click listener. It is kept so unbind()
     * can detach the listener before dropping the reference.
     */
    public View viewConfirmLayout;

    @UiThread
    public PayTypeDialog_ViewBinding(final PayTypeDialog target, View source) {
        this.target = target;

        // Every lookup is required: Butterknife throws if the id is missing from source or the
        // view cannot be cast to the named class. The quoted string only names the field in that
        // error message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
        target.rvPayType = Utils.findRequiredViewAsType(source, R.id.rvPayType, "field 'rvPayType'", RecyclerView.class);
        target.tvMorePay = Utils.findRequiredViewAsType(source, R.id.tvMorePay, "field 'tvMorePay'", TextView.class);
        // btConfirm is bound as an ImageView only. The clickable area is the separate
        // bt_confirm_layout view bound below.
        target.btConfirm = Utils.findRequiredViewAsType(source, R.id.btConfirm, "field 'btConfirm'", ImageView.class);
        target.tipsLayout = Utils.findRequiredViewAsType(source, R.id.tips_layout, "field 'tipsLayout'", ConstraintLayout.class);
        target.tipsIcon = Utils.findRequiredViewAsType(source, R.id.tips_icon, "field 'tipsIcon'",ImageView.class);
        target.tipsDesc = Utils.findRequiredViewAsType(source, R.id.decs_tv, "field 'tipsDesc'", TextView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ViewGroup.class);
        target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'",LinearLayout.class);
        target.tv_highway_subsidy = Utils.findRequiredViewAsType(source, R.id.tv_highway_subsidy, "field 'tv_highway_subsidy'", TextView.class);
        target.llCarpool = Utils.findRequiredViewAsType(source, R.id.ll_carpool, "field 'llCarpool'", LinearLayout.class);
        target.llCarpoolNew = Utils.findRequiredViewAsType(source, R.id.ll_carpool_new, "field 'llCarpoolNew'", LinearLayout.class);
        target.tvMoneyNew = Utils.findRequiredViewAsType(source, R.id.tvMoneyNew, "field 'tvMoneyNew'", TextView.class);
        target.tvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tvOriginPrice, "field 'tvOriginPrice'", TextView.class);

        viewConfirmLayout = Utils.findRequiredView(source, R.id.bt_confirm_layout, "method 'onViewClicked'");
        // DebouncingOnClickListener suppresses repeated taps in quick succession, so a burst of
        // clicks reaches onViewClicked once.
        viewConfirmLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The click is reported to CydeZaHelp.trackViewClick first and then forwarded to
                // the dialog with the same view.
                CydeZaHelp.trackViewClick(view);
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is read into a local before the field is nulled, so the dialog's fields can still
        // be cleared through it.
        PayTypeDialog target = this.target;
        // A null target means unbind already ran, and a second call fails loudly instead of
        // passing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.tvSubTitle = null;
        target.tvMoney = null;
        target.rvPayType = null;
        target.tvMorePay = null;
        target.btConfirm = null;
        target.tipsLayout = null;
        target.tipsIcon = null;
        target.tipsDesc = null;
        target.rootView = null;
        target.ll_content = null;
        target.tv_highway_subsidy = null;
        target.llCarpool = null;
        target.llCarpoolNew = null;
        target.tvMoneyNew = null;
        target.tvOriginPrice = null;

        // The listener is detached first so the anonymous class, which holds the dialog, is no
        // longer reachable through the view.
        viewConfirmLayout.setOnClickListener(null);
        viewConfirmLayout = null;
    }
}
