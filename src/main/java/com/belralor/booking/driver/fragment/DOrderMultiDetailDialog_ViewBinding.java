/*
 * Connects DOrderMultiDetailDialog's view fields to the views in its layout: the constructor looks
 * up each id in the source view and assigns the field, and unbind clears every one of those fields
 * again. unbind may run only once per binding.
 */
package com.belralor.booking.driver.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.belralor.booking.driver.widget.PassengerInfoInBottomCard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Holds the dialog until unbind, so that the same fields can be cleared later.
 */
public class DOrderMultiDetailDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DOrderMultiDetailDialog target;

    @UiThread
    public DOrderMultiDetailDialog_ViewBinding(DOrderMultiDetailDialog target, View source) {
        this.target = target;

        target.baseInfoView2 = Utils.findRequiredViewAsType(source, R.id.orderInfo2, "field 'baseInfoView2'", PassengerInfoInBottomCard.class);
        target.baseInfoView3 = Utils.findRequiredViewAsType(source, R.id.orderInfo3, "field 'baseInfoView3'", PassengerInfoInBottomCard.class);

        // The divider is bound as a plain View, so no type check is applied to it.
        target.divider11 = Utils.findRequiredView(source, R.id.divider11, "field 'divider11'");
        target.tvRemindTips1 = Utils.findRequiredViewAsType(source, R.id.tvRemindTips1, "field 'tvRemindTips1'", TextView.class);
        target.llRemindTips1 = Utils.findRequiredViewAsType(source, R.id.llRemindTips1, "field 'llRemindTips1'", LinearLayout.class);
        target.ivRemindTips1 = Utils.findRequiredViewAsType(source, R.id.ivRemindTips1, "field 'ivRemindTips1'", ImageView.class);
        target.tvRemindTips2 = Utils.findRequiredViewAsType(source, R.id.tvRemindTips2, "field 'tvRemindTips2'", TextView.class);
        target.llRemindTips2 = Utils.findRequiredViewAsType(source, R.id.llRemindTips2, "field 'llRemindTips2'", LinearLayout.class);
        target.ivRemindTips2 = Utils.findRequiredViewAsType(source, R.id.ivRemindTips2, "field 'ivRemindTips2'", ImageView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7346, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DOrderMultiDetailDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these lines the dialog's view fields are null; setRemindPayLoading checks the two
        // cards for null for this reason.
        target.baseInfoView2 = null;
        target.baseInfoView3 = null;

        target.divider11 = null;
        target.tvRemindTips1 = null;
        target.llRemindTips1 = null;
        target.ivRemindTips1 = null;
        target.tvRemindTips2 = null;
        target.llRemindTips2 = null;
        target.ivRemindTips2 = null;
    }
}
