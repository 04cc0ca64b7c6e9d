/*
 * Horizontal strip that shows nearby taxis and coupon info and hands clicks to a
 * TaxiHelperListener. The constructor inflates the layout into itself, looks up the child views
 * and wires the adapter and click handlers. Callers then drive one of three states: updateTaxiList
 * shows the car list, showEmptyTaxi the empty state, showNetError the retry state, each hiding the
 * other two. Clicks on the switch, order and confirm views go to the listener, a car picked in the
 * adapter goes to onCarNumberClick, and the coupon and error areas act on their own.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.home.adapter.TaxiHelperAdapter;
import com.belralor.booking.home.entity.PredictCarInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import app.util2.ScreenUtil;

import java.util.List;

import home.MainShareHelper;
import app.ui.CashCouponRouter;
import app.ui.SpannableTextBuilder;

public class TaxiHelperView extends LinearLayout implements View.OnClickListener {

    public interface TaxiHelperListener {
        void onOrderTaxiClick();
        void onConfirmClick();
        void onCarNumberClick(String carNumber);
    }

    public TaxiHelperListener listener;

    public void setListener(TaxiHelperListener listener) {
        this.listener = listener;
    }

    public ImageView taxiSwitch;
    public RecyclerView taxiList;
    public TextView confirmText;
    public ConstraintLayout couponInfoLayout;
    public TextView taxiCountText;
    public TextView couponText;
    public ConstraintLayout taxiListLayout;
    public ConstraintLayout netErrorLayout;
    public ConstraintLayout emptyTaxiLayout;
    public Button orderTaxiButton;

    public TaxiHelperAdapter adapter;

    public TaxiHelperView(Context context) {
        this(context, null);
    }

    public TaxiHelperView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaxiHelperView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // Inflating with attachToRoot true adds the layout's views as children of this view, so
        // view is this view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.view_taxi_helper, this, true);

        taxiSwitch = view.findViewById(R.id.iv_taxi_switch);
        taxiList = view.findViewById(R.id.rv_taxi_list);
        confirmText = view.findViewById(R.id.tvConfirm);
        couponInfoLayout = view.findViewById(R.id.cl_coupon_info);
        taxiCountText = view.findViewById(R.id.tv_taxi_count);
        couponText = view.findViewById(R.id.tv_coupon);
        taxiListLayout = view.findViewById(R.id.cl_taxi_list);
        netErrorLayout = view.findViewById(R.id.cl_net_error);
        emptyTaxiLayout = view.findViewById(R.id.cl_empty_taxi);
        orderTaxiButton = view.findViewById(R.id.bt_order_taxi);

        adapter = new TaxiHelperAdapter(getContext());
        // Horizontal decoration with no space between cars and 10dp before the first and after the
        // last.
        taxiList.addItemDecoration(new SpaceItemDecoration(SpaceItemDecoration.HORIZONTAL, ScreenUtil.dpToPxDefault(0), ScreenUtil.dpToPxDefault(10), ScreenUtil.dpToPxDefault(10)));
        taxiList.setAdapter(adapter);

        setClickListeners();
    }

    public final void setClickListeners() {
        taxiSwitch.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        couponInfoLayout.setOnClickListener(this);
        netErrorLayout.setOnClickListener(this);
        orderTaxiButton.setOnClickListener(this);
        // Car picks are forwarded only while a listener is set; otherwise they are dropped.
        adapter.setCarSelectListener(new TaxiHelperAdapter.CarSelectListener() {
            @Override
            public void onCarSelected(String carNumber) {
                if (listener!= null) {
                    listener.onCarNumberClick(carNumber);
                }
            }
        });
    }

    public void showEmptyTaxi() {
        taxiListLayout.setVisibility(GONE);
        emptyTaxiLayout.setVisibility(VISIBLE);
        netErrorLayout.setVisibility(GONE);
    }

    public void showNetError() {
        taxiListLayout.setVisibility(GONE);
        emptyTaxiLayout.setVisibility(GONE);
        netErrorLayout.setVisibility(VISIBLE);
    }

    /**
     * predictCarCnt is shown as passed and may differ from the list size; a list that
     * ListUtils.isEmpty reports empty switches to the empty state.
     */
    public void updateTaxiList(List<PredictCarInfoEntity> cars, int predictCarCnt) {
        if (!ListUtils.isEmpty(cars)) {
            taxiListLayout.setVisibility(VISIBLE);
            emptyTaxiLayout.setVisibility(GONE);
            netErrorLayout.setVisibility(GONE);
            adapter.setCars(cars);

            // Five or more cars put the count into the button text, e.g. 7 gives a seven-car
            // label; 4 or fewer give the generic label.
            if (predictCarCnt >= 5) {
                confirmText.setText("呼叫附近" + predictCarCnt + "辆空车");
            } else {
                confirmText.setText("呼叫附近空车");
            }


            // Only the car count is bold within the sentence.
            SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
            builder.appendText("附近有");
            builder.appendBold(predictCarCnt + "辆");
            builder.appendText("出租车经过");
            taxiCountText.setText(builder.getText());


        } else {
            showEmptyTaxi();
        }
    }

    public ImageView getTaxiSwitch() {
        return taxiSwitch;
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.trackViewClick(v);
        // The switch icon and the order button share one action, hence the fall-through.
        switch (v.getId()) {
            case R.id.iv_taxi_switch:
            case R.id.bt_order_taxi:
                if (listener != null) {
                    listener.onOrderTaxiClick();
                }
                break;
            case R.id.cl_coupon_info:
                // A true result from the redirect helper ends the click here without opening
                // coupons.
                if (ActivityJumpUtil.redirectIfNotLoggedIn(getContext())) {
                    return;
                }
                // The coupon screen opens only when a current user exists.
                if (UserManager.getCurrentUser() != null) {
                    CashCouponRouter.open(getContext());
                }
                break;
            case R.id.tvConfirm:
                if (listener != null) {
                    listener.onConfirmClick();
                }
                break;
            case R.id.cl_net_error:
                // Tapping the error area asks MainShareHelper to refresh taxi state; no listener
                // call is made.
                MainShareHelper.refreshTaxiState(getContext());
                break;
            default:
                break;
        }
    }

    public void setChangeButtonShow(boolean isShowChangeButton) {
        // Shows or removes the switch icon; GONE also frees its space.
        taxiSwitch.setVisibility(isShowChangeButton? VISIBLE : GONE);
    }

    public void setCouponText(int couponCount, String maxPrice) {
        // The builder is made even when couponText is null, in which case nothing is shown or
        // changed.
        SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
        if(couponText != null) {
            // Only a positive count together with a non-empty maxPrice gets the detailed line,
            // e.g. 3 coupons and "8" name both. Any other input falls back to the same default
            // offer text in both else branches.
            if (couponCount > 0) {
                if (!StringUtils.isEmpty(maxPrice)) {
                    builder.appendColored(couponCount+"张优惠券可用，单次", Color.parseColor("#1C1F21"));
                    builder.appendColoredBold("最高可减"+maxPrice+"元", Color.parseColor("#FF7700"));
                } else {
                    builder.appendColored("叫车即享优惠，", Color.parseColor("#1C1F21"));
                    builder.appendColoredBold("最高立减5元", Color.parseColor("#FF7700"));
                }
            } else {
                builder.appendColored("叫车即享优惠，", Color.parseColor("#1C1F21"));
                builder.appendColoredBold("最高立减5元", Color.parseColor("#FF7700"));
            }
            couponText.setText(builder.getText());
        }
    }
}
