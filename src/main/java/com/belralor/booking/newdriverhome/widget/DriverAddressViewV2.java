/*
 * Shows the driver's start and destination entry on the home page, with a horizontally scrolling
 * row of recommended end points, and assembles the chosen ends into a QuickOrderInfo. Valid start
 * and end points go into the fields and orderInfo; the end setter ignores calls within 500 ms of
 * each other, and notifyAddressComplete reports orderInfo to the optional listener once both ends
 * exist. setEndRecommend rebuilds the recommendation row from a list, and a right-side arrow stays
 * visible while the last item is scrolled out of view. The arrow is recomputed on scroll and after
 * layout; until the children have real widths, a one-shot global-layout listener guarded by
 * layoutPending defers the check.
 */
package com.belralor.booking.newdriverhome.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.R;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.trackUtils.HomePageTrackUtil;

import java.util.List;

/**
 * 首页司机发单起始地确认视图
 */
public class DriverAddressViewV2 extends ConstraintLayout {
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
     * 首页司机发单地址监听
     */
    public interface AddressListenerV2 {

        /**
         * 起点区域点击（进入起点地址搜索）
         */
        void onStartAddressClicked();

        /**
         * 终点区域点击（进入终点地址搜索）
         */
        void onEndAddressClicked();

        /**
         * 点击推荐点
         * @param address 地址
         * @param position 位置
         */
        void onClickRecommendPoint(MapPointEntity address, int position);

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
     * True while a global-layout listener added by scheduleRecommendUpdate has not yet fired; it
     * stops a second listener from being added.
     */
    public boolean layoutPending;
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
     * 推荐地址右侧提示图标
     */
    public ImageView recommendArrow;
    /**
     * Scrolls the recommendation row sideways; each scroll change recomputes the arrow.
     */
    public HorizontalScrollView recommendScroll;
    /**
     * Outer wrapper whose visibility decides whether the arrow may show at all.
     */
    public ViewGroup recommendContainer;
    /**
     * Holds one inflated TextView per valid recommendation, in list order.
     */
    public LinearLayout recommendList;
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
    public ConstraintLayout addressLayout;
    /**
     * Optional; every handler null-checks it before calling it.
     */
    @Nullable
    public AddressListenerV2 listener;
    /**
     * Last valid start point; setStartAddress sets it and setStartAddressText clears it, together
     * with orderInfo's start.
     */
    @Nullable
    public MapPointEntity startAddress;
    /**
     * Last valid end point; setEndAddress sets it, and the two reset methods clear it along with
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


    public DriverAddressViewV2(Context context) {
        this(context, null);
    }

    public DriverAddressViewV2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Coupon reward entry; setCouponRewardsContent hides it whenever the content is empty.
     */
    public TextView couponRewardText;

    public DriverAddressViewV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot true, so the lookups below search this view's own content.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_driver_address_v2, this, true);
        startAddressLayout = contentView.findViewById(R.id.clStartAddress);
        endAddressLayout = contentView.findViewById(R.id.clEndAddress);
        startAddressText = contentView.findViewById(R.id.tvStartAddress);
        endAddressText = contentView.findViewById(R.id.tvEndAddress);
        recommendArrow = contentView.findViewById(R.id.recommendAddressRightGray);
        recommendScroll = contentView.findViewById(R.id.hsvRecommendAddress);
        recommendContainer = contentView.findViewById(R.id.recommendAddressContainer);
        recommendList = contentView.findViewById(R.id.llRecommendAddress);
        otherTipsText = contentView.findViewById(R.id.tvOtherTips);
        otherTipsIcon = contentView.findViewById(R.id.imgOtherTips);
        startAddressGroup = contentView.findViewById(R.id.groupStartAddress);
        addressLayout = contentView.findViewById(R.id.clAddress);
        couponRewardText = contentView.findViewById(R.id.tvCouponReward_driver);
        // Field initializers have already run, so the destination slot starts with
        // DEFAULT_END_HINT.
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
        addressLayout.setOnClickListener(this::onStartTextClick);
        endAddressLayout.setOnClickListener(this::onEndLayoutClick);
        couponRewardText.setOnClickListener(this::onCouponRewardsClick);
        // Any horizontal scroll re-checks whether the last recommendation is still cut off.
        recommendScroll.setOnScrollChangeListener(this::onRecommendScrollChanged);
    }

    /**
     * 地址区域点击事件
     */
    private void onStartTextClick(View view) {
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
     * The offsets are unused, because the check reads the scroll view's current state.
     */
    private void onRecommendScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        updateRecommendVisibility();
    }

    /**
     * 点击推荐点
     */
    private void onRecommendItemClick(MapPointEntity address, int position, View v) {
        if (null != listener) {
            // position is the index in the list passed to setEndRecommend, with skipped entries
            // counted.
            listener.onClickRecommendPoint(address, position);
        }
    }

    /**
     * 终点重置（视图可能为空）
     */
    public void resetEndAddress() {
        // Clears the end without notifying the listener. It tolerates a null orderInfo or end text
        // view, but unlike clearEndAddressView it does not replace a null orderInfo.
        endAddress = null;
        if (orderInfo != null) {
            orderInfo.setEndAddress(null);
        }
        if (endAddressText != null) {
            endAddressText.setText(endHint);
        }
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器
     */
    public void setListener(AddressListenerV2 listener) {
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
        startAddressText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FE5101));
        startAddressText.setText(startAddress);
        startAddressGroup.setVisibility(VISIBLE);
        // Fires the listener only if orderInfo already holds an end point.
        notifyAddressComplete();
    }

    public void setStartAddressText(String address) {
        // Shows arbitrary text as the start and drops the start point from the field and from
        // orderInfo, so completion stays silent until setStartAddress runs again; empty text is
        // ignored.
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
        // ms passes; a call at 10,300 is dropped; a call at 10,600 passes.
        if (now - lastEndSetTime < 500) {
            return;
        }
        // Stored before the validity check, so even a rejected address starts a new 500 ms window.
        lastEndSetTime = now;
        // 过滤无效
        if (null == address || TextUtils.isEmpty(address.getShort_address())) {
            return;
        }
        endAddress = address;
        orderInfo.setEndAddress(address);
        String shortAddress = address.getShort_address();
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
        // Returns the text shown right now: the chosen end's short name or the hint.
        return null != endAddressText ? endAddressText.getText().toString() : DEFAULT_END_HINT;
    }

    /**
     * 设置推荐
     *
     * @param addressList 推荐地址
     */
    public void setEndRecommend(@Nullable List<MapPointEntity> addressList) {
        // Does nothing if any of the three row views is missing from the layout.
        if (recommendList == null || recommendScroll == null || recommendContainer == null) {
            return;
        }
        // 因为可能刷新列表，先清理一下旧数据
        recommendList.removeAllViews();
        // Scrolls back to the start so a rebuilt row is not shown at the old offset.
        recommendScroll.scrollTo(0, 0);
        if (null != addressList && !addressList.isEmpty()) {
            boolean hasValidRecommend = false;
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < addressList.size(); i++) {
                MapPointEntity address = addressList.get(i);
                if (address == null || TextUtils.isEmpty(address.getShort_address())) {
                    continue;
                }
                // 创建推荐地址文本
                hasValidRecommend = true;
                TextView addressText = (TextView) inflater.inflate(R.layout.item_driver_recommend_address_v2, recommendList, false);
                addressText.setText(address.getShort_address());
                // Index into addressList, not into the visible row: for [null, A], the view for A
                // reports position 1.
                int position = i;
                addressText.setOnClickListener(v -> {
                    onRecommendItemClick(address, position, v);
                });
                recommendList.addView(addressText);
            }
            if (hasValidRecommend) {
                // 移除最后一个TextView的Margin
                View lastTextView = recommendList.getChildAt(recommendList.getChildCount() - 1);
                // hasValidRecommend guarantees at least one child here. Zeroing the end margin
                // makes the row end flush, and the instanceof check covers params without margins.
                if(lastTextView.getLayoutParams() instanceof MarginLayoutParams) {
                    MarginLayoutParams lastParams = (MarginLayoutParams) lastTextView.getLayoutParams();
                    lastParams.setMarginEnd(0);
                    lastTextView.setLayoutParams(lastParams);
                }
            }

            // A list holding only null or nameless entries hides the whole container.
            recommendContainer.setVisibility(hasValidRecommend ? VISIBLE : GONE);
            // 推荐点更新后需要重新计算滚动视图区域的右箭头显示状态
            recommendScroll.post(() -> updateRecommendVisibility());
            if (!addressList.isEmpty()) {
                // Tracking receives the whole list as JSON, including entries skipped above.
                HomePageTrackUtil.trackHomeTjdEndView(GsonUtil.toJson(addressList));
            }

        } else {
            // Null or empty list: the row was already emptied above, so the wrapper is hidden.
            recommendContainer.setVisibility(GONE);
            updateRecommendVisibility(); // 外层已隐藏，箭头随之隐藏
        }
    }

    /**
     * 设置终点默认文字
     */
    public void setEndHintText(String hintText) {
        endHint = hintText;
        // Changes only the text; any chosen end stays in endAddress and orderInfo.
        endAddressText.setText(endHint);
    }

    /**
     * 终点重置
     */
    public void clearEndAddressView() {
        // Clears the end without notifying the listener; if orderInfo was set to null, a fresh
        // QuickOrderInfo takes its place.
        endAddress = null;
        endAddressText.setText(endHint);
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
        // Uses the same tip row as showOtherTips, so this text replaces any other message there.
        showOtherTips(visible, LOCATION_DISABLED_TEXT);
    }

    public void setCouponRewardsContent(CharSequence content) {
        // Null and empty content both hide the entry.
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
        // An empty message keeps the previous tip text, so only visibility changes.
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
        // true shows startAddressLayout and hides addressLayout; false does the reverse.
        if(isShowStartAddress) {
            addressLayout.setVisibility(GONE);
            startAddressLayout.setVisibility(VISIBLE);
        }else {
            addressLayout.setVisibility(VISIBLE);
            startAddressLayout.setVisibility(GONE);
        }
    }

    /**
     * 更新推荐地址的箭头显示
     */
    public final void updateRecommendVisibility() {
        if (recommendArrow == null || recommendScroll == null || recommendList == null) {
            return;
        }
        // A hidden container always hides the arrow. If the container is null, this check is
        // skipped and the layout checks decide.
        if (recommendContainer != null && recommendContainer.getVisibility() != VISIBLE) {
            setRecommendRightGrayVisible(false);
            return;
        }
        // Widths are zero before layout, so measuring now would mislead; the check is retried
        // after the next layout pass.
        if (!areRecommendChildrenLaidOut()) {
            scheduleRecommendUpdate();
            return;
        }
        // The arrow shows while the last item is still cut off on the right.
        setRecommendRightGrayVisible(!isLastChildVisible());
    }

    public final boolean areRecommendChildrenLaidOut() {
        // Not ready when the scroll view is unmeasured, the row is empty, or any child still has
        // zero width.
        if (recommendScroll.getWidth() <= 0 || recommendList.getChildCount() == 0) {
            return false;
        }
        for (int i = 0; i < recommendList.getChildCount(); i++) {
            View child = recommendList.getChildAt(i);
            if (child != null && child.getWidth() <= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 等待下一次布局完成后再更新箭头
     */
    public final void scheduleRecommendUpdate() {
        // A listener is already waiting, and its callback will run the update.
        if (layoutPending) {
            return;
        }
        if (recommendScroll == null) {
            return;
        }
        ViewTreeObserver observer = recommendScroll.getViewTreeObserver();
        // A dead observer cannot take listeners, so the update is posted to the view's queue
        // instead.
        if (!observer.isAlive()) {
            recommendScroll.post(this::updateRecommendVisibility);
            return;
        }
        layoutPending = true;
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Cleared before updating, so if the children still lack width the update can
                // schedule one more one-shot listener.
                layoutPending = false;
                if (recommendScroll != null) {
                    ViewTreeObserver vto = recommendScroll.getViewTreeObserver();
                    if (vto.isAlive()) {
                        // Removing itself makes the listener run once rather than after every
                        // later layout.
                        vto.removeOnGlobalLayoutListener(this);
                    }
                }
                updateRecommendVisibility();
            }
        });
    }

    public final boolean isLastChildVisible() {
        int childCount = recommendList.getChildCount();
        // An empty row counts as fully visible, which hides the arrow.
        if (childCount <= 0) {
            return true;
        }
        View lastChild = recommendList.getChildAt(childCount - 1);
        // An unmeasured last child counts as cut off, which keeps the arrow shown.
        if (lastChild == null || lastChild.getWidth() <= 0) {
            return false;
        }
        // Right edge of the last child in the scroll view's visible coordinates. For example, with
        // the list at left 0, the child's right at 900, scrollX 0 and width 600, 900 > 600 and the
        // arrow shows; at scrollX 300, 600 <= 600 and the arrow hides.
        int lastChildRight = recommendList.getLeft() + lastChild.getRight() - recommendScroll.getScrollX();
        return lastChildRight <= recommendScroll.getWidth() - recommendScroll.getPaddingRight();
    }

    private void setRecommendRightGrayVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden arrow gives up its layout space.
        int target = visible ? VISIBLE : GONE;
        if (recommendArrow.getVisibility() != target) {
            recommendArrow.setVisibility(target);
        }
    }

    /**
     * 获取订单信息
     *
     * @return 快速接单信息
     */
    public QuickOrderInfo getOrderInfo() {
        // Returns the field itself rather than a copy; after changing it, call onAddressChanged to
        // re-check completion.
        return orderInfo;
    }

    /**
     * 起止点都已设置时通知监听器
     */
    public final void notifyAddressComplete() {
        // Both ends must be in orderInfo; each later accepted set fires again while both remain.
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

}
