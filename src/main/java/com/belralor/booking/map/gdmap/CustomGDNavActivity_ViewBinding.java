/*
 * Binds the views of a navigation screen's layout to fields of a CustomGDNavActivity, and later
 * releases them. The constructors look up each view by resource id under a root view and store it
 * in the matching field on the target. unbind then nulls those same fields and drops the target
 * reference. Construct once, then unbind once: a second unbind finds no target and throws
 * IllegalStateException. Before any of that, unbind gives PatchProxy the chance to run a
 * replacement for the whole method.
 */
package com.belralor.booking.map.gdmap;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.GDNavNumberTagView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomGDNavActivity_ViewBinding implements Unbinder {
    /**
     * Static, so it is shared by every binding instance. Its only read here is in the PatchProxy
     * call in unbind, which uses it to decide whether a replacement runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null from construction until unbind. Null afterwards, which is how unbind detects that
     * the bindings were already cleared.
     */
    public CustomGDNavActivity target;

    /**
     * Searches the activity's whole window through its decor view, so the content view must
     * already be set when this runs. Otherwise the required lookups below fail.
     */
    @UiThread
    public CustomGDNavActivity_ViewBinding(CustomGDNavActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup is required: if an id is absent from source, or its view has the wrong class,
     * binding stops with an exception. Fields assigned before that point stay set.
     */
    @UiThread
    public CustomGDNavActivity_ViewBinding(CustomGDNavActivity target, View source) {
        this.target = target;

        // Finds the view by id under source and casts it to the given class. The quoted field
        // description is used only in the error raised when that lookup fails.
        target.tvEtaDistance = Utils.findRequiredViewAsType(source, R.id.tvEtaDistance, "field 'tvEtaDistance'", TextView.class);
        target.tvEtaMinus = Utils.findRequiredViewAsType(source, R.id.tvEtaMinus, "field 'tvEtaMinus'", TextView.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        target.llBottomTips = Utils.findRequiredViewAsType(source, R.id.ll_bottom_tips, "field 'llBottomTips'", ConstraintLayout.class);
        target.textEndTime =  Utils.findRequiredViewAsType(source, R.id.tvEndTime,"field 'textEndTime'",TextView.class);
        target.btnSetting = Utils.findRequiredViewAsType(source, R.id.ivSetting, "field 'btnSetting'", ImageView.class);
        target.tvResetMap = Utils.findRequiredViewAsType(source, R.id.tv_reset_map, "field 'tvResetMap'", TextView.class);
        // The untyped lookup returns a plain View with no cast. It is used for btnClose, divider,
        // viewUpGuide and both anchors, so those fields accept any view class in the layout.
        target.btnClose = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose'");
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_bottom_status, "field 'tvStatus'", TextView.class);
        target.ivMsg = Utils.findRequiredViewAsType(source, R.id.ivMsg, "field 'ivMsg'", ImageView.class);
        target.ivPhone = Utils.findRequiredViewAsType(source, R.id.ivPhone, "field 'ivPhone'", ImageView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivBaseInfoAvatar, "field 'ivAvatar'", ImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tvMsgCount, "field 'tvMsgCount'", GDNavNumberTagView.class);
        target.tvDriverSubTitle = Utils.findRequiredViewAsType(source, R.id.tvDriverSubTitle, "field 'tvDriverSubTitle'", TextView.class);
        target.flRoot = Utils.findRequiredViewAsType(source, R.id.flRoot, "field 'flRoot'", RelativeLayout.class);
        target.tvUserStatus = Utils.findRequiredViewAsType(source, R.id.tvUserStatus, "field 'tvUserStatus'", TextView.class);
        target.iv_bottom_close = Utils.findRequiredViewAsType(source, R.id.ll_bottom_close, "field 'iv_bottom_close'", ImageView.class);
        target.divider = Utils.findRequiredView(source, R.id.bottom_ll_diver, "field 'divider'");
        target.tv_goto_tips = Utils.findRequiredViewAsType(source, R.id.tv_goto_tips, "field 'tv_goto_tips'", TextView.class);
        target.llOnRide = Utils.findRequiredViewAsType(source, R.id.llOnRide, "field 'llOnRide'", LinearLayout.class);
        target.clToDes = Utils.findRequiredViewAsType(source, R.id.clToDes, "field 'clToDes'", ConstraintLayout.class);
        target.tvTitleToDeExpand = Utils.findRequiredViewAsType(source, R.id.tvTitleToDeExpand, "field 'tvTitleToDeExpand'", TextView.class);
        target.tvEtaToDesAddressExpand = Utils.findRequiredViewAsType(source, R.id.tvEtaToDesAddressExpand, "field 'tvEtaToDesAddressExpand'", TextView.class);
        target.tvEtaDistanceToDesExpand = Utils.findRequiredViewAsType(source, R.id.tvEtaDistanceToDesExpand, "field 'tvEtaDistanceToDesExpand'", TextView.class);
        target.tvEtaMinusToDesExpand = Utils.findRequiredViewAsType(source, R.id.tvEtaMinusToDesExpand, "field 'tvEtaMinusToDesExpand'", TextView.class);
        target.tvEndTimeToDesExpand = Utils.findRequiredViewAsType(source, R.id.tvEndTimeToDesExpand, "field 'tvEndTimeToDesExpand'", TextView.class);
        target.tvGotoSideNav = Utils.findRequiredViewAsType(source, R.id.tvGotoSideNav, "field 'tvGotoSideNav'", TextView.class);
        target.ivGotoSideNav = Utils.findRequiredViewAsType(source, R.id.ivGotoSideNav, "field 'ivGotoSideNav'", ImageView.class);
        target.viewUpGuide = Utils.findRequiredView(source, R.id.viewUpGuide, "field 'viewUpGuide'");
        target.topBtAnchor1 = Utils.findRequiredView(source, R.id.topBtAnchor1, "field 'topBtAnchor1'");
        target.topBtAnchor = Utils.findRequiredView(source, R.id.topBtAnchor, "field 'topBtAnchor'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // When the proxy reports the call as supported, a replacement has handled unbind. Nothing
        // below runs, and this class leaves target and the fields untouched. The empty Object and
        // Class arrays match unbind taking no arguments, and Void.TYPE matches its void return.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18290, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Keeps a local copy so the fields can still be cleared after this.target is nulled.
        CustomGDNavActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a repeated call fails at the null check above instead of
        // clearing again.
        this.target = null;

        // Each field set in the constructor is nulled here, so the activity stops holding these
        // views after unbind. Adding a binding in the constructor needs a matching line in this
        // list.
        target.tvEtaDistance = null;

        target.tvEtaMinus = null;



        target.llBottom = null;
        target.llBottomTips = null;
        target.textEndTime = null;
        target.btnSetting = null;
        target.tvResetMap = null;
        target.btnClose = null;
        target.tvStatus = null;
        target.ivMsg = null;
        target.ivPhone = null;
        target.ivAvatar =  null;
        target.tvUserName = null;
        target.tvMsgCount = null;
        target.tvDriverSubTitle = null;
        target.flRoot = null;
        target.tvUserStatus = null;
        target.iv_bottom_close = null;
        target.divider = null;
        target.tv_goto_tips = null;
        target.llOnRide = null;
        target.clToDes = null;
        target.tvTitleToDeExpand = null;
        target.tvEtaToDesAddressExpand = null;
        target.tvEtaDistanceToDesExpand = null;
        target.tvEtaMinusToDesExpand = null;
        target.tvEndTimeToDesExpand = null;
        target.tvGotoSideNav = null;
        target.ivGotoSideNav = null;
        target.viewUpGuide = null;
        target.topBtAnchor1 = null;
        target.topBtAnchor = null;
    }
}
