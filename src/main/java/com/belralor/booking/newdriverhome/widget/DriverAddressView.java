/*
 * Shows the driver's start and destination entry on the home page and assembles them into a
 * QuickOrderInfo. Taps on the start, destination, recommendation and coupon areas go to an
 * optional AddressListener; with no listener set, they do nothing. setStartAddress and
 * setEndAddress store each valid point in both the fields and orderInfo, update the text, and call
 * notifyAddressComplete, which reports orderInfo only once both ends are present.
 * setStartAddressText and resetEndAddress clear one end again without notifying, so completion is
 * reported again only after that end is set anew.
 */
package com.belralor.booking.newdriverhome.widget;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.belralor.booking.home.entity.QuickOrderInfo;

/**
 * 首页司机发单起始地确认视图
 */
public class DriverAddressView extends ConstraintLayout {
    /**
     * 定位权限关闭提示
     */
    public static final String LOCATION_DISABLED_TEXT = "定位权限已关闭, 请检查起点位置";
    /**
     * 起点获取失败提示
     */
    public static final String ERROR_HINT_TEXT = "网络获取失败，请确认起点位置";
    /**
     * 默认显示终点
     */
    public static final String DEFAULT_END_HINT = "输入市内/城际目的地";


    /**
     * Callbacks raised by this view; every tap handler null-checks the listener first, and the
     * boolean from onAllowCouponRewardsClicked is ignored here.
     */
    public interface AddressListener {

        /**
         * 起点区域点击
         */
        void onStartAddressClicked();

        /**
         * 终点区域点击
         */
        void onEndAddressClicked();

        /**
         * 推荐点击
         */
        void onRecommendClicked(MapPointEntity address);

        /**
         * 开启优惠券分享反利点击事件
         */
        boolean onAllowCouponRewardsClicked();

        /**
         * 起止点信息完成
         *
         * @param orderInfo {@link QuickOrderInfo}
         */
        void onAddressComplete(QuickOrderInfo orderInfo);
    }

    /**
     * Tappable start area. setStartAddressVisible shows either it or addressLayout, and a tap on
     * either one reports onStartAddressClicked.
     */
    public ConstraintLayout startAddressLayout;

    public ConstraintLayout endAddressLayout;
    /**
     * 起点地址
     */
    public TextView startAddressText;
    /**
     * 终点地址
     */
    public TextView endAddressText;
    /**
     * 推荐地址文案
     */
    public TextView recommendText;
    /**
     * 其他文字提示
     */
    public TextView otherTipsText;
    /**
     * 其他提示图标
     */
    public ImageView otherTipsIcon;
    /**
     * 起点地址分层
     */
    public Group startAddressGroup;
    /**
     * Alternative start-entry area that setStartAddressVisible toggles against startAddressLayout.
     */
    public ConstraintLayout addressLayout;
    @Nullable
    public AddressListener listener;
    /**
     * Last valid start point, kept in step with orderInfo's start: setStartAddress sets it and
     * setStartAddressText clears it.
     */
    @Nullable
    public MapPointEntity startAddress;
    /**
     * Last valid end point; setEndAddress sets it and resetEndAddress clears it, along with
     * orderInfo's end.
     */
    @Nullable
    public MapPointEntity endAddress;
    /**
     * 默认文字提示
     */
    public String endHint = DEFAULT_END_HINT;
    /**
     * 上次设置时间
     */
    public long lastEndSetTime;
    /**
     * 起止点订单信息
     */
    public QuickOrderInfo orderInfo = new QuickOrderInfo();

    public DriverAddressView(Context context) {
        this(context, null);
    }

    public DriverAddressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Coupon reward entry; setCouponRewardsContent hides it whenever the content is empty.
     */
    public TextView couponRewardText;

    public DriverAddressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot true, so the layout becomes this view's content and the
        // lookups below search it.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_driver_address, this, true);
        startAddressLayout = contentView.findViewById(R.id.clStartAddress);
        endAddressLayout = contentView.findViewById(R.id.clEndAddress);
        startAddressText = contentView.findViewById(R.id.tvStartAddress);
        endAddressText = contentView.findViewById(R.id.tvEndAddress);
        recommendText = contentView.findViewById(R.id.tvRecommendAddress);
        otherTipsText = contentView.findViewById(R.id.tvOtherTips);
        otherTipsIcon = contentView.findViewById(R.id.imgOtherTips);
        startAddressGroup = contentView.findViewById(R.id.groupStartAddress);
        addressLayout = contentView.findViewById(R.id.clAddress);
        couponRewardText = contentView.findViewById(R.id.tvCouponReward_driver);
        // Field initializers have already run, so endHint is DEFAULT_END_HINT here and the
        // destination slot starts with the placeholder.
        endAddressText.setText(endHint);


        // Runs last because the listeners are attached to the view references assigned above.
        bindClickListeners();
    }

    /**
     * 绑定事件
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void bindClickListeners() {
        startAddressLayout.setOnClickListener(this::onStartLayoutClick);
        addressLayout.setOnClickListener(this::onAddressLayoutClick);
        endAddressLayout.setOnClickListener(this::onEndLayoutClick);
        couponRewardText.setOnClickListener(this::onCouponRewardsClick);
    }

    /**
     * 地址区域点击事件
     */
    private void onAddressLayoutClick(View view) {
        if(null != listener) {
            listener.onStartAddressClicked();
        }
    }

    /**
     * 开启优惠券分享反利点击事件
     */
    private void onCouponRewardsClick(View view) {
        if (null != listener) {
            listener.onAllowCouponRewardsClicked();
        }
    }

    /**
     * 起点点击事件
     */
    private void onStartLayoutClick(View view) {
        if (null != listener) {
            listener.onStartAddressClicked();
        }
    }

    /**
     * 终点点击事件
     */
    private void onEndLayoutClick(View view) {
        if (null != listener) {
            listener.onEndAddressClicked();
        }
    }

    /**
     * 推荐点击
     */
    private void onRecommendClick(MapPointEntity address, View v) {
        // Receives the address captured by setEndRecommend, which may be null because the listener
        // is attached even when the recommendation line is hidden.
        if (null != listener) {
            listener.onRecommendClicked(address);
        }
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器
     */
    public void setListener(AddressListener listener) {
        this.listener = listener;
    }

    /**
     * 设置起点地址
     *
     * @param address 地址
     */
    public void setStartAddress(MapPointEntity address) {
        // 过滤无效
        if (null == address || TextUtils.isEmpty(address.getShort_address())) {
            // A rejected address leaves the previous start, its text and orderInfo untouched.
            return;
        }
        startAddress = address;
        orderInfo.setStartAddress(address);
        String shortAddress = address.getShort_address();
        String startAddress = shortAddress;
        // This colour marks a confirmed point; setStartAddressText switches to another colour for
        // plain text.
        startAddressText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FE5101));
        startAddressText.setText(startAddress);
        startAddressGroup.setVisibility(VISIBLE);
        // Fires the listener only if orderInfo already holds an end point.
        notifyAddressComplete();
    }

    public void setStartAddressText(String address) {
        // Shows arbitrary text as the start while dropping the start point from the field and from
        // orderInfo, so notifyAddressComplete stays silent until setStartAddress runs again; empty
        // text is ignored and the current state is kept.
        if (startAddressText == null || TextUtils.isEmpty(address)) {
            return;
        }
        startAddressText.setText(address);
        startAddressText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_1C1F21));
        startAddress = null;
        orderInfo.setStartAddress(null);
        startAddressGroup.setVisibility(GONE);
    }

    /**
     * 设置终点地址
     *
     * @param address 地址
     */
    public void setEndAddress(MapPointEntity address) {
        // 小于500ms内取消设置
        long now = SystemClock.elapsedRealtime();
        // Calls within 500 ms of the last accepted call are dropped. For example, a call at 10,000
        // ms passes and stores 10,000; a call at 10,300 is dropped (300 < 500); a call at 10,600
        // passes.
        if (now - lastEndSetTime < 500) {
            return;
        }
        // Stored before the validity check, so even a null or nameless address starts a new 500 ms
        // window.
        lastEndSetTime = now;
        // 过滤无效
        if (null == address || TextUtils.isEmpty(address.getShort_address())) {
            return;
        }
        endAddress = address;
        orderInfo.setEndAddress(address);
        String shortAddress = address.getShort_address();
        // The end text keeps its current colour, unlike the start text.
        endAddressText.setText(shortAddress);
        notifyAddressComplete();
    }

    /**
     * 获取起点地址
     *
     * @return 起点
     */
    @Nullable
    public MapPointEntity getStartAddress() {
        return startAddress;
    }

    /**
     * 获取终点地址
     *
     * @return 终点
     */
    @Nullable
    public MapPointEntity getEndAddress() {
        return endAddress;
    }

    /**
     * 获取终点视图
     *
     * @return 【目的地】文本
     */
    public View getEndAddressView() {
        return endAddressText;
    }

    /**
     * 获取终点文本
     *
     * @return 【目的地】文本内容
     */
    public String getEndHint() {
        // Returns whatever the end field shows right now: the chosen end's short name or the hint,
        // not necessarily endHint.
        return null != endAddressText ? endAddressText.getText().toString() : DEFAULT_END_HINT;
    }

    /**
     * 设置推荐
     *
     * @param address 推荐地址
     */
    public void setEndRecommend(@Nullable MapPointEntity address) {
        // A recommendation is shown only when it has a non-empty short name; otherwise the whole
        // line is hidden.
        if (null != address && !TextUtils.isEmpty(address.getShort_address())) {
            recommendText.setVisibility(VISIBLE);
            String text = String.format("前往「%s」", address.getShort_address());
            recommendText.setText(text);
        } else {
            recommendText.setVisibility(GONE);
        }
        // Re-attached on every call, so a tap reports the address from the latest call.
        recommendText.setOnClickListener(v -> onRecommendClick(address, v));
    }

    /**
     * 终点重置
     */
    public void resetEndAddress() {
        // Restores the hint text and clears the end in both places, but does not call
        // notifyAddressComplete.
        endAddress = null;
        endAddressText.setText(endHint);
        // orderInfo starts non-null but is a public field; if it was set to null, a fresh
        // QuickOrderInfo takes its place.
        if(orderInfo != null) {
            orderInfo.setEndAddress(null);
        }else {
            orderInfo = new QuickOrderInfo();
        }
    }

    /**
     * 显示定位权限已关闭字样
     *
     * @param visible 显示或隐藏
     */
    public void showLocationDisabled(boolean visible) {
        // Uses the same tip row as showOtherTips, so this text replaces any other message shown
        // there.
        showOtherTips(visible, LOCATION_DISABLED_TEXT);
    }

    public void setCouponRewardsContent(CharSequence content) {
        // Null and empty content both hide the entry; its old text remains but is not visible.
        if (!TextUtils.isEmpty(content)) {
            couponRewardText.setText(content);
            couponRewardText.setVisibility(VISIBLE);
        }else {
            couponRewardText.setVisibility(GONE);
        }
    }
    /**
     * 设置底部提示
     *
     * @param visible 是否显示
     * @param msg     提示信息
     */
    public void showOtherTips(boolean visible, String msg) {
        // An empty message keeps the previous tip text, so showOtherTips(false, null) only hides
        // the row.
        if (!TextUtils.isEmpty(msg)) {
            otherTipsText.setText(msg);
        }
        if (visible) {
            otherTipsText.setVisibility(VISIBLE);
            otherTipsIcon.setVisibility(VISIBLE);
        } else {
            otherTipsText.setVisibility(GONE);
            otherTipsIcon.setVisibility(GONE);
        }
    }

    public void setStartAddressVisible(boolean isShowStartAddress) {
        // true shows startAddressLayout and hides addressLayout; false does the reverse, so only
        // one of the two is visible after the call.
        if(isShowStartAddress) {
            addressLayout.setVisibility(GONE);
            startAddressLayout.setVisibility(VISIBLE);
        }else {
            addressLayout.setVisibility(VISIBLE);
            startAddressLayout.setVisibility(GONE);
        }
    }

    /**
     * 获取订单信息
     *
     * @return 快速接单信息
     */
    public QuickOrderInfo getOrderInfo() {
        // Returns the field itself rather than a copy, so changes made through it affect what
        // notifyAddressComplete checks; call onAddressChanged afterwards to re-check.
        return orderInfo;
    }

    /**
     * 起止点都已设置时通知监听器
     */
    public final void notifyAddressComplete() {
        // Both ends must be in orderInfo. For example, setStartAddress(A) alone fires nothing, and
        // a later valid setEndAddress(B) reports orderInfo holding A and B. Each later accepted
        // set fires again while both ends remain.
        if (orderInfo.getStartAddress() == null || orderInfo.getEndAddress() == null) {
            return;
        }
        if (null != listener) {
            listener.onAddressComplete(orderInfo);
        }
    }

    /**
     * 地址变更后检查是否完成
     */
    public void onAddressChanged() {
        // For callers that changed orderInfo directly through getOrderInfo.
        notifyAddressComplete();
    }

    /**
     * 设置终点默认文字
     */
    public void setEndHintText(String hintText) {
        // Changes only the text: the field now shows the hint, while endAddress and orderInfo keep
        // any chosen end.
        endHint = hintText;
        endAddressText.setText(endHint);
    }
}
