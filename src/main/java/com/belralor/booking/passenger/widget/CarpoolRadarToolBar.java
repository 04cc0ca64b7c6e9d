/*
 * Draws a collapsible header in which the large expandTitle shrinks and slides up onto the spot of
 * collapseTitle, while subTitle moves up by at most subTitleGap. onLayout measures the geometry
 * every transform depends on, so setScrollProgress and setCollapse only give sensible results
 * after the first layout pass. Scrolling drives the transforms directly through setScrollProgress.
 * setCollapse runs the shared ValueAnimator from the title's current position to fully collapsed
 * or fully expanded, and applyCollapseState snaps everything to the final state when the animation
 * ends. The collapsed flag is shared by both paths and is what isCollapsed reports.
 */
package com.belralor.booking.passenger.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.R;

/**
 * 功能：顺风车撮合页 工具栏视图
 */
@Instrumented
public class CarpoolRadarToolBar extends ConstraintLayout {
    /**
     * Full length in milliseconds of a collapse or expand animation; setCollapse shortens it in
     * proportion to the distance still left.
     */
    public static final int COLLAPSE_DURATION = 150;

    /**
     * 折叠的标题
     */
    public TextView collapseTitle;
    /**
     * 折叠时的背景
     */
    public View collapseBg;
    /**
     * 完全展开时的标题
     */
    public TextView expandTitle;
    /**
     * 副标题
     */
    public TextView subTitle;
    /**
     * 线路详情
     */
    public TextView routeDetail;
    /**
     * 自动切换提示
     */
    public TextSlideShowView slideShowView;
    /**
     * 油单视图
     */
    public PassengerRadarOilOrderView oilOrderView;
    /**
     * 微信视图
     */
    public PassengerRadarWeChatView weChatView;
    /**
     * 周卡视图
     */
    public PassengerRadarWeeklyCardView weeklyCardView;
    /**
     * 可滚动范围（总高度减去折叠背景高度）
     */
    public int scrollRange;

    /**
     * 滑动距离
     */
    public float scrollOffset;

    /**
     * 完全展开时 expandTitle的顶部位置
     */
    public float expandTitleTop;

    /**
     * 折叠时 collapseTitle的顶部位置
     */
    public float collapseTitleTop;

    /**
     * 折叠时 subTitle 的顶部与collapseBg的bottom 的距离
     */
    public float subTitleGap;

    /**
     * expandTitle 从完全展开到折叠时，需要做的滑动的距离
     */
    public float scrollDistance;

    /**
     * expandTitle 从完全展开到折叠时，需要做的缩放比例
     */
    public float titleScale;

    /**
     * 是否折叠
     */
    public boolean collapsed;
    /**
     * Shared by setCollapse and setScrollProgress; its animated value is a progress where 0 is
     * fully expanded and 1 is fully collapsed.
     */
    public ValueAnimator animator;

    /**
     * Each constructor inflates and wires the children through initViews before any other method
     * may touch them.
     */
    public CarpoolRadarToolBar(Context context) {
        super(context);
        initViews(context);
    }

    public CarpoolRadarToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CarpoolRadarToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Attaching to this view makes root the toolbar itself, so each lookup below searches the
        // inflated children.
        View root = LayoutInflater.from(context).inflate(R.layout.view_carpool_radar_toolbar, this, true);
        collapseTitle = root.findViewById(R.id.tvCollapseTitle);
        collapseBg = root.findViewById(R.id.viewCollapseBg);
        expandTitle = root.findViewById(R.id.tvExpandTitle);
        subTitle = root.findViewById(R.id.tvSubTitle);
        routeDetail = root.findViewById(R.id.tvRouteDetail);
        slideShowView = root.findViewById(R.id.slideShowView);
        oilOrderView = root.findViewById(R.id.change_eco_oil_layout);
        weChatView = root.findViewById(R.id.we_chat_layout);
        weeklyCardView = root.findViewById(R.id.weekly_card);

        // Created without values: setCollapse sets the start progress, end progress and duration
        // before every start.
        animator = new ValueAnimator();
        animator.setDuration(COLLAPSE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                /**
                 * expandTitle 从完全展开到折叠时，需要做的缩放比例
                 * 未滑动时为 1
                 * 完全折叠时为 titleScale
                 */
                float value = (float) animation.getAnimatedValue();
                // Linear blend between scale 1 and titleScale; with titleScale 0.5 and value 0.4
                // this gives 1 - 0.4 + 0.2 = 0.8.
                float scaleValue = 1 - value + titleScale * value;

                /**
                 * expandTitle 从完全展开到折叠时，需要做的滑动的距离
                 * 未滑动时为 0
                 * 完全折叠时为 collapseTitleTop - expandTitleTop
                 */
                expandTitle.setPivotX(0);
                // A pivot at the top-left corner keeps the title's left edge and top fixed while
                // it shrinks, so only the translation decides where its top ends up.
                expandTitle.setPivotY(0);
                expandTitle.setScaleX(scaleValue);
                expandTitle.setScaleY(scaleValue);
                // collapseTitleTop - expandTitleTop is negative when the collapsed title sits
                // higher, e.g. 100 - 200 = -100, so at value 0.4 the title moves up 40.
                expandTitle.setTranslationY(value * (collapseTitleTop - expandTitleTop));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after a cancel, so a cancelled animation still
                // snaps to whatever the collapsed flag says; setScrollProgress overwrites that
                // state right after cancelling.
                applyCollapseState();
            }
        });
    }

    /**
     * 根据折叠状态 刷新状态
     */
    private void applyCollapseState() {
        // Only the end states are set here; the animator never moves subTitle, so the subtitle
        // jumps to its final offset when the animation finishes.
        if (collapsed) {
            /**
             * 副标题的滑动距离，滑动到完全折叠状态，上面页面的最高处
             */
            subTitle.setTranslationY(-subTitleGap);
            //按照缩放比例缩放
            expandTitle.setPivotX(0);
            expandTitle.setPivotY(0);
            expandTitle.setScaleX(titleScale);
            expandTitle.setScaleY(titleScale);

            //上移到collapseTitle的位置
            expandTitle.setTranslationY(collapseTitleTop - expandTitleTop);
        } else {
            subTitle.setTranslationY(0);
            expandTitle.setTranslationY(0);
            expandTitle.setPivotX(0);
            expandTitle.setPivotY(0);
            expandTitle.setScaleX(1);
            expandTitle.setScaleY(1);
        }
    }

    /**
     * 跟随滑动实时更新标题View状态
     *
     * @param scrollOffset 滑动距离
     */
    public void setScrollProgress(float scrollOffset) {
        // Cancel first so frames of a running setCollapse animation cannot overwrite the position
        // that follows the scroll.
        if (animator.isRunning()) {
            animator.cancel();
        }
        this.scrollOffset = scrollOffset;
        if (scrollOffset < 0) {
            this.scrollOffset = 0;
        }
        // subTitle follows the offset one to one until it has risen subTitleGap; with a gap of 30,
        // offsets of 10 and 80 move it up 10 and 30.
        float subTitleUpDistance = Math.min(this.scrollOffset, subTitleGap);
        subTitle.setTranslationY(-subTitleUpDistance);

        /**
         * 期望到达的scale：1 或titleScale
         * 折叠时为titleScale
         * 未滑动时为1
         *
         * 从完全展开到折叠时，需要做的缩放比例
         * scaleMax = 1，即需要放大到正常标题的缩放比
         * scaleMin = titleScale，即需要缩小到折叠标题尺寸的缩放比
         */
        float progress = this.scrollOffset / scrollDistance;
        // Capped at 1 so scrolling past scrollDistance keeps the collapsed scale and position;
        // e.g. offset 50 over a distance of 100 gives 0.5, a scale of 0.75 with titleScale 0.5,
        // and a translation of -50.
        progress = Math.min(progress, 1);
        float scaleValue = 1 - progress + titleScale * progress;
        expandTitle.setPivotX(0);
        expandTitle.setPivotY(0);
        expandTitle.setScaleX(Math.max(scaleValue, titleScale));
        expandTitle.setScaleY(Math.max(scaleValue, titleScale));

        float movedDistance = progress * (collapseTitleTop - expandTitleTop);
        expandTitle.setTranslationY(movedDistance);

        // collapsed becomes true only once the title has fully arrived; any smaller offset counts
        // as expanded, which also decides whether a later setCollapse call does anything.
        if (progress >= 1) {
            collapsed = true;
        } else {
            collapsed = false;
        }
    }

    /**
     * 记录标题的位置及缩放比例
     * 折叠后，需要把expandTitle 移动到 collapseTitleTop，即{@link #collapsed}为true时状态
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-measured on every layout pass. The float cast avoids integer division: a 40 px
        // collapsed title over an 80 px expanded one gives 0.5.
        titleScale = (float) collapseTitle.getHeight() / expandTitle.getHeight();
        collapseTitleTop = collapseTitle.getTop();
        expandTitleTop = expandTitle.getTop();
        // Handed out through getScrollRange.
        scrollRange = getHeight() - collapseBg.getHeight();
        // Positive when the expanded title sits lower, e.g. tops of 200 and 100 give 100;
        // setScrollProgress divides the offset by it to get progress.
        scrollDistance = expandTitleTop - collapseTitleTop;
        // Space between the bottom of collapseBg and the top of subTitle, used as the furthest the
        // subtitle moves up.
        subTitleGap = subTitle.getTop() - collapseBg.getBottom();
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapse(boolean collapsed) {
        // Because setScrollProgress keeps the flag current, asking for the state the scroll
        // already reached starts no animation.
        if (this.collapsed == collapsed) {
            return;
        }
        // Starts from where the title currently is, so it does not jump. The animation does not
        // change scrollOffset.
        float currentProgress = Math.min(expandTitle.getTranslationY() / (collapseTitleTop - expandTitleTop), 1);
        // Set before the animation runs, so isCollapsed reports the target state at once and
        // applyCollapseState snaps to it at the end; when the title already sits at the target the
        // computed duration is 0.
        this.collapsed = collapsed;
        if (animator.isRunning()) {
            animator.cancel();
        }
        if (collapsed) {
            animator.setFloatValues(currentProgress, 1);
        } else {
            animator.setFloatValues(currentProgress, 0);
        }
        // Duration is the remaining distance of COLLAPSE_DURATION: (1 - progress) when collapsing,
        // progress when expanding. For example, collapsing from 0.4 gives 0.6 × 150 = 90 ms.
        animator.setDuration((long) ((collapsed ? 1 - currentProgress : currentProgress) * COLLAPSE_DURATION));
        animator.start();
    }

    public void setSubTitle(CharSequence title) {
        subTitle.setText(title);
    }

    public void setTitle(CharSequence title) {
        expandTitle.setText(title);
    }

    public void setTitleTextColor(@ColorInt int color) {
        expandTitle.setTextColor(color);
        subTitle.setTextColor(color);
    }

    public TextView getRouteDetail() {
        return routeDetail;
    }

    public int getScrollRange() {
        return scrollRange;
    }

    public PassengerRadarOilOrderView getOilOrderView() {
        return oilOrderView;
    }

    public PassengerRadarWeChatView getWeChatView() {
        return weChatView;
    }

    public PassengerRadarWeeklyCardView getWeeklyCardView() {
        return weeklyCardView;
    }

    public TextSlideShowView getSlideShowView() {
        return slideShowView;
    }

}
