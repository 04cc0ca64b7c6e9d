/*
 * Shows the start and destination rows of a booking address box plus a promotion line, and
 * forwards taps to an AddressListener. The address setters update the view fields, the label text
 * and the shared QuickOrderInfo, then call notifyAddressComplete. That call reports the order once
 * both ends are present. Promotion text goes either to a role-specific coupon label or to the
 * alipayPreferential group, and updateCouponRewardVisibility keeps at most one coupon label
 * visible. Colors given to setDefaultColor are only stored and are applied when setStartAddress
 * runs.
 */
package com.belralor.booking.home.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.util3.ImageLoader2;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.DrawableUtils;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;

/**
 * @Description 新版地址输入框
 */
public class NewAddressView extends LinearLayout {
    public static final String DEFAULT_END_HINT_ALT = "输入市内、城际目的地";
    public static final String DEFAULT_END_HINT = "想要去哪儿？";

    public Context context;
    //需要展示的优惠金额
    public Group alipayPreferentialGroup;
    public AppCompatTextView alipayPreferentialPrice;

    public Group startGroup;
    public TextView starAddressText;
    public TextView endAddressText;
    public TextView couponRewardDriverText;
    public TextView couponRewardsText;
    @Deprecated
    public ImageView startIcon;
    public ImageView endIcon;
    public TextView positionTipsText;
    public ImageView taxiHelpIcon;
    public ViewGroup addressContainer;
    public ViewGroup startClickArea;
    public View endAddressView;


    /**
     * Receives every tap and the completion callback. Each handler checks it for null, so taps
     * before setListener are dropped.
     */
    public AddressListener listener;
    public MapPointEntity startAddress;
    public MapPointEntity endAddress;
    /**
     * Default start text and indicator colors, reapplied on each setStartAddress. They are changed
     * by setDefaultColor, setStartAddressColor and setStartPointColor.
     */
    public String addressColor = "#1C1F21";
    public String indicatorColor = "#FFA400";
    public String endHint = DEFAULT_END_HINT;
    /**
     * notifyAddressComplete reads both ends from this object. setOrderInfo can swap in a caller's
     * instance.
     */
    public QuickOrderInfo orderInfo = new QuickOrderInfo();
    /**
     * Time of the last accepted setEndAddress, on the elapsedRealtime clock.
     */
    public long lastClickTime;

    public NewAddressView(Context context) {
        this(context, null);
    }

    public NewAddressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewAddressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With a root and attachToRoot true, inflate returns this view itself, so the lookups
        // below search the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_address_new, this, true);
        startGroup = view.findViewById(R.id.groupStartAddress);
        starAddressText = view.findViewById(R.id.tvStartAddress);
        endAddressText = view.findViewById(R.id.tvEndAddress);
        // Field initializers have already run, so this shows DEFAULT_END_HINT.
        endAddressText.setText(endHint);
        couponRewardDriverText = view.findViewById(R.id.tvCouponReward_driver);
        addressContainer = view.findViewById(R.id.constraint_address);
        couponRewardsText = view.findViewById(R.id.tvCouponRewards);
        startClickArea = view.findViewById(R.id.clStartParent);
        endAddressView = view.findViewById(R.id.viewEnd);
        positionTipsText = view.findViewById(R.id.tvPositionTips);
        startIcon = view.findViewById(R.id.ivStart);
        taxiHelpIcon = view.findViewById(R.id.ivTaxiHelp);
        alipayPreferentialPrice = view.findViewById(R.id.tv_alipay_preferential_price);
        alipayPreferentialGroup = view.findViewById(R.id.groupALiPayPreferential);
        endIcon = view.findViewById(R.id.ivEnd);
        ResourceUtil.getInstance().applyBoldFont(couponRewardDriverText);
        ResourceUtil.getInstance().applyBoldFont(couponRewardsText);
        ResourceUtil.getInstance().applyBoldFont(alipayPreferentialPrice);

        // Must come after the lookups above, because it registers on the views they found.
        bindClickListeners();
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void bindClickListeners() {
        startClickArea.setOnClickListener(this::onStartAddressClicked);
        // Both the start row and the surrounding container report a start-address tap;
        // setStartAddressShown decides which of the two is visible.
        addressContainer.setOnClickListener(this::onStartAreaClicked);
        endAddressView.setOnClickListener(this::onEndAddressClicked);
        taxiHelpIcon.setOnClickListener(this::onTaxiHelpClicked);
        // These are touch listeners, not click listeners. The listener's boolean becomes the touch
        // result, so returning true consumes the press before the label's own touch handling sees
        // it.
        couponRewardDriverText.setOnTouchListener(this::onCouponRewardTouched);
        couponRewardsText.setOnTouchListener(this::onCouponDriverRewardTouched);
    }



    private void onStartAddressClicked(View v) {
        if (listener != null) {
            listener.onStartAddressClicked();
        }
    }

    private void onStartAreaClicked(View v) {
        if (listener != null) {
            listener.onStartAddressClicked();
        }
    }

    private void onEndAddressClicked(View v) {
        if (listener != null) {
            listener.onEndAddressClicked();
        }
    }

    private void onTaxiHelpClicked(View v) {
        if (listener != null) {
            listener.onTaxiHelpClicked();
        }
    }

    private boolean onCouponRewardTouched(View v, MotionEvent event) {
        if (listener == null) {
            return false;
        }
        // Only ACTION_DOWN asks the listener; every later event of the gesture returns false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return listener.onAllowCouponRewardsClicked();
        }
        return false;
    }

    private boolean onCouponDriverRewardTouched(View v, MotionEvent event) {
        if (listener == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return listener.onAllowCouponRewardsClicked();
        }
        return false;
    }

    private void setStartAddressIndicatorColor(String color) {
        try {
            // Color.parseColor throws IllegalArgumentException for an unrecognized string. The
            // catch then leaves the previous indicator image in place.
            startIcon.setImageDrawable(DrawableUtils.sizedDrawable(Color.parseColor(color), 0, 0, (int)ScreenUtil.dpToPxDefault(6), (int)ScreenUtil.dpToPxDefault(6)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setStartAddressTextColor(String color) {
        try {
            starAddressText.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新优惠文案的显示状态
     *
     * @param rewardsVisibility View.VISIBLE / INVISIBLE / GONE
     */
    public final void updateCouponRewardVisibility(int rewardsVisibility) {
        // Any value other than the three visibility constants leaves both labels untouched.
        if (rewardsVisibility != View.VISIBLE && rewardsVisibility != View.INVISIBLE && rewardsVisibility != View.GONE) {
            return;
        }
        // Both labels are hidden first so that at most one is visible afterwards.
        setViewVisibility(couponRewardsText, View.GONE);
        setViewVisibility(couponRewardDriverText, View.GONE);
        if (rewardsVisibility == View.VISIBLE) {
            //如果优惠文案是可见的，需要动态的判断是乘客还是司机角色，分别显示
            //UserManager.getUserRole() == 1 是乘客，否则是司机
            setViewVisibility(UserManager.getUserRole() == 1 ? couponRewardsText : couponRewardDriverText, View.VISIBLE);
        }
    }

    public void checkAddressesComplete() {
        notifyAddressComplete();
    }

    /**
     * 清除结束地址
     */
    public void clearEndAddress(){
        endAddress = null;
        // Restores the current endHint, which setEndHintText may have changed from the default.
        endAddressText.setText(endHint);
        // An orderInfo left null by setOrderInfo(null) is replaced with a fresh one, which also
        // has no end address.
        if (null != orderInfo){
            orderInfo.setEndAddress(null);
        }else {
            orderInfo = new QuickOrderInfo();
        }
    }


    public final void notifyAddressComplete() {
        // Fires only when both ends are set and a listener exists. It fires again after every
        // later accepted setStartAddress or setEndAddress, so the listener can be called more than
        // once.
        if (orderInfo.getStartAddress() != null && orderInfo.getEndAddress() != null && listener != null) {
            listener.onAddressComplete(orderInfo);
        }
    }

    /**
     * 设置view的显隐状态
     *
     * @param visibility View.VISIBLE / INVISIBLE / GONE
     */
    public final void setViewVisibility(View target, int visibility) {
        if (target == null) {
            return;
        }
        if (visibility != View.VISIBLE && visibility != View.INVISIBLE && visibility != View.GONE) {
            return;
        }
        target.setVisibility(visibility);
    }

    public void setPositionTipsVisible(boolean isVisible) {
        if (isVisible) {
            positionTipsText.setVisibility(VISIBLE);
        } else {
            positionTipsText.setVisibility(GONE);
        }
    }

    public void setChangeButtonShow(boolean show) {
        taxiHelpIcon.setVisibility(show ? VISIBLE : GONE);
    }

    public void setCouponRewards(String text) {
        setCouponRewards(text, false);
    }

    public void setCouponRewardsContent(CharSequence text) {
        // The alipayPreferential group is hidden in both branches, so this text replaces any
        // amount shown there.
        alipayPreferentialGroup.setVisibility(GONE);
        if (!TextUtils.isEmpty(text)) {
            couponRewardDriverText.setText(text);
            couponRewardsText.setText(text);
            updateCouponRewardVisibility(View.VISIBLE);
        } else {
            updateCouponRewardVisibility(View.GONE);
        }
    }

    public void setDefaultColor(String iconColor, String textColor) {
        indicatorColor = iconColor;
        addressColor = textColor;
    }

    public void setEndAddress(MapPointEntity address) {
        long now = SystemClock.elapsedRealtime();
        // A null address, or one without a short address, is ignored and leaves the current text
        // and orderInfo as they are.
        if (address == null || TextUtils.isEmpty(address.getShort_address())) {
            return;
        }
        // Calls within 500 ms of the last accepted one are dropped. For example, if a call was
        // accepted at 10000 ms, one at 10300 ms is ignored and one at 10600 ms goes through.
        if (now - lastClickTime < 500) {
            return;
        }
        // This is stamped after validation, so a null or empty address does not start a new 500 ms
        // window.
        lastClickTime = now;

        endAddress = address;
        orderInfo.setEndAddress(address);
        String text = address.getShort_address();
        endAddressText.setText(text);
        notifyAddressComplete();

    }

    public void setEndAddressBg(@Nullable String bdColor){
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.bg_rect_ffffff_strole_1c1f21_r28, null);
        // The stroke is only recolored when the resource loads as a GradientDrawable; otherwise
        // the drawable is set as the background unchanged.
        if (drawable instanceof GradientDrawable) {
            int defaultColor = getResources().getColor(R.color.color_1C1F21, null);
            int color = defaultColor;
            // Only a seven-character #RRGGBB string is used. Null, #AARRGGBB or anything else
            // falls back to the default resource color.
            if (null != bdColor && bdColor.startsWith("#") && bdColor.length() == 7){
                color = Color.parseColor(bdColor);
            }
            ((GradientDrawable)drawable).setStroke(ScreenUtil.dpToPx(getContext(), 3), color);
        }
        endAddressView.setBackground(drawable);
    }

    public void setEndHintText(String hint) {
        // Stored so that clearEndAddress restores it; it also overwrites any address text
        // currently shown.
        endHint = hint;
        endAddressText.setText(hint);
    }

    /**
     * 设置图片
     */
    public void setEndIcon(String imgUrl) {
        try {
            // A URL containing .gif anywhere goes to the GIF loader. Every other value, including
            // an empty one, goes to the placeholder loader.
            if (!TextUtils.isEmpty(imgUrl) && imgUrl.contains(".gif")){
                ImageLoader2.loadGifUrlContext(context, imgUrl, endIcon);
            }else {
                ImageLoader2.loadUrlPlaceholderContext(context, imgUrl, endIcon, R.drawable.search_box_magnifier);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while loading falls back to the magnifier image.
            endIcon.setImageResource(R.drawable.search_box_magnifier);
        }
    }

    /**
     * 获取终点view
     */
    public View getEndAddressView(){
        return endAddressView;
    }

    public void setListener(AddressListener listener) {
        this.listener = listener;
    }

    public void setLocationBarTips(String text){
        alipayPreferentialGroup.setVisibility(GONE);
        // Texts of one character or less count as empty and hide both coupon labels.
        if (StringUtils.isEmpty(text) || text.length() <= 1) {
            updateCouponRewardVisibility(GONE);
            return;
        }

        couponRewardDriverText.setText(text);
        couponRewardsText.setText(text);
        updateCouponRewardVisibility(VISIBLE);
    }

    public void setOrderInfo(QuickOrderInfo orderInfo) {
        // The given instance replaces the current one, including any addresses it already holds.
        // The startAddress and endAddress fields are not updated from it.
        this.orderInfo = orderInfo;
    }

    public void setStartAddress(MapPointEntity address) {
        // Ignores null or missing short addresses like setEndAddress does, but without the 500 ms
        // debounce.
        if (address == null || TextUtils.isEmpty(address.getShort_address())) {
            return;
        }
        startAddress = address;
        orderInfo.setStartAddress(address);
        String text = address.getShort_address();
        starAddressText.setText(text);
        // The stored colors are reapplied each time, which is when setDefaultColor takes effect.
        setStartAddressTextColor(addressColor);
        setStartAddressIndicatorColor(indicatorColor);
        startGroup.setVisibility(VISIBLE);
        notifyAddressComplete();
    }

    public void setStartAddressColor(String color) {
        addressColor = color;
        setStartAddressTextColor(color);
    }

    /**
     * 设置起点文案
     */
    public void setStartAddressText(String address) {
        // Shows free text in place of a chosen start address. The start address is cleared from
        // both the field and orderInfo, and startGroup is hidden.
        if (starAddressText == null || TextUtils.isEmpty(address)) {
            return;
        }
        starAddressText.setText(address);
        // Uses the fixed resource color, not addressColor.
        starAddressText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_1C1F21));
        setStartAddressIndicatorColor(indicatorColor);
        startAddress = null;
        orderInfo.setStartAddress(null);
        startGroup.setVisibility(GONE);
    }

    public void setStartPointColor(String color) {
        indicatorColor = color;
        setStartAddressIndicatorColor(color);
    }

    public void setStartAddressShown(boolean addressShown) {
        // true shows the start row and makes the container INVISIBLE, which keeps its space in the
        // layout; false does the reverse.
        if (addressShown){
            addressContainer.setVisibility(INVISIBLE);
            startClickArea.setVisibility(VISIBLE);
        }else {
            addressContainer.setVisibility(VISIBLE);
            startClickArea.setVisibility(INVISIBLE);
        }
    }

    public void setCouponRewards(String text, boolean isShowALiPayPreferential) {
        // The highlight branch needs the flag off and at least two characters. A single character,
        // or the flag on, goes to the alipayPreferential branch instead.
        if (!isShowALiPayPreferential && !TextUtils.isEmpty(text) && text.length() > 1) {
            // start is the first digit and finish is the last one, so the span also covers
            // anything between them. For "Save 12.5 now", start is 5 and finish is 8, so "12.5"
            // gets the color and the 1.36 size.
            int start = -1;
            for (int i = 0; i < text.length(); i++) {
                char single = text.charAt(i);
                if (single >= '0' && single <= '9') {
                    start = i;
                    break;
                }
            }
            int finish = -1;
            // The scan stops at start, so finish is never below start. With no digit at all, start
            // is -1, the loop checks every character and finish stays -1.
            for (int i = text.length() - 1; i >= start && i >= 0; i--) {
                char single = text.charAt(i);
                if (single >= '0' && single <= '9') {
                    finish = i;
                    break;
                }
            }
            // Text without a digit returns here, leaving both labels and the alipayPreferential
            // group as they were.
            if (start == -1 || finish == -1) {
                return;
            }
            SpannableString spannableString = new SpannableString(text);
            // The span end is exclusive, hence finish + 1.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFDD02")), start, finish + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1.36f), start, finish + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            couponRewardDriverText.setText(spannableString);
            couponRewardsText.setText(spannableString);
            updateCouponRewardVisibility(View.VISIBLE);
            alipayPreferentialGroup.setVisibility(View.GONE);
        } else {
            // An empty text hides the group; in either case both coupon labels are hidden.
            if (!TextUtils.isEmpty(text)) {
                alipayPreferentialPrice.setText(text);
                alipayPreferentialGroup.setVisibility(View.VISIBLE);
            } else {
                alipayPreferentialGroup.setVisibility(View.GONE);
            }
            updateCouponRewardVisibility(View.GONE);

        }
    }

    /**
     * onAllowCouponRewardsClicked is called on ACTION_DOWN of either coupon label, and its result
     * is what the touch listener returns.
     */
    public interface AddressListener {
        /**
         * 起点优惠点击回调
         * return 点击事件是否可以向下传递
         */
        boolean onAllowCouponRewardsClicked();

        void onStartAddressClicked();

        void onEndAddressClicked();

        void onAddressChangeRequested();

        void onTaxiHelpClicked();

        void onAddressComplete(QuickOrderInfo orderInfo);
    }

    public MapPointEntity getEndAddress() {
        return endAddress;
    }

    public String getEndHint() {
        // Returns whatever the end label shows, which is the chosen address after setEndAddress
        // and not only the hint.
        return endAddressText != null ? endAddressText.getText().toString() : "";
    }

    public QuickOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public MapPointEntity getStartAddress() {
        return startAddress;
    }
}
