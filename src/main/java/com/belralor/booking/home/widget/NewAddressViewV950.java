/*
 * Provides the passenger's start and end address bar, together with the time and person selectors
 * and two tip lines. Clicks on the address rows go to an AddressListener, and clicks on the time
 * and person blocks go to a PassengerSubmitCallback; with either one unset, those clicks do
 * nothing. The chosen start point is kept both in this view and in the QuickOrderInfo held by the
 * QuickOrderManager singleton, which getQuickOrderInfo initializes on first use. When that shared
 * info has both a start and an end, the addresses are merged and handed to the listener as a quick
 * order. Many PassengerSubmitInfoView methods are empty here or return fixed values.
 */
package com.belralor.booking.home.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.CouponRidePriceEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.widget.PassengerSubmitInfoHelper;

import order.quick.QuickOrderManager;

import passenger.view.FreeRideSubmitCallback;
import app.passenger.submit.PassengerSubmitCallback;

import app.passenger.submit.PassengerSubmitInfoView;

/**
 * 乘客端下单选择起终点，V950新样式
 */
public class NewAddressViewV950 extends ConstraintLayout implements PassengerSubmitInfoView {

    /**
     * Shown through showOtherTips by showLocationDisabledTip.
     */
    public static final String locationDisabledTip = "定位权限已关闭, 请检查起点位置";
    public static final String networkErrorTip = "网络获取失败，请确认起点位置";
    public static final String defaultEndHint = "想要去哪儿？";
    public static final String cityEndHint = "输入市内、城际目的地";

    /**
     * The constructor stores this before any view lookup.
     */
    public Context context;
    public ConstraintLayout startAddressLayout;     // 起点布局
    public ViewGroup startAddressContainer;         // 起点容器
    public TextView startAddressText;               // 起点文案
    public ConstraintLayout endAddressLayout;       // 终点布局
    public TextView endAddressText;                 // 终点文案
    public TextView otherTipsText;                  // 其他提示文案
    public TextView couponRewardsText;              // 优惠送奖励文案
    public ConstraintLayout timeLayout;            // 地图时间选择区块
    public TextView timeSelectText;                // 地图时间选择文案
    public ConstraintLayout personLayout;          // 地图人数选择区块
    public TextView personSelectText;              // 地图人数选择文案
    public ImageView personSelectIcon;             // 地图人数选择图标
    public Group startAddressGroup;                 // 起点区域组
    public AddressListener listener;                // 地址监听器

    /**
     * Set only by setStartAddress after its checks pass, and cleared by setStartAddressText.
     */
    public MapPointEntity startAddress;             // 起点
    /**
     * Returned by getEndAddress and set back to null by clearEndAddress.
     */
    public MapPointEntity endAddress;               // 终点

    /**
     * Stays null until setCallBack(PassengerSubmitCallback) runs; until then, time and person
     * clicks are ignored.
     */
    public PassengerSubmitCallback passengerSubmitCallback = null;
    public String extraText = "";
    public String defaultFlag = "1";
    public String textColorDark = "#1C1F21";
    public String accentColor = "#FFA400";
    /**
     * The hint that clearEndAddress puts back on the end row; setEndHintText replaces it.
     */
    public String endHintText = defaultEndHint;    // 默认提示词
    public long lastUpdateTime;           // 最后更新时间

    /**
     * Chains to the three-argument constructor with null attributes and a default style of 0.
     */
    public NewAddressViewV950(Context context) {
        this(context, null);
    }

    public NewAddressViewV950(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewAddressViewV950(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With attachToRoot set to true, inflate returns this view as the root, so each lookup
        // below searches the inflated children of this layout.
        View v = LayoutInflater.from(context).inflate(R.layout.view_address_new_v950, this, true);
        this.startAddressLayout = v.findViewById(R.id.clStartAddress);
        this.startAddressContainer = v.findViewById(R.id.constraint_address);
        this.endAddressLayout = v.findViewById(R.id.clEndAddress);

        this.startAddressText = v.findViewById(R.id.tvStartAddress);
        this.endAddressText = v.findViewById(R.id.tvEndAddress);
        this.otherTipsText = v.findViewById(R.id.tvOtherTips);

        timeLayout = v.findViewById(R.id.time_layout);
        timeSelectText = v.findViewById(R.id.time_select);
        personLayout = v.findViewById(R.id.person_layout);
        personSelectText = v.findViewById(R.id.person_select);
        personSelectIcon = v.findViewById(R.id.person_select_icon);
        startAddressGroup = v.findViewById(R.id.groupStartAddress);
        couponRewardsText = v.findViewById(R.id.tvCouponRewards);
        // 设置初始终点提示
        endAddressText.setText(endHintText);

        // Must come after the lookups above, because bindClickListeners dereferences every field
        // it binds.
        bindClickListeners();
        // The sizes are not measured yet during construction, so the width fix is queued for when
        // the message queue is idle.
        adjustStartAddressMaxWidth();
    }

    /**
     * A tap on either the start layout or the start container gives the same onStartAddressClicked
     * call.
     */
    private void onStartAddressClick(View v) {
        if (listener != null) {
            listener.onStartAddressClicked();
        }
    }

    private void onStartAddressContainerClick(View v) {
        if (listener != null) {
            listener.onStartAddressClicked();
        }
    }

    private void onEndAddressClick(View v) {
        if (listener != null) {
            listener.onEndAddressClicked();
        }
    }

    /**
     * The getter is called twice, but it only reads a field, so both calls return the same
     * callback.
     */
    private void onTimeLayoutClick(View v) {
        if (getPassengerSubmitV950Callback() != null) {
            getPassengerSubmitV950Callback().onTimeClick(2);
        }
    }

    private void onPersonLayoutClick(View v) {
        if (getPassengerSubmitV950Callback() != null) {
            getPassengerSubmitV950Callback().onPersonNumberClick(2);
        }
    }

    // 优惠文案按下时交给监听器处理
    private boolean onCouponTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN reaches the listener, and its return value decides whether the touch is
        // consumed. For every other action, returning false lets the TextView handle the event
        // itself.
        if (listener == null) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return listener.onAddressTouchDown();
        }
        return false;
    }

    /**
     * 统一的点击事件绑定方法
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void bindClickListeners() {
        // 起点布局点击
        startAddressLayout.setOnClickListener(this::onStartAddressClick);
        // 起点容器点击
        startAddressContainer.setOnClickListener(this::onStartAddressContainerClick);
        // 终点布局点击
        endAddressLayout.setOnClickListener(this::onEndAddressClick);
        // 时间选择区块点击
        timeLayout.setOnClickListener(this::onTimeLayoutClick);
        // 人数选择区块点击
        personLayout.setOnClickListener(this::onPersonLayoutClick);
        // 优惠送奖励文案触摸事件
        couponRewardsText.setOnTouchListener(this::onCouponTouch);
    }

    /**
     * 检查并提交快速下单请求
     */
    public final void checkAndSubmitQuickOrder() {
        // Nothing is submitted unless the shared info holds both a start and an end and a listener
        // is set. Each getQuickOrderInfo call asks the manager again, and it may initialize the
        // manager.
        if (getQuickOrderInfo() != null && getQuickOrderInfo().getStartAddress() != null &&
                getQuickOrderInfo().getEndAddress() != null && listener != null) {

            // The merge happens before the listener is called, so the listener receives the merged
            // info.
            QuickOrderManager.getInstance().mergeAddresses(getQuickOrderInfo());
            listener.onQuickOrderSubmit(getQuickOrderInfo());
        }
    }

    /**
     * 刷新时检查并提交快速下单
     */
    public void onQuickOrderRefresh() {
        // 刷新时直接检查并提交
        checkAndSubmitQuickOrder();
    }

    /**
     * 清除终点地址
     */
    public void clearEndAddress() {
        // The end is cleared here and also in the shared info, so a later checkAndSubmitQuickOrder
        // will not submit the old end.
        this.endAddress = null;
        this.endAddressText.setText(endHintText);

        if (getQuickOrderInfo() != null) {
            getQuickOrderInfo().setEndAddress(null);
        }
    }

    /**
     * 空闲时调整人数选择文案的最大宽度
     */
    public final void adjustStartAddressMaxWidth() {
        // Needs a Looper on the calling thread. The handler returns false, so it runs only once
        // per call; setStartTime queues it again.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                int iconWidth = getPersonLayout(NewAddressViewV950.this).getMeasuredWidth();
                int personSelectIconWidth =
                        getPersonSelectIcon(NewAddressViewV950.this).getMeasuredWidth();
                // The person text may use the person block's width less the icon's width; for
                // example, 200 px minus 40 px gives a maximum of 160 px. If neither view has been
                // measured, both widths are 0.
                getPersonSelectText(NewAddressViewV950.this).setMaxWidth(iconWidth - personSelectIconWidth);
                return false;
            }
        });
    }

    /**
     * Ignores a null view and any value other than VISIBLE, INVISIBLE or GONE.
     */
    public final void setViewVisibility(View view, int visibility) {
        if (view != null && (visibility == VISIBLE || visibility == INVISIBLE || visibility == GONE)) {
            view.setVisibility(visibility);
        }
    }

    public void showLocationDisabledTip(boolean isShowLocationDisabledTip) {
        showOtherTips(isShowLocationDisabledTip, locationDisabledTip);
    }

    public void showOtherTips(boolean isShowOtherTip, String otherTips) {
        // An empty tip keeps the earlier text while the visibility below still applies, so
        // showOtherTips(true, "") shows the last tip again.
        if (!TextUtils.isEmpty(otherTips)) {
            otherTipsText.setText(otherTips);
        }
        if (isShowOtherTip) {
            otherTipsText.setVisibility(VISIBLE);
        } else {
            otherTipsText.setVisibility(GONE);
        }
    }

    /**
     * The two views swap: true shows the layout and makes the container INVISIBLE, and false does
     * the opposite. INVISIBLE keeps the hidden view's space in the layout.
     */
    public void setStartAddressVisible(boolean isShowStartAddress) {
        if (isShowStartAddress) {
            if (startAddressContainer != null) {
                startAddressContainer.setVisibility(INVISIBLE);
            }
            if (startAddressLayout != null) {
                startAddressLayout.setVisibility(VISIBLE);
            }
        } else {
            if (startAddressContainer != null) {
                startAddressContainer.setVisibility(VISIBLE);
            }
            if (startAddressLayout != null) {
                startAddressLayout.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void setStartTime(String startTime) {
        // startTime must be non-null. The marker word is removed and the result trimmed, so "明天
        // 08:00 出发" becomes "明天 08:00".
        if (startTime.contains("出发")) {
            startTime = startTime.replace("出发", "").trim();
        }
        timeSelectText.setText(startTime);
        // New time text can change the measured sizes, so the person text width is worked out
        // again on idle.
        adjustStartAddressMaxWidth();
    }

    @Override
    public void setVicariousPhone(String phoneNum) {

    }

    @Override
    public void setOrderType(int orderTypeV950) {

    }

    @Override
    public boolean isSpecialOrder() {
        return false;
    }

    @Override
    public void setToLocationIsVisible(boolean visible) {
    }

    @Override
    public void setInterStartTime(String startTime) {

    }

    @Override
    public void setInnerStartTime(String data) {
    }

    @Override
    public void setTimeAndPeople(String time, String numberOfPeople, boolean calculate) {
    }

    @Override
    public void setAds(AdEntity adEntity) {

    }

    @Override
    public void setAds(AdEntityVO adEntityVO) {

    }

    /**
     * 设置优惠奖励文案，数字部分高亮放大
     *
     * @param couponRewards 奖励文案
     */
    public void setCouponRewards(String couponRewards, boolean isShowALiPayPreferential) {
        // The reward text is hidden when the payment preference is shown, or when the text is
        // empty or only one character long.
        if (isShowALiPayPreferential || TextUtils.isEmpty(couponRewards) || couponRewards.length() <= 1) {
            setCouponVisibility(View.GONE);
            return;
        }
        // 获取span起点、终点
        int start = -1, end = -1;
        // start becomes the index of the first ASCII digit; in "领10元券" it is 1.
        for (int i = 0; i < couponRewards.length(); i++) {
            if (couponRewards.charAt(i) >= '0' && couponRewards.charAt(i) <= '9') {
                start = i;
                break;
            }
        }

        // Scans backwards, no further than start, for the last digit; in "领10元券" it is 2. When
        // start is -1 the bound is 0, so the whole string is scanned and end stays -1.
        for (int i = couponRewards.length() - 1; i >= start && i >= 0; i--) {
            if (couponRewards.charAt(i) >= '0' && couponRewards.charAt(i) <= '9') {
                end = i;
                break;
            }
        }

        // With no digit at all, the method returns before touching the text or the visibility, so
        // the view keeps its earlier state.
        if (start == -1 || end == -1) {
            return;
        }
        SpannableString spannableString = new SpannableString(couponRewards);
        // 给目标文字设置前景颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFDD02"));
        // The span's end is exclusive, hence end + 1. Everything between the first and last digit
        // is styled, so in "满30减5" the span covers "30减5".
        spannableString.setSpan(foregroundColorSpan, start, end + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // 设置字体大小
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.36f);
        spannableString.setSpan(relativeSizeSpan, start, end + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        couponRewardsText.setText(spannableString);
        setCouponVisibility(View.VISIBLE);
    }

    public final void setCouponVisibility(int visibility) {
        // Values other than the three constants are ignored.
        if (visibility != View.VISIBLE && visibility != View.INVISIBLE && visibility != View.GONE) {
            return;
        }
        // The view is hidden first and shown again only for VISIBLE, so an INVISIBLE request ends
        // up as GONE.
        setViewVisibility(couponRewardsText, View.GONE);
        if (visibility == View.VISIBLE) {
            setViewVisibility(couponRewardsText, View.VISIBLE);
        }
    }

    @Override
    public void setLoadingTrue() {
    }

    @Override
    public void setLoadingFalse() {
    }

    @Override
    public void setPriceInfo(PriceRangeResp priceRangeEntity, CouponRidePriceEntity entity, String recommendPrice, boolean defaultPrice, boolean showALiPayPreferential, String explain, String text, boolean shouldCollectFreight) {
    }

    @Override
    public void setPeopleNumber(String number, boolean allowGet, boolean isNewBanner) {
        // The same number gets one of two suffixes, chosen by allowGet: "3" becomes "3人拼车" when it
        // is true and "3人乘车" when it is false.
        if (allowGet) {
            personSelectText.setText(number + "人拼车");
        } else {
            personSelectText.setText(number + "人乘车");
        }
    }

    @Override
    public void setRemarks(int payType, String highwayFeeText) {
    }

    @Override
    public void setAddresses(String presetStartAddress, String presetEndAddress) {
        // Passes both preset strings and this view to the helper, which handles the selection.
        PassengerSubmitInfoHelper.onAddressSelected(this, presetStartAddress, presetEndAddress);
    }

    @Override
    public boolean isComfortOrder() {
        return false;
    }

    @Override
    public void resetPriceView() {
    }

    @Override
    public void reset() {
    }

    @Override
    public void onPlaceOrderError(int tag, String msg) {
    }

    @Override
    public void updateOrderState(boolean goldOrder, boolean allowGet, String numOfPeople, boolean isFemaleOnly) {
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void setAnimationStart() {
    }

    @Override
    public void setAnimationStop() {
    }

    @Override
    public void setDefaultTimeAndPeople(String preStartTime, int preNumber) {
    }

    @Override
    public int getOrderType() {
        return 0;
    }

    @Override
    public int getPartOrderType() {
        // The value comes from the helper, based on this view.
        return PassengerSubmitInfoHelper.defaultIndex(this);
    }

    @Override
    public int getOrderKind() {
        return PassengerSubmitInfoHelper.defaultOffset(this);
    }

    @Override
    public boolean isCarpoolEnabled() {
        return false;
    }

    @Override
    public void setTalreVexType(TalreVexTypeEntity talreVexTypeEntity) {
    }

    @Override
    public void refreshPeopleNumber(boolean disallowMulti) {
    }

    public void setLocationBarTips(String location_bar_tips) {
        // Uses the same length rule as setCouponRewards and the same TextView, so whichever of the
        // two runs last decides the text. This text is set plain, without spans.
        if (StringUtils.isEmpty(location_bar_tips) || location_bar_tips.length() <= 1) {
            setCouponVisibility(View.GONE);
            return;
        }
        couponRewardsText.setText(location_bar_tips);
        setCouponVisibility(View.VISIBLE);
    }

    @Override
    public void setLocationStatus(int status) {

    }

    @Override
    public int getLocationStatus() {
        return 0;
    }

    /**
     * These static accessors are what the idle handler uses to reach the person views.
     */
    public static ImageView getPersonSelectIcon(NewAddressViewV950 view) {
        return view.personSelectIcon;
    }

    public static ConstraintLayout getPersonLayout(NewAddressViewV950 view) {
        return view.personLayout;
    }

    public static TextView getPersonSelectText(NewAddressViewV950 view) {
        return view.personSelectText;
    }

    /**
     * 设置地址监听器
     */
    public void setListener(AddressListener listener) {
        this.listener = listener;
    }

    /**
     * 设置起点地址
     */
    public void setStartAddress(MapPointEntity startAddress) {
        // Nothing happens unless the point is non-null and has a non-empty short address, so on
        // failure the shown text is not changed.
        if (startAddress != null && !TextUtils.isEmpty(startAddress.getShort_address()) && getQuickOrderInfo() != null) {
            // The comparison runs before the shared start is overwritten on the next line, because
            // afterwards the two values would always match.
            boolean startChanged = getQuickOrderInfo().getStartAddress() == null || !startAddress.equals(getQuickOrderInfo().getStartAddress());
            QuickOrderManager.getInstance().getQuickOrderInfo().setStartAddress(startAddress);
            this.startAddress = startAddress;

            String startTitle = startAddress.getShort_address();
            // 更新UI显示
            startAddressText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FE5101));
            startAddressText.setText(startTitle);
            startAddressGroup.setVisibility(VISIBLE);

            // 检查地址是否有变化并通知监听器
            if (listener != null) {
                // The listener is told only when the start differs, by equals, from the earlier
                // shared start, so setting the same point again changes the UI without a callback.
                boolean needNotify = getQuickOrderInfo() == null || startChanged;
                if (needNotify) {
                    getQuickOrderInfo().setStartAddress(startAddress);
                    // The merge happens before onStartAddressSelected, so the listener receives
                    // the merged info.
                    QuickOrderManager.getInstance().mergeAddresses(getQuickOrderInfo());
                    listener.onStartAddressSelected(getQuickOrderInfo());
                }
            }
        }
    }

    /**
     * 设置起点地址显示文本
     */
    public void setStartAddressText(String startAddressText) {
        // Switches the row to plain text. The selected point is cleared here and in the shared
        // info, and the group is hidden; empty text is ignored.
        if (this.startAddressText != null && !TextUtils.isEmpty(startAddressText)) {
            this.startAddressText.setText(startAddressText);
            this.startAddressText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_1C1F21));
            startAddress = null;

            if (getQuickOrderInfo() != null) {
                getQuickOrderInfo().setStartAddress(null);
            }
            startAddressGroup.setVisibility(GONE);
        }
    }

    /**
     * 设置终点地址
     */
    public void setEndAddress(MapPointEntity endAddress) {
    }

    /**
     * 设置终点提示文案
     *
     * @param hintText 提示文案
     */
    public void setEndHintText(String hintText) {
        // Also stores the hint, so a later clearEndAddress shows this hint rather than the
        // default.
        this.endHintText = hintText;
        this.endAddressText.setText(hintText);
    }

    /**
     * 获取起点地址
     */
    public MapPointEntity getStartAddress() {
        return startAddress;
    }

    /**
     * 获取终点地址
     */
    public MapPointEntity getEndAddress() {
        return endAddress;
    }

    /**
     * 获取终点提示文案
     *
     * @return 终点文案
     */
    public String getEndHint() {
        // Returns whatever the end row shows at the moment; defaultEndHint is returned only when
        // the view is null.
        if (endAddressText != null) {
            return endAddressText.getText().toString();
        }
        return defaultEndHint;
    }

    /**
     * 获取快速下单实体
     */
    private QuickOrderInfo getQuickOrderInfo() {
        // Initializes the manager's info on first use, so every caller works on the single
        // instance the manager holds.
        if (QuickOrderManager.getInstance().getQuickOrderInfo() == null) {
            QuickOrderManager.getInstance().init();
        }
        return QuickOrderManager.getInstance().getQuickOrderInfo();
    }

    /**
     * 地址选择监听器接口
     */
    public interface AddressListener {
        /**
         * 点击起点区域
         */
        void onStartAddressClicked();

        /**
         * 点击终点区域
         */
        void onEndAddressClicked();

        /**
         * 起点地址选择完成
         */
        void onStartAddressSelected(QuickOrderInfo quickOrderInfo);

        /**
         * 快速下单实体更新
         */
        void onQuickOrderUpdated(QuickOrderInfo quickOrderInfo);

        /**
         * 按下事件
         */
        boolean onAddressTouchDown();

        /**
         * 快速下单信息完整
         */
        void onQuickOrderSubmit(QuickOrderInfo quickOrderInfo);
    }

    /**
     * Returns null until setCallBack has been called.
     */
    public PassengerSubmitCallback getPassengerSubmitV950Callback() {
        return passengerSubmitCallback;
    }

    /**
     * Only this overload stores a callback; the FreeRideSubmitCallback overload below discards its
     * argument.
     */
    @Override
    public void setCallBack(PassengerSubmitCallback passengerSubmitCallback) {
        this.passengerSubmitCallback = passengerSubmitCallback;
    }

    @Override
    public void setCallBack(FreeRideSubmitCallback freeRideSubmitCallback) {

    }
}
