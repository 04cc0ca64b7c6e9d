/*
 * Binds the child views of a PassengerDetailInfoView to its fields and later clears them. The
 * one-argument constructor delegates to the two-argument one with the view as its own search root,
 * which looks up each id under source and stores the typed view on the target. unbind first offers
 * the call to PatchProxy, then nulls every field the constructor set along with its own target
 * reference. Because of that, a binding can be unbound only once; a second call throws.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.belralor.booking.passenger.widget.BottomBtnMenuLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PassengerDetailInfoView_ViewBinding implements Unbinder {
    /**
     * Static, so one hook value is shared by every instance; unbind passes it to PatchProxy before
     * doing its own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept so unbind can reach the same view; unbind sets it to null, and that null is how a
     * repeated unbind is detected.
     */
    public PassengerDetailInfoView target;

    @UiThread
    public PassengerDetailInfoView_ViewBinding(PassengerDetailInfoView target) {
        // Using target as source means ids are searched inside the view's own hierarchy, so its
        // layout must already be inflated.
        this(target, target);
    }

    @UiThread
    public PassengerDetailInfoView_ViewBinding(PassengerDetailInfoView target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException, with the quoted field text in the message, if
        // the id is absent or the view has another type, so a layout missing any one of these ids
        // fails here. The id baseIfoView feeds the field baseInfoView; only this line pairs them.
        target.baseInfoView = Utils.findRequiredViewAsType(source, R.id.baseIfoView, "field 'baseInfoView'", PassengerBaseInfoView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.tvSimilarRate = Utils.findRequiredViewAsType(source, R.id.tvSimilarRate, "field 'tvSimilarRate'", TextView.class);
        target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tvStartAddress, "field 'tvStartAddress'", TextView.class);
        target.tvEndAddress = Utils.findRequiredViewAsType(source, R.id.tvEndAddress, "field 'tvEndAddress'", TextView.class);
        target.tvSymbol = Utils.findRequiredViewAsType(source, R.id.tvSymbol, "field 'tvSymbol'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
        target.tvPriceTips = Utils.findRequiredViewAsType(source, R.id.tvPriceTips, "field 'tvPriceTips'", TextView.class);
        target.clPrice = Utils.findRequiredViewAsType(source, R.id.clPrice, "field 'clPrice'", ConstraintLayout.class);
        target.bottomMenu = Utils.findRequiredViewAsType(source, R.id.bottomMenu, "field 'bottomMenu'", BottomBtnMenuLayout.class);
        target.tvStartDistance = Utils.findRequiredViewAsType(source, R.id.tvStartDistance, "field 'tvStartDistance'", TextView.class);
        target.tvEndDistance = Utils.findRequiredViewAsType(source, R.id.tvEndDistance, "field 'tvEndDistance'", TextView.class);
        target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tvRemarks, "field 'tvRemarks'", TextView.class);
        target.clOrderInfo = Utils.findRequiredViewAsType(source, R.id.clOrderInfo, "field 'clOrderInfo'", ConstraintLayout.class);
        target.ivOrderInfoBackground = Utils.findRequiredViewAsType(source, R.id.ivOrderInfoBackground, "field 'ivOrderInfoBackground'", ImageView.class);
        target.bubbleWeeklyCardDetail = Utils.findRequiredViewAsType(source, R.id.bubbleWeeklyCardDetail, "field 'bubbleWeeklyCardDetail'", BubbleWeeklyCard.class);
        target.tvWeeklyCardPrice = Utils.findRequiredViewAsType(source, R.id.tvWeeklyCardPrice, "field 'tvWeeklyCardPrice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When the hook reports the call as supported, this returns before clearing anything,
        // leaving target and every field still set.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10192, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PassengerDetailInfoView target = this.target;
        if (target != null) {
            // Nulled before the fields so a second unbind sees null and falls through to the
            // throw.
            this.target = null;
            target.baseInfoView = null;
            target.tvTime = null;
            target.tvSimilarRate = null;
            target.tvStartAddress = null;
            target.tvEndAddress = null;
            target.tvSymbol = null;
            target.tvPrice = null;
            target.tvPriceTips = null;
            target.clPrice = null;
            target.bottomMenu = null;
            target.tvStartDistance = null;
            target.tvEndDistance = null;
            target.tvRemarks = null;
            target.clOrderInfo = null;
            target.ivOrderInfoBackground = null;
            target.bubbleWeeklyCardDetail = null;
            target.tvWeeklyCardPrice = null;
            return;
        }
        // Reached only when target is already null, meaning an earlier unbind completed.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
