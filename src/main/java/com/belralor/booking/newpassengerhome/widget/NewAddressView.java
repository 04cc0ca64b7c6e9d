/*
 * Shows a pickup and destination input bar that keeps a start and an end map point, copies them
 * into a shared QuickOrderInfo, and tells an AddressListener once both are set. The three-argument
 * constructor inflates the layout, caches the child views and routes clicks and touches to
 * listener callbacks. setStartAddress and setEndAddress each update their text and the order info,
 * then call notifyAddressComplete, which fires onAddressComplete only when the order holds both
 * points. A reward or tips line is shown in one of two text views, chosen by user role, or a
 * separate preferential text is shown in its place.
 */
package com.belralor.booking.newpassengerhome.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.newpassengerhome.hepler.NewHomePageConfigHelper;
import app.util2.ScreenUtil;

import app.util3.ImageLoader2;

public class NewAddressView extends LinearLayout {
    /**
     * Callers share this object through getOrderInfo and setOrderInfo, and notifyAddressComplete
     * always reads the current instance. Replacing it drops any points stored in the old one.
     */
    public QuickOrderInfo orderInfo = new QuickOrderInfo();
    public TextView startAddressText;
    public TextView endAddressText;
    public TextView driverCouponText;
    public TextView couponRewardsText;

    public ViewGroup startParent;
    @Deprecated
    public ImageView startIcon;
    public ViewGroup addressContainer;
    public View endAddressView;

    public TextView positionTipsText;

    public ImageView checkButton;

    public ImageView startTriangle;

    /**
     * Reapplied on every setStartAddress call. setDefaultColor and setStartAddressColor change it.
     */
    public String defaultAddressColor = "#1C1F21";

    public String defaultPointColor = "#FFA400";

    public MapPointEntity startAddress;
    public MapPointEntity endAddress;

    public AddressListener listener;
    public ConstraintLayout endParentLayout;
    public AppCompatTextView alipayPreferentialText;
    public ImageView endIcon;
    public Context context;
    public Group startAddressGroup;
    public static String defaultEndHint = "输入市内、城际目的地";
    /**
     * Static, so it is computed once when the class loads, and every instance starts with the same
     * hint.
     */
    public static String endHintText = NewHomePageConfigHelper.Companion.getInstance().isTestVariant8() ? defaultEndHint : "想要去哪儿？";
    /**
     * The text that clearEndAddress puts back in the end field. setEndHintText replaces it.
     */
    public String currentEndHint = endHintText;

    public NewAddressView(Context context) {
        this(context, null);
    }

    /**
     * Detaches the triangle's end constraint from its sibling (-1 means unset) and pins it to the
     * parent's end with a 148 dp margin. The same margin is used when the target is gone. The
     * constructor calls it only for user role 1.
     */
    public void setStartAddressMarginEnd() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) startTriangle.getLayoutParams();
        layoutParams.endToStart = -1;
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.rightMargin = ScreenUtil.dpToPxInt(getContext(), 148);
        layoutParams.goneEndMargin = ScreenUtil.dpToPxInt(getContext(), 148);
    }

    public interface AddressListener {
        void onStartAddressClicked();

        void onEndAddressClicked();

        /**
         * 获取到搭车相关信息（起点和终点）
         *
         * @param orderInfo 订单信息
         */
        void onAddressComplete(QuickOrderInfo orderInfo);

        void onCheckButtonClicked();

        /**
         * 允许获得搭车券奖励
         */
        boolean onAllowCouponRewardsClicked();

        void onTipsClicked();
    }

    public MapPointEntity getEndAddress() {
        return endAddress;
    }

    public MapPointEntity getStartAddress() {
        return startAddress;
    }

    public String getEndHint() {
        // Returns whatever the end field currently shows, so after setEndAddress this is the short
        // address, not the hint.
        return endAddressText != null ? endAddressText.getText().toString() : "";
    }

    /**
     * 设置终点地址
     *
     * @param endAddress 终点地址信息
     */
    public void setEndAddress(MapPointEntity endAddress) {
        // The time is read before validation, but it is stored only for an accepted address.
        long clickTimestamp = SystemClock.elapsedRealtime();
        if (endAddress == null || TextUtils.isEmpty(endAddress.getShort_address())) {
            return;
        }
        // Drops a second valid address that arrives within 500 ms of the last accepted one. For
        // example, if one is accepted at 10000 ms, a call at 10300 ms is ignored and a call at
        // 10500 ms is accepted.
        if (clickTimestamp - lastClickTime < 500) {
            return;
        }
        // The timestamp is stored after the null check, so a rejected null or empty address does
        // not start a new 500 ms window.
        lastClickTime = clickTimestamp;

        this.endAddress = endAddress;
        orderInfo.setEndAddress(endAddress);
        String shortAddress = endAddress.getShort_address();
        endAddressText.setText(shortAddress);

        // Does nothing until a start point is also in the order.
        notifyAddressComplete();
    }

    /**
     * 设置起点地址
     *
     * @param startAddress 起点地址信息
     */
    public void setStartAddress(MapPointEntity startAddress) {
        // Unlike setEndAddress, this setter has no 500 ms debounce.
        if (startAddress == null || TextUtils.isEmpty(startAddress.getShort_address())) {
            return;
        }
        this.startAddress = startAddress;
        orderInfo.setStartAddress(startAddress);
        String shortAddress = startAddress.getShort_address();
        startAddressText.setText(shortAddress);
        // Restores the default colours, so a colour set earlier by setStartAddressText or
        // setStartAddressColor is replaced.
        setStartAddressTextColor(defaultAddressColor);
        setStartAddressIndicatorColor(defaultPointColor);
        // setStartAddressText hides this group, so it is shown again here.
        startAddressGroup.setVisibility(VISIBLE);
        notifyAddressComplete();
    }


    public void setListener(AddressListener listener) {
        this.listener = listener;
    }

    private void setStartAddressIndicatorColor(String color) {
    }

    /**
     * Color.parseColor throws on a malformed string. The exception is caught, so the text keeps
     * its previous colour.
     */
    private void setStartAddressTextColor(String color) {
        try {
            startAddressText.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores the values. They take effect on the next setStartAddress.
     */
    public void setDefaultColor(String ivColor, String addressColor) {
        defaultPointColor = ivColor;
        defaultAddressColor = addressColor;
    }

    public void setCouponRewards(String rewards) {
        setCouponRewards(rewards, false);
    }

    /**
     * Shows the content as given, with no digit highlighting, in both role views.
     * setCouponRewardsVisibility then decides which view appears.
     */
    public void setCouponRewardsContent(CharSequence content) {
        alipayPreferentialText.setVisibility(GONE);
        if (!TextUtils.isEmpty(content)) {
            driverCouponText.setText(content);
            couponRewardsText.setText(content);
            setCouponRewardsVisibility(VISIBLE);
        } else {
            setCouponRewardsVisibility(GONE);
        }
    }

    /**
     * In normal mode, highlights everything from the first digit to the last digit, including any
     * characters between them. For "Get 5 to 10 off", the first digit is at index 4 and the last
     * at index 10, so the span 4 to 11 covers "5 to 10". Preferential mode shows the text plainly
     * in its own view.
     */
    public void setCouponRewards(String rewards, boolean isShowALiPayPreferential) {
        //驾车页和乘车页红包规则处理
        int first = -1;
        int last = -1;
        // A one-character string fails this test even in normal mode, so it is shown in the
        // preferential view.
        if (!isShowALiPayPreferential && !TextUtils.isEmpty(rewards) && rewards.length() > 1) {
            for (int i = 0; i < rewards.length(); i++) {
                char a = rewards.charAt(i);
                if (a >= '0' && a <= '9') {
                    first = i;
                    break;
                }
            }

            // The loop stops at the first digit, so the last index is never before the first. When
            // the string has no digit, first stays -1, the loop runs down to 0 and last stays -1.
            for (int i = rewards.length() - 1; i >= 0 && i >= first; i--) {
                char a = rewards.charAt(i);
                if (a >= '0' && a <= '9') {
                    last = i;
                    break;
                }
            }

            // When there is no digit, nothing is changed, so the previous text and visibility stay
            // as they were.
            if (first != -1 && last != -1) {
                SpannableString strReward = new SpannableString(rewards);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFDD02"));
                // Span ends are exclusive, so last + 1 is needed to include the final digit.
                strReward.setSpan(foregroundColorSpan, first, last + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.36f);
                strReward.setSpan(relativeSizeSpan, first, last + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                driverCouponText.setText(strReward);
                couponRewardsText.setText(strReward);
                setCouponRewardsVisibility(VISIBLE);
                alipayPreferentialText.setVisibility(GONE);
            }
        } else {
            if (!TextUtils.isEmpty(rewards)) {
                alipayPreferentialText.setText(rewards);
                alipayPreferentialText.setVisibility(VISIBLE);
            } else {
                alipayPreferentialText.setVisibility(GONE);
            }
            setCouponRewardsVisibility(GONE);
        }

    }

    /**
     * Read and written only by setEndAddress's debounce.
     */
    public long lastClickTime;

    /**
     * Unknown visibility values are ignored. Both views are hidden first, so at most one is ever
     * shown: role 1 gets couponRewardsText and any other role gets driverCouponText. Passing
     * INVISIBLE leaves both views GONE.
     */
    public final void setCouponRewardsVisibility(int visibility) {
        if (visibility != VISIBLE && visibility != INVISIBLE && visibility != GONE) {
            return;
        }
        setViewVisibility(couponRewardsText, GONE);
        setViewVisibility(driverCouponText, GONE);
        if (visibility == VISIBLE) {
            if (UserManager.getUserRole() == 1) {
                setViewVisibility(couponRewardsText, VISIBLE);
            } else {
                setViewVisibility(driverCouponText, VISIBLE);
            }
        }
    }

    /**
     * A null view or an unknown visibility value is silently skipped.
     */
    public final void setViewVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }
        if (visibility == VISIBLE || visibility == INVISIBLE || visibility == GONE) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Requires endParentLayout to sit directly in a ConstraintLayout, or the cast fails. The top
     * margin is 41 dp with the tips shown and 34 dp without them. setLayoutParams is called again
     * so the new margin is applied.
     */
    public void setPositionTipsVisible(boolean visible) {
        MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) endParentLayout.getLayoutParams();
        if (visible) {
            positionTipsText.setVisibility(VISIBLE);
            layoutParams.topMargin = ScreenUtil.dpToPxInt(getContext(), 41);
        } else {
            positionTipsText.setVisibility(GONE);
            layoutParams.topMargin = ScreenUtil.dpToPxInt(getContext(), 34);
        }

        endParentLayout.setLayoutParams(layoutParams);
    }

    public void setChangeButtonShow(boolean show) {
        checkButton.setVisibility(show ? VISIBLE : GONE);
    }

    public NewAddressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View getEndAddressView() {
        return endAddressView;
    }

    /**
     * Field initializers run after super() and before this body, so currentEndHint already holds
     * the hint when it is used below.
     */
    public NewAddressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_address_new_new, this, true);

        startAddressGroup = view.findViewById(R.id.groupStartAddress);
        startAddressText = view.findViewById(R.id.tvStartAddress);
        endAddressText = view.findViewById(R.id.tvEndAddress);
        endAddressText.setText(currentEndHint);
        driverCouponText = view.findViewById(R.id.tvCouponReward_driver);
        couponRewardsText = view.findViewById(R.id.tvCouponRewards);

        startParent = view.findViewById(R.id.clStartParent);
        addressContainer = view.findViewById(R.id.constraint_address);
        endAddressView = view.findViewById(R.id.viewEnd);

        positionTipsText = view.findViewById(R.id.tvPositionTips);

        startIcon = view.findViewById(R.id.ivStart);
        checkButton = view.findViewById(R.id.ivTaxiHelp);

        endParentLayout = view.findViewById(R.id.clViewEndParent);
        alipayPreferentialText = view.findViewById(R.id.tv_alipay_preferential_price);
        endIcon = view.findViewById(R.id.ivEnd);
        startTriangle = view.findViewById(R.id.ivStartTriangle);
        // Must run after the findViewById calls, because it uses every view it wires.
        bindClickListeners();
        if (UserManager.getUserRole() == 1) {
            setStartAddressMarginEnd();
        }
    }

    /**
     * The lint warning is suppressed because the touch handlers never call performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void bindClickListeners() {
        startParent.setOnClickListener(this::onStartParentClick);
        addressContainer.setOnClickListener(this::onAddressContainerClick);
        endAddressView.setOnClickListener(this::onEndViewClick);
        checkButton.setOnClickListener(this::onCheckButtonClick);

        driverCouponText.setOnTouchListener(this::onDriverCouponTouch);
        couponRewardsText.setOnTouchListener(this::onCouponRewardsTouch);
    }

    private void onStartParentClick(View v) {
        if (listener != null) {
            listener.onStartAddressClicked();
        }
    }

    /**
     * Both the start row and this container report a start click. setStartAddressMode decides
     * which of them is visible.
     */
    private void onAddressContainerClick(View v) {
        if (listener != null) {
            listener.onStartAddressClicked();
        }
    }

    private void onEndViewClick(View v) {
        if (listener != null) {
            listener.onEndAddressClicked();
        }
    }

    private void onCheckButtonClick(View v) {
        if (listener != null) {
            listener.onCheckButtonClicked();
        }
    }

    /**
     * On ACTION_DOWN, the listener's return value decides whether the touch is consumed. Every
     * other action, and every touch when no listener is set, returns false and goes to the view's
     * own handling.
     */
    private boolean onDriverCouponTouch(View v, MotionEvent event) {
        if (listener == null) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return listener.onAllowCouponRewardsClicked();
        }
        return false;
    }

    private boolean onCouponRewardsTouch(View v, MotionEvent event) {
        if (listener == null) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return listener.onAllowCouponRewardsClicked();
        }
        return false;
    }

    /**
     * Called from both address setters and from refreshAddress. It does nothing if either point is
     * missing or no listener is set.
     */
    public final void notifyAddressComplete() {
        QuickOrderInfo order = orderInfo;
        if (order.getStartAddress() == null || order.getEndAddress() == null) {
            return;
        }

        if (listener != null) {
            listener.onAddressComplete(orderInfo);
        }
    }

    /**
     * Sends the current order again, for example to a listener attached after both points were
     * already set.
     */
    public void refreshAddress() {
        notifyAddressComplete();
    }

    /**
     * Clears only the destination and does not notify the listener. The else branch covers an
     * orderInfo set to null through setOrderInfo.
     */
    public void clearEndAddress() {
        endAddress = null;
        endAddressText.setText(currentEndHint);
        QuickOrderInfo order = orderInfo;
        if (order != null) {
            order.setEndAddress(null);
        } else {
            orderInfo = new QuickOrderInfo();
        }
    }

    public void setStartPointColor(String pointColor) {
        defaultPointColor = pointColor;
        setStartAddressIndicatorColor(defaultPointColor);
    }

    public void setStartAddressColor(String startAddressColor) {
        defaultAddressColor = startAddressColor;
        setStartAddressTextColor(defaultAddressColor);
    }

    /**
     * Shows free text in the start field but clears the stored start point and hides the start
     * group. onAddressComplete therefore stops firing until setStartAddress supplies a real point.
     */
    public void setStartAddressText(String startAddress) {
        if (startAddressText == null || TextUtils.isEmpty(startAddress)) {
            return;
        }
        startAddressText.setText(startAddress);
        startAddressText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_1C1F21));
        setStartAddressIndicatorColor(defaultPointColor);
        this.startAddress = null;
        orderInfo.setStartAddress(null);
        startAddressGroup.setVisibility(GONE);
    }

    /**
     * mutate() lets the stroke change stay on this drawable instead of affecting other users of
     * the same resource. Only a seven-character "#RRGGBB" string replaces the default colour. For
     * example, "#FF0000" is used, while "#80FF0000" falls back to the resource colour. A drawable
     * that is not a GradientDrawable is set unchanged.
     */
    public void setEndAddressBg(@Nullable String changeColorStr) {
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.bg_rect_ffffff_stroke_1c1f21_r28, null);
        if (drawable instanceof GradientDrawable) {
            int bgColor = getResources().getColor(R.color.color_1C1F21, null);
            if (!TextUtils.isEmpty(changeColorStr) && changeColorStr.startsWith("#") && changeColorStr.length() == 7) {
                bgColor = Color.parseColor(changeColorStr);
            }

            ((GradientDrawable) drawable.mutate()).setStroke(ScreenUtil.dpToPx(getContext(), 3.0f), bgColor);
        }

        endAddressView.setBackground(drawable);
    }

    /**
     * Works like setCouponRewardsContent, except that a one-character tip also hides both reward
     * views.
     */
    public void setLocationBarTips(String tips) {
        alipayPreferentialText.setVisibility(GONE);
        if (!StringUtils.isEmpty(tips) && tips.length() > 1) {
            driverCouponText.setText(tips);
            couponRewardsText.setText(tips);
            setCouponRewardsVisibility(VISIBLE);
        } else {
            setCouponRewardsVisibility(GONE);
        }
    }

    /**
     * A URL containing ".gif" anywhere is loaded as an animation. Anything else, including null or
     * empty, is loaded with the magnifier as placeholder. Any exception also falls back to the
     * magnifier.
     */
    public void setEndIcon(String icon) {
        try {
            if (!TextUtils.isEmpty(icon) && icon.contains(".gif")) {
                ImageLoader2.loadGifUrlContext(context, icon, endIcon);
            } else {
                ImageLoader2.loadUrlPlaceholderContext(context, icon, endIcon, R.drawable.search_box_magnifier);
            }
        } catch (Exception e) {
            e.printStackTrace();
            endIcon.setImageResource(R.drawable.search_box_magnifier);
        }
    }

    /**
     * Replaces the displayed text at once, even when an end address is shown, and becomes the text
     * that clearEndAddress restores.
     */
    public void setEndHintText(String hintText) {
        currentEndHint = hintText;
        endAddressText.setText(hintText);
    }

    public ImageView getCheckButton() {
        return checkButton;
    }

    /**
     * Does not update startAddress, endAddress or the texts, and does not notify the listener.
     */
    public void setOrderInfo(QuickOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public QuickOrderInfo getOrderInfo() {
        return orderInfo;
    }

    /**
     * The view that is hidden becomes INVISIBLE, not GONE, so the layout keeps its space.
     */
    public void setStartAddressMode(boolean showAddress) {
        if (showAddress) {
            if (addressContainer != null) addressContainer.setVisibility(INVISIBLE);
            if (startParent != null) startParent.setVisibility(VISIBLE);
        } else {
            if (addressContainer != null) addressContainer.setVisibility(VISIBLE);
            if (startParent != null) startParent.setVisibility(INVISIBLE);
        }
    }
}
