package com.belralor.booking.driver.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.belralor.booking.driver.widget.DriverBindOrderMultiTaskView;
import com.belralor.booking.driver.widget.DriverBindOrderNewMultiTaskView;
import com.belralor.booking.driver.widget.PsgOrderInfo;
import com.belralor.booking.home.widget.IndexCardTopAdView;
import com.belralor.booking.widget.HideTextView;
import com.belralor.booking.widget.PublicPageAndCardGradientColorBackground;

import app.cydeza.CydeZaHelper;

/**
 * The ButterKnife binder of DOrderPreBidNewFragment (ButterKnife.bind finds it by name): binds its @BindView fields
 * from the view it inflates and routes its @OnClick targets to target.onViewClicked.
 */
public class DOrderPreBidNewFragment_ViewBinding implements Unbinder {
    public DOrderPreBidNewFragment target;
    /** The click targets, kept so that unbind can remove their listeners. */
    public final View[] clickViews = new View[3];

    @UiThread
    public DOrderPreBidNewFragment_ViewBinding(final DOrderPreBidNewFragment target, View source) {
        this.target = target;
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_back_layout, "field 'bottomLayout'", ConstraintLayout.class);
        target.shadowView = Utils.findRequiredView(source, R.id.bottom_shadow, "field 'shadowView'");
        target.flBottom_space = Utils.findRequiredViewAsType(source, R.id.flBottom_space, "field 'flBottom_space'", Space.class);
        target.flOrder = Utils.findRequiredViewAsType(source, R.id.flOrder, "field 'flOrder'", ConstraintLayout.class);
        target.clOrder = Utils.findRequiredViewAsType(source, R.id.clOrder, "field 'clOrder'", PsgOrderInfo.class);
        target.btConfirm = Utils.findRequiredViewAsType(source, R.id.btConfirm, "field 'btConfirm'", HideTextView.class);
        target.flBottom = Utils.findRequiredViewAsType(source, R.id.flBottom, "field 'flBottom'", FrameLayout.class);
        target.ivMsg = Utils.findRequiredView(source, R.id.ivMsg, "field 'ivMsg'");
        target.ivOverView = Utils.findRequiredViewAsType(source, R.id.ivOverView, "field 'ivOverView'", ImageView.class);
        target.iv_comfort_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_comfort_bg'", ImageView.class);
        target.tv_comfort_ride_desc = Utils.findRequiredViewAsType(source, R.id.tv_comfort_ride_desc, "field 'tv_comfort_ride_desc'", TextView.class);
        target.ll_comfort_ride_desc = Utils.findRequiredViewAsType(source, R.id.ll_comfort_ride_desc, "field 'll_comfort_ride_desc'", ViewGroup.class);
        target.iv_comfort_ride_desc_icon = Utils.findRequiredViewAsType(source, R.id.iv_comfort_ride_desc_icon, "field 'iv_comfort_ride_desc_icon'", ImageView.class);
        target.tvPincehTips = Utils.findRequiredViewAsType(source, R.id.tvPincheTips, "field 'tvPincehTips'", TextView.class);
        target.pincheTips = Utils.findRequiredViewAsType(source, R.id.pincheTips, "field 'pincheTips'", ViewGroup.class);
        target.multiTaskNewView = Utils.findRequiredViewAsType(source, R.id.multiTaskNew, "field 'multiTaskNewView'", DriverBindOrderNewMultiTaskView.class);
        target.multiTaskView = Utils.findRequiredViewAsType(source, R.id.multiTask, "field 'multiTaskView'", DriverBindOrderMultiTaskView.class);
        target.cardTopAd = Utils.findRequiredViewAsType(source, R.id.cardTopAd, "field 'cardTopAd'", IndexCardTopAdView.class);
        target.tvShareDesc = Utils.findRequiredViewAsType(source, R.id.tv_share_desc, "field 'tvShareDesc'", TextView.class);
        target.tvShareSubDesc = Utils.findRequiredViewAsType(source, R.id.tv_share_sub_desc, "field 'tvShareSubDesc'", TextView.class);
        target.llShareDesc = Utils.findRequiredViewAsType(source, R.id.ll_share_desc, "field 'llShareDesc'", ConstraintLayout.class);
        target.cl_bottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'cl_bottom'", ConstraintLayout.class);
        target.cl_confirm = Utils.findRequiredViewAsType(source, R.id.cl_confirm, "field 'cl_confirm'", ConstraintLayout.class);
        target.tv_confirm_text = Utils.findRequiredViewAsType(source, R.id.tv_confirm_text, "field 'tv_confirm_text'", TextView.class);
        target.tv_confirm_subText = Utils.findRequiredViewAsType(source, R.id.tv_confirm_subText, "field 'tv_confirm_subText'", TextView.class);
        target.ivAISubsidyTagAboveBtn = Utils.findRequiredViewAsType(source, R.id.ivAISubsidyTagAboveBtn, "field 'ivAISubsidyTagAboveBtn'", ImageView.class);
        target.ivRedPacketAboveBtn = Utils.findRequiredViewAsType(source, R.id.ivRedPacketAboveBtn, "field 'ivRedPacketAboveBtn'", ImageView.class);
        target.llLimitTips = Utils.findRequiredViewAsType(source, R.id.llLimitTips, "field 'llLimitTips'", ViewGroup.class);
        target.bgGradient = Utils.findRequiredViewAsType(source, R.id.bgGradient, "field 'bgGradient'", PublicPageAndCardGradientColorBackground.class);
        clickViews[0] = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
        clickViews[1] = Utils.findRequiredView(source, R.id.ivLimitClose, "method 'onViewClicked'");
        clickViews[2] = Utils.findRequiredView(source, R.id.ivNavigation, "field 'ivNavigation' and method 'onViewClicked'");
        target.ivNavigation = Utils.castView(clickViews[2], R.id.ivNavigation, "field 'ivNavigation'", ImageView.class);
        for (View view : clickViews) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    CydeZaHelper.trackClick(p0);
                    target.onViewClicked(p0);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        DOrderPreBidNewFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.bgGradient = null;
        target.bottomLayout = null;
        target.btConfirm = null;
        target.cardTopAd = null;
        target.cl_bottom = null;
        target.cl_confirm = null;
        target.clOrder = null;
        target.flBottom = null;
        target.flBottom_space = null;
        target.flOrder = null;
        target.iv_comfort_bg = null;
        target.iv_comfort_ride_desc_icon = null;
        target.ivAISubsidyTagAboveBtn = null;
        target.ivMsg = null;
        target.ivNavigation = null;
        target.ivOverView = null;
        target.ivRedPacketAboveBtn = null;
        target.ll_comfort_ride_desc = null;
        target.llLimitTips = null;
        target.llShareDesc = null;
        target.multiTaskNewView = null;
        target.multiTaskView = null;
        target.pincheTips = null;
        target.shadowView = null;
        target.tv_comfort_ride_desc = null;
        target.tv_confirm_subText = null;
        target.tv_confirm_text = null;
        target.tvPincehTips = null;
        target.tvShareDesc = null;
        target.tvShareSubDesc = null;
        for (int i = 0; i < clickViews.length; i++) {
            clickViews[i].setOnClickListener(null);
            clickViews[i] = null;
        }
    }
}
