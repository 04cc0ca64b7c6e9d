/*
 * Binds the child views of a PassengerInfoInBottomCard to its fields and clears them again. The
 * one-argument constructor delegates to the two-argument one with the card as its own search root.
 * That constructor resolves each id under source, including one untyped lookup, and stores the
 * result on the target. unbind first offers the call to PatchProxy, then nulls the target
 * reference and every field the constructor set, in the same order. A second unbind throws, so
 * each binding instance may be cleared once. Adding a bound field means adding both its lookup and
 * its matching null assignment.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.belralor.booking.widget.CircleImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PassengerInfoInBottomCard_ViewBinding implements Unbinder {
    /**
     * Static hook shared by every instance of this binding; unbind hands it to PatchProxy ahead of
     * clearing.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Remembers which card was bound; unbind nulls it, and a later call treats that null as
     * already cleared.
     */
    public PassengerInfoInBottomCard target;

    @UiThread
    public PassengerInfoInBottomCard_ViewBinding(PassengerInfoInBottomCard target) {
        // The card is its own root, so all ids must sit inside its inflated hierarchy.
        this(target, target);
    }

    @UiThread
    public PassengerInfoInBottomCard_ViewBinding(PassengerInfoInBottomCard target, View source) {
        this.target = target;

        // Each typed lookup throws IllegalStateException naming the quoted field if the id is
        // missing or the view is of another class. A layout lacking any of these ids therefore
        // fails construction before the remaining fields are set.
        target.passengerBaseInfo = Utils.findRequiredViewAsType(source, R.id.passengerBaseInfo, "field 'passengerBaseInfo'", PassengerBaseInfoView.class);
        target.tvNextAddress = Utils.findRequiredViewAsType(source, R.id.tvNextAddress, "field 'tvNextAddress'", TextView.class);
        target.tvNextAddressPrefix = Utils.findRequiredViewAsType(source, R.id.tvNextAddressPrefix, "field 'tvNextAddressPrefix'", TextView.class);
        target.tvNextAddressSuffix = Utils.findRequiredViewAsType(source, R.id.tvNextAddressSuffix, "field 'tvNextAddressSuffix'", TextView.class);
        target.tvSmallTime = Utils.findRequiredViewAsType(source, R.id.tvSmallTime, "field 'tvSmallTime'", TextView.class);
        target.llCheckRoute = Utils.findRequiredViewAsType(source, R.id.llCheckRoute, "field 'llCheckRoute'", LinearLayout.class);
        target.nextAddressGroup = Utils.findRequiredViewAsType(source, R.id.nextAddressGroup, "field 'nextAddressGroup'", Group.class);
        target.tvPassengerSubTitle = Utils.findRequiredViewAsType(source, R.id.tvPassengerSubTitle, "field 'tvPassengerSubTitle'", TextView.class);
        target.tvRemindPay = Utils.findRequiredViewAsType(source, R.id.tvRemindPay, "field 'tvRemindPay'", TextView.class);
        // Typed only as ViewGroup, so any layout container under this id satisfies the lookup, as
        // with clRemindPayGuide.
        target.llBottomTips = Utils.findRequiredViewAsType(source, R.id.llBottomTips, "field 'llBottomTips'", ViewGroup.class);
        target.clRemindPayGuide = Utils.findRequiredViewAsType(source, R.id.clRemindPayGuide, "field 'clRemindPayGuide'", ViewGroup.class);
        target.tvRemindPayGuide = Utils.findRequiredViewAsType(source, R.id.tvRemindPayGuide, "field 'tvRemindPayGuide'", TextView.class);
        target.tvWeeklyCardPrice = Utils.findRequiredViewAsType(source, R.id.tvWeeklyCardPrice, "field 'tvWeeklyCardPrice'", TextView.class);
        target.ivNext = Utils.findRequiredViewAsType(source, R.id.ivNext, "field 'ivNext'", ImageView.class);
        // Untyped lookup: any view class is accepted, and only a missing id throws.
        target.viewWeeklyCardPrice = Utils.findRequiredView(source, R.id.viewWeeklyCardPrice, "field 'viewWeeklyCardPrice'");
        target.groupWeeklyCardPrice = Utils.findRequiredViewAsType(source, R.id.groupWeeklyCardPrice, "field 'groupWeeklyCardPrice'", Group.class);
        // From here the layout ids use underscore names while the fields carry an m prefix; these
        // lines are the only link between the two, so renaming either side needs this line changed
        // too.
        target.mClOldDetails = Utils.findRequiredViewAsType(source, R.id.cl_old_details, "field 'mClOldDetails'", ConstraintLayout.class);
        target.mCLPackPersonal = Utils.findRequiredViewAsType(source, R.id.cl_pack_personal, "field 'mCLPackPersonal'", ConstraintLayout.class);
        target.mTvTitlePersonal = Utils.findRequiredViewAsType(source, R.id.tv_title_personal, "field 'mTvTitlePersonal'", TextView.class);
        target.mTvSubTitlePersonal = Utils.findRequiredViewAsType(source, R.id.tv_sub_title_personal, "field 'mTvSubTitlePersonal'", TextView.class);
        target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", CircleImageView.class);
        target.mTvAddressPersonal = Utils.findRequiredViewAsType(source, R.id.tv_address_personal, "field 'mTvAddressPersonal'", TextView.class);
        target.mTvDetailPersonal = Utils.findRequiredViewAsType(source, R.id.tv_detail_personal, "field 'mTvDetailPersonal'", TextView.class);
        target.mTvMapCheck = Utils.findRequiredViewAsType(source, R.id.tv_map_check, "field 'mTvMapCheck'", TextView.class);
        target.mLLMapCheck = Utils.findRequiredViewAsType(source, R.id.ll_map_check, "field 'mLLMapCheck'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When the hook reports the call as supported, this returns early and no field is cleared,
        // so the card keeps its view references.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10230, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PassengerInfoInBottomCard target = this.target;
        if (target != null) {
            // Cleared before the fields so a repeated unbind reaches the throw instead of clearing
            // again.
            this.target = null;
            target.passengerBaseInfo = null;
            target.tvNextAddress = null;
            target.tvNextAddressPrefix = null;
            target.tvNextAddressSuffix = null;
            target.tvSmallTime = null;
            target.llCheckRoute = null;
            target.nextAddressGroup = null;
            target.tvPassengerSubTitle = null;
            target.tvRemindPay = null;
            target.llBottomTips = null;
            target.clRemindPayGuide = null;
            target.tvRemindPayGuide = null;
            target.tvWeeklyCardPrice = null;
            target.ivNext = null;
            target.viewWeeklyCardPrice = null;
            target.groupWeeklyCardPrice = null;
            target.mClOldDetails = null;
            target.mCLPackPersonal = null;
            target.mTvTitlePersonal = null;
            target.mTvSubTitlePersonal = null;
            target.mIvHead = null;
            target.mTvAddressPersonal = null;
            target.mTvDetailPersonal = null;
            target.mTvMapCheck = null;
            target.mLLMapCheck = null;
            return;
        }
        // Thrown only when target is already null, meaning this binding was unbound before.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
