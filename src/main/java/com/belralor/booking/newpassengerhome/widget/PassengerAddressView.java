/*
 * A composite view that inflates the passenger address layout and tracks the chosen start and end
 * addresses, both in its own fields and in a shared QuickOrderInfo. The setters for start and end
 * update the text fields and write into orderInfo, then call notifyAddressComplete, which reports
 * orderInfo to the listener only once both addresses are present. Click handlers forward taps to
 * the listener, and the tip row is reused for the far-distance warning, the location-permission
 * warning and other text. An optional ad image is shown and tracked through AdTrackUtil.
 */
package com.belralor.booking.newpassengerhome.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.passenger.helper.DistanceHelper;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.RoundedImageView.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 乘客首页起终点地址输入组件。
 */
public class PassengerAddressView extends ConstraintLayout {

    /**
     * Callbacks from this view to its host. Taps on the compact departure row and on the tip text
     * also arrive as onStartAddressClicked.
     */
    public interface PassengerAddressListener {
        /** 用户点击起点区域 */
        void onStartAddressClicked();

        /** 用户点击终点区域 */
        void onEndAddressClicked();

        /** 用户点击推荐终点提示区域 */
        void onRecommendAddressSelected(MapPointEntity recommendAddr);

        /** 起点和终点地址均已设置 */
        void onAddressComplete(QuickOrderInfo orderInfo);

        /** 点击 changeButton 触发 */
        void onChangeClicked();
    }

    /**
     * checkDistance shows a tip only when the distance is strictly greater than this value.
     * showFarDistanceTip switches from metres to kilometres at 1000.
     */
    public static final int DISTANCE_THRESHOLD_METERS = 500;
    public static final String DEFAULT_END_HINT = "想要去哪儿？";
    public static final String NETWORK_ERROR_TEXT = "网络获取失败，请确认起点位置";
    public static final String LOCATION_PERMISSION_OFF_TEXT = "定位权限已关闭, 请检查起点位置";

    public ConstraintLayout startAddressLayout;
    public ConstraintLayout endAddressLayout;
    public TextView startAddressView;
    public TextView endAddressView;
    public TextView recommendAddressView;
    public TextView otherTipsView;
    public ImageView otherTipsImage;
    public Group startAddressGroup;
    public TextView splitView;
    public ConstraintLayout addressLayout;
    public TextView departureLocationText;
    public RoundedImageView adImage;
    public ImageView adClickImage;
    public ImageView changeButton;

    /**
     * clearEndAddress restores this text, and setEndHintText replaces it.
     */
    public String endHint = DEFAULT_END_HINT;
    public MapPointEntity startAddress;
    public MapPointEntity endAddress;
    public String startAddressText;
    public MapPointEntity endRecommend;
    /**
     * Starts non-null and is never set to null here. notifyAddressComplete reads it without a null
     * check, and clearEndAddress recreates it if it is null.
     */
    public QuickOrderInfo orderInfo = new QuickOrderInfo();
    /**
     * Holds the SystemClock.elapsedRealtime value of the last setEndAddress call that got past the
     * debounce check, and starts at 0.
     */
    public long lastEndAddressTime;
    public AdEntityVO adEntity;

    public PassengerAddressListener listener;

    public PassengerAddressView(Context context) {
        this(context, null);
    }

    public PassengerAddressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassengerAddressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflate call attaches the layout to this view, so the lookups below search this
        // view's own children.
        View root = LayoutInflater.from(context).inflate(R.layout.view_passenger_address, this, true);

        startAddressLayout = root.findViewById(R.id.clStartAddress);
        endAddressLayout = root.findViewById(R.id.clEndAddress);
        startAddressView = root.findViewById(R.id.tvStartAddress);
        endAddressView = root.findViewById(R.id.tvEndAddress);
        recommendAddressView = root.findViewById(R.id.tvRecommendAddress);
        otherTipsView = root.findViewById(R.id.tvOtherTips);
        otherTipsImage = root.findViewById(R.id.imgOtherTips);
        startAddressGroup = root.findViewById(R.id.groupStartAddress);
        addressLayout = root.findViewById(R.id.clAddress);
        departureLocationText = root.findViewById(R.id.tvDepartureLocation);
        adImage = root.findViewById(R.id.iv_passenger_ad);
        adClickImage = root.findViewById(R.id.iv_ad_click);
        changeButton = root.findViewById(R.id.ivTaxiHelp);

        // The end field shows the hint until a valid end address is set.
        endAddressView.setText(endHint);
        splitView = root.findViewById(R.id.splitView);
        // Runs after every lookup, because bindClickListeners uses the views that were just found.
        bindClickListeners();
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void bindClickListeners() {
        startAddressLayout.setOnClickListener(v -> onStartLayoutClicked(v));
        addressLayout.setOnClickListener(v -> onAddressLayoutClicked(v));
        endAddressLayout.setOnClickListener(v -> onEndLayoutClicked(v));
        changeButton.setOnClickListener(v -> onChangeButtonClicked(v));
        adClickImage.setOnClickListener(v -> onAdClicked(v));
    }

    private void onStartLayoutClicked(View v) {
        if (listener != null) {
            listener.onStartAddressClicked();
        }
    }

/**
 * The compact departure row shown by setStartAddressVisible(false) behaves like the start row.
 */
private void onAddressLayoutClicked(View v) {
    if (listener != null) {
        listener.onStartAddressClicked();
    }
}
    private void onEndLayoutClicked(View v) {
        if (listener != null) {
            listener.onEndAddressClicked();
        }
    }

    private void onChangeButtonClicked(View v) {
        if (listener != null) {
            listener.onChangeClicked();
        }
    }

    /**
     * Sends the entity last passed to setAdBitmap. That entity stays null until setAdBitmap has
     * been called.
     */
    private void onAdClicked(View v) {
        AdTrackUtil.trackAdClick(DiDaApplicationLike.getCurrentActivity(), adEntity);
    }

    /**
     * The address is the one captured when setEndRecommend registered this handler.
     */
    private void onRecommendClicked(MapPointEntity recommendAddr, View v) {
        if (listener != null) {
            listener.onRecommendAddressSelected(recommendAddr);
        }
    }

    private void onOtherTipsClicked(View view) {
        //点击提示时按点击起点处理
        if (listener != null) {
            listener.onStartAddressClicked();
        }
    }

    // ====================================================================
    // Address change handling
    // ====================================================================

    /** 起终点均已设置时通知监听者。 */
    public void onAddressChanged() {
        notifyAddressComplete();
    }

    /**
     * Resets only the end side and does not notify the listener. lastEndAddressTime is left alone,
     * so a setEndAddress call within 500 ms of the previous one is still ignored.
     */
    public void clearEndAddress() {
        this.endAddress = null;
        this.endAddressView.setText(endHint);
        if (orderInfo != null) {
            orderInfo.setEndAddress(null);
        } else {
            orderInfo = new QuickOrderInfo();
        }
    }

    public final void notifyAddressComplete() {
        // Completion is judged from orderInfo rather than from the startAddress and endAddress
        // fields. setStartAddressText clears the start in orderInfo, so it blocks completion until
        // setStartAddress is called again.
        if (orderInfo.getStartAddress() == null || orderInfo.getEndAddress() == null) {
            return;
        }
        if (listener != null) {
            listener.onAddressComplete(orderInfo);
        }
    }

    // ====================================================================
    // Public API
    // ====================================================================

    public ImageView getCheckButton() {
        return changeButton;
    }

    public MapPointEntity getEndAddress() {
        return endAddress;
    }

    /**
     * Returns whatever the end field shows now. After setEndAddress that is the address short
     * text, not the hint.
     */
    public String getEndHint() {
        if (endAddressView == null) {
            return DEFAULT_END_HINT;
        }
        return endAddressView.getText().toString();
    }

    public MapPointEntity getEndRecommend() {
        return endRecommend;
    }

    public QuickOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public MapPointEntity getStartAddress() {
        return startAddress;
    }

    public void setAdBitmap(Bitmap bitmap, AdEntityVO vo) {
        this.adEntity = vo;
        adImage.setImageBitmap(bitmap);
        adImage.setVisibility(View.VISIBLE);
        adClickImage.setVisibility(View.VISIBLE);
        // The divider width is set in pixels, which narrows it once the ad is visible.
        ConstraintLayout.LayoutParams layoutParams = (LayoutParams) splitView.getLayoutParams();
        layoutParams.width = 4;
        splitView.setLayoutParams(layoutParams);
        // Exposure tracking is bound to the clickable overlay, not to the image.
        AdTrackUtil.bindAdExposureVo(getContext(), adClickImage, vo);
    }

    public void setChangeButtonShow(boolean isShowChangeButton) {
        changeButton.setVisibility(isShowChangeButton ? View.VISIBLE : View.GONE);
    }

    public void setEndAddress(MapPointEntity endAddress) {
        // 500 ms 内重复设置终点时忽略
        long curTimeMillis = SystemClock.elapsedRealtime();
        if (curTimeMillis - lastEndAddressTime < 500) {
            return;
        }
        lastEndAddressTime = curTimeMillis;

        // A null address or one with an empty short address leaves the previous end address
        // untouched.
        if (endAddress == null || TextUtils.isEmpty(endAddress.getShort_address())) {
            return;
        }
        this.endAddress = endAddress;
        orderInfo.setEndAddress(endAddress);
        String text = endAddress.getShort_address();
        endAddressView.setText(text);
        // Fires onAddressComplete right away if a start address is already in orderInfo.
        notifyAddressComplete();
    }

    public void setEndHintText(String endHint) {
        this.endHint = endHint;
        endAddressView.setText(endHint);
    }

    public void setEndRecommend(MapPointEntity endRecommend) {
        // A recommendation is kept only if it has a non-empty short address, otherwise it is
        // stored as null.
        this.endRecommend = endRecommend != null
                && !TextUtils.isEmpty(endRecommend.getShort_address()) ? endRecommend : null;
        if (this.endRecommend != null) {
            recommendAddressView.setVisibility(VISIBLE);
            recommendAddressView.setText(String.format("前往「%s」", endRecommend.getShort_address()));
        } else {
            recommendAddressView.setVisibility(GONE);
        }
        // The lambda captures the argument, not the field. The view is GONE when the field is
        // null, so taps only come through with a valid recommendation.
        recommendAddressView.setOnClickListener(v -> onRecommendClicked(endRecommend, v));
    }

    public void setListener(PassengerAddressListener listener) {
        this.listener = listener;
    }

    /**
     * The inverse of setStartAddressText: it marks the start as a real address by changing the
     * text colour, showing the group and filling the departure row, then checks for completion.
     */
    public void setStartAddress(MapPointEntity startAddress) {
        if (startAddress == null || TextUtils.isEmpty(startAddress.getShort_address())) {
            return;
        }
        this.startAddress = startAddress;
        orderInfo.setStartAddress(startAddress);
        String text = startAddress.getShort_address();
        startAddressView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FE5101));
        startAddressView.setText(text);
        startAddressGroup.setVisibility(VISIBLE);
        setDepartureText(text);
        notifyAddressComplete();
    }

    /**
     * Shows placeholder text such as a city name and removes any real start address from both the
     * field and orderInfo. It does not notify the listener.
     */
    public void setStartAddressText(String cityData) {
        if (startAddressView == null || TextUtils.isEmpty(cityData)) {
            return;
        }
        startAddressView.setText(cityData);
        startAddressView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_1C1F21));
        startAddress = null;
        orderInfo.setStartAddress(null);
        startAddressGroup.setVisibility(GONE);
        setDepartureText(cityData);
    }

    /**
     * The text is cached so updateDepartureText can apply it later, when the compact row becomes
     * visible.
     */
    public final void setDepartureText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        startAddressText = text;
        updateDepartureText();
    }



    /**
     * Only writes while addressLayout is visible. setStartAddressVisible(false) calls this again
     * after showing the row, so text cached while hidden is applied then.
     */
    public final void updateDepartureText() {
        if (addressLayout == null || addressLayout.getVisibility() != View.VISIBLE
                || departureLocationText == null || TextUtils.isEmpty(startAddressText)) {
            return;
        }
        departureLocationText.setMaxLines(1);
        departureLocationText.setEllipsize(TextUtils.TruncateAt.END);
        departureLocationText.setText(startAddressText);
    }

    /**
     * When true, the full start row is shown and the compact departure row is hidden. When false,
     * the reverse happens.
     */
    public void setStartAddressVisible(boolean visible) {
        if (visible){
            addressLayout.setVisibility(GONE);
            startAddressLayout.setVisibility(VISIBLE);

        }else {
            addressLayout.setVisibility(VISIBLE);
            startAddressLayout.setVisibility(GONE);
            updateDepartureText();
        }
    }

    /**
     * A start address without coordinates clears nothing and shows nothing. For example, a
     * distance of 500.0 hides the tips, while 1234.0 calls showFarDistanceTip(1234).
     */
    public void checkDistance(MapPointEntity startAddress) {
        if (startAddress == null || startAddress.getLatLng() == null) {
            return;
        }
        double distance = DistanceHelper.distanceInMeters(startAddress);
        if (distance > DISTANCE_THRESHOLD_METERS) {
            showFarDistanceTip((long) distance);
        } else {
            hideOtherTips();
        }
    }

    /** 显示起点远离当前位置的提示 */
    @SuppressLint("DefaultLocale")
    public void showFarDistanceTip(long distance) {
        if (otherTipsView == null) {
            return;
        }
        String text;
        // For 1234, the analytics event is logged and the text shows 1234 / 1000.0 = 1.234,
        // formatted as 1.2 km. For 800, no event is logged and the text shows 800 metres.
        if (distance >= 1000) {
            Map<String, Object> map = new HashMap<>();
            map.put("far_distance", distance);
            AdTrackUtil.onEvent(getContext(), "ddcx_sfc_passenger_home_page_start_poi_farfrom_gps_remind_sw", map);
            text = String.format("此处距离你当前位置%.1f公里，请确认无误", distance / 1000.0);
        } else {
            text = String.format("此处距离你当前位置%d米，请确认无误", distance);
        }
        otherTipsView.setText(text);
        otherTipsView.setVisibility(View.VISIBLE);
        // The distance tip hides the icon, while showTip with show set to true displays it.
        otherTipsImage.setVisibility(View.GONE);
        // Tapping the distance tip is treated as a tap on the start address.
        otherTipsView.setOnClickListener(this::onOtherTipsClicked);
    }

    public void hideOtherTips() {
        if (otherTipsView != null) {
            otherTipsView.setVisibility(View.GONE);
            otherTipsImage.setVisibility(View.GONE);
        }
    }


    /** 定位权限关闭的提示。 */
    public void showLocationTip(boolean show) {
        // Uses the shared tip row, so it replaces any distance tip text.
        showTip(show, LOCATION_PERMISSION_OFF_TEXT);
    }

    /**
     * 设置提示文案并控制提示显隐。
     */
    public void showTip(boolean show, String tipString) {
        // Empty text keeps the previous tip text, but the visibility below is still applied.
        if (!TextUtils.isEmpty(tipString)) {
            otherTipsView.setText(tipString);
        }


        // Unlike hideOtherTips, this has no null check on otherTipsView, so it relies on the views
        // found in the constructor.
        if (show) {
            otherTipsView.setVisibility(View.VISIBLE);
            otherTipsImage.setVisibility(View.VISIBLE);
        } else {
            otherTipsView.setVisibility(View.GONE);
            otherTipsImage.setVisibility(View.GONE);
        }
    }
}
