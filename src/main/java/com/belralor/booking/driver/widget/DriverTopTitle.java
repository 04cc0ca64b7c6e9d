/*
 * A collapsing header for a driver screen. It inflates a large expanded title, a small collapsed
 * title row, a subtitle area, a background image and action views. An outside scroller feeds
 * offsets to updateScrollProgress, which shrinks the expanded title and moves it toward the
 * collapsed position. Once collapsed, scrollContent moves the views under the title. onLayout
 * measures the title positions and scale ratio those methods use, and reports range changes to a
 * listener. setCollapse animates between the two states and ends in applyCollapseState, while the
 * setTitle variants fill the title and subtitle and can add a fee rule link and a countdown.
 */
package com.belralor.booking.driver.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.driver.R;
import com.belralor.booking.util.URLSpanStyleUtil;
import com.belralor.booking.widget.CustomCropImageView;

import app.cydeza.CydeZaHelper;
import app.analytics.events.ApiConfig;
import app.util.TimeUtils;
import app.util.QiyuServiceLauncher;
import app.util2.ScreenUtil;
import app.util2.AdReporter;
import app.util2.CountDownHelper;
import app.config.dynamic2.ClickableLinkMovementMethod;

import java.util.HashMap;
import java.util.Map;

@Instrumented
public class DriverTopTitle extends ConstraintLayout {

    /**
     * Full duration in milliseconds of a complete collapse or expand; setCollapse shortens it in
     * proportion to the distance left.
     */
    public static final int COLLAPSE_DURATION = 150;

    /**
     * Kept for the complaint click handler and the fee rule link, which open screens from it.
     */
    public Context context;

    public TextView expandTitleView;
    public TextView collapseTitleView;
    public ViewGroup underTitleLayout;
    public ViewGroup smallTitleLayout;
    public TextView subTitleView;
    public View finalBgView;
    public CustomCropImageView backgroundImage;
    public View appBarDividerView;
    public TextView titleBtnView;

    public TextView cancelReasonView;
    public TextView feeRuleView;

    public TextView complaintView;

    /**
     * Set by the five-argument setTitle; the complaint click logs an event with it only when it is
     * non-empty.
     */
    public String rideId;

    public LinearLayout feeRuleLayout;

    public TitleScrollListener scrollListener;
    public ValueAnimator collapseAnimator;
    /**
     * The countdown listener currently in effect; each callback compares itself with this field,
     * so ticks from an older listener do nothing.
     */
    private CountDownHelper.TickListener countDownListener;

    // 是否折叠
    public boolean collapsed;

    /**
     * Last offset given to updateScrollProgress, clamped to zero or more; setCollapse starts its
     * animation from the progress it implies.
     */
    public float scrollOffset;

    /**
     * Title positions in this view's coordinates, recomputed on every layout pass; the collapse
     * moves the expanded title by the difference of the two tops.
     */
    public float collapseTitleTop;
    public float expandTitleTop;
    public float collapseTitleLeft;
    public float expandTitleLeft;

    // 折叠时展开标题需要上移的距离
    public float collapseDistance;
    // 展开/折叠标题的缩小倍数
    public float titleScale;

    /**
     * Default of 17 dp, replaced in initView on API levels above 19 by status bar height plus 10
     * dp.
     */
    public int titleTopOffset = (int) ScreenUtil.dpToPx(17);
    /**
     * Content scroll total: updateScrollProgress overwrites it with the clamped offset, and
     * scrollContent adds deltas to it.
     */
    public int scrolledDistance;
    /**
     * Last range sent to the scroll listener, so onLayout notifies only on a change.
     */
    public int lastScrollRange;
    public ImageView appBarBgView;// 折叠态标题栏背景
    /**
     * When true, the background that fades in on collapse stays at alpha 0 and the collapsed bar
     * shows only appBarBgView.
     */
    public boolean useCollapseBg;

    /**
     * All three constructors go through initView, so each inflates the same layout and wires the
     * same animator.
     */
    public DriverTopTitle(Context context) {
        super(context);
        initView(context);
    }

    public DriverTopTitle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DriverTopTitle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Child lookups must all finish here before any animator or scroll callback runs, since those
     * callbacks dereference the cached views.
     */
    private void initView(Context context) {
        this.context = context;
        XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.ack, this, true);
        collapseTitleView = findViewById(R.id.tvCollapseTitle);
        expandTitleView = findViewById(R.id.tvExpandTitle);
        underTitleLayout = findViewById(R.id.flUnderTitle);
        smallTitleLayout = findViewById(R.id.llSmallTitle);
        appBarDividerView = findViewById(R.id.appBarDivider);
        subTitleView = findViewById(R.id.tvSubTitle);
        finalBgView = findViewById(R.id.finalBg);
        backgroundImage = findViewById(R.id.ivBackground);
        titleBtnView = findViewById(R.id.tvTitleBtn);
        cancelReasonView = findViewById(R.id.tvCancelReason);
        feeRuleView = findViewById(R.id.tv_fee_rule);
        feeRuleLayout = findViewById(R.id.ll_fee_rule);
        complaintView = findViewById(R.id.complaint_tv);
        appBarBgView = findViewById(R.id.appBarBg);

        // Start and end values are set per run in setCollapse; only the listeners are attached
        // here.
        collapseAnimator = new ValueAnimator();
        collapseAnimator.setDuration(COLLAPSE_DURATION);
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // scale interpolates from 1 at value 0 to titleScale at value 1, e.g. titleScale
                // 0.5 and value 0.4 give 1 - 0.4 + 0.2 = 0.8.
                float value = (float) animation.getAnimatedValue();
                float scale = 1 - value + titleScale * value;

                // 展开标题缩小并显示在左上角
                expandTitleView.setPivotX(0);
                expandTitleView.setPivotY(0);
                expandTitleView.setScaleX(scale);
                expandTitleView.setScaleY(scale);

                // Translation goes from 0 to collapseTitleTop - expandTitleTop, negative when the
                // collapsed title sits higher, so the title moves up and the background image
                // moves with it.
                expandTitleView.setTranslationY(value * (collapseTitleTop - expandTitleTop));
                backgroundImage.setTranslationY(value * (collapseTitleTop - expandTitleTop));
            }
        });
        collapseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls this after cancel(), so a cancelled run still snaps to the
                // state the collapsed flag holds at that moment, including the divider and bar
                // background that the update listener never touches.
                applyCollapseState();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // On newer API levels the offset is applied as a top margin on the small title row and as
        // top padding on the expanded title; onLayout and the range methods subtract it again.
        if (Build.VERSION.SDK_INT > 19) {
            titleTopOffset = (int) (ScreenUtil.getStatusBarHeight(context) + ScreenUtil.dpToPx(10));//增加标题上边距10dp
            MarginLayoutParams topLayoutParams = (MarginLayoutParams) smallTitleLayout.getLayoutParams();
            topLayoutParams.setMargins(0, titleTopOffset, 0, 0);
            smallTitleLayout.setLayoutParams(topLayoutParams);

            expandTitleView.setPadding(0, titleTopOffset, 0, 0);
        }

        // Lets taps on links inside the HTML subtitle be handled.
        subTitleView.setMovementMethod(ClickableLinkMovementMethod.getInstance());
        setupComplaintListener();
    }

    private void setupComplaintListener() {
        // Each tap starts a service query with fixed arguments, then logs a click event only if a
        // ride id has been set.
        complaintView.setOnClickListener(v -> {
            new QiyuServiceLauncher(context)
                    .queryUserPriority(1, 4490160L, "");

            if (!TextUtils.isEmpty(rideId)) {
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("ride_id", rideId);
                AdReporter.onEvent(context, "qckd_driver_cancel_complaint_click", paramsMap);
            }
        });
    }

    public View getCancelReason() {
        return cancelReasonView;
    }

    public View getSubTitleView() {
        return subTitleView;
    }

    public View getTitleBgView() {
        return expandTitleView;
    }

    public View getTitleBtn() {
        return titleBtnView;
    }

    /**
     * Height of the collapsed bar: the small title row plus the top offset above it.
     */
    public int getTitleHeight() {
        return smallTitleLayout.getMeasuredHeight() + titleTopOffset;
    }

    // 获取标题滚动区域
    public int getTitleScrollRange() {
        // The range is the height left below the collapsed bar; zero or less, e.g. before
        // measurement, falls back to 8 dp so callers never get a non-positive range.
        int range = getMeasuredHeight() - smallTitleLayout.getMeasuredHeight() - titleTopOffset;
        if (range <= 0) {
            range = (int) ScreenUtil.dpToPx(8);
        }
        return range;
    }

    // 重置滚动状态
    public void resetScrollState() {
        // Clears content scroll translations and restores the expanded look of the background and
        // button, but leaves the title button's translation and the expanded title's scale and
        // translation as they are.
        underTitleLayout.setTranslationY(0);
        complaintView.setTranslationY(0);
        backgroundImage.setTranslationY(0);
        scrolledDistance = 0;
        finalBgView.setAlpha(0f);
        titleBtnView.setAlpha(1f);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // titleScale is the ratio of line heights, e.g. 20 px collapsed over 32 px expanded gives
        // 0.625, the factor the expanded title reaches at full collapse.
        titleScale = (float) collapseTitleView.getLineHeight() / expandTitleView.getLineHeight();
        collapseTitleLeft = collapseTitleView.getLeft();
        // Adds the row's top and padding so the collapsed title top is in this view's coordinates,
        // matching expandTitleTop, which includes its own top padding.
        collapseTitleTop = collapseTitleView.getTop() + smallTitleLayout.getTop() + smallTitleLayout.getPaddingTop();
        expandTitleLeft = expandTitleView.getLeft();
        expandTitleTop = expandTitleView.getTop() + expandTitleView.getPaddingTop();
        // Clamped at zero so a collapsed title lower than the expanded one gives no upward travel.
        collapseDistance = Math.max(expandTitleTop - collapseTitleTop, 0);

        // Same formula as getTitleScrollRange but on the laid-out height and without the 8 dp
        // fallback.
        int titleScrollRange = getHeight() - smallTitleLayout.getMeasuredHeight() - titleTopOffset;
        if (titleScrollRange != lastScrollRange) {
            lastScrollRange = titleScrollRange;
            if (scrollListener != null) {
                scrollListener.onScrolled(titleScrollRange);
            }
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setTitleScrollChangeListener(TitleScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * 折叠状态下随内容滚动平移标题下方的视图
     */
    public void scrollContent(int dy) {
        if (!collapsed) { // 只在折叠的时候滚动
            return;
        }
        // Deltas accumulate, e.g. dy 10 then 5 moves the under-title views, complaint link,
        // background and button up by 15 px; a negative dy moves them back down.
        scrolledDistance += dy;
        underTitleLayout.setTranslationY(-scrolledDistance);
        complaintView.setTranslationY(-scrolledDistance);
        backgroundImage.setTranslationY(-scrolledDistance);
        titleBtnView.setTranslationY(-scrolledDistance);
    }

    /**
     * 根据滚动距离更新标题的位移、缩放和折叠状态
     */
    public void updateScrollProgress(float offset) {
        // A running animation is cancelled first so its update callbacks can't overwrite the
        // scroll-driven values.
        if (collapseAnimator.isRunning()) {
            collapseAnimator.cancel();
        }
        scrollOffset = offset;

        // A negative offset, e.g. from overscroll, counts as 0 so the title never grows past full
        // size.
        if (offset < 0) {
            scrollOffset = 0;
        }

        scrolledDistance = (int) scrollOffset;
        underTitleLayout.setTranslationY(-scrollOffset);
        complaintView.setTranslationY(-scrollOffset);
        titleBtnView.setTranslationY(-scrollOffset);

        // percent is collapse progress capped at 1: with collapseDistance 100 and offset 40,
        // percent is 0.4, value 0.6 and scale 0.6 + 0.4 * titleScale; any offset past 100 keeps
        // percent at 1.
        float percent = Math.min(scrollOffset / collapseDistance, 1);
        float value = 1 - percent;
        float scale = Math.max(value + titleScale * percent, titleScale);

        expandTitleView.setPivotX(0);
        expandTitleView.setPivotY(0);
        expandTitleView.setScaleX(scale);
        expandTitleView.setScaleY(scale);
        // Title and background move up by the same share of collapseDistance, the full distance at
        // percent 1.
        expandTitleView.setTranslationY(-collapseDistance * percent);

        backgroundImage.setTranslationY(-collapseDistance * percent);
        if (useCollapseBg) {
            finalBgView.setAlpha(0f);
        } else {
            finalBgView.setAlpha(percent);
        }
        // The title button fades out as the header collapses and is fully hidden at percent 1.
        titleBtnView.setAlpha(value);

        // 已折叠
        if (percent >= 1) {
            // Only full collapse sets the flag that enables scrollContent; any smaller percent
            // clears it.
            collapsed = true;
            appBarDividerView.setVisibility(View.VISIBLE);
            appBarBgView.setVisibility(View.VISIBLE);
        } else {
            appBarDividerView.setVisibility(View.INVISIBLE);
            appBarBgView.setVisibility(View.INVISIBLE);
            collapsed = false;
        }
    }

    /**
     * 折叠/展开（带有折叠/展开的动画）
     */
    public void setCollapse(boolean collapse) {
        // Returns early when already in the requested state, so repeated calls don't restart the
        // animation.
        if (collapsed == collapse) {
            return;
        }
        // The flag flips before the run, so applyCollapseState at its end or at a cancel uses the
        // new target state.
        collapsed = collapse;

        if (collapseAnimator.isRunning()) {
            collapseAnimator.cancel();
        }

        float percent = Math.min(scrollOffset / collapseDistance, 1);//已经滑动了多少

        if (collapse) {
            // Starting from the current scroll progress lets a header half-collapsed by scrolling
            // continue from there instead of jumping to one end.
            collapseAnimator.setFloatValues(percent, 1);
        } else {
            collapseAnimator.setFloatValues(percent, 0);
        }
        // The duration scales with the distance left to travel. For example, collapsing from
        // percent 0.6 gives 150 * 0.4 = 60 ms, and expanding from it gives 90 ms.
        collapseAnimator.setDuration((long) (COLLAPSE_DURATION * (collapse ? 1 - percent : percent)));
        collapseAnimator.start();
    }

    /**
     * The drawable becomes the collapsed bar background; a transparent flag also hides the
     * background image and keeps finalBgView at alpha 0 on later collapses.
     */
    public void setCollapseBg(Drawable drawable, boolean isTransparent) {
        appBarBgView.setBackground(drawable);
        useCollapseBg = isTransparent;
        if (isTransparent){
            backgroundImage.setVisibility(GONE);
        }
    }


    /**
     * Jumps straight to the end state with no animation; unlike setCollapse it reapplies even when
     * the flag already matches.
     */
    public void setCollapseNoAnimator(boolean collapse){
        collapsed = collapse;
        applyCollapseState();
    }

    /**
     * Both the animator's end callback and setCollapseNoAnimator land here to set every view to
     * its final collapsed or expanded look.
     */
    private void applyCollapseState() {
        if (collapsed) {
            // 折叠态
            expandTitleView.setPivotX(0);
            expandTitleView.setPivotY(0);
            expandTitleView.setScaleY(titleScale);
            expandTitleView.setScaleX(titleScale);
            // Uses the raw top difference, not the clamped collapseDistance that
            // updateScrollProgress applies.
            expandTitleView.setTranslationY(collapseTitleTop - expandTitleTop);
            backgroundImage.setTranslationY(collapseTitleTop - expandTitleTop);
            appBarDividerView.setVisibility(View.VISIBLE);
            appBarBgView.setVisibility(View.VISIBLE);
            if (useCollapseBg) {
                finalBgView.setAlpha(0f);
            } else {
                finalBgView.setAlpha(1f);
            }

            titleBtnView.setAlpha(0f);
        } else {
            // 展开态
            scrolledDistance = 0;
            // The expanded state also drops any content scroll, putting the under-title views back
            // at rest.
            underTitleLayout.setTranslationY(0);
            titleBtnView.setTranslationY(0);
            expandTitleView.setTranslationY(0);
            backgroundImage.setTranslationY(0);
            expandTitleView.setPivotX(0);
            expandTitleView.setPivotY(0);
            expandTitleView.setScaleX(1);
            expandTitleView.setScaleY(1);
            appBarDividerView.setVisibility(View.INVISIBLE);
            appBarBgView.setVisibility(View.INVISIBLE);
            finalBgView.setAlpha(0f);
            titleBtnView.setAlpha(1f);
            complaintView.setTranslationY(0);
        }
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    /**
     * Hiding removes both the divider and the collapsed bar background from layout; showing
     * restores only the divider and leaves the background to the collapse logic.
     */
    public void setAppBarVisible(boolean visible) {
        appBarDividerView.setVisibility(visible ? VISIBLE : GONE);
        if (!visible) {
            appBarBgView.setVisibility(GONE);
        }
    }

    /**
     * Non-empty text is parsed as HTML and its link spans are restyled, in a fixed orange when
     * hasColor is set; empty or null text hides the subtitle.
     */
    public void setSubTitle(String subTitle, boolean hasColor) {
        if (!TextUtils.isEmpty(subTitle)) {
            SpannableStringBuilder uTextSS = new SpannableStringBuilder(Html.fromHtml(subTitle));
            if (hasColor) {
                subTitleView.setText(
                        URLSpanStyleUtil.styleUrlSpans(uTextSS, Color.parseColor("#ff7700"), getContext()));
            } else {
                subTitleView.setText(
                        URLSpanStyleUtil.styleUrlSpans(uTextSS, getContext()));
            }
            underTitleLayout.setVisibility(VISIBLE);
            subTitleView.setVisibility(VISIBLE);
            // With neither the complaint link nor the title button visible, the area's gone end
            // margin is cleared, as in setTvSubTitleGoneMargin's else branch.
            if (complaintView.getVisibility() != VISIBLE && titleBtnView.getVisibility() != VISIBLE) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) underTitleLayout.getLayoutParams();
                params.goneEndMargin = 0;
                underTitleLayout.setLayoutParams(params);
            }
        } else {
            // 取消原因也不显示时才隐藏底部布局
            if (cancelReasonView.getVisibility() == View.GONE) {
                underTitleLayout.setVisibility(GONE);
            }
            subTitleView.setVisibility(GONE);
        }
    }

    /**
     * Shows the complaint link only for cancelType 1 and stores the ride id for its click event
     * before the plain title update.
     */
    public void setTitle(String strCollapse, String strExpand, String subTitle, int cancelType, String rideId) {
        complaintView.setVisibility(cancelType == 1 ? View.VISIBLE : View.GONE);
        this.rideId = rideId;
        setTitle(strCollapse, strExpand, subTitle, false);
    }

    public void setTitle(String strCollapse, String strExpand, String subTitle) {
        setTitle(strCollapse, strExpand, subTitle, false);
    }

    /**
     * The expanded title falls back to the collapsed text when the expanded text is empty, and to
     * an empty string when both are; collapseTitleView is not set here.
     */
    public void setTitle(String strCollapse, String strExpand, String subTitle, boolean hasColor) {
        if (!TextUtils.isEmpty(strExpand)) {
            expandTitleView.setText(Html.fromHtml(strExpand));
        } else if (!TextUtils.isEmpty(strCollapse)) {
            expandTitleView.setText(Html.fromHtml(strCollapse));
        } else {
            expandTitleView.setText("");
        }

        setSubTitle(subTitle, hasColor);
    }

    /**
     * Resets the fee rule row and countdown, then for types 1 and 2 replaces the given subtitle
     * with a fixed HTML message; type 2 also starts a countdown that rewrites the subtitle on each
     * tick.
     */
    public void setTitle(int cancelType, long duration, String strCollapse, String strExpand, String subTitle) {
        feeRuleLayout.setVisibility(GONE);
        // Clearing the field first makes any countdown from an earlier call ignore its remaining
        // callbacks.
        countDownListener = null;
        if (cancelType == 1) {
            feeRuleLayout.setVisibility(VISIBLE);
            subTitle = "车费已到账，可在「钱包-顺风车费」中查看，<a href='rideapp://walletInfo?&role={2}'><font color='#ff7700'>点击查看></font></a>";
        } else if (cancelType == 2) {
            feeRuleLayout.setVisibility(VISIBLE);
            // duration is treated as seconds: startCountDown gets 1000 * duration milliseconds,
            // and each tick formats the remaining milliseconds divided by 1000.
            subTitle = "车费预计 “<b><font color='#ff7700'>" + TimeUtils.formatMinutesCompact((int) duration) + "</font></b>”到账，提醒乘客点击「确认到达」极速到账。";
            CountDownHelper countDownHelper = CountDownHelper.SingletonHolder.INSTANCE;
            countDownListener = new CountDownHelper.TickListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (countDownListener != this) {
                        return;
                    }
                    String subTitle2 = "车费预计 <b><font color='#ff7700'>" + TimeUtils.formatMinutesCompact((int) millisUntilFinished / 1000) +
                            "</font></b> 后到账，提醒乘客点击「确认到达」极速到账。";
                    subTitleView.setText(Html.fromHtml(subTitle2));
                }

                @Override
                public void onFinish() {
                    if (countDownListener != this) {
                        return;
                    }
                    subTitleView.setVisibility(GONE);
                }
            };
            countDownHelper.setListener(countDownListener);
            countDownHelper.startCountDown(1000 * duration, 60000L);
        }
        // The click handler is attached for every cancel type, though the row is visible only for
        // types 1 and 2.
        feeRuleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelper.trackClick(v);
                StringBuffer sb = new StringBuffer();
                sb.append("web/baseh5/go/code/i19kC");
                WebviewActivity.openUrl(context, ApiConfig.getWebUrl(sb.toString()));

            }
        });
        // Orange link styling is used only for type 1.
        setTitle(strCollapse, strExpand, subTitle, cancelType == 1 ? true : false);
    }


    /**
     * Appends after the views the layout already placed in the under-title container.
     */
    public void addUnderTitleView(View view) {
        underTitleLayout.addView(view);
    }

    /**
     * 标题滚动范围变化监听器
     */
    public interface TitleScrollListener {
        /**
         * Receives the new title scroll range in pixels from onLayout.
         */
        void onScrolled(float offset);
    }

    public void setTitleTextColor(@ColorInt int textColor) {
        expandTitleView.setTextColor(textColor);
    }

    /**
     * The 108 dp gone end margin applies while the complaint link or title button shows, zero
     * otherwise; returns early if any of the three views is null.
     */
    public void setTvSubTitleGoneMargin() {
        if (underTitleLayout == null || complaintView == null || titleBtnView == null) {
            return;
        }
        if (complaintView.getVisibility() == View.VISIBLE || titleBtnView.getVisibility() == View.VISIBLE) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) underTitleLayout.getLayoutParams();
            params.goneEndMargin = ScreenUtil.dip2px(getContext(), 108);
            underTitleLayout.setLayoutParams(params);
        } else {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) underTitleLayout.getLayoutParams();
            params.goneEndMargin = 0;
            underTitleLayout.setLayoutParams(params);
        }
    }

    /**
     * Keeps the other paddings and sets the bottom padding to 3 dp.
     */
    public void setTvSuTilePadding() {
        if (underTitleLayout != null) {
            underTitleLayout.setPadding(underTitleLayout.getPaddingLeft(), underTitleLayout.getPaddingTop(), underTitleLayout.getPaddingRight(), ScreenUtil.dip2px(getContext(), 3));
        }
    }
}
