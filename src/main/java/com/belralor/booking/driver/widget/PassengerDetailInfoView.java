/*
 * Renders the driver-side detail card for one carpool ride from a DRideModel: departure time and
 * passenger count, start and end addresses, remarks, price with its tips, a passenger info block,
 * and a bottom action menu whose items depend on ride status. The host activity calls setData
 * first; it stores the model that the menu rebuild, the price click handler and the menu callbacks
 * later read. Distances, the weekly-card price and bubble, and the various listeners are set
 * through separate setters, and setWeeklyCard reads the price-tips visibility that setData leaves
 * behind. Menu clicks and overflow clicks are forwarded with the current ride entity to a
 * MenuClickListener.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.state.driver.model.DRideModel;
import com.tortelix.order.state.driver.model.PsgInfoModel;
import com.tortelix.order.state.driver.model.TripInfoModel;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.logic.models.CashCouponAdContent;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.passenger.widget.BottomBtnMenuLayout;
import com.belralor.booking.util.MKUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.analytics.events.ApiConfig;
import app.util.TextHelper;
import app.carpool.facecheck.AbstractRideClickListener;
import app.util2.ScreenUtil;
import app.analytics.order.DriverEventTracker;
import app.util2.DateUtils2;
import app.util2.ShapeDrawables;
import app.util2.AdReporter;
import app.util2.WishStore;
import com.belralor.booking.me.controller.UserManager;
import app.config.dynamic2.DynamicCmsConfig;
import app.config.dynamic2.SpanTextBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
public class PassengerDetailInfoView extends ConstraintLayout implements BottomBtnMenuLayout.OnMenuItemClickListener {
    /**
     * Static hook that every PatchProxy check in this class reads; when a check reports
     * isSupported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.bottomMenu)
    public BottomBtnMenuLayout bottomMenu;
    @BindView(R.id.baseIfoView)
    public PassengerBaseInfoView baseInfoView;
    /**
     * 默认是false，为true时乘客信息显示在订单信息下方
     */
    public boolean baseInfoInBottom = false;
    /**
     * No read or write of this flag appears in this class.
     */
    public boolean pendingFlag;
    /**
     * Read only inside setData, so setMultiOnRide has to be called before setData for the pickup
     * point to be hidden.
     */
    public boolean multiOnRide;

    /**
     * 为true时隐藏申请高速费菜单项
     */
    public boolean highWayEntranceVisible = false;

    @BindView(R.id.tvTime)public TextView tvTime;
    @BindView(R.id.clOrderInfo)public ConstraintLayout clOrderInfo;
    @BindView(R.id.clPrice)public ConstraintLayout clPrice;
    @BindView(R.id.ivOrderInfoBackground)public ImageView ivOrderInfoBackground;
    @BindView(R.id.tvRemarks)public TextView tvRemarks;
    @BindView(R.id.tvPrice)public TextView tvPrice;
    @BindView(R.id.tvPriceTips)public TextView tvPriceTips;
    @BindView(R.id.tvSimilarRate)public TextView tvSimilarRate;
    @BindView(R.id.tvStartAddress)public TextView tvStartAddress;
    @BindView(R.id.tvStartDistance)public TextView tvStartDistance;
    @BindView(R.id.tvEndAddress)public TextView tvEndAddress;
    @BindView(R.id.tvEndDistance)public TextView tvEndDistance;
    @BindView(R.id.tvWeeklyCardPrice)public TextView tvWeeklyCardPrice;
    @BindView(R.id.bubbleWeeklyCardDetail)
    public BubbleWeeklyCard bubbleWeeklyCardDetail;

    /**
     * Stored by setData; the price click, updateBottomMenu and both menu callbacks read it, so it
     * stays null until setData has run with a non-null model.
     */
    public DRideModel rideModel;

    public View.OnClickListener imClickListener;

    public MenuClickListener menuListener;
    public BaseOrderDetailActivity activity;
    @BindView(R.id.tvSymbol)
    public TextView tvSymbol;

    /**
     * Receives the bottom menu events together with the ride entity taken from the current model.
     */
    public interface MenuClickListener{
        void onMenuItemClick(int menuId, RideEntity rideEntity);
        void onMenuListClick(List<BottomBtnMenuLayout.MenuItem> menuItemList, RideEntity rideEntity);
    }

    public PassengerDetailInfoView(Context context) {
        super(context);
        initView(context);
    }



    public PassengerDetailInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PassengerDetailInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors, so each binds the same layout. The ButterKnife fields are
     * usable only after the bind step below.
     */
    private void initView(Context context){
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 10174, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates the layout attached to this view and binds the annotated fields to its
        // children. Both branches attach to this view, so every @BindView field gets its view from
        // that layout.
        ButterKnife.bind(this, !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.adm, this, true)
                : XMLParseInstrumentation.inflate(inflater, R.layout.adm, this, true));
        tvPrice.setTypeface(ResourcesCompat.getFont(context, R.font.a));
        // The price area opens the price detail page only when a host activity has been set and
        // the trip carries a non-empty detail URL. Each opening also reports a click event with
        // the ride id and driver status.
        clPrice.setOnClickListener(view -> {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10189, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            if (activity == null) {
                return;
            }
            if (!TextUtils.isEmpty(rideModel.getTripInfoModel().getPriceDetailUrl())) {
                WebviewActivity.openWebview((Context) activity, ApiConfig.mapUrl(rideModel.getTripInfoModel().getPriceDetailUrl()), "", false, false, false);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("order_id",  rideModel.getRideId());
                params.put("status_d",  rideModel.getDriverStatus());
                AdReporter.onEvent(activity, "ckd_service_sfc_driver_click_money_details", params);
            }
        });

        // Caps how many menu items the bottom menu lays out as visible buttons.
        bottomMenu.setMaxVisibleCount(3);
        // This 13dp bottom padding matches the value that setBaseInfoInBottom(false) restores, so
        // both start in the same state.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), (int) ScreenUtil.dpToPx(13f));
    }

    /**
     * Builds the text "time丨count + label". A saved wish time replaces the planned start time only
     * while the driver status is below 20. The wish is looked up under the key "cid_rideId".
     */
    private void updateRideTime(DRideModel rideModel) {
        if (PatchProxy.proxy(new Object[]{rideModel}, this, changeQuickRedirect, false, 10178, new Class[]{DRideModel.class}, Void.TYPE).isSupported) {
            return;
        }
        TripInfoModel tripInfoModel = rideModel.getTripInfoModel();
        StringBuilder timeText = new StringBuilder();
        String wish = WishStore.getWish(UserManager.getCid() + "_" + rideModel.getRideId());
        if (rideModel.getDriverStatus() < 20 && !TextHelper.isEmpty(wish)) {
            timeText.append(DateUtils2.formatDayRelativeTime(wish));
        } else {
            timeText.append(tripInfoModel.getPlanStartTimeStr());
        }
        timeText.append("丨");
        // Special ride type 1 gets "N人乘车". Any other type gets "N人" plus a label chosen by order
        // type: 1 is 优享拼车, 2 is 拼车, anything else is 独享. For example, 2 persons with order type 2
        // gives "…丨2人拼车".
        if (rideModel.getSpecialRideType() != 1) {
            timeText.append(tripInfoModel.getPersonNumber());
            timeText.append("人");
            switch (rideModel.getOrderType()) {
                case 1:
                    timeText.append("优享拼车");
                    break;
                case 2:
                    timeText.append("拼车");
                    break;
                default:
                    timeText.append("独享");
                    break;
            }
        } else {
            timeText.append(tripInfoModel.getPersonNumber());
            timeText.append("人乘车");
        }
        tvTime.setText(timeText.toString());
    }

    /**
     * Rebuilds the bottom menu from the stored model's status, passenger count, free-ride state
     * and highway state. It returns quietly before setData has stored a model.
     */
    private void updateBottomMenu() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10177, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if(rideModel == null) return;
        TripInfoModel tripInfoModel = rideModel.getTripInfoModel();
        PsgInfoModel psgInfoModel = rideModel.getPsgInfoModel();
        // A trip count of exactly 1 counts as a single passenger. In that case most per-passenger
        // items are hidden in the 60, 70 and 80 menus.
        boolean isSinglePsg = tripInfoModel.getCount() == 1;
        boolean freeRideAccepted = psgInfoModel.getFreeRideState();
        boolean canApplyForHighway = tripInfoModel.getGatherHighwayStatus();
        // 埋点条件码，仅0~2时上报
        int orderDataCode = 0;

        // Statuses 20 to 50 pick one of two menus by passenger count without hiding items. Status
        // 60 and statuses 70/80 each use their own menu with conditional hiding. Any other status
        // leaves the menu untouched and sets the code to -1.
        switch(rideModel.getStatus()){
            case 20:
            case 30:
            case 40:
            case 50:
                int menuRes =  isSinglePsg ? R.menu.e : R.menu.d;
                bottomMenu.withMenu(menuRes).refreshMenu();
                break;
            case 60:
                bottomMenu
                        .withMenu(R.menu.c)
                        .setItemHidden(R.id.menu_help, isSinglePsg)
                        .setItemHidden(R.id.menu_request_highway, isSinglePsg || !canApplyForHighway || highWayEntranceVisible)
                        .setItemHidden(R.id.menu_freed, isSinglePsg || !freeRideAccepted)
                        .setItemHidden(R.id.menu_free, isSinglePsg || freeRideAccepted)
                        .setItemHidden(R.id.menu_insurance, isSinglePsg)
                        .refreshMenu();
                break;
            case 70:
            case 80:

                bottomMenu.withMenu(R.menu.a)
                        .setItemHidden(R.id.menu_freed,isSinglePsg || !freeRideAccepted)
                        .setItemHidden(R.id.menu_free,isSinglePsg || freeRideAccepted)
                        .setItemHidden(R.id.menu_help,  isSinglePsg)
                        .setItemHidden(R.id.menu_request_highway,  isSinglePsg || !canApplyForHighway || highWayEntranceVisible)
                        .setItemHidden(R.id.menu_back_order, isSinglePsg)
                        .refreshMenu();

                // Code 2 marks a single-passenger ride at status 70 or 80, and code 3 marks a
                // multi-passenger one. Statuses 20 to 60 keep code 0.
                if(isSinglePsg){
                    orderDataCode = 2;
                }else{
                    orderDataCode = 3;
                }
                break;
            default:
                orderDataCode = -1;
                break;

        }

        // Reports only codes 0 to 2. So status 60 reports, status 70 with one passenger reports,
        // status 70 with two passengers does not, and an unlisted status such as 90 does not. The
        // trailing arguments are fixed.
        if(rideModel != null && orderDataCode >= 0 && orderDataCode <= 2)
        DriverEventTracker.trackEndOrderView(activity, 2, rideModel.getRideId(), rideModel.getDriverStatus(),0,0,0);
    }

    /**
     * Entry point that fills the whole card. It stores the model, then updates layout, time,
     * addresses, remarks, the info block, price, menu and start icon in that order. A null model
     * leaves the view unchanged.
     */
    public void setData(final DRideModel rideModel,int startCode,int startCodePsg,int endCodePsg) {

        if (PatchProxy.proxy(new Object[]{rideModel, new Integer(startCode), new Integer(startCodePsg), new Integer(endCodePsg)}, this, changeQuickRedirect, false, 10176, new Class[]{DRideModel.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if(rideModel == null)return;

        this.rideModel  = rideModel;
        TripInfoModel tripInfoModel = rideModel.getTripInfoModel();
        // The info block moves below the order info only when passenger status is at least 60 and
        // both start codes are 0 or at least 60. For example, status 60 with codes 0 and 70 moves
        // it down, while startCode 50 keeps it on top. startCodePsg is used only here; the info
        // block receives true in that position.
        if(rideModel.getPassengerStatus() >= 60 && 
                (startCode >= 60 || startCode == 0)
                && (startCodePsg >= 60 || startCodePsg == 0)
            ){
            setBaseInfoInBottom(true);
        }else{
            setBaseInfoInBottom(false);
        }

        // The pickup point is hidden before status 40. multiOnRide then hides it regardless of
        // status and switches the info block into its multi-ride mode.
        baseInfoView.setPickUpPointHidden(rideModel.getStatus() < 40);
        if (multiOnRide) {
            //准上车点不显示
            baseInfoView.setPickUpPointHidden(true);//隐藏
            baseInfoView.setMultiOnRide(true);
        }
        // 时间
        updateRideTime(rideModel);

        //地址
        if (rideModel.isInterCityRide()) {
            // 跨城
            SpanTextBuilder spanTextBuilder = new SpanTextBuilder(getContext());
            spanTextBuilder.appendText(tripInfoModel.getStartCityName());
            spanTextBuilder.appendBoldText(" · ");
            spanTextBuilder.appendText(tripInfoModel.getStartAreaName());
            spanTextBuilder.appendText(tripInfoModel.getStartAddress());
            tvStartAddress.setText(spanTextBuilder.getText());
            spanTextBuilder.clear();

            spanTextBuilder.appendText(tripInfoModel.getEndCityName());
            spanTextBuilder.appendBoldText(" · ");
            spanTextBuilder.appendText(tripInfoModel.getEndAreaName());
            spanTextBuilder.appendText(tripInfoModel.getEndAddress());
            tvEndAddress.setText(spanTextBuilder.getText());
        } else {
            tvStartAddress.setText(tripInfoModel.getStartAddress());
            tvEndAddress.setText(tripInfoModel.getEndAddress());
        }

        // Remarks show only when the initiator left a comment. Otherwise the view is removed from
        // layout with GONE.
        if (!TextHelper.isEmpty(tripInfoModel.getInitiatorCommentText())) {
            tvRemarks.setText(tripInfoModel.getInitiatorCommentText());
            tvRemarks.setVisibility(View.VISIBLE);
        } else {
            tvRemarks.setVisibility(View.GONE);
        }

        baseInfoView.setData(rideModel, startCode,true,endCodePsg);

        tvPrice.setText(tripInfoModel.getPrice());
        // Price tips show only for inter-city rides with a non-empty CMS notice and no initiator
        // comment. Because remarks need a comment, remarks and these tips are never both made
        // visible here.
        if (rideModel.isInterCityRide() && !TextUtils.isEmpty(DynamicCmsConfig.getConfigText().getintercity_order_notify()) && TextUtils.isEmpty(tripInfoModel.getInitiatorCommentText())) {
            tvPriceTips.setText(DynamicCmsConfig.getConfigText().getintercity_order_notify());
            tvPriceTips.setVisibility(View.VISIBLE);
        } else {
            tvPriceTips.setVisibility(View.GONE);
        }
        // Must run after this.rideModel is assigned above, because updateBottomMenu reads the
        // field rather than the parameter.
        updateBottomMenu();
        //位置的坐标圈图标
        int size = (int) ScreenUtil.dpToPx(5f);
        Drawable startIcon = null;
        switch (rideModel.getTripInfoModel().getIndex()) {
            case 1:
                startIcon = ShapeDrawables.createSizedOval(ContextCompat.getColor(getContext(), R.color.r6), 0, 0, size, size);
                break;
            case 2:
                startIcon = ShapeDrawables.createSizedOval(ContextCompat.getColor(getContext(), R.color.nd), 0, 0, size, size);

                break;
        }
        if (startIcon != null) {
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set
            // explicitly to the 5dp size.
            startIcon.setBounds(0, 0, size, size);
            tvStartAddress.setCompoundDrawables(startIcon, null, null, null);
        }
        // The menu listener is registered on every setData call. Menu clicks are forwarded only
        // when menuListener is set.
        bottomMenu.setOnMenuClickedListener(this);
    }

    /**
     * Reorders the info block and the order info inside this ConstraintLayout. It returns early
     * when the value is unchanged, so a first call with false keeps the inflated layout as it is.
     * In the layout params, -1 clears a constraint and 0 refers to the parent.
     */
    public void setBaseInfoInBottom(boolean baseInfoInBottom) {
        if (PatchProxy.proxy(new Object[]{new Byte(baseInfoInBottom ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10175, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if(this.baseInfoInBottom == baseInfoInBottom)return;
        this.baseInfoInBottom = baseInfoInBottom;
        ConstraintLayout.LayoutParams baseLp  = (LayoutParams) baseInfoView.getLayoutParams();
        // Bottom mode: the order info is pinned to the parent top with a 13dp margin, and the info
        // block sits below it, pinned to the parent bottom. The outer bottom padding drops to 0
        // and the order info background switches image.
        if(baseInfoInBottom == true){
            baseLp.topToBottom = R.id.clOrderInfo;
            baseLp.topMargin = (int) ScreenUtil.dpToPx(0.0f);
            baseLp.topToTop = -1;
            baseLp.bottomToBottom = 0;

            LayoutParams baseLp2  = (LayoutParams) clOrderInfo.getLayoutParams();
            baseLp2.topToTop = 0;
            baseLp2.topMargin = (int) ScreenUtil.dpToPx(13f);
            baseLp2.topToBottom = -1;
            clOrderInfo.setPadding(clOrderInfo.getPaddingLeft(),0,clOrderInfo.getPaddingRight(),(int) ScreenUtil.dpToPx(20f));
            ivOrderInfoBackground.setImageResource(R.drawable.aqp);
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);
        }else{
            // Top mode: the info block is pinned to the parent top and the order info follows it.
            // The order info gets 12dp/8dp padding, and the outer bottom padding goes back to the
            // 13dp set in initView.
            baseLp.topToBottom = -1;
            baseLp.topMargin = 0;
            baseLp.topToTop = 0;
            baseLp.bottomToBottom = -1;

            LayoutParams baseLp2  = (LayoutParams) clOrderInfo.getLayoutParams();
            baseLp2.topToTop = -1;
            baseLp2.topToBottom = baseInfoView.getId();
            clOrderInfo.setPadding(clOrderInfo.getPaddingLeft(),(int) ScreenUtil.dpToPx(12f),clOrderInfo.getPaddingRight(),(int) ScreenUtil.dpToPx(8f));
            ivOrderInfoBackground.setImageResource(R.drawable.aqq);
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), (int) ScreenUtil.dpToPx(13f));
        }
    }

    /**
     * Shows the start and end distance strings. Numeric values below 0.1 are raised to "0.1", so
     * "0.04" shows as "0.1". An empty string hides its view, and the similarity rate view is
     * always hidden.
     */
    public void setDistance(String sDistance, String eDistance, int similarity, boolean isInfo){
        if (PatchProxy.proxy(new Object[]{sDistance, eDistance, new Integer(similarity), new Byte(isInfo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10179, new Class[]{String.class, String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A non-numeric start distance throws before the end distance is checked, so the end value
        // then stays as given even if it is below 0.1.
        try {
            if (!TextUtils.isEmpty(sDistance) && Float.valueOf(sDistance) < 0.1) {
                sDistance = "0.1";
            }
            if (!TextUtils.isEmpty(eDistance) && Float.valueOf(eDistance) < 0.1) {
                eDistance = "0.1";
            }
        } catch (NumberFormatException e) {
            // 非数字的距离按原样显示
        }
        if (!TextUtils.isEmpty(sDistance)) {
            tvStartDistance.setText(sDistance);
            tvStartDistance.setVisibility(View.VISIBLE);
        } else {
            tvStartDistance.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(eDistance)) {
            tvEndDistance.setText(eDistance);
            tvEndDistance.setVisibility(View.VISIBLE);
        } else {
            tvEndDistance.setVisibility(View.GONE);
        }
        tvSimilarRate.setVisibility(View.GONE);
    }

    /**
     * Stores the flag and rebuilds the menu at once. Without a model yet, the flag takes effect on
     * the next setData.
     */
    public void setHighWayEntranceVisibility(boolean highWayEntranceVisible){
        if (PatchProxy.proxy(new Object[]{new Byte(highWayEntranceVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10180, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.highWayEntranceVisible = highWayEntranceVisible;
        updateBottomMenu();
    }

    /**
     * The activity is also passed to the info block. While it is null, the price area click does
     * nothing.
     */
    public void setActivity(BaseOrderDetailActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 10181, new Class[]{BaseOrderDetailActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        this.activity = activity;
        baseInfoView.setActivity(activity);
    }

    public void setMultiOnRide(boolean multiOnRide){
        this.multiOnRide = multiOnRide;
    }

    @Override
    public void onMenuItemClick(int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 10182, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (menuListener != null) {
            // The index received from the menu is forwarded as the menuId argument. The ride
            // entity comes from the model stored by setData.
            menuListener.onMenuItemClick(index, rideModel.getRide());
        }
    }

    @Override
    public void onOverflowClick(List<BottomBtnMenuLayout.MenuItem> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 10183, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (menuListener != null) {
            menuListener.onMenuListClick(list, rideModel.getRide());
        }
    }
    public void setOnMenuClickListener(MenuClickListener listener){
        this.menuListener = listener;
    }

    /**
     * The listener is kept here and also handed to the info block, which owns the clickable views.
     */
    public void setOnIMClickListener(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 10184, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        imClickListener = listener;
        baseInfoView.setOnIMClickListener(listener);
    }

    public void setOnPreIMClickListener(AbstractRideClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 10185, new Class[]{AbstractRideClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        baseInfoView.setOnPreIMClickListener(listener);
    }

    public void setOnPhoneClickListener(AbstractRideClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 10186, new Class[]{AbstractRideClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        baseInfoView.setOnPhoneClickListener(listener);
    }

    public WeeklyCardListener weeklyCardListener;

    public interface WeeklyCardListener {
        void onWeeklyCardClick();
    }

    /**
     * Shows the weekly-card price only when it is non-empty and the price tips were left GONE by
     * setData, so call it after setData. The price string is parsed as HTML.
     */
    public void setWeeklyCard(String price, CashCouponAdContent adContent, boolean showBubble, int couponStatus) {
        if (PatchProxy.proxy(new Object[]{price, adContent, new Byte(showBubble ? (byte) 1 : (byte) 0), new Integer(couponStatus)}, this, changeQuickRedirect, false, 10187, new Class[]{String.class, CashCouponAdContent.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(price) || tvPriceTips.getVisibility() != View.GONE) {
            tvWeeklyCardPrice.setVisibility(View.GONE);
        } else {
            tvWeeklyCardPrice.setVisibility(View.VISIBLE);
            tvWeeklyCardPrice.setText(Html.fromHtml(price));
            tvWeeklyCardPrice.setOnClickListener(view -> {
                // The listener field is read at click time, so setWeeklyCardListener may be called
                // after this method.
                if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10188, new Class[]{View.class}, Void.TYPE).isSupported && weeklyCardListener != null) {
                    weeklyCardListener.onWeeklyCardClick();
                }
            });
        }

        // The bubble is hidden first and shown again only when showBubble is true. Coupon status 2
        // fills it from the price, status 1 from the ad content, and any other status shows it
        // without new data.
        bubbleWeeklyCardDetail.setVisibility(GONE);
        if(showBubble) {
            bubbleWeeklyCardDetail.setVisibility(VISIBLE);

            if (couponStatus == 2) {
                bubbleWeeklyCardDetail.setData(price);
            } else if (couponStatus == 1) {
                bubbleWeeklyCardDetail.setData(adContent);
            }

            bubbleWeeklyCardDetail.setWeeklyCardListener(new BubbleWeeklyCard.WeeklyCardListener() {
                @Override
                public void onBubbleClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10190, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (weeklyCardListener != null) {
                        weeklyCardListener.onWeeklyCardClick();
                    }
                }

                @Override
                public void onClose() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10191, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Only status 2 remembers a closed bubble, by storing a true flag under
                    // SP_DRIVER_COUPON_BUBBLE_CLOSE. Closing a status-1 bubble stores nothing.
                    if (couponStatus == 2) {
                        MKUtils.INSTANCE.putValue("SP_DRIVER_COUPON_BUBBLE_CLOSE", true);
                    }
                }
            });
        }
    }

    public void setWeeklyCardListener(WeeklyCardListener listener) {
        weeklyCardListener = listener;
    }
}
