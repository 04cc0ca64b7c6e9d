/*
 * Drives a collapsing header: as a scroll offset grows, the expanded title scales down toward the
 * collapsed title's spot and the container under it slides up. setScrollOffset follows scrolling
 * directly, while setCollapse animates between the two states with a ValueAnimator whose end
 * callback snaps to the final state through applyCollapseState. The scroll and collapse methods
 * read the geometry that onLayout measures, so they depend on a layout pass having run. The
 * company label fades out while collapsing, but only when setCompanyVisible(true) has been called.
 */
package com.belralor.booking.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Instrumented
public class TaxiOrderRadarToolBar extends ConstraintLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int ANIMATION_DURATION = 150;
    /**
     * Layout height minus the small title container's minimum height; only exposed through
     * getScrollRange.
     */
    public int scrollRange;
    /**
     * Vertical gap between the expanded and collapsed title tops, the offset at which the title is
     * fully collapsed.
     */
    public float scrollDistance;
    /**
     * How far the under-title container may move up before it meets the small title container's
     * bottom.
     */
    public float translationRange;

    public TextView collapsedTitle;
    public TextView expandTitle;
    public View expandTitleLayout;
    public ViewGroup underTitleContainer;
    public ViewGroup smallTitleContainer;
    public TextView companyView;


    public float expandTitleLeft;
    public float collapsedTitleTop;
    public float expandTitleTop;
    public float collapsedTitleLeft;
    /**
     * Collapsed title height over expanded title layout height, e.g. 20 over 40 gives 0.5.
     */
    public float scaleRatio;
    public CharSequence title;
    public ValueAnimator animator;
    public float scrollOffset;
    /**
     * Set by setScrollOffset, setCollapse and setCollapseNoAnimator, and read by
     * applyCollapseState when the animation ends.
     */
    public boolean collapsed;
    public boolean companyVisible;

    public TaxiOrderRadarToolBar(Context context) {
        super(context);
        init(context);
    }

    public TaxiOrderRadarToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TaxiOrderRadarToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setScrollOffset(float scrollOffset) {
        if (PatchProxy.proxy(new Object[]{new Float(scrollOffset)}, this, changeQuickRedirect, false, 35831, new Class[]{float.class}, Void.TYPE).isSupported) {
            return;
        }
        // Cancelling triggers onAnimationEnd and a snap to a fixed state; the lines below then
        // replace that with the scroll-driven transform.
        if (animator.isRunning()) {
            animator.cancel();
        }

        this.scrollOffset = scrollOffset;
        if (scrollOffset < 0) {
            this.scrollOffset = 0;
        }
        underTitleContainer.setTranslationY(-Math.min(this.scrollOffset, translationRange));

        // The title scales linearly from 1 to scaleRatio. With scrollDistance 100, scaleRatio 0.5
        // and offset 40: curRatio is 0.4, scale is 0.6 + 0.2 = 0.8, and translationY is -100 * 0.4
        // = -40.
        final float curRatio = Math.min(this.scrollOffset / scrollDistance, 1.0f);
        float dealRatio = 1 - curRatio;
        float scale = dealRatio + curRatio * scaleRatio;
        if (scale < scaleRatio) {
            scale = scaleRatio;
        }
        // A pivot at the top-left corner keeps the title's left edge in place while it shrinks.
        expandTitleLayout.setPivotX(0);
        expandTitleLayout.setPivotY(0);
        expandTitleLayout.setScaleX(scale);
        expandTitleLayout.setScaleY(scale);
        expandTitleLayout.setTranslationY((collapsedTitleTop - expandTitleTop) * curRatio);
        if (curRatio >= 1.0f) {
            //更改为收缩状态
            collapsed = true;
            // The stored title is applied again to both title views when the company label hides.
            if (companyVisible) {
                companyView.setAlpha(0);
                companyView.setVisibility(GONE);
                setTitle(title);
            }
        } else {
            //更改为展开状态
            collapsed = false;
            if (companyVisible) {
                // The label fades as the title collapses, e.g. alpha 0.6 at curRatio 0.4.
                companyView.setAlpha(dealRatio);
                companyView.setVisibility(VISIBLE);
            }
        }
    }

    public void addUnderTitleView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 35836, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Added views move with the container, so they slide up as the header collapses.
        underTitleContainer.addView(view);
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public int getScrollRange() {
        return scrollRange;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 35830, new Class[]{boolean.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // getHeight and getTop give untransformed layout values, so these stay stable while the
        // title is scaled or translated.
        scaleRatio = (float) collapsedTitle.getHeight() / (float) expandTitleLayout.getHeight();

        collapsedTitleLeft = collapsedTitle.getLeft();
        collapsedTitleTop = collapsedTitle.getTop();

        expandTitleLeft = expandTitleLayout.getLeft();
        expandTitleTop = expandTitleLayout.getTop();

        scrollRange = getHeight() - smallTitleContainer.getMinimumHeight();
        scrollDistance = expandTitleTop - collapsedTitleTop;

        // For a small title bottom at 60 and an under-title top at 140, the container can move up
        // by 80.
        translationRange = 1.0f * (underTitleContainer.getTop() - smallTitleContainer.getBottom());
    }

    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 35828, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);

        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.item_taxi_custom_app_bar, this, true);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.item_taxi_custom_app_bar, this, true);
        }
        // Every view looked up here must exist in item_taxi_custom_app_bar; the other methods use
        // them without null checks.
        collapsedTitle = findViewById(R.id.tvCollapseTitle);
        expandTitleLayout = findViewById(R.id.llExpandTitle);
        expandTitle = findViewById(R.id.tvExpandTitle);
        companyView = findViewById(R.id.tvCompany);
        companyView.setTextColor(getResources().getColor(R.color.white));
        companyView.setText(getResources().getString(R.string.taxi_radar_company_pay));
        companyView.setBackgroundResource(R.drawable.bg_taxi_radar_company_pay1);

        underTitleContainer = findViewById(R.id.flUnderTitle);
        smallTitleContainer = findViewById(R.id.llSmallTitle);

        // The duration set here is replaced on each setCollapse by one based on the remaining
        // distance.
        animator = new ValueAnimator();
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 35838, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                // Same interpolation as setScrollOffset, with the animated value in place of
                // curRatio; the under-title container and company label are left alone while it
                // runs.
                float scale = (1 - value) + scaleRatio * value;
                expandTitleLayout.setPivotX(0);
                expandTitleLayout.setPivotY(0);
                expandTitleLayout.setScaleX(scale);
                expandTitleLayout.setScaleY(scale);
                expandTitleLayout.setTranslationY((collapsedTitleTop - expandTitleTop) * value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 35839, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // This also runs on cancel, so a cancelled animation still snaps the views to
                // whatever collapsed now holds.
                applyCollapseState();
            }
        });
    }

    public void setCollapse(boolean flag) {
        if (PatchProxy.proxy(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35834, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Asking for the current state does nothing, and a running animation carries on.
        if (collapsed == flag) {
            return;
        }
        // Starts from where the title currently sits, read before cancel snaps it, so the
        // animation continues from there instead of jumping.
        final float oldRatio = Math.min(expandTitleLayout.getTranslationY() / (collapsedTitleTop - expandTitleTop), 1.0f);//原来的动画位置
        collapsed = flag;
        if (animator.isRunning()) {
            animator.cancel();
        }
        if (collapsed) {
            //动画改为收起
            animator.setFloatValues(oldRatio, 1);
        } else {
            //动画改为展开
            animator.setFloatValues(oldRatio, 0);
        }
        // The duration follows the remaining distance: collapsing from oldRatio 0.4 gives 90 ms,
        // and expanding from oldRatio 1 gives 150 ms.
        animator.setDuration((long) ((collapsed ? 1 - oldRatio : oldRatio) * ANIMATION_DURATION));//按照剩余的比例计算时间
        animator.start();
    }

    private void applyCollapseState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35829, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (collapsed) {
            // Only here does the under-title container reach its final offset after an animated
            // change.
            underTitleContainer.setTranslationY(-translationRange);

            expandTitleLayout.setPivotX(0);
            expandTitleLayout.setPivotY(0);
            expandTitleLayout.setScaleY(scaleRatio);
            expandTitleLayout.setScaleX(scaleRatio);
            expandTitleLayout.setTranslationY(collapsedTitleTop - expandTitleTop);
        } else {
            underTitleContainer.setTranslationY(0);
            expandTitleLayout.setTranslationY(0);
            expandTitleLayout.setPivotY(0);
            expandTitleLayout.setPivotX(0);
            expandTitleLayout.setScaleX(1);
            expandTitleLayout.setScaleY(1);
        }
    }

    public void setCollapseNoAnimator(boolean flag) {
        if (PatchProxy.proxy(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35835, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Applies the state at once, and unlike setCollapse it runs even when the state is
        // unchanged.
        collapsed = flag;
        applyCollapseState();
    }

    public void setCompanyVisible(boolean companyVisible) {
        if (PatchProxy.proxy(new Object[]{new Byte(companyVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35833, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // This flag gates the label's fading and hiding in setScrollOffset, so turning it off
        // keeps scrolling from touching the label.
        this.companyVisible = companyVisible;
        companyView.setVisibility(companyVisible ? VISIBLE : GONE);
    }

    public void setTitle(CharSequence title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 35832, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored so setScrollOffset can apply it again when the header fully collapses.
        this.title = title;
        expandTitle.setText(title);
        collapsedTitle.setText(title);
    }

    public void setTitleTextColor(@ColorInt int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 35837, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Both titles get the same color so they match while the expanded one is scaled toward the
        // collapsed one.
        collapsedTitle.setTextColor(color);
        expandTitle.setTextColor(color);
    }


}
