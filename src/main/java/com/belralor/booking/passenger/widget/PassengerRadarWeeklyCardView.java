/*
 * Presents a weekly coupon card offer for a ride in one of two payment layouts, and opens a
 * purchase dialog when the visible layout is tapped. Construction inflates
 * view_passenger_radar_weekly_card, lets ButterKnife fill the @BindView fields through the
 * generated binding class, and installs the click handlers. setData then stores the goods info,
 * the ride, the ride id and the view position. It also fills in prices, discount and coupon count,
 * picks a layout from the ride's pay type and reports a page view. The click handlers build the
 * dialog from those stored fields, so before setData they pass a null ride and id.
 */
package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.R;
import com.belralor.booking.entity.jsonentity.NewGetObteRixInfo;
import com.belralor.booking.entity.jsonentity.PaymentGoodsInfoEntity;
import com.belralor.booking.passenger.dialog.WxPauOrderDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.passenger.ui.RadarWeeklyCardCloseListener;
import app.passenger.ui.RadarWeeklyCardDismissListener;
import app.util2.NumberFormatUtil;
import app.util2.ScreenUtil;
import app.util2.AdReporter;
import app.config.dynamic2.SpanTextBuilder;

import java.util.HashMap;
import java.util.Map;

public class PassengerRadarWeeklyCardView extends ConstraintLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.tv_current_order_reduce_money)
    public TextView tv_current_order_reduce_money;//本单优惠金额
    @BindView(R.id.group_current_order_reduce_price)
    public Group group_current_order_reduce_price;

    @BindView(R.id.ll_discount_money)
    public LinearLayout ll_discount_money;

    @BindView(R.id.tv_discount_money)
    public TextView discountMoney;
    @BindView(R.id.tv_discount_money_yuan)
    public TextView tv_discount_money_yuan;
    @BindView(R.id.tv_page)
    public TextView tvPage;

    @BindView(R.id.common_price_layout)
    public ConstraintLayout common_price_layout;
    @BindView(R.id.text_common_card_price)
    public TextView text_common_card_price;//常规支付价格
    @BindView(R.id.tv_common_original_price)
    public TextView tv_common_original_price;

    @BindView(R.id.cl_pre_use_after_pay)
    public ConstraintLayout cl_pre_use_after_pay;
    @BindView(R.id.group_pre_use_after_pay)
    public Group group_pre_use_after_pay;
    @BindView(R.id.tv_pre_use_after_pay_original_price)
    public TextView tv_pre_use_after_pay_original_price;
    @BindView(R.id.tv_per_use_after_pay_card_price)
    public TextView tv_per_use_after_pay_card_price;

    public Context context;

    /**
     * Holds the dialog created by the most recent click, so dismissOrderDialog can close it.
     */
    public WxPauOrderDialog orderDialog;
    /**
     * Weekly goods entity from the last setData call that got past the null checks; trackPageView
     * adds its id when present.
     */
    public PaymentGoodsInfoEntity goodsInfo;

    public String rideId;
    public String viewPosition;

    public RideEntity ride;

    //监听购买周卡结果
    public OnBuyWeeklyCardSuccessListener buySuccessListener;

    public PassengerRadarWeeklyCardView(Context context) {
        this(context, null);
    }

    public PassengerRadarWeeklyCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassengerRadarWeeklyCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Returns the listener registered through setOnBuyWeeklyCardSuccessListener, or null if none
     * was set.
     */
    public static OnBuyWeeklyCardSuccessListener getBuySuccessListener(PassengerRadarWeeklyCardView view) {
        return view.buySuccessListener;
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 28658, new Class[]{Context.class}, Void.TYPE).isSupported)
            return;
        this.context = context;
        // The layout must be attached before ButterKnife.bind looks up the IDs, because the
        // binding throws when a required view is missing. setupClickListeners in turn needs the
        // bound layouts, so this order must hold.
        inflate(context, R.layout.view_passenger_radar_weekly_card, this);
        ButterKnife.bind(this);
        setupClickListeners();
    }


    private void setupClickListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28660, new Class[0], Void.TYPE).isSupported)
            return;
        // Both handlers build the same dialog from ride, rideId and viewPosition, with the fixed
        // arguments 2 and null. The dialog is shown only when context is a FragmentActivity, since
        // that supplies the fragment manager. Otherwise orderDialog is still replaced but never
        // shown.
        common_price_layout.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28665, new Class[]{View.class}, Void.TYPE).isSupported)
                return;
            orderDialog = WxPauOrderDialog.newRideDialog(ride, rideId, viewPosition, 2, null);
            if (context instanceof FragmentActivity) {
                orderDialog.show(((FragmentActivity) context).getSupportFragmentManager(),
                        WxPauOrderDialog.class.getSimpleName());
                orderDialog.setListener(new RadarWeeklyCardDismissListener(this));
            }
        });

        cl_pre_use_after_pay.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28664, new Class[]{View.class}, Void.TYPE).isSupported)
                return;
            orderDialog = WxPauOrderDialog.newRideDialog(ride, rideId, viewPosition, 2, null);
            if (context instanceof FragmentActivity) {
                orderDialog.show(((FragmentActivity) context).getSupportFragmentManager(),
                        WxPauOrderDialog.class.getSimpleName());
                // This layout gets a RadarWeeklyCardCloseListener rather than the dismiss listener
                // used for the common price layout.
                orderDialog.setListener(new RadarWeeklyCardCloseListener(this));
            }
        });

    }


    //手动展示上报；
    private void trackPageView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28661, new Class[0], Void.TYPE).isSupported)
            return;
        // ride_id and view_position are put even when they are null. goods_id is added only when
        // goodsInfo exists, which setData ensures before it calls this.
        Map<String, Object> map = new HashMap<>();
        map.put("ride_id", rideId);
        if (goodsInfo != null) {
            map.put("goods_id", goodsInfo.getGoodsId());
        }
        map.put("view_position", viewPosition);
        AdReporter.onEvent(context, "ckd_passenger_weekcard_page_view", map);
    }

    public void dismissOrderDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28663, new Class[0], Void.TYPE).isSupported)
            return;
        // Does nothing when no dialog has been created yet or the current one is not showing.
        if (orderDialog != null && orderDialog.isShowing()) {
            orderDialog.dismiss();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Only forwards to the superclass; an open order dialog is not closed here.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28662, new Class[0], Void.TYPE).isSupported)
            return;
        super.onDetachedFromWindow();
    }

    /**
     * Returns early without changing anything when payInfo or its weekly entity is null. ride must be
     * non-null, because its id and pay type are read directly. Each completed call reports one
     * page-view event.
     */
    public void setData(NewGetObteRixInfo payInfo, RideEntity ride, String viewPosition) {
        if (PatchProxy.proxy(new Object[]{payInfo, ride, viewPosition}, this, changeQuickRedirect, false, 28659, new Class[]{NewGetObteRixInfo.class, RideEntity.class, String.class}, Void.TYPE).isSupported)
            return;
        if (payInfo == null || payInfo.getWeeklyEntity() == null) {
            return;
        }
        // These fields are stored before any view work so that the click handlers and
        // trackPageView see the current ride and goods.
        this.goodsInfo = payInfo.getWeeklyEntity();
        this.rideId = ride.getId();
        this.viewPosition = viewPosition;
        this.ride = ride;
        SpanTextBuilder builder = new SpanTextBuilder(context);

        // OR-ing STRIKE_THRU_TEXT_FLAG keeps the other paint flags, and repeating it on a later
        // setData changes nothing more.
        tv_pre_use_after_pay_original_price.setText(NumberFormatUtil.formatDoubleSafe(goodsInfo.getGoodsOriginPrice()) + "元");
        tv_pre_use_after_pay_original_price.getPaint().setFlags(tv_pre_use_after_pay_original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_common_original_price.setText("原价" + NumberFormatUtil.formatDoubleSafe(goodsInfo.getGoodsOriginPrice()) + "元");
        tv_common_original_price.getPaint().setFlags(tv_common_original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        tv_per_use_after_pay_card_price.setText(NumberFormatUtil.formatDoubleSafe(goodsInfo.getGoodsPrice()));
        text_common_card_price.setText(NumberFormatUtil.formatDoubleSafe(goodsInfo.getGoodsPrice()));

        // money feeds both the large discount figure and the current-order reduction. Its length
        // picks the style. For example, "8" or "5.5" (length 1 or 3) gets 32sp top-aligned text
        // with 3dp top and right padding. "12.5" (length 4) gets 20sp centered text and 7dp top
        // padding on the yuan label. An empty string keeps the previous styling and sets empty
        // text.
        String money = NumberFormatUtil.formatDoubleSafe(goodsInfo.getGoodsDiscount());

        if (!TextUtils.isEmpty(money)) {
            if (money.length() <= 3) {
                discountMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
                discountMoney.setPadding(0, ScreenUtil.dpToPx(context, 3), ScreenUtil.dpToPx(context, 3), 0);
                ll_discount_money.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                tv_discount_money_yuan.setPadding(0, 0, 0, 0);
            } else {
                discountMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                discountMoney.setPadding(0, 0, 0, 0);
                ll_discount_money.setGravity(Gravity.CENTER);
                tv_discount_money_yuan.setPadding(0, ScreenUtil.dpToPx(context, 7), 0, 0);
            }
        }

        discountMoney.setText(money);
        tv_current_order_reduce_money.setText(money);


        // For a coupon count of 3 this builds the text 共3张.
        builder.clear();
        builder.appendText("共");
        builder.appendText(String.valueOf(goodsInfo.getCouponCount()));
        builder.appendText("张");
        tvPage.setText(builder.getText());

        // A pay type of "2" shows the common price layout. Any other value, null included, shows
        // the pre-use-after-pay layout, so exactly one of the two clickable layouts is visible.
        if ("2".equals(this.ride.getPay_type())){
            common_price_layout.setVisibility(VISIBLE);
            cl_pre_use_after_pay.setVisibility(GONE);

        }else {
            common_price_layout.setVisibility(GONE);
            cl_pre_use_after_pay.setVisibility(VISIBLE);
        }

        trackPageView();
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setOnBuyWeeklyCardSuccessListener(OnBuyWeeklyCardSuccessListener listener) {
        this.buySuccessListener = listener;
    }

    /**
     * Callback for a finished weekly card purchase. This view only stores it;
     * getBuySuccessListener hands it to other code.
     */
    public interface OnBuyWeeklyCardSuccessListener {
        void onBuySuccess();
    }

}
