/*
 * A floating panel on the left edge of the screen that shows one cash coupon in one of two states:
 * a narrow tab or a wider coupon card. bindCoupon turns a CashCouponAdContent into a description
 * and goods tag pairs, computes the widths, and rebuilds both child views. setExpanded slides the
 * card and the tab sideways against each other. updateCouponAnimated replaces whichever child is
 * showing by sliding it vertically. One version counter is raised by every rebind and every
 * transition, so end callbacks from older animations return without acting. Touch handling
 * collapses the card on a leftward swipe. The listener receives card clicks, expand changes and
 * check-box changes.
 */
package com.belralor.booking.newdriverhome.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.belralor.booking.R;
import com.belralor.booking.driver.logic.models.CashCouponAdContent;
import com.belralor.booking.entity.Goods;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页左侧浮动优惠券容器。
 *
 * <p>组件包含“收起 Tab / 展开优惠券”两种状态，点击 Tab 后卡片从左侧平移展开。
 */
public final class HomeWeekCardFloatView extends FrameLayout {

    /**
     * Height of both children in dp, and the vertical distance new and old views travel in
     * updateCouponAnimated.
     */
    public static final int CARD_HEIGHT_DP = 118;
    /**
     * The card slides for SHORT and the tab for MEDIUM, so the tab's end action, which does the
     * cleanup, fires 200ms after the card stops; LONG is used for the vertical swap.
     */
    public static final long ANIM_DURATION_SHORT = 500L;
    public static final long ANIM_DURATION_MEDIUM = 700L;
    public static final long ANIM_DURATION_LONG = 800L;

    /**
     * onCardClicked comes from the buy button, the goods panel, or the whole root of the
     * createExpandedView layout. onExpandChanged fires before any view changes.
     * onCouponSelectionChanged receives the coupon-set ids only while selected.
     */
    public interface CardActionListener {
        void onCardClicked();
        void onExpandChanged(boolean expanded);
        void onCouponSelectionChanged(boolean selected, @Nullable String couponSetIds);
    }

    /**
     * Fixed width of the collapsed tab; the root is shrunk to it when collapsed.
     */
    public final int tabWidth = dp(34);
    /**
     * Root width while expanded: cardWidth plus 20dp for the close handle, or a fixed 230dp when
     * isAccelerateCoupon() is true.
     */
    public int expandedWidth;
    public int cardWidth;
    /**
     * Generation counter; a deferred callback compares the value it captured with this and does
     * nothing when a newer bind or transition has happened.
     */
    public int version;
    /**
     * Down position shared by onInterceptTouchEvent and onTouchEvent; the Y value is only read by
     * the intercept path.
     */
    public float touchStartX;
    public float touchStartY;
    /**
     * Becomes true once a gesture moves past 10dp, so onRootClicked ignores the click that follows
     * a swipe.
     */
    public boolean dragged;
    public boolean expanded;
    public boolean selected;
    public View contentView;
    public View tabView;
    /**
     * Points at the check icon of the current createContentView card; it is cleared before each
     * rebuild and stays null for the createExpandedView layout.
     */
    public ImageView checkIcon;
    public CashCouponAdContent coupon;
    public CardActionListener listener;
    /**
     * Empty when the coupon has no ad information; it drives the collapsed width and the text size
     * of the expanded layout.
     */
    public String description = "";
    /**
     * One entry per non-null goods item: {face value + unit, quantity + "张"}. It is rebuilt on
     * every bind and read when widths and goods tags are built.
     */
    public List<String[]> goodsTags = new ArrayList<>();

    /**
     * cardWidth starts at 210dp, so expandedWidth is 230dp. init then builds placeholder children
     * with no coupon, and the panel stays hidden until a non-null coupon is bound.
     */
    public HomeWeekCardFloatView(@NonNull Context context) {
        super(context);
        expandedWidth = computeExpandedWidth(cardWidth = dp(210));
        init(context);
    }

    /**
     * 更新优惠券卡片的基础内容。
     *
     * <p>取消进行中的动画，并重建展开卡片与收起 Tab。
     *
     * @param coupon 优惠券信息。
     * @param selectedState 是否选中/勾选。
     * @param pendingExpanded 是否保持展开。
     * @param actionListener 卡片操作监听器。
     */
    public void bindCoupon(CashCouponAdContent coupon,
                           boolean selectedState, boolean pendingExpanded,
                           CardActionListener actionListener) {
        // Raising version makes any pending onExpandFinished or onCollapseFinished return early.
        // The cancels stop running slides before the children are thrown away.
        version++;
        animate().cancel();
        if (contentView != null) contentView.animate().cancel();
        if (tabView != null) tabView.animate().cancel();
        setTranslationX(0f);

        this.coupon = coupon;
        this.selected = selectedState;
        this.listener = actionListener;
        // Each link of the chain is null-checked; a missing adInfo or information gives an empty
        // description.
        description = coupon != null && coupon.getAdInfo() != null
                && coupon.getAdInfo().getInformation() != null
                ? coupon.getAdInfo().getInformation().getDescription()
                : "";
        // For example, face value 5, unit 元 and quantity 3 give {"5元", "3张"}. Null goods items are
        // skipped.
        goodsTags.clear();
        if (coupon != null && coupon.getGoodsList() != null) {
            for (Goods goods : coupon.getGoodsList()) {
                if (goods != null) {
                    goodsTags.add(new String[]{
                            goods.getGoodsFaceValue() + goods.getGoodsUnit(),
                            goods.getGoodsQuantity() + "张"
                    });
                }
            }
        }
        // This must run after description and goodsTags are refilled, because
        // computeCollapsedWidth reads both, and isAccelerateCoupon now reads the new coupon.
        cardWidth = isAccelerateCoupon() ? dp(230) : computeCollapsedWidth();
        expandedWidth = isAccelerateCoupon() ? dp(230) : computeExpandedWidth(cardWidth);
        // A null coupon can never start expanded.
        expanded = pendingExpanded && coupon != null;

        // Removing all children also drops any old views still mid-animation from a previous
        // transition.
        removeAllViews();
        checkIcon = null;
        contentView = isAccelerateCoupon() ? createExpandedView(getContext()) : createContentView(getContext());
        tabView = createTabView(getContext());
        // contentView is added first, so the tab, added after it, draws on top of it within the
        // FrameLayout.
        addView(contentView, new LayoutParams(expandedWidth, dp(CARD_HEIGHT_DP)));
        addView(tabView, new LayoutParams(tabWidth, dp(CARD_HEIGHT_DP)));

        contentView.setVisibility(expanded ? VISIBLE : GONE);
        tabView.setVisibility(expanded ? GONE : VISIBLE);
        // The root width follows the state; setWidth does nothing until the panel has layout
        // params from a parent.
        setWidth(expanded ? expandedWidth : tabWidth);
        setVisibility(coupon == null ? GONE : VISIBLE);
    }

    /** 绑定优惠券内容，默认收起。 */
    public void setCoupon(CashCouponAdContent coupon,
                          boolean selected, CardActionListener listener) {
        // Always binds in the collapsed state.
        bindCoupon(coupon, selected, false, listener);
    }

    /**
     * 更新优惠券内容，只替换收起 Tab。
     *
     * @param coupon 优惠券信息
     * @param selected 是否选中
     * @param listener 卡片操作监听器
     */
    public void updateTabCoupon(CashCouponAdContent coupon,
                                boolean selected, CardActionListener listener) {
        // A null coupon leaves every field and view as it was.
        if (coupon == null) {
            return;
        }
        // Bumps version so a pending expand or collapse end action is ignored.
        version++;
        this.coupon = coupon;
        this.selected = selected;
        this.listener = listener;
        this.description = coupon.getAdInfo() != null
                && coupon.getAdInfo().getInformation() != null
                ? coupon.getAdInfo().getInformation().getDescription()
                : "";
        this.goodsTags.clear();
        if (coupon.getGoodsList() != null) {
            for (Goods goods : coupon.getGoodsList()) {
                if (goods != null) {
                    this.goodsTags.add(new String[]{
                        goods.getGoodsFaceValue() + goods.getGoodsUnit(),
                        goods.getGoodsQuantity() + "张"
                    });
                }
            }
        }
        // contentView is not rebuilt here. Only the tab is rebuilt, so the expanded card keeps its
        // old layout until the next expand.
        this.cardWidth = isAccelerateCoupon() ? dp(230) : computeCollapsedWidth();
        this.expandedWidth = isAccelerateCoupon() ? dp(230) : computeExpandedWidth(cardWidth);
        // The replacement tab is added before the old one is removed, and the old tab's animation
        // is cancelled first. The parent check skips removal when the old tab is no longer a
        // child.
        View oldTab = tabView;
        oldTab.animate().cancel();
        tabView = createTabView(getContext());
        addView(tabView, new LayoutParams(tabWidth, dp(CARD_HEIGHT_DP)));
        // The new tab takes the visibility of the current state, so it stays hidden while
        // expanded.
        tabView.setVisibility(expanded ? GONE : VISIBLE);
        if (oldTab.getParent() == this) {
            removeView(oldTab);
        }
    }

    /**
     * 动画化更新优惠券内容
     *
     * @param coupon 优惠券信息
     * @param selected 是否选中
     * @param listener 卡片操作监听器
     */
    public void updateCouponAnimated(CashCouponAdContent coupon,
                                     boolean selected, CardActionListener listener) {
        // With no coupon before or after, there is nothing to animate from, so it rebinds in place
        // and keeps the current expanded state; a null new coupon hides the panel through
        // bindCoupon.
        if (coupon == null || this.coupon == null) {
            // 没有现有内容，直接绑定
            bindCoupon(coupon, selected, expanded, listener);
            return;
        }

        // 1. 递增 version
        version++;
        // Captured for the end listener, so finishTransition can tell whether a newer change has
        // happened since.
        int currentVersion = version;

        // 2. 确定当前展开状态
        boolean wasExpanded = expanded;
        // The child currently visible; it becomes the view that slides out.
        View currentView = wasExpanded ? contentView : tabView;

        // 3. 更新数据
        this.coupon = coupon;
        this.selected = selected;
        this.listener = listener;
        this.description = coupon.getAdInfo() != null
                && coupon.getAdInfo().getInformation() != null
                ? coupon.getAdInfo().getInformation().getDescription()
                : "";
        this.goodsTags.clear();
        if (coupon.getGoodsList() != null) {
            for (Goods goods : coupon.getGoodsList()) {
                if (goods != null) {
                    this.goodsTags.add(new String[]{
                        goods.getGoodsFaceValue() + goods.getGoodsUnit(),
                        goods.getGoodsQuantity() + "张"
                    });
                }
            }
        }
        // Widths are recomputed from the new tags and description before the new child is sized
        // with them.
        this.cardWidth = isAccelerateCoupon() ? dp(230) : computeCollapsedWidth();
        this.expandedWidth = isAccelerateCoupon() ? dp(230) : computeExpandedWidth(cardWidth);

        // 4. 创建新视图（保持相同的展开状态）
        View newView;
        // Only the visible kind of child is replaced. The old one stays attached until
        // finishTransition removes it, and the other child is left as it was.
        if (wasExpanded) {
            // 当前是展开状态，创建新的展开视图
            checkIcon = null;
            newView = isAccelerateCoupon() ? createExpandedView(getContext()) : createContentView(getContext());
            contentView = newView;
            addView(contentView, new LayoutParams(expandedWidth, dp(CARD_HEIGHT_DP)));
        } else {
            // 当前是闭合状态，创建新的tab视图
            newView = createTabView(getContext());
            tabView = newView;
            addView(tabView, new LayoutParams(tabWidth, dp(CARD_HEIGHT_DP)));
        }

        // 设置初始宽度
        setWidth(wasExpanded ? expandedWidth : tabWidth);

        // 5. 设置新卡片底对齐（从底部之下滑入）
        newView.setVisibility(VISIBLE);
        // The new view starts one card height (118dp) below its place while the old view heads
        // 118dp up, so both move together over 800ms and the old one is clipped away.
        newView.setTranslationY(dp(CARD_HEIGHT_DP));

        // 6. 新卡片从底部移入，旧卡片向上移出
        FastOutSlowInInterpolator interpolator = new FastOutSlowInInterpolator();

        // 旧视图：向上移出
        View oldView = currentView;
        // The old view gets no listener; its removal waits for the new view's end callback.
        oldView.animate()
            .translationY(-dp(CARD_HEIGHT_DP))
            .setDuration(ANIM_DURATION_LONG)
            .setInterpolator(interpolator)
            .start();

        // 新视图：从底对齐位置移入
        newView.animate()
            .translationY(0f)
            .setDuration(ANIM_DURATION_LONG)
            .setInterpolator(interpolator)
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view's animator keeps its listener for later animate() calls, so it is
                    // cleared here to keep later slides from calling finishTransition again.
                    newView.animate().setListener(null);
                    // Removes the old view, and restores expanded only if no newer bind or
                    // transition has raised version.
                    finishTransition(oldView, currentVersion, wasExpanded);
                }
            })
            .start();
    }

    /**
     * 切换面向用户的选中状态，必要时立即向外透出最新券集合。
     */
    private void onCheckToggled(View ignored) {
        // Flips the state, redraws the icon, then reports it. For example, going from unselected
        // to selected with ids "a,b" reports (true, "a,b"); toggling back reports (false, "").
        selected = !selected;
        refreshCheckIcon();
        if (listener != null) {
            String couponSetIds = selected && coupon != null
                    && !TextUtils.isEmpty(coupon.getCouponSetIds())
                    ? coupon.getCouponSetIds() : "";
            listener.onCouponSelectionChanged(selected, couponSetIds);
        }
    }

    /**
     * Expands only from the tab state and only when the gesture was not a drag.
     */
    private void onRootClicked(View ignored) {
        if (!dragged && !expanded) expand();
    }

    private void onBuyClicked(View ignored) {
        if (listener != null) listener.onCardClicked();
    }

    private void onCloseHandleClicked(View ignored) {
        collapse();
    }

    private void onExpandedViewClicked(View ignored) {
        if (listener != null) listener.onCardClicked();
    }

    private void onBottomClicked(View ignored) {
        if (listener != null) listener.onCardClicked();
    }

    /**
     * Hidden until a coupon is bound. The root is clickable, so taps on the tab, whose views have
     * no click handlers, land on the root.
     */
    public final void init(Context context) {
        setVisibility(GONE);
        setClickable(true);
        setContentDescription("优惠立减周卡");
        setElevation(dp(8));

        // Built with no coupon, an empty description and no tags, using the constructor's default
        // widths.
        contentView = createContentView(context);
        tabView = createTabView(context);

        addView(contentView, new LayoutParams(expandedWidth, dp(CARD_HEIGHT_DP)));
        addView(tabView, new LayoutParams(tabWidth, dp(CARD_HEIGHT_DP)));

        // The panel starts collapsed: card hidden, tab shown.
        contentView.setVisibility(GONE);
        setOnClickListener(this::onRootClicked);
    }

    /**
     * A background image plus a text image stacked at full size. The text image depends on
     * isAccelerateCoupon, so the tab has to be rebuilt whenever the coupon changes.
     */
    public final View createTabView(Context context) {
        FrameLayout tab = new FrameLayout(context);
        tab.addView(createImage(context, R.drawable.bg_home_weeklycard_close),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        tab.addView(createImage(context, isAccelerateCoupon() ? R.drawable.img_home_accelerate_close_text : R.drawable.img_home_weeklycard_close_text),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        return tab;
    }

    /**
     * A horizontal row holding the card (cardWidth wide) and the close handle (8dp plus a 3dp
     * margin). That is why the row is laid out at cardWidth + 20dp. Each call also reassigns
     * checkIcon.
     */
    public final View createContentView(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setClipChildren(false);

        FrameLayout card = new FrameLayout(context);
        card.setClipChildren(false);
        card.setBackground(createTabBackground());
        row.addView(card, new LinearLayout.LayoutParams(cardWidth, dp(CARD_HEIGHT_DP)));

        LinearLayout amount = new LinearLayout(context);
        amount.setGravity(Gravity.CENTER_VERTICAL);
        // The description takes the weighted remaining width, leaving the check row at its wrapped
        // width on the right.
        TextView desc = createTextView(context, description, 14, 0xFF1C1F21, true);
        desc.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        desc.setSingleLine(true);
        desc.setGravity(Gravity.CENTER_VERTICAL);
        amount.addView(desc, new LinearLayout.LayoutParams(0, dp(20), 1));
        LinearLayout checkRow = new LinearLayout(context);
        checkRow.setGravity(Gravity.CENTER_VERTICAL);
        checkIcon = createImage(context, selected ? R.drawable.ic_home_weekcard_check_on : R.drawable.ic_home_weekcard_check_off);
        checkRow.addView(checkIcon, new LinearLayout.LayoutParams(dp(14), dp(14)));
        TextView checkText = createTextView(context, "看券后价", 13, 0xFFFE5101, true);
        LinearLayout.LayoutParams checkTextParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        checkTextParams.leftMargin = dp(4);
        checkRow.addView(checkText, checkTextParams);
        checkRow.setOnClickListener(this::onCheckToggled);
        amount.addView(checkRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(20)));
        // 12dp left margin plus 12dp spare on the right; hence cardWidth minus 24dp.
        FrameLayout.LayoutParams amountParams = new FrameLayout.LayoutParams(
                cardWidth - dp(24), dp(20));
        amountParams.leftMargin = dp(12);
        amountParams.topMargin = dp(12);
        card.addView(amount, amountParams);

        LinearLayout goodsPanel = new LinearLayout(context);
        goodsPanel.setOrientation(LinearLayout.VERTICAL);
        goodsPanel.setGravity(Gravity.BOTTOM);
        goodsPanel.setOnClickListener(this::onBottomClicked);
        // The 84dp bottom panel holds the 28dp goods row and the 29dp bottom row with its 18dp
        // bottom margin, 75dp in all, pushed to the bottom by its gravity.
        card.addView(goodsPanel, new FrameLayout.LayoutParams(
                cardWidth - dp(4), dp(84), Gravity.BOTTOM | Gravity.LEFT));

        LinearLayout goodsRow = new LinearLayout(context);
        goodsRow.setOrientation(LinearLayout.HORIZONTAL);
        goodsRow.setGravity(Gravity.CENTER_VERTICAL);
        goodsRow.setPadding(dp(12), 0, 0, dp(8));
        for (String[] item : goodsTags) {
            addGoodsTag(context, goodsRow, item[0], item[1]);
        }
        LinearLayout.LayoutParams goodsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(28));
        // With no tags the goods row is removed from layout, and the price row stays at the
        // bottom.
        if (goodsTags.size() == 0) goodsRow.setVisibility(GONE);
        goodsPanel.addView(goodsRow, goodsParams);

        LinearLayout bottomRow = new LinearLayout(context);
        bottomRow.setOrientation(LinearLayout.HORIZONTAL);
        bottomRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView price = createTextView(context, "", 24, 0xFFFE5101, true);
        price.setGravity(Gravity.BOTTOM);
        price.setText(buildPriceText());
        LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(
                0, dp(29), 1);
        priceParams.leftMargin = dp(12);
        bottomRow.addView(price, priceParams);
        // This layout checks only the show flag, while createExpandedView also accepts the open
        // flag.
        boolean payLaterShown = coupon != null && coupon.isPayLaterShowFlag();
        LinearLayout buy = new LinearLayout(context);
        buy.setOrientation(LinearLayout.HORIZONTAL);
        buy.setGravity(Gravity.CENTER);
        buy.setBackground(createBuyButtonBackground());
        buy.setOnClickListener(this::onBuyClicked);
        TextView buyText = createTextView(context, "去抢购", 14, 0xFFFFFFFF, false);
        buyText.setGravity(Gravity.CENTER);
        buy.addView(buyText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (payLaterShown) {
            TextView separator = createTextView(context, "|", 14, 0xFFFFFFFF, false);
            LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            separatorParams.leftMargin = dp(2);
            separatorParams.rightMargin = dp(2);
            buy.addView(separator, separatorParams);
            TextView payLater = createTextView(context, "先用后付", 14, 0xFFFFFFFF, false);
            payLater.setGravity(Gravity.CENTER);
            buy.addView(payLater, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Fixed 116dp by 29dp, whether or not the pay-later text is added.
        LinearLayout.LayoutParams buyParams = new LinearLayout.LayoutParams(dp(116), dp(29));
        buyParams.rightMargin = dp(12);
        bottomRow.addView(buy, buyParams);
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(29));
        bottomParams.bottomMargin = dp(18);
        goodsPanel.addView(bottomRow, bottomParams);

        // 收起按钮：点击后整个面板从展开状态收起回浮动 Tab
        ImageView handle = createImage(context, R.drawable.img_home_weekcard_close_handle);
        handle.setContentDescription("收起优惠立减周卡");
        handle.setOnClickListener(this::onCloseHandleClicked);
        LinearLayout.LayoutParams handleParams = new LinearLayout.LayoutParams(dp(8), dp(45));
        handleParams.leftMargin = dp(3);
        row.addView(handle, handleParams);
        return row;
    }


    /**
     * Does nothing when no check icon exists, as in the createExpandedView layout.
     */
    public final void refreshCheckIcon() {
        if (checkIcon != null) checkIcon.setImageResource(
                selected ? R.drawable.ic_home_weekcard_check_on : R.drawable.ic_home_weekcard_check_off);
    }

    /**
     * True only when a coupon is bound and its goods type equals "3". This picks the fixed 230dp
     * createExpandedView layout, the other tab text image, and the move-to-collapse intercept.
     */
    public final boolean isAccelerateCoupon() {
        return coupon != null && "3".equals(coupon.getGoodsType());
    }

    /**
     * Absolute layout over a 230dp background: text column at 16dp from the left and 26dp from the
     * top, price and button column at the top right. The root click opens the card action.
     */
    public final View createExpandedView(Context context) {
        // 加速卡展开布局，使用 FrameLayout + 绝对定位
        FrameLayout root = new FrameLayout(context);

        ImageView bg = createImage(context, R.drawable.bg_home_accelerate_open);
        root.addView(bg, new FrameLayout.LayoutParams(dp(230), dp(CARD_HEIGHT_DP)));

        LinearLayout text = new LinearLayout(context);
        text.setOrientation(LinearLayout.VERTICAL);
        int textLength = description.length();
        // The size shrinks as the description grows: 14 or more characters give 10sp, 13 give 11,
        // 12 give 12, 10 to 11 give 14, 9 give 15, and shorter ones 16sp. For example, an
        // 11-character description is drawn at 14sp.
        int textSize = textLength >= 14 ? 10 : textLength == 13 ? 11 : textLength == 12 ? 12 : textLength >= 10 ? 14 : textLength == 9 ? 15 : 16;
        TextView tv = createTextView(context, description, textSize, 0xFF1C1F21, false);
        tv.setTypeface(ResourcesCompat.getFont(context, R.font.zihunxinquhei));
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        text.addView(tv, new LinearLayout.LayoutParams(dp(130), ViewGroup.LayoutParams.WRAP_CONTENT));
        // Second text line from descriptionv2, allowed two lines at 100dp and ellipsized.
        TextView desc = createTextView(context, coupon != null && coupon.getAdInfo() != null && coupon.getAdInfo().getInformation() != null ? coupon.getAdInfo().getInformation().getDescriptionv2() : "", 12, 0xFF1C1F21, false);
        desc.setMaxLines(2);
        desc.setEllipsize(TextUtils.TruncateAt.END);
        desc.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(dp(100), ViewGroup.LayoutParams.WRAP_CONTENT);
        descParams.setMargins(dp(3), dp(3), dp(3), dp(3));
        text.addView(desc, descParams);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(dp(130), ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(16);
        textParams.topMargin = dp(26);
        root.addView(text, textParams);

        // 右侧价格和购买按钮
        LinearLayout action = new LinearLayout(context);
        action.setOrientation(LinearLayout.VERTICAL);
        action.setGravity(Gravity.RIGHT);

        TextView priceTv = createTextView(context, "", 23, 0xFF1C1F21, true);
        // Strips any fullwidth yen sign (U+FFE5) from the price and puts a U+00A5 sign in front.
        // The span scales that first character so 0.6086956 × 23sp ≈ 14sp.
        SpannableStringBuilder priceText = new SpannableStringBuilder("\u00a5" + coupon.getSellPrice().replace("\uffe5", ""));
        priceText.setSpan(new RelativeSizeSpan(0.6086956f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceTv.setText(priceText);
        priceTv.setTypeface(ResourcesCompat.getFont(context, R.font.barlowbold));
        priceTv.setGravity(Gravity.CENTER);
        priceTv.setSingleLine(true);
        LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(dp(80), ViewGroup.LayoutParams.WRAP_CONTENT);
        priceParams.rightMargin = dp(8);
        action.addView(priceTv, priceParams);

        // Either flag shows the pay-later line. The button text then turns bold and its top margin
        // drops from 17dp to 12dp, to fit the extra line.
        boolean payLaterShown = coupon.isPayLaterOpenFlag() || coupon.isPayLaterShowFlag();
        TextView buy = createTextView(context, coupon.getButtonText(), 14, Color.WHITE, payLaterShown);
        buy.setGravity(Gravity.CENTER);
        buy.setSingleLine(true);
        buy.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams buyParams = new LinearLayout.LayoutParams(dp(80), ViewGroup.LayoutParams.WRAP_CONTENT);
        buyParams.topMargin = dp(payLaterShown ? 12 : 17);
        action.addView(buy, buyParams);
        if (payLaterShown) {
            TextView payLater = createTextView(context, "先用后付", 10, Color.WHITE, false);
            payLater.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams payLaterParams = new LinearLayout.LayoutParams(dp(80), ViewGroup.LayoutParams.WRAP_CONTENT);
            payLaterParams.topMargin = dp(1);
            action.addView(payLater, payLaterParams);
        }
        FrameLayout.LayoutParams actionParams = new FrameLayout.LayoutParams(dp(80), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
        actionParams.topMargin = dp(32);
        root.addView(action, actionParams);
        root.setOnClickListener(this::onExpandedViewClicked);
        return root;
    }

    /**
     * Widths are estimated at 11dp per character plus 4dp. For example, name "5元" gives 26dp and
     * count "3张" gives 26dp, with an 8dp separator between and a 4dp right margin after.
     */
    public final void addGoodsTag(Context context, LinearLayout row, String name, String count) {
        LinearLayout tag = new LinearLayout(context);
        tag.setGravity(Gravity.CENTER_VERTICAL);
        TextView nameView = createTextView(context, name, 11, 0xFF1C1F21, true);
        nameView.setGravity(Gravity.CENTER);
        nameView.setPadding(dp(4), 0, 0, 0);
        nameView.setBackground(createTagBackground(true));
        tag.addView(nameView, new LinearLayout.LayoutParams(dp(name.length() * 11 + 4), dp(20)));
        tag.addView(createImage(context, R.drawable.img_home_weekcard_tag_separator),
                new LinearLayout.LayoutParams(dp(8), dp(20)));
        TextView countView = createTextView(context, count, 11, 0xFF1C1F21, true);
        countView.setGravity(Gravity.CENTER);
        countView.setPadding(0, 0, dp(4), 0);
        countView.setBackground(createTagBackground(false));
        tag.addView(countView, new LinearLayout.LayoutParams(dp(count.length() * 11 + 4), dp(20)));
        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dp(20));
        tagParams.rightMargin = dp(4);
        row.addView(tag, tagParams);
    }

    /**
     * Uses the same per-tag estimate as addGoodsTag and adds 27dp. The tag total is capped at
     * 385dp, and the result is at least 210dp. A description longer than 7 characters needs 14dp
     * per extra character. For example, one tag {"5元","3张"} needs about 27 + 68 = 95dp, so the
     * result stays 210dp; a 10-character description raises it to 210 + 3 × 14 = 252dp.
     */
    public final int computeCollapsedWidth() {
        int needed = dp(27);
        int tagsWidth = 0;
        for (String[] item : goodsTags) tagsWidth += dp(item[0].length() * 11 + 4 + 8 + item[1].length() * 11 + 4 + 4);
        needed += Math.min(tagsWidth, dp(385));
        int result = Math.max(dp(210), needed);
        if (description.length() > 7) {
            result = Math.max(result, dp(210 + (description.length() - 7) * 14));
        }
        return result;
    }

    /**
     * The 20dp covers the close handle and its margin beside the card.
     */
    public final int computeExpandedWidth(int baseWidth) {
        return baseWidth + dp(20);
    }

    /**
     * Size is in sp. Font padding is off so text fits the fixed 20dp and 29dp heights.
     */
    public final TextView createTextView(Context context, String text, int sp, int color, boolean bold) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setIncludeFontPadding(false);
        if (bold) view.setTypeface(Typeface.DEFAULT_BOLD);
        return view;
    }


    /**
     * FIT_XY stretches the drawable to whatever size the layout params give.
     */
    public final ImageView createImage(Context context, int resId) {
        ImageView image = new ImageView(context);
        image.setImageResource(resId);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        return image;
    }

    /**
     * Strips the fullwidth yen sign and appends 元, scaled so 0.5833333 × 24sp = 14sp. With no
     * coupon the result is just 元.
     */
    public final CharSequence buildPriceText() {
        String price = coupon == null ? "" : coupon.getSellPrice().replace("\uffe5", "");
        SpannableStringBuilder text = new SpannableStringBuilder(price + "元");
        text.setSpan(new RelativeSizeSpan(0.5833333f), price.length(),
                text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * Radii go in pairs for top-left, top-right, bottom-right and bottom-left; the left tag rounds
     * its left corners and the right tag its right ones, so the two halves form one pill.
     */
    public final GradientDrawable createTagBackground(boolean leftTag) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xFFFFE3DC);
        float r = dp(6);
        drawable.setCornerRadii(leftTag
                ? new float[]{r, r, 0, 0, 0, 0, r, r}
                : new float[]{0, 0, r, r, r, r, 0, 0});
        return drawable;
    }

    public final GradientDrawable createBuyButtonBackground() {
        GradientDrawable drawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0xFFFD2B3E, 0xFFF7500D});
        drawable.setCornerRadius(dp(12));
        return drawable;
    }

    /**
     * Only the right corners are rounded, because the card's left side sits against the screen
     * edge.
     */
    public final GradientDrawable createTabBackground() {
        GradientDrawable drawable = new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT,
                new int[]{0xFFF3FFD3, 0xFFFEF8E8, 0xFFFFF3FA});
        float r = dp(20);
        drawable.setCornerRadii(new float[]{0, 0, r, r, r, r, 0, 0});
        drawable.setStroke(dp(1), 0xFFFF7700);
        return drawable;
    }

    /**
     * The params are cast to FrameLayout.LayoutParams, so the parent must supply params of that
     * type. Before the panel has params, nothing happens.
     */
    private void setWidth(int width) {
        LayoutParams params = (LayoutParams) getLayoutParams();
        if (params == null) return;
        params.width = width;
        setLayoutParams(params);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }

    /**
     * Runs when the tab finishes sliding out. It hides the tab only if no newer transition has
     * started and the panel is still expanded.
     */
    private void onExpandFinished(int boundVersion) {
        if (boundVersion != version || !expanded) return;
        tabView.setVisibility(GONE);
    }

    /**
     * Runs when the tab has slid back in. It shrinks the root to the tab and hides the card,
     * unless something newer took over.
     */
    private void onCollapseFinished(int boundVersion) {
        if (boundVersion != version || expanded) return;
        setWidth(tabWidth);
        contentView.setVisibility(GONE);
    }

    /**
     * Asking for the current state does nothing. On expand, contentView is rebuilt from current
     * data, so changes made by updateTabCoupon appear. The new card is added before the old one is
     * removed, and its width is recomputed here, not taken from the expandedWidth field.
     */
    public final void setExpanded(boolean targetExpanded) {
        if (expanded == targetExpanded) return;
        // 通知外部展开状态变化
        if (listener != null) listener.onExpandChanged(targetExpanded);
        if (targetExpanded) {
            View oldContent = contentView;
            oldContent.animate().cancel();
            checkIcon = null;
            contentView = isAccelerateCoupon() ? createExpandedView(getContext()) : createContentView(getContext());
            addView(contentView, new LayoutParams(
                    isAccelerateCoupon() ? dp(230) : computeExpandedWidth(computeCollapsedWidth()), dp(CARD_HEIGHT_DP)));
            if (oldContent.getParent() == this) removeView(oldContent);
        }
        expanded = targetExpanded;
        // Each new transition invalidates the end actions of earlier ones, so a fast
        // expand-then-collapse cannot hide the wrong child.
        int boundVersion = ++version;
        contentView.animate().cancel();
        tabView.animate().cancel();
        // Clears any vertical offset left by updateCouponAnimated before the sideways slide.
        contentView.setTranslationY(0f);
        tabView.setTranslationY(0f);
        // A symmetric ease-in-out cubic Bezier curve.
        Interpolator interpolator = PathInterpolatorCompat.create(0.42f, 0f, 0.58f, 1f);
        // Both children stay visible and the root stays at full width for the whole slide; the end
        // actions hide one child and, on collapse, shrink the root.
        contentView.setVisibility(VISIBLE);
        tabView.setVisibility(VISIBLE);
        setWidth(expandedWidth);
        if (targetExpanded) {
            // The card starts fully off to the left and slides in over 500ms, while the tab slides
            // out to the left over 700ms.
            contentView.setTranslationX(-expandedWidth);
            tabView.setTranslationX(0f);
            contentView.animate()
                    .translationX(0f)
                    .setDuration(ANIM_DURATION_SHORT)
                    .setInterpolator(interpolator)
                    .start();
            tabView.animate()
                .translationX(-expandedWidth)
                .setDuration(ANIM_DURATION_MEDIUM)
                .setInterpolator(interpolator)
                .withEndAction(() -> onExpandFinished(boundVersion))
                .start();
        } else {
            // The reverse: the card slides out left, and the tab returns from -expandedWidth to 0.
            contentView.setTranslationX(0f);
            tabView.setTranslationX(-expandedWidth);
            contentView.animate()
                    .translationX(-expandedWidth)
                    .setDuration(ANIM_DURATION_SHORT)
                    .setInterpolator(interpolator)
                    .start();
            tabView.animate()
                    .translationX(0f)
                    .setDuration(ANIM_DURATION_MEDIUM)
                    .setInterpolator(interpolator)
                    .withEndAction(() -> onCollapseFinished(boundVersion))
                    .start();
        }
    }

    /**
     * Called when the vertical swap ends; removes the outgoing view if it is still a child.
     */
    private void finishTransition(View oldView, int boundVersion, boolean targetExpanded) {
        if (oldView.getParent() == this) removeView(oldView);
        // 仅在版本未变化时回写展开状态
        if (boundVersion == version) expanded = targetExpanded;
    }

    /**
     * Only while the createExpandedView layout is showing, whose root consumes clicks itself. A
     * move past 10dp on either axis collapses the card and takes over the gesture, so the child
     * click never fires.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (expanded && isAccelerateCoupon()) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touchStartX = event.getX();
                touchStartY = event.getY();
                dragged = false;
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float dx = event.getX() - touchStartX;
                float dy = event.getY() - touchStartY;
                if (Math.abs(dx) > dp(10) || Math.abs(dy) > dp(10)) {
                    dragged = true;
                    collapse();
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * A horizontal move past 10dp marks a drag. On release, a leftward travel beyond 32dp
     * collapses; for example, at density 1, down at x=100 and up at x=50 gives −50 < −32.
     * Otherwise the default handling runs the root click, which goes to onRootClicked.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragged |= Math.abs(event.getX() - touchStartX) > dp(10);
                break;
            case MotionEvent.ACTION_UP:
                if (dragged && event.getX() - touchStartX < -dp(32)) {
                    collapse();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Rounds to the nearest pixel; for example, 34dp at density 2.75 is 93.5, which rounds to
     * 94px.
     */
    public final int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
