/*
 * Horizontal container that inflates a two-tab switcher, carpool at index 0 and taxi at index 1,
 * above a passenger card top view, and forwards their events to one TabActionListener. Selecting a
 * tab sets the bold and selected state at once. It then animates a progress value between 0 and 1
 * that drives the indicator's position, its tint blend and the background drawable. onLayout
 * measures the two tab centres that this progress moves between. Compact mode hides the tabs,
 * freezes the indicator and starts passing on coupon visibility changes.
 */
package com.belralor.booking.newpassengerhome.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelix.order.service.data.api.response.carpool.common.user.QueryUserBenefitEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.UserCouponEntity;

public class BackgroundColorAnimatedTabLayout extends LinearLayout {
    public static final String TAG = "BackgroundColorAnimatedTabLayout";

    public static final int ANIMATION_DURATION_MS = 300;
    public static final int TEXT_COLOR = Color.parseColor("#FF1C1F21");
    public static final int INDICATOR_COLOR_START = Color.parseColor("#FFFF6B35");
    public static final int INDICATOR_COLOR_END = Color.parseColor("#FF4A90E2");
    public static final int TAB_TOP_MARGIN_DP = 2;

    public View tabSwitcherContainer;
    public TextView carpoolTab;
    public TextView taxiTab;
    public View indicator;
    public ImageView backgroundImage;
    /**
     * Background drawable built from the carpool and taxi selection images; its progress follows
     * indicatorProgress.
     */
    public SwitchIconDrawable tabBackground;
    public NewPassengerCardTopView cardTopView;
    public TabActionListener listener;
    public CouponVisibilityListener couponVisibilityListener;
    public final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    public ValueAnimator tabAnimator;
    /**
     * Indicator left positions, in its parent's coordinates, for the carpool and taxi tabs;
     * recomputed in onLayout.
     */
    public float indicatorStartX;
    public float indicatorEndX;
    /**
     * 0 is fully on carpool and 1 fully on taxi; animations move it between the two.
     */
    public float indicatorProgress;
    /**
     * enableCompactMode sets this and nothing in the class clears it; once set, tab selection and
     * layout measurement are skipped.
     */
    public boolean compact;
    public int selectedIndex = 0;

    public interface TabActionListener {
        void onCouponSelected(UserCouponEntity couponEntity);

        void onCardExpanded();

        void onCardCollapsed();

        void onTaxiTabClicked();
        void onCarpoolTabClicked();
    }

    public BackgroundColorAnimatedTabLayout(Context context) {
        super(context);
        init();
    }

    public BackgroundColorAnimatedTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BackgroundColorAnimatedTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        initViews();
    }

    public final void initViews() {
        // Inflated without attaching, so layout params can be set before the explicit addView at
        // the end.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_tab, this, false);

        backgroundImage = rootView.findViewById(R.id.background_image);
        cardTopView = rootView.findViewById(R.id.passengerCardTopView);
        tabSwitcherContainer = rootView.findViewById(R.id.tabSwitcherContainer);
        tabBackground = new SwitchIconDrawable(
                getContext().getDrawable(R.drawable.carpool_select),
                getContext().getDrawable(R.drawable.taxi_select)
        );
        backgroundImage.setImageDrawable(tabBackground);
        carpoolTab = rootView.findViewById(R.id.tvCarpool);
        taxiTab = rootView.findViewById(R.id.tvTaxi);
        indicator = rootView.findViewById(R.id.indicator);

        // 设置文字颜色（两个标签相同）
        carpoolTab.setTextColor(TEXT_COLOR);
        taxiTab.setTextColor(TEXT_COLOR);

        // 设置字体大小（两个标签相同）
        carpoolTab.setTextSize(16f);
        taxiTab.setTextSize(16f);

        // Bold and selected state are set first. applyIndicator below runs before layout, when
        // both tab positions are still 0, so the indicator gets its real place at the first
        // onLayout.
        updateTabSelection();

        // 指示器顶距设为 TAB_TOP_MARGIN_DP
        ConstraintLayout.LayoutParams indicatorParams =
            (ConstraintLayout.LayoutParams) indicator.getLayoutParams();
        indicatorParams.topMargin = dpToPx(TAB_TOP_MARGIN_DP);
        indicator.setLayoutParams(indicatorParams);

        applyIndicator();
        // The listener is notified even when selectTab ignores the click, for example on the tab
        // that is already selected.
        carpoolTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                selectTab(0);
                if(null != listener){
                    listener.onCarpoolTabClicked();
                }
            }
        });

        taxiTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                selectTab(1);
                if(null != listener){
                    listener.onTaxiTabClicked();
                }
            }
        });

        // Card actions map onto the tab listener: the right-use click reports a collapse and the
        // login click reports an expansion.
        cardTopView.setOnListener(new NewPassengerCardTopView.CardActionListener() {
            @Override
            public void onRightUseClick() {
                if (listener != null) {
                    listener.onCardCollapsed();
                }
            }

            @Override
            public void onCouponChanged(@NonNull UserCouponEntity couponEntity) {
                if (listener != null) {
                    listener.onCouponSelected(couponEntity);
                }
            }

            @Override
            public void onLoginClick() {
                if (listener != null) {
                    listener.onCardExpanded();
                }
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    cardTopView.setVisibility(View.VISIBLE);
                } else {
                    cardTopView.setVisibility(View.GONE);
                }
                // The card's own visibility is always updated, but the change is passed on only in
                // compact mode.
                if (compact && couponVisibilityListener != null) {
                    couponVisibilityListener.onCouponVisibilityChanged(visible);
                }
            }
        });
        // 将 root view 添加到 LinearLayout 中
        rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(rootView);
    }

    public void setOnListener(TabActionListener listener) {
        this.listener = listener;
    }

    public void setAdEntity(AdEntityVO adEntityVO) {
        cardTopView.setAdEntity(adEntityVO);
    }

    public void setType(int type) {
        cardTopView.setType(type);
    }

    public void setCouponEntity(QueryUserBenefitEntity couponEntity) {
        cardTopView.setCouponEntity(couponEntity);
    }

    public void setJuHeCouponEntity(QueryUserBenefitEntity couponEntity) {
        cardTopView.setJuHeCouponEntity(couponEntity);
    }

    public boolean isCouponVisible() {
        return cardTopView != null && cardTopView.getVisibility() == View.VISIBLE;
    }

    /**
     * The indicator is snapped first so progress rests exactly on the selected index before
     * updates stop. The listener then receives the current coupon visibility at once instead of
     * waiting for a change.
     */
    public void enableCompactMode(@Nullable CouponVisibilityListener couponVisibilityListener) {
        // 必须先把视觉停在上一状态的整数位。
        snapIndicator();
        compact = true;
        this.couponVisibilityListener = couponVisibilityListener;
        if (carpoolTab != null) {
            carpoolTab.setVisibility(GONE);
            carpoolTab.setOnClickListener(null);
        }
        if (taxiTab != null) {
            taxiTab.setVisibility(GONE);
            taxiTab.setOnClickListener(null);
        }
        // 直接隐藏整个 Tab 容器
        if (tabSwitcherContainer != null) {
            tabSwitcherContainer.setVisibility(GONE);
        }
        if (cardTopView != null) {
            cardTopView.setCompactMode(true);
        }
        if (couponVisibilityListener != null) {
            couponVisibilityListener.onCouponVisibilityChanged(isCouponVisible());
        }
    }

    /**
     * The flag is inverted: asking for the coupon tail turns the card's compact mode off.
     */
    public void setCouponTailForOverlap(boolean couponTailForOverlap) {
        if (cardTopView != null) {
            cardTopView.setCompactMode(!couponTailForOverlap);
        }
    }

    public void selectTab(int index) {
        // Only indices 0 and 1 are valid; compact mode, out-of-range values and the current index
        // are ignored.
        if (compact || index < 0 || index > 1 || index == selectedIndex) {
            return;
        }
        cancelIndicatorAnimation();
        selectedIndex = index;
        updateTabSelection();
        // A view that is not laid out, attached or shown jumps straight to the end state instead
        // of animating.
        if (!isLaidOut() || !isAttachedToWindow() || !isShown()) {
            indicatorProgress = selectedIndex;
            applyIndicator();
            return;
        }
        // The animation starts from the current progress, so switching back mid-animation reverses
        // from where the indicator is now.
        tabAnimator = ValueAnimator.ofFloat(indicatorProgress, selectedIndex);
        tabAnimator.setDuration(ANIMATION_DURATION_MS);
        tabAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        tabAnimator.addUpdateListener(this::onIndicatorAnimated);
        tabAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The identity check stops an end callback from an older animator from clearing a
                // newer one.
                if (tabAnimator == animation) tabAnimator = null;
            }
        });
        tabAnimator.start();
    }

    private void onIndicatorAnimated(ValueAnimator animator) {
        indicatorProgress = (float) animator.getAnimatedValue();
        applyIndicator();
    }

    public final void updateTabSelection() {
        boolean carpoolSelected = selectedIndex == 0;
        carpoolTab.setSelected(carpoolSelected);
        taxiTab.setSelected(!carpoolSelected);
        carpoolTab.setTypeface(null, carpoolSelected ? Typeface.BOLD : Typeface.NORMAL);
        taxiTab.setTypeface(null, carpoolSelected ? Typeface.NORMAL : Typeface.BOLD);
    }

    public final void applyIndicator() {
        if (indicator == null || tabBackground == null) return;
        // Example: startX 20, endX 200, progress 0.5 and indicator left 10 give 20 + 90 - 10 =
        // 100; subtracting getLeft turns the wanted position into a translation from the laid-out
        // spot.
        float translationX = indicatorStartX + (indicatorEndX - indicatorStartX) * indicatorProgress - indicator.getLeft();
        indicator.setTranslationX(translationX);
        int backgroundColor = (int) argbEvaluator.evaluate(
                indicatorProgress, INDICATOR_COLOR_START, INDICATOR_COLOR_END);
        // The tint blends between the two indicator colours by the same progress.
        indicator.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));
        tabBackground.setProgress(indicatorProgress);
    }

    public final void cancelIndicatorAnimation() {
        if (tabAnimator == null) return;
        // The field is cleared before cancel, which fires onAnimationEnd, so the identity check
        // there sees a mismatch.
        ValueAnimator animator = tabAnimator;
        tabAnimator = null;
        animator.cancel();
    }

    @Override public void onDetachedFromWindow() {
        // Detaching ends any animation at the selected tab's final position.
        snapIndicator();
        super.onDetachedFromWindow();
    }

    @Override public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // In compact mode the tabs are hidden, so their positions are not measured again.
        if (compact) return;
        // 以指示器父容器在本布局中的左边界为基准，计算两个 tab 的中心位置
        Rect baseRect = new Rect();
        // baseRect.left becomes the indicator parent's left edge in this layout's coordinates,
        // which is the origin for both tab positions.
        offsetDescendantRectToMyCoords((View) indicator.getParent(), baseRect);
        indicatorStartX = tabCenterX(carpoolTab, baseRect.left);
        indicatorEndX = tabCenterX(taxiTab, baseRect.left);
        applyIndicator();
    }

    public final float tabCenterX(TextView label, int offsetBase) {
        Rect tabRect = new Rect(0, 0, label.getWidth(), label.getHeight());
        offsetDescendantRectToMyCoords(label, tabRect);
        // Takes the label's centre in this layout, moves it into the indicator parent's
        // coordinates and subtracts half the indicator width so the indicator is centred under the
        // label; for example, centre 150, base 30 and width 40 give 100.
        return tabRect.exactCenterX() - offsetBase - indicator.getWidth() / 2f;
    }

    /** 停止指示器动画并停在当前选中 tab（selectedIndex）的终态 */
    public final void snapIndicator() {
        cancelIndicatorAnimation();
        indicatorProgress = selectedIndex;
        applyIndicator();
    }

    public final int dpToPx(int dp) {
        // Rounds to the nearest pixel; for example, 2 dp at density 3 gives 6 px.
        return Math.round(dp * getContext().getResources().getDisplayMetrics().density);
    }

    public interface TabIndexListener {
        void onTabSelected(int index);
    }

    public interface CouponVisibilityListener {
        void onCouponVisibilityChanged(boolean visible);
    }

    public void selectCardType(int type) {
        cardTopView.setType(type);
    }
}
