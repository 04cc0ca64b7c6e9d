/*
 * A collapsing app-bar header that moves a large title onto the spot of a smaller title and slides
 * a content area up under it. onLayout caches the geometry: both titles' positions, their height
 * ratio, the scroll range and the slide distance. Three paths use these values. onScroll sets the
 * title continuously from a scroll offset, setCollapse animates it with a ValueAnimator, and
 * setCollapseNoAnimator snaps it at once. The animator's end listener calls applyCollapseState to
 * settle the final pose, so the collapsed flag must be set before the animator runs or is
 * cancelled.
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
import android.widget.ImageView;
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
public class OrderRadarToolBar extends ConstraintLayout {
    /**
     * Full-length duration in milliseconds, used for a move across the whole distance between the
     * two title positions.
     */
    public static final int ANIMATION_DURATION = 150;
    public static ChangeQuickRedirect changeQuickRedirect;
    public ValueAnimator animator;
    public ImageView back;
    /**
     * Vertical distance from the large title's top down to the small title's top; onScroll divides
     * by it to turn an offset into a 0..1 fraction.
     */
    public float collapseDistance;
    public float collapseLeft;
    public boolean collapsed;
    public float collapseTop;
    public TextView collapseTitle;
    public View divider;
    public float expandLeft;
    public TextView expandTitle;
    public float expandTop;
    public ImageView rightImage;
    /**
     * Last scroll offset passed to onScroll, clamped to zero or more.
     */
    public float scrollOffset;
    public int scrollRange;
    /**
     * Ratio of the small title's height to the large title's height, which is the scale the large
     * title shrinks to when collapsed.
     */
    public float scale;
    public ViewGroup smallTitleLayout;
    public ViewGroup underTitleLayout;
    /**
     * Gap between the small-title row's bottom and the under-title area's top; the under-title
     * area slides up by at most this much.
     */
    public float underTitleOffset;

    public OrderRadarToolBar(Context context) {
        super(context);
        initView(context);
    }

    public OrderRadarToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrderRadarToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // When PatchProxy reports the call as supported, the body is skipped; each method here
        // starts with the same guard.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 35504, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Inflates item_custom_app_bar with this view as root and attaches it, so the findViewById
        // lookups below resolve its children.
        XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.item_custom_app_bar, this, true);
        this.collapseTitle = (TextView) findViewById(R.id.tvCollapseTitle);
        this.expandTitle = (TextView) findViewById(R.id.tvExpandTitle);
        this.back = findViewById(R.id.back);
        this.underTitleLayout = (ViewGroup) findViewById(R.id.flUnderTitle);
        this.smallTitleLayout = (ViewGroup) findViewById(R.id.llSmallTitle);
        this.rightImage = findViewById(R.id.ivAppBarMore);
        this.divider = findViewById(R.id.appBarDivider);
        // No values are set yet; setCollapse supplies start and end values before each start.
        this.animator = new ValueAnimator();
        this.animator.setDuration(ANIMATION_DURATION);
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 35513, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The animated value runs from 0 (expanded pose) to 1 (collapsed pose).
                float currentValue = ((Float) animation.getAnimatedValue()).floatValue();
                // Interpolates linearly from full size to the collapsed scale; with scale 0.5 and
                // value 0.4 this gives 0.6 + 0.2 = 0.8.
                float rate = (1.0f - currentValue) + (OrderRadarToolBar.this.scale * currentValue);
                // A top-left pivot keeps the left and top edges fixed while scaling, so the
                // translations below line those edges up with the small title.
                OrderRadarToolBar.this.expandTitle.setPivotX(0.0f);
                OrderRadarToolBar.this.expandTitle.setPivotY(0.0f);
                OrderRadarToolBar.this.expandTitle.setScaleX(rate);
                OrderRadarToolBar.this.expandTitle.setScaleY(rate);
                OrderRadarToolBar.this.expandTitle.setTranslationX((OrderRadarToolBar.this.collapseLeft - OrderRadarToolBar.this.expandLeft) * currentValue);
                OrderRadarToolBar.this.expandTitle.setTranslationY((OrderRadarToolBar.this.collapseTop - OrderRadarToolBar.this.expandTop) * currentValue);
            }
        });
        this.animator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 35514, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // ValueAnimator also calls onAnimationEnd after cancel(), so a cancelled run still
                // snaps to whatever collapsed holds at that moment.
                OrderRadarToolBar.this.applyCollapseState();
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
    }

    public boolean isCollapsed() {
        return this.collapsed;
    }

    public ImageView getBack() {
        return this.back;
    }

    public ImageView getRightImage() {
        return this.rightImage;
    }

    public int getScrollRange() {
        return this.scrollRange;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 35506, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onLayout(changed, l, t, r, b);
        // Example: a 40 px small title and an 80 px large title give a scale of 0.5.
        this.scale = (1.0f * this.collapseTitle.getHeight()) / this.expandTitle.getHeight();
        this.collapseLeft = (float) this.collapseTitle.getLeft();
        this.collapseTop = (float) this.collapseTitle.getTop();
        this.expandLeft = (float) this.expandTitle.getLeft();
        this.expandTop = (float) this.expandTitle.getTop();
        // Height the host can scroll before only the small-title row's minimum height is left.
        this.scrollRange = getHeight() - this.smallTitleLayout.getMinimumHeight();
        this.collapseDistance = this.expandTop - this.collapseTop;
        this.underTitleOffset = (float) (this.underTitleLayout.getTop() - this.smallTitleLayout.getBottom());
    }

    public void setCollapse(boolean collapse) {
        // A call that matches the current state returns at once, including when onScroll has
        // already set the flag.
        if (PatchProxy.proxy(new Object[]{new Byte(collapse ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 35509, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported || this.collapsed == collapse) {
            return;
        }
        // Starts from where the title currently sits, read before cancel snaps it.
        float startValue = Math.min(this.expandTitle.getTranslationY() / (this.collapseTop - this.expandTop), 1.0f);
        // Set before cancel(), because cancel fires onAnimationEnd and applyCollapseState reads
        // this flag.
        this.collapsed = collapse;
        if (this.animator.isRunning()) {
            this.animator.cancel();
        }
        if (collapse) {
            this.animator.setFloatValues(startValue, 1.0f);
        } else {
            this.animator.setFloatValues(startValue, 0.0f);
        }
        // This overrides the duration set at creation. It scales with the distance to the target,
        // so a start value of 0.6 gives 60 ms when collapsing and 90 ms when expanding.
        this.animator.setDuration((long) (150.0f * (collapse ? (1.0f - startValue) : startValue)));
        this.animator.start();
    }

    public void setCollapseNoAnimator(boolean collapsed) {
        if (PatchProxy.proxy(new Object[]{new Byte(collapsed ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 35510, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.collapsed = collapsed;
        applyCollapseState();
    }

    /**
     * Only the large title gets the text; the small title serves here as the size and position
     * target and for color.
     */
    public void setTitle(CharSequence text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 35508, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        this.expandTitle.setText(text);
    }

    public void setTitleTextColor(@ColorInt int textColor) {
        if (PatchProxy.proxy(new Object[]{new Integer(textColor)}, this, changeQuickRedirect, false, 35512, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Both titles get the color, so it stays the same whether the large title is expanded or
        // collapsed.
        this.collapseTitle.setTextColor(textColor);
        this.expandTitle.setTextColor(textColor);
    }

    // Moves and scales the title according to the scroll offset, collapsing it once fully scrolled.
    public void onScroll(float offset) {
        if (PatchProxy.proxy(new Object[]{new Float(offset)}, this, changeQuickRedirect, false, 35507, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.animator.isRunning()) {
            this.animator.cancel();
        }
        this.scrollOffset = offset;
        // This only makes the divider visible provisionally; it is hidden again below unless the
        // title has also fully collapsed.
        if (offset >= ((float) this.scrollRange)) {
            this.divider.setVisibility(View.VISIBLE);
        } else {
            this.divider.setVisibility(View.INVISIBLE);
        }
        // The divider check above used the raw offset, and the clamp applies only from here on.
        if (this.scrollOffset < 0.0f) {
            this.scrollOffset = 0.0f;
        }
        // The area moves up one pixel per scrolled pixel but stops at underTitleOffset; an offset
        // of 30 with a limit of 20 translates it by -20.
        this.underTitleLayout.setTranslationY(-Math.min(this.scrollOffset, this.underTitleOffset));
        // With collapseDistance 50, an offset of 25 gives 0.5, and any offset of 50 or more gives
        // 1.
        float currentValue = Math.min(this.scrollOffset / this.collapseDistance, 1.0f);
        // The result is floored at the collapsed scale, so the title never shrinks below the small
        // title's size.
        float titleScale = Math.max((1.0f - currentValue) + (this.scale * currentValue), this.scale);
        this.expandTitle.setPivotX(0.0f);
        this.expandTitle.setPivotY(0.0f);
        this.expandTitle.setScaleX(titleScale);
        this.expandTitle.setScaleY(titleScale);
        this.expandTitle.setTranslationX((this.collapseLeft - this.expandLeft) * currentValue);
        this.expandTitle.setTranslationY((this.collapseTop - this.expandTop) * currentValue);
        // Fully collapsed: the divider keeps the visibility chosen above.
        if (currentValue >= 1.0f) {
            this.collapsed = true;
            return;
        }
        this.divider.setVisibility(View.INVISIBLE);
        this.collapsed = false;
    }

    /**
     * Snaps every transform to the end pose of the current flag, matching animated value 1 when
     * collapsed and 0 otherwise.
     */
    private void applyCollapseState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35505, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.collapsed) {
            // Same end position that onScroll reaches once the offset is at least
            // underTitleOffset.
            this.underTitleLayout.setTranslationY(-this.underTitleOffset);
            this.expandTitle.setPivotX(0.0f);
            this.expandTitle.setPivotY(0.0f);
            this.expandTitle.setScaleY(this.scale);
            this.expandTitle.setScaleX(this.scale);
            this.expandTitle.setTranslationX(this.collapseLeft - this.expandLeft);
            this.expandTitle.setTranslationY(this.collapseTop - this.expandTop);
            this.divider.setVisibility(View.VISIBLE);
            return;
        }
        // Clearing the translations and restoring scale 1 returns the large title to its laid-out
        // place.
        this.underTitleLayout.setTranslationY(0.0f);
        this.expandTitle.setTranslationY(0.0f);
        this.expandTitle.setTranslationX(0.0f);
        this.expandTitle.setPivotY(0.0f);
        this.expandTitle.setPivotX(0.0f);
        this.expandTitle.setScaleX(1.0f);
        this.expandTitle.setScaleY(1.0f);
        this.divider.setVisibility(View.INVISIBLE);
    }

    public void addUnderTitleView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 35511, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Added views sit inside the area that onScroll and applyCollapseState slide upward.
        this.underTitleLayout.addView(view);
    }
}
