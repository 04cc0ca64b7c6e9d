package com.belralor.booking.passenger.fragment;

import android.view.View;
import com.belralor.booking.widget.CircleImageNewView;
import com.belralor.booking.widget.CircleImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.ImageView;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.passenger.widget.RideAdCloseNewView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;

import app.cydeza.CydeZaHelper;

/**
 * Binds the fragment's view fields and its onViewClicked handler (the views of its @OnClick, whose
 * ids are the cases onViewClicked switches on) to views under the source view, and undoes that in unbind.
 */
public class POrderDetailUnpaidFragment_ViewBinding implements Unbinder {
    /** The views of onViewClicked, in the @OnClick order. */
    private static final int[] CLICKED = {R.id.btConfirm, R.id.btConfirmTime, R.id.cancel_order_tv, R.id.clOtherInfo, R.id.ivBack, R.id.ivBackTime, R.id.ivDriverAvatar, R.id.ivMsg, R.id.ivPhone, R.id.tvCancelOrder};

    public POrderDetailUnpaidFragment target;

    /** The clicked views, kept so unbind can remove their listeners after the fields are nulled. */
    public View[] clickedViews = new View[CLICKED.length];

    @UiThread
    public POrderDetailUnpaidFragment_ViewBinding(final POrderDetailUnpaidFragment target, View source) {
        this.target = target;

        target.adCloseNewView = Utils.findRequiredViewAsType(source, R.id.ad_close_new_view, "field 'adCloseNewView'", RideAdCloseNewView.class);
        target.btConfirm = Utils.findRequiredViewAsType(source, R.id.btConfirm, "field 'btConfirm'", LoadingButton.class);
        target.btConfirmTime = Utils.findRequiredViewAsType(source, R.id.btConfirmTime, "field 'btConfirmTime'", LoadingButton.class);
        target.cancelOrder = Utils.findRequiredViewAsType(source, R.id.cancel_order_tv, "field 'cancelOrder'", TextView.class);
        target.clBaseInfo = Utils.findRequiredView(source, R.id.clBaseInfo, "field 'clBaseInfo'");
        target.clBottomButton = Utils.findRequiredViewAsType(source, R.id.clBottomButton, "field 'clBottomButton'", ConstraintLayout.class);
        target.clBottomButtonTime = Utils.findRequiredViewAsType(source, R.id.clBottomButtonTime, "field 'clBottomButtonTime'", ConstraintLayout.class);
        target.clMsg = Utils.findRequiredView(source, R.id.clMsg, "field 'clMsg'");
        target.clOrder = Utils.findRequiredViewAsType(source, R.id.clOrder, "field 'clOrder'", ConstraintLayout.class);
        target.clOtherInfo = Utils.findRequiredViewAsType(source, R.id.clOtherInfo, "field 'clOtherInfo'", ConstraintLayout.class);
        target.countDownLayout = Utils.findRequiredViewAsType(source, R.id.count_down_layout, "field 'countDownLayout'", ConstraintLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.ivBackTime = Utils.findRequiredViewAsType(source, R.id.ivBackTime, "field 'ivBackTime'", ImageView.class);
        target.ivBgHeader = Utils.findRequiredViewAsType(source, R.id.ivBgHeader, "field 'ivBgHeader'", ImageView.class);
        target.ivContentHead = Utils.findRequiredViewAsType(source, R.id.iv_content_head, "field 'ivContentHead'", ImageView.class);
        target.ivDriverAvatar = Utils.findRequiredViewAsType(source, R.id.ivDriverAvatar, "field 'ivDriverAvatar'", CircleImageNewView.class);
        target.ivMsg = Utils.findRequiredViewAsType(source, R.id.ivMsg, "field 'ivMsg'", ImageView.class);
        target.ivOtherAvatar1 = Utils.findRequiredViewAsType(source, R.id.ivOtherAvatar1, "field 'ivOtherAvatar1'", CircleImageView.class);
        target.ivOtherAvatar2 = Utils.findRequiredViewAsType(source, R.id.ivOtherAvatar2, "field 'ivOtherAvatar2'", CircleImageView.class);
        target.ivOverView = Utils.findRequiredViewAsType(source, R.id.ivOverView, "field 'ivOverView'", ImageView.class);
        target.ivPhone = Utils.findRequiredViewAsType(source, R.id.ivPhone, "field 'ivPhone'", ImageView.class);
        target.ivShadow = Utils.findRequiredViewAsType(source, R.id.iv_shadow, "field 'ivShadow'", ImageView.class);
        target.ivTrafficStatus = Utils.findRequiredViewAsType(source, R.id.ivTrafficStatus, "field 'ivTrafficStatus'", ImageView.class);
        target.iv_ride_type_tag = Utils.findRequiredViewAsType(source, R.id.iv_ride_type_tag, "field 'iv_ride_type_tag'", ImageView.class);
        target.llOtherLayout = Utils.findRequiredView(source, R.id.ll_other_layout, "field 'llOtherLayout'");
        target.shadowOne = Utils.findRequiredViewAsType(source, R.id.shadow_one, "field 'shadowOne'", ImageView.class);
        target.shadowThree = Utils.findRequiredViewAsType(source, R.id.shadow_three, "field 'shadowThree'", ImageView.class);
        target.shadowTwo = Utils.findRequiredViewAsType(source, R.id.shadow_two, "field 'shadowTwo'", ImageView.class);
        target.spaceBottom = Utils.findRequiredView(source, R.id.space_bottom, "field 'spaceBottom'");
        target.spacePadding = Utils.findRequiredView(source, R.id.space_padding, "field 'spacePadding'");
        target.startAddress = Utils.findRequiredViewAsType(source, R.id.tvStartAddress, "field 'startAddress'", TextView.class);
        target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
        target.tvCancelOrder = Utils.findRequiredViewAsType(source, R.id.tvCancelOrder, "field 'tvCancelOrder'", TextView.class);
        target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.tvCarInfo, "field 'tvCarInfo'", TextView.class);
        target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tvDiscount, "field 'tvDiscount'", TextView.class);
        target.tvDriverInfo = Utils.findRequiredViewAsType(source, R.id.tvDriverInfo, "field 'tvDriverInfo'", TextView.class);
        target.tvDriverName = Utils.findRequiredViewAsType(source, R.id.tvDriverName, "field 'tvDriverName'", TextView.class);
        target.tvEndAddress = Utils.findRequiredViewAsType(source, R.id.tv_end_address, "field 'tvEndAddress'", TextView.class);
        target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
        target.tvMin = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'tvMin'", TextView.class);
        target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tvMsgCount, "field 'tvMsgCount'", TextView.class);
        target.tvNucleicAcidTips = Utils.findRequiredViewAsType(source, R.id.tvNucleicAcidTips, "field 'tvNucleicAcidTips'", TextView.class);
        target.tvP1 = Utils.findRequiredViewAsType(source, R.id.tvP1, "field 'tvP1'", TextView.class);
        target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
        target.tvSuggestMoney = Utils.findRequiredViewAsType(source, R.id.tvSuggestMoney, "field 'tvSuggestMoney'", TextView.class);
        target.tvTimeTitle = Utils.findRequiredViewAsType(source, R.id.time_title, "field 'tvTimeTitle'", TextView.class);
        target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tvTimer, "field 'tvTimer'", TextView.class);
        target.tvTimerTip = Utils.findRequiredViewAsType(source, R.id.tvTimerTip, "field 'tvTimerTip'", TextView.class);
        target.tv_driver_remark = Utils.findRequiredViewAsType(source, R.id.tv_driver_remark, "field 'tv_driver_remark'", TextView.class);
        for (int i = 0; i < CLICKED.length; i++) {
            clickedViews[i] = Utils.findRequiredView(source, CLICKED[i], "method 'onViewClicked'");
            clickedViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    CydeZaHelper.trackClick(v);
                    target.onViewClicked(v);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        POrderDetailUnpaidFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.adCloseNewView = null;
        target.btConfirm = null;
        target.btConfirmTime = null;
        target.cancelOrder = null;
        target.clBaseInfo = null;
        target.clBottomButton = null;
        target.clBottomButtonTime = null;
        target.clMsg = null;
        target.clOrder = null;
        target.clOtherInfo = null;
        target.countDownLayout = null;
        target.ivBack = null;
        target.ivBackTime = null;
        target.ivBgHeader = null;
        target.ivContentHead = null;
        target.ivDriverAvatar = null;
        target.ivMsg = null;
        target.ivOtherAvatar1 = null;
        target.ivOtherAvatar2 = null;
        target.ivOverView = null;
        target.ivPhone = null;
        target.ivShadow = null;
        target.ivTrafficStatus = null;
        target.iv_ride_type_tag = null;
        target.llOtherLayout = null;
        target.shadowOne = null;
        target.shadowThree = null;
        target.shadowTwo = null;
        target.spaceBottom = null;
        target.spacePadding = null;
        target.startAddress = null;
        target.subTitle = null;
        target.tvCancelOrder = null;
        target.tvCarInfo = null;
        target.tvDiscount = null;
        target.tvDriverInfo = null;
        target.tvDriverName = null;
        target.tvEndAddress = null;
        target.tvHour = null;
        target.tvMin = null;
        target.tvMsgCount = null;
        target.tvNucleicAcidTips = null;
        target.tvP1 = null;
        target.tvSecond = null;
        target.tvStartTime = null;
        target.tvSuggestMoney = null;
        target.tvTimeTitle = null;
        target.tvTimer = null;
        target.tvTimerTip = null;
        target.tv_driver_remark = null;

        for (int i = 0; i < clickedViews.length; i++) {
            clickedViews[i].setOnClickListener(null);
            clickedViews[i] = null;
        }
    }
}
