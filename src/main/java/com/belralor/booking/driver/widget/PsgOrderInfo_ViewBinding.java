package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;

/**
 * The ButterKnife binder of PsgOrderInfo (ButterKnife.bind finds it by name): binds its @BindView fields
 * from the view it inflates.
 */
public class PsgOrderInfo_ViewBinding implements Unbinder {
    public PsgOrderInfo target;

    @UiThread
    public PsgOrderInfo_ViewBinding(PsgOrderInfo target) {
        this(target, target);
    }

    @UiThread
    public PsgOrderInfo_ViewBinding(final PsgOrderInfo target, View source) {
        this.target = target;
        target.tvHigh = Utils.findRequiredViewAsType(source, R.id.tvHigh, "field 'tvHigh'", TextView.class);
        target.tvStartDistance = Utils.findRequiredViewAsType(source, R.id.tvStartDistance, "field 'tvStartDistance'", TextView.class);
        target.tvEndDistance = Utils.findRequiredViewAsType(source, R.id.tvEndDistance, "field 'tvEndDistance'", TextView.class);
        target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tvStartAddress, "field 'tvStartAddress'", TextView.class);
        target.tvEndAddress = Utils.findRequiredViewAsType(source, R.id.tvEndAddress, "field 'tvEndAddress'", TextView.class);
        target.tvHelpRemark = Utils.findRequiredViewAsType(source, R.id.tvHelpRemark, "field 'tvHelpRemark'", TextView.class);
        target.rvRemarks = Utils.findRequiredViewAsType(source, R.id.rvRemarks, "field 'rvRemarks'", RecyclerView.class);
        target.baseInfoView = Utils.findRequiredViewAsType(source, R.id.baseIfoView, "field 'baseInfoView'", PassengerBaseInfoView.class);
        target.tvSymbol = Utils.findRequiredViewAsType(source, R.id.tvSymbol, "field 'tvSymbol'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
        target.tvPriceTips = Utils.findRequiredViewAsType(source, R.id.tvPriceTips, "field 'tvPriceTips'", TextView.class);
        target.img_next = Utils.findRequiredViewAsType(source, R.id.img_next, "field 'img_next'", ImageView.class);
        target.clPrice = Utils.findRequiredViewAsType(source, R.id.clPrice, "field 'clPrice'", ConstraintLayout.class);
        target.bubbleWeeklyCardDetail = Utils.findRequiredViewAsType(source, R.id.bubbleWeeklyCardDetail, "field 'bubbleWeeklyCardDetail'", BubbleWeeklyCard.class);
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
        target.viewTvTipsBg = Utils.findRequiredView(source, R.id.viewTvTipsBg, "field 'viewTvTipsBg'");
        target.tvSimilarRate = Utils.findRequiredViewAsType(source, R.id.tvSimilarRate, "field 'tvSimilarRate'", TextView.class);
        target.groupOnTheWay = Utils.findRequiredViewAsType(source, R.id.groupOnTheWay, "field 'groupOnTheWay'", Group.class);
        target.tvOnTheWay = Utils.findRequiredViewAsType(source, R.id.tvOnTheWay, "field 'tvOnTheWay'", TextView.class);
        target.tvNotOnTheWay = Utils.findRequiredViewAsType(source, R.id.tvNotOnTheWay, "field 'tvNotOnTheWay'", TextView.class);
        target.ll_new_img_price = Utils.findRequiredViewAsType(source, R.id.ll_new_img_price, "field 'll_new_img_price'", LinearLayout.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.takeMultiOrder = Utils.findRequiredViewAsType(source, R.id.takeMultiOrder, "field 'takeMultiOrder'", DriverTakeMultiOrderView.class);
        target.flMulti = Utils.findRequiredViewAsType(source, R.id.flMulti, "field 'flMulti'", FrameLayout.class);
        target.tvWeeklyCardPrice = Utils.findRequiredViewAsType(source, R.id.tvWeeklyCardPrice, "field 'tvWeeklyCardPrice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PsgOrderInfo target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.baseInfoView = null;
        target.bubbleWeeklyCardDetail = null;
        target.clPrice = null;
        target.flMulti = null;
        target.groupOnTheWay = null;
        target.img_next = null;
        target.ll_new_img_price = null;
        target.rvRemarks = null;
        target.takeMultiOrder = null;
        target.tv_tips = null;
        target.tvEndAddress = null;
        target.tvEndDistance = null;
        target.tvHelpRemark = null;
        target.tvHigh = null;
        target.tvNotOnTheWay = null;
        target.tvOnTheWay = null;
        target.tvPrice = null;
        target.tvPriceTips = null;
        target.tvSimilarRate = null;
        target.tvStartAddress = null;
        target.tvStartDistance = null;
        target.tvSymbol = null;
        target.tvTime = null;
        target.tvWeeklyCardPrice = null;
        target.viewTvTipsBg = null;
    }
}
