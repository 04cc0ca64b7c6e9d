/*
 * Shows a horizontal panel of nearby taxis with a coupon line and a call button, in one of three
 * exclusive states: list, empty or network error. The constructor inflates the layout into itself,
 * wires the RecyclerView to a TaxiHelperAdapter and routes every click to onClick. onClick
 * forwards actions to the optional TaxiHelperListener given through setListener. showPredictCars
 * fills the adapter and the texts, setCouponText builds the coupon line, and pause and resume stop
 * or start the radar animations of the visible rows.
 */
package com.belralor.booking.newpassengerhome.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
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
import com.belralor.booking.home.widget.SpaceItemDecoration;
import com.belralor.booking.me.controller.UserManager;
import app.util2.ScreenUtil;

import java.util.List;

import home.MainShareHelper;
import app.ui.CashCouponRouter;
import app.ui.SpannableTextBuilder;

public class TaxiHelperViewNew extends LinearLayout implements View.OnClickListener {

    /**
     * 出租车助手切换回调
     */
    public interface TaxiHelperListener {

        /**
         * 叫车
         */
        void onOrderTaxi();

        /**
         * 选中车辆回调
         *
         * @param carLicense 车牌号
         */
        void onCarSelected(String carLicense);

        void onConfirm();
    }

    /**
     * 顶部切换图标
     */
    public ImageView taxiSwitch;
    /**
     * 附近出租车列表
     */
    public RecyclerView taxiList;
    /**
     * 提交按钮
     */
    public TextView confirmButton;
    /**
     * 优惠券
     */
    public ConstraintLayout couponInfoLayout;
    /**
     * 车的数量
     */
    public TextView taxiCountText;
    /**
     * 优惠券
     */
    public TextView couponText;
    /**
     * 出租车列表
     */
    public ConstraintLayout taxiListLayout;
    /**
     * 网络错误时显示
     */
    public ConstraintLayout netErrorLayout;
    /**
     * 空车占位
     */
    public ConstraintLayout emptyTaxiLayout;
    /**
     * 叫车按钮
     */
    public Button orderTaxiButton;
    /**
     * 出租车助手回调监听器
     */
    public TaxiHelperListener listener;
    /**
     * 出租车列表适配器
     */
    public TaxiHelperAdapter adapter;

    public TaxiHelperViewNew(Context context) {
        this(context, null);
    }

    public TaxiHelperViewNew(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaxiHelperViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);

        // Inflating with attachToRoot true adds the layout under this LinearLayout, so each
        // findViewById below searches that tree. Click wiring runs last because it needs every
        // view and the adapter to exist.
        View view = LayoutInflater.from(context).inflate(R.layout.view_taxi_helper_new, this, true);
        taxiSwitch = view.findViewById(R.id.iv_taxi_switch);
        taxiList = view.findViewById(R.id.rv_taxi_list);
        confirmButton = view.findViewById(R.id.tvConfirm);
        couponInfoLayout = view.findViewById(R.id.cl_coupon_info);
        taxiCountText = view.findViewById(R.id.tv_taxi_count);
        couponText = view.findViewById(R.id.tv_coupon);
        taxiListLayout = view.findViewById(R.id.cl_taxi_list);
        netErrorLayout = view.findViewById(R.id.cl_net_error);
        emptyTaxiLayout = view.findViewById(R.id.cl_empty_taxi);
        orderTaxiButton = view.findViewById(R.id.bt_order_taxi);

        adapter = new TaxiHelperAdapter(getContext());
        // Item spacing for the horizontal list is given in dp, one value 0 and two values 10, and
        // converted to pixels here.
        taxiList.addItemDecoration(new SpaceItemDecoration(RecyclerView.HORIZONTAL, ScreenUtil.dpToPxDefault(0.0F), ScreenUtil.dpToPxDefault(10.0F), ScreenUtil.dpToPxDefault(10.0F)));
        taxiList.setAdapter(adapter);

        bindClickListeners();
    }

    /**
     * 绑定点击事件
     */
    public final void bindClickListeners() {
        taxiSwitch.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        couponInfoLayout.setOnClickListener(this);
        netErrorLayout.setOnClickListener(this);
        orderTaxiButton.setOnClickListener(this);

        // Adapter selections read the listener field at tap time, so a listener set after
        // construction still receives them; with no listener they are dropped.
        adapter.setCarSelectListener(new TaxiHelperAdapter.CarSelectListener() {
            @Override
            public void onCarSelected(String carNumber) {
                if (listener != null) {
                    listener.onCarSelected(carNumber);
                }
            }
        });
    }

    /**
     * 显示空车
     */

    public void showEmptyState() {
        taxiListLayout.setVisibility(GONE);
        emptyTaxiLayout.setVisibility(VISIBLE);
        netErrorLayout.setVisibility(GONE);
    }

    /**
     * 显示网络错误
     */

    public void showNetError() {
        taxiListLayout.setVisibility(GONE);
        emptyTaxiLayout.setVisibility(GONE);
        netErrorLayout.setVisibility(VISIBLE);
    }

    /**
     * 显示预测车空
     *
     * @param carList 车辆列表
     * @param num     预测车数量
     */
    public void showPredictCars(List<PredictCarInfoEntity> carList, int num) {
        // When ListUtils reports the list empty, the empty state is shown whatever num is.
        if (!ListUtils.isEmpty(carList)) {
            taxiListLayout.setVisibility(VISIBLE);
            emptyTaxiLayout.setVisibility(GONE);
            netErrorLayout.setVisibility(GONE);

            // num drives the texts as given and is not checked against carList's size.
            adapter.setCars(carList);

            // Example: num 7 gives 呼叫附近7辆空车, while num 4 gives the text without a count.
            if (num >= 5) {
                confirmButton.setText("呼叫附近" + num + "辆空车");
            } else {
                confirmButton.setText("呼叫附近空车");
            }

            // Only the number and its unit are bold; for example, num 3 reads 附近有3辆出租车经过.
            SpannableTextBuilder spannableTextBuilder = new SpannableTextBuilder(getContext());
            spannableTextBuilder.appendText("附近有");
            spannableTextBuilder.appendBold(num + "辆");
            spannableTextBuilder.appendText("出租车经过");
            taxiCountText.setText(spannableTextBuilder.getText());

        } else {
            showEmptyState();
        }
    }

    /**
     * 获取切换图标
     */
    public ImageView getTaxiSwitch() {
        return taxiSwitch;
    }

    /**
     * 显示优惠券
     */
    public void setCouponText(int couponNum, String maxCouponValue) {
        // The builder is created before the null check; when couponText is null nothing is shown.
        SpannableTextBuilder spannableTextBuilder = new SpannableTextBuilder(getContext());
        if (couponText != null) {
            // Only a positive couponNum with a non-empty maxCouponValue shows the real count and
            // cap; for example, 3 and "8" give 3张优惠券可用，单次最高可减8元. Every other case shows the same
            // fixed promotional line.
            if (couponNum > 0) {
                // 有优惠券
                if (!StringUtils.isEmpty(maxCouponValue)) {
                    spannableTextBuilder.appendColored(couponNum + "张优惠券可用，单次", Color.parseColor("#1C1F21"));
                    spannableTextBuilder.appendColoredBold("最高可减" + maxCouponValue + "元", Color.parseColor("#FF7700"));
                } else {
                    spannableTextBuilder.appendColored("叫车即享优惠，", Color.parseColor("#1C1F21"));
                    spannableTextBuilder.appendColoredBold("最高立减5元", Color.parseColor("#FF7700"));
                }
            } else {
                // 无优惠券
                spannableTextBuilder.appendColored("叫车即享优惠，", Color.parseColor("#1C1F21"));
                spannableTextBuilder.appendColoredBold("最高立减5元", Color.parseColor("#FF7700"));
            }
            couponText.setText(spannableTextBuilder.getText());
        }
    }

    @Override
    public void onClick(View view) {
        // Each click is reported to CydeZaHelp first, before the view id picks the action.
        CydeZaHelp.trackViewOnClick(view);

        switch (view.getId()) {
            case R.id.cl_coupon_info:
                // A true result from redirectIfNotLoggedIn ends handling here; the coupon page
                // also needs a non-null current user.
                if (ActivityJumpUtil.redirectIfNotLoggedIn(getContext())) {
                    return;
                }
                if (UserManager.getCurrentUser() != null){
                    CashCouponRouter.openCouponPage(getContext());
                }
                break;
            case R.id.cl_net_error:
                // Tapping the error state only asks MainShareHelper for a refresh; this view does
                // not change its own state here.
                MainShareHelper.refreshTaxiState(getContext());
                break;
            case R.id.tvConfirm:
                if (listener != null){
                    listener.onConfirm();
                }
                break;
            // The call button and the top switch icon both fire onOrderTaxi.
            case R.id.bt_order_taxi:
            case R.id.iv_taxi_switch:
                if (listener != null) {
                    listener.onOrderTaxi();
                }
                break;
        }
    }

    /**
     * 设置切换按钮展示
     *
     * @param isShowChangeButton true显示 false隐藏
     */
    public void setChangeButtonShow(boolean isShowChangeButton) {
        // GONE rather than INVISIBLE, so the hidden icon frees its layout space.
        taxiSwitch.setVisibility(isShowChangeButton ? VISIBLE : GONE);
    }

    /**
     * Null is allowed; each callback site checks for it.
     */
    public void setListener(TaxiHelperListener listener) {
        this.listener = listener;
    }

    /**
     * 暂停附近车辆雷达动画
     */
    public void pause() {
        setRadarRunning(false);
    }

    /**
     * 恢复附近车辆雷达动画
     */
    public void resume() {
        setRadarRunning(true);
    }

    /**
     * Only the rows attached right now are touched. Rows bound later keep whatever animation state
     * the adapter gives them, and rows whose radar background is not an AnimationDrawable are
     * skipped.
     */
    private void setRadarRunning(boolean running) {
        for (int i = 0; i < taxiList.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = taxiList.getChildViewHolder(taxiList.getChildAt(i));
            if (holder instanceof TaxiHelperAdapter.TaxiViewHolder
                    && ((TaxiHelperAdapter.TaxiViewHolder) holder).radarView.getBackground() instanceof AnimationDrawable) {
                AnimationDrawable radar = (AnimationDrawable) ((TaxiHelperAdapter.TaxiViewHolder) holder).radarView.getBackground();
                if (running) {
                    radar.start();
                } else {
                    radar.stop();
                }
            }
        }
    }
}
