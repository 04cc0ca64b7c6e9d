/*
 * Moves one CoordinatorLayout child vertically between resting tops: expanded, collapsed and
 * hidden, plus optional half-expanded, half-collapsed and middle-collapsed stops, and an
 * auto-expanded top that collapses again after a delay. onLayoutChild turns each configured
 * visible height into a top offset (parent height minus that height, floored at 0). It also
 * creates dragHelper and viewRef, which animateToState and the drag callback rely on. Direct
 * touches go through onInterceptTouchEvent and onTouchEvent into a ViewDragHelper whose callback
 * clamps movement and picks a stop on release. Nested scrolls from an inner scrolling view move
 * the sheet in onNestedPreScroll and choose a stop in onStopNestedScroll. Both paths share the
 * state field, the settleTarget array and SettleRunnable, which steps the slide each frame and
 * reports the final state.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.OverScroller;

import androidx.annotation.FloatRange;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.math.MathUtils;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.customview.view.AbsSavedState;
import androidx.customview.widget.ViewDragHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import com.belralor.booking.common.util.ReflectionUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 底部弹层Behavior，支持半展开、半收起、中间收起和自动展开状态
 */
public class BottomSheetBehaviorPro<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * Callback for monitoring events about bottom sheets.
     */
    public abstract static class BottomSheetCallback {

        /**
         * Called when the bottom sheet changes its state.
         *
         * @param bottomSheet The bottom sheet view.
         * @param newState    The new state, one of the {@link State} values.
         */
        public abstract void onStateChanged(@NonNull View bottomSheet,
                @State int newState);

        /**
         * Called when the bottom sheet is being dragged.
         *
         * @param bottomSheet The bottom sheet view.
         * @param slideOffset The new offset of this bottom sheet relative to the collapsed offset and
         *                    {@link BottomSheetBehaviorPro#getExpandedOffset()}.
         */
        public abstract void onSlide(@NonNull View bottomSheet, float slideOffset);

        /**
         * No-op by default; dispatchOnSlide calls it only when the computed offset differs from
         * the last one it reported, while onSlide fires on every position change.
         */
        public void onSlideChanged(View bottomSheet, float slideOffset) {
        }

        /**
         * Called from onLayoutChild with the new parent and child heights, only when the parent
         * height is positive and either height changed since the previous layout.
         */
        public abstract void onLayoutChanged(int parentHeight, int childHeight);
    }

    /**
     * The bottom sheet is dragging.
     */
    public static final int STATE_DRAGGING = 1;

    /**
     * The bottom sheet is settling.
     */
    public static final int STATE_SETTLING = 2;

    /**
     * The bottom sheet is expanded.
     */
    public static final int STATE_EXPANDED = 3;

    /**
     * The bottom sheet is collapsed.
     */
    public static final int STATE_COLLAPSED = 4;

    /**
     * The bottom sheet is hidden.
     */
    public static final int STATE_HIDDEN = 5;

    /**
     * The bottom sheet is in the half-expanded state.
     */
    public static final int STATE_HALF_EXPANDED = 6;

    /**
     * 自动展开状态
     */
    public static final int STATE_AUTO_EXPANDED = 7;

    /**
     * 半收起状态
     */
    public static final int STATE_HALF_COLLAPSED = 8;

    /**
     * 中间收起状态
     */
    public static final int STATE_MIDDLE_COLLAPSED = 9;

    /**
     * @hide
     */
    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @IntDef({
            STATE_EXPANDED,
            STATE_COLLAPSED,
            STATE_DRAGGING,
            STATE_SETTLING,
            STATE_HIDDEN,
            STATE_HALF_EXPANDED,
            STATE_AUTO_EXPANDED,
            STATE_HALF_COLLAPSED,
            STATE_MIDDLE_COLLAPSED})
    public @interface State {
    }

    /**
     * Peek at the 16:9 ratio keyline of its parent.
     *
     * <p>This can be used as a parameter for {@link #setPeekHeight(int)}. {@link #getPeekHeight()}
     * will return this when the value is set.
     */
    public static final int PEEK_HEIGHT_AUTO = -1;

    /**
     * The threshold for the height of the sheet to hide after being dragged.
     */
    public static final float HIDE_THRESHOLD = 0.5f;

    /**
     * The threshold for the friction of the sheet to hide after being dragged.
     */
    public static final float HIDE_FRICTION = 0.1f;

    /**
     * Upper bound in pixels per second passed to computeCurrentVelocity in getYVelocity. Only the
     * attribute constructor sets it, so the no-argument constructor leaves it at 0.
     */
    public float maxFlingVelocity;

    /**
     * Milliseconds that collapseRunnable waits after the sheet is sent to the auto-expanded top;
     * it is passed straight to postDelayed.
     */
    public long autoExpandDelay;

    //允许下滑时回弹
    public boolean overScrollEnabled = true;

    /**
     * Created by the first onLayoutChild and null before it. The touch handlers check for null,
     * while animateToState and onStopNestedScroll dereference it directly.
     */
    public ViewDragHelper dragHelper;

    /**
     * Set on ACTION_DOWN when the touch hits neither the scrolling child nor the sheet, or
     * whenever the sheet is not shown. Cleared on UP or CANCEL. While set, no interception and no
     * drag take place.
     */
    public boolean ignoreTouchEvents;

    /**
     * Pointer that went down inside the nested scrolling child; otherwise the invalid id that
     * reset leaves. tryCaptureView compares it with the capturing pointer.
     */
    public int activePointerId;

    /**
     * Y of the last ACTION_DOWN seen by onInterceptTouchEvent. Both touch methods measure vertical
     * travel from it against the drag helper's touch slop.
     */
    public int initialY;

    /**
     * True from a down inside the scrolling child until UP or CANCEL; while true, tryCaptureView
     * refuses to start a drag.
     */
    public boolean touchingScrollingChild;

    /**
     * Set whenever onNestedPreScroll has handled an event for the current nested scroll.
     * onStopNestedScroll settles only when it is set, and clears it afterwards.
     */
    public boolean nestedScrolled;

    /**
     * First nested-scrolling-enabled view found depth-first in the sheet. It is refreshed on every
     * layout and may wrap null when there is none.
     */
    public WeakReference<View> nestedScrollingChildRef;

    public BottomSheetCallback callback;

    public VelocityTracker velocityTracker;
    /**
     * Last dy passed to onNestedPreScroll, positive when the finger moves up. Its sign picks the
     * settle direction in onStopNestedScroll; it is reset to 0 when a nested scroll starts and
     * when a non-touch scroll stops.
     */
    public int lastNestedScrollDy;

    public boolean hideable;

    /**
     * When true, shouldHide returns true wherever the sheet is, so a hideable sheet released with
     * enough downward intent skips the collapsed stop.
     */
    public boolean skipCollapsed;

    /**
     * The three enable flags are set only by their setters, and only for a positive height.
     * onLayoutChild still recomputes every offset whether or not its flag is on.
     */
    public boolean halfExpandedEnabled = false;

    public boolean halfCollapsedEnabled = false;

    public boolean middleCollapsedEnabled = false;

    /**
     * Visible heights in pixels for the optional stops; each offset is parentHeight minus the
     * height, floored at 0.
     */
    public int halfExpandedPeekHeight = 0;

    public int halfCollapsedPeekHeight = 0;

    public int middleCollapsedPeekHeight = 0;

    public int autoExpandHeight = 0;

    /**
     * Current State value. Before the first layout, requestState writes it directly and
     * onLayoutChild places the child from it.
     */
    public int state = STATE_COLLAPSED;

    public int peekHeight;

    public boolean peekHeightAuto;

    /**
     * Lower bound for the automatic peek height, loaded from a dimension resource on the first
     * automatic layout; it is 0 until then.
     */
    public int peekHeightMin;

    /**
     * Effective peek height from the last layout: peekHeight, or the automatic value when
     * peekHeightAuto is set. calculateCollapsedOffset derives collapsedOffset from it.
     */
    public int fitPeekHeight;

    /**
     * Tops are measured from the parent's top, so a larger offset means a lower sheet. The fling
     * searches test stops in the order collapsed, middle-collapsed, half-collapsed, half-expanded,
     * expanded, and so expect the offsets to grow in the reverse of that order.
     */
    public int expandedOffset;

    public int halfExpandedOffset;

    public int halfCollapsedOffset;

    public int middleCollapsedOffset;

    public int autoExpandedOffset;

    public int collapsedOffset;

    /**
     * True once onTouchEvent has captured the sheet past touch slop. While it is set, each event
     * is forwarded to dragHelper. It is cleared on DOWN, and on UP or CANCEL after those two are
     * forwarded.
     */
    public boolean dragging = false;

    // 保存NestedScrollView偏移
    public int savedScroll[] = new int[]{0, 0};

    // 上次通知外部Slide的偏移值
    public float lastSlideOffset = -1;

    //布局完成回调
    public OnFinishLayoutListener onFinishLayoutListener;
    /**
     * When false, an upward nested scroll snaps the sheet to collapsedOffset instead of moving it
     * with the finger.
     */
    public boolean upScrollable = true;//控制上拉是否有滑动效果
    /**
     * Blocks drag capture in tryCaptureView and makes onStartNestedScroll decline vertical nested
     * scrolls.
     */
    public boolean banScroll = false;

    /**
     * Parent height from the last layout, 0 before it. Setters that compute offsets earlier
     * therefore get offsets clamped to 0 until onLayoutChild recomputes them.
     */
    public int parentHeight;

    public int childHeight;

    public void setOnFinishLayoutListener(OnFinishLayoutListener onFinishLayoutListener) {
        this.onFinishLayoutListener = onFinishLayoutListener;
    }

    public int getHalfExpandedPeekHeight() {
        return halfExpandedPeekHeight;
    }

    public int getHalfCollapsedPeekHeight() {
        return halfCollapsedPeekHeight;
    }

    public int getMiddleCollapsedPeekHeight() {
        return middleCollapsedPeekHeight;
    }

    /**
     * When the sheet is laid out, setState starts the slide and the collapse timer. The following
     * layout recomputes autoExpandedOffset, which lets a repeated call with a new height move the
     * sheet even though setState returns early for an unchanged state. Before the first layout,
     * only the state is stored.
     */
    public void autoExpand(int height, long delay) {
        autoExpandHeight = height;
        autoExpandDelay = delay;
        setState(STATE_AUTO_EXPANDED);
        if (null != viewRef) {
            View view = viewRef.get();
            if (null != view) {
                view.requestLayout();
            }
        }
    }

    public void setUpScrollable(boolean upScrollable) {
        this.upScrollable = upScrollable;
    }

    /**
     * Sets the height of the bottom sheet when it is collapsed.
     *
     * @param peekHeight The height of the collapsed bottom sheet in pixels, or {@link #PEEK_HEIGHT_AUTO}
     *                   to configure the sheet to peek automatically at 16:9 ratio keyline
     */
    public final void setPeekHeight(int peekHeight) {
        boolean layout = false;
        // The automatic value only flips the flag here; the pixel height is computed from the
        // parent size in onLayoutChild.
        if (peekHeight == PEEK_HEIGHT_AUTO) {
            if (!peekHeightAuto) {
                peekHeightAuto = true;
                layout = true;
            }
        } else if (peekHeightAuto || this.peekHeight != peekHeight) {
            peekHeightAuto = false;
            this.peekHeight = Math.max(0, peekHeight);
            // Updated at once so drag clamping and settle targets see the new peek before the next
            // layout recomputes it from fitPeekHeight.
            collapsedOffset = parentHeight - peekHeight;
            layout = true;
        }
        // Layout is requested only while collapsed, the one resting top that depends on the peek
        // height; in other states the value takes effect at the next layout.
        if (layout && state == STATE_COLLAPSED && viewRef != null) {
            View view = viewRef.get();
            if (view != null) {
                view.requestLayout();
            }
        }
    }

    /**
     * The sheet view, replaced on every onLayoutChild. It is null before the first layout, which
     * requestState uses to decide whether to defer.
     */
    public WeakReference<V> viewRef;

    public BottomSheetBehaviorPro() {
    }

    public BottomSheetBehaviorPro(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                com.google.android.material.R.styleable.BottomSheetBehavior_Layout);

        // 下标7：peekHeight
        TypedValue value = typedArray.peekValue(7);
        // A raw data equal to PEEK_HEIGHT_AUTO is passed through as the automatic marker. Anything
        // else is converted to pixels, and a missing attribute defaults to automatic.
        if (value != null && value.data == PEEK_HEIGHT_AUTO) {
            setPeekHeight(value.data);
        } else {
            setPeekHeight(typedArray.getDimensionPixelSize(7, PEEK_HEIGHT_AUTO));
        }

        // 下标6：hideable，下标9：skipCollapsed
        setHideable(typedArray.getBoolean(6, false));
        setSkipCollapsed(typedArray.getBoolean(9, false));

        typedArray.recycle();

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * A non-positive height only disables the stop; the stored height and offset are kept. A
     * positive height is stored and its offset computed from the current parentHeight, and a
     * layout is requested so onLayoutChild recomputes it with the real size.
     */
    public final void setHalfExpandedPeekHeight(int halfExpandedPeekHeight) {
        if (halfExpandedPeekHeight <= 0) {
            halfExpandedEnabled = false;
            return;
        }
        this.halfExpandedPeekHeight = halfExpandedPeekHeight;
        halfExpandedOffset = Math.max(0, parentHeight - halfExpandedPeekHeight);
        halfExpandedEnabled = true;
        if (null != viewRef) {
            V v = viewRef.get();
            if (null != v) {
                v.requestLayout();
            }
        }
    }

    /**
     * Same contract as setHalfExpandedPeekHeight, for the middle-collapsed stop.
     */
    public void setMiddleCollapsedPeekHeight(int middleCollapsedPeekHeight) {
        if (middleCollapsedPeekHeight <= 0) {
            middleCollapsedEnabled = false;
            return;
        }
        this.middleCollapsedPeekHeight = middleCollapsedPeekHeight;
        middleCollapsedOffset = Math.max(0, parentHeight - middleCollapsedPeekHeight);
        middleCollapsedEnabled = true;
        if (null != viewRef) {
            V v = viewRef.get();
            if (null != v) {
                v.requestLayout();
            }
        }
    }

    /**
     * Same contract as setHalfExpandedPeekHeight, for the half-collapsed stop.
     */
    public final void setHalfCollapsedPeekHeight(int halfCollapsedPeekHeight) {
        if (halfCollapsedPeekHeight <= 0) {
            halfCollapsedEnabled = false;
            return;
        }
        this.halfCollapsedPeekHeight = halfCollapsedPeekHeight;
        halfCollapsedOffset = Math.max(0, parentHeight - halfCollapsedPeekHeight);
        halfCollapsedEnabled = true;
        if (null != viewRef) {
            V v = viewRef.get();
            if (null != v) {
                v.requestLayout();
            }
        }
    }

    /**
     * Sets whether this bottom sheet can hide when it is swiped down.
     *
     * @param hideable {@code true} to make this bottom sheet hideable.
     * @attr ref com.google.android.material.R.styleable#BottomSheetBehavior_Layout_behavior_hideable
     */
    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    public boolean isHideable() {
        return hideable;
    }

    /**
     * Sets whether this bottom sheet should skip the collapsed state when it is being hidden after
     * it is expanded once. Setting this to true has no effect unless the sheet is hideable.
     *
     * @param skipCollapsed True if the bottom sheet should skip the collapsed state.
     * @attr ref com.google.android.material.R.styleable#BottomSheetBehavior_Layout_behavior_skipCollapsed
     */
    public void setSkipCollapsed(boolean skipCollapsed) {
        this.skipCollapsed = skipCollapsed;
    }

    /**
     * Returns whether this bottom sheet should skip the collapsed state when it is being hidden
     * after it is expanded once.
     *
     * @attr ref com.google.android.material.R.styleable#BottomSheetBehavior_Layout_behavior_skipCollapsed
     */
    public boolean getSkipCollapsed() {
        return skipCollapsed;
    }

    public void setBanScroll(boolean banScroll) {
        this.banScroll = banScroll;
    }

    /**
     * Sets a callback to be notified of bottom sheet events.
     *
     * @param callback The callback to notify when bottom sheet events occur.
     */
    public void setBottomSheetCallback(BottomSheetCallback callback) {
        this.callback = callback;
    }

    /**
     * Gets the height of the bottom sheet when it is collapsed.
     *
     * @return The height of the collapsed bottom sheet in pixels, or {@link #PEEK_HEIGHT_AUTO}
     * if the sheet is configured to peek automatically at 16:9 ratio keyline
     */
    public final int getPeekHeight() {
        // Reports the marker while automatic, even though fitPeekHeight holds the pixel value
        // actually used.
        return peekHeightAuto ? PEEK_HEIGHT_AUTO : peekHeight;
    }

    @VisibleForTesting
    public int getPeekHeightMin() {
        return peekHeightMin;
    }

    /**
     * Sets the state of the bottom sheet. The bottom sheet will transition to that state with
     * animation.
     *
     * @param state One of the {@link State} values.
     */
    public final void setState(@State int state) {
        // Requesting the current state does nothing, so no slide is started back to a top the
        // sheet has drifted from.
        if (state == this.state) {
            return;
        }
        // Leaving expanded for a lower resting state first scrolls the inner content back to its
        // start, so the sheet does not sit lower with its list scrolled part-way.
        if (this.state == STATE_EXPANDED
                && (state == STATE_COLLAPSED || state == STATE_HALF_EXPANDED || state == STATE_HALF_COLLAPSED || state == STATE_MIDDLE_COLLAPSED || state == STATE_AUTO_EXPANDED)) {
            if (nestedScrollingChildRef != null && nestedScrollingChildRef.get() != null) {
                if (nestedScrollingChildRef.get() instanceof RecyclerView) {
                    ((RecyclerView) nestedScrollingChildRef.get()).scrollToPosition(0);
                } else if (nestedScrollingChildRef.get() instanceof NestedScrollView) {
                    // The running fling is aborted first so the scroller does not keep moving the
                    // content after the reset.
                    stopScrollerAnimation((NestedScrollView) nestedScrollingChildRef.get());
                    nestedScrollingChildRef.get().scrollTo(0, 0);
                } else {
                    nestedScrollingChildRef.get().scrollTo(0, 0);
                }
            }

        }
        requestState(state);
    }

    /**
     * Moves the bottom sheet to the given {@code state}, waiting for a pending layout if there is one.
     *
     * @param state One of the {@link State} values.
     */
    public final void requestState(@State int state) {
        // Before the first layout only resting states are stored. DRAGGING, SETTLING and a hidden
        // request on a non-hideable sheet are dropped.
        if (viewRef == null) {
            // The view is not laid out yet; modify mState and let onLayoutChild handle it later
            if (state == STATE_COLLAPSED || state == STATE_EXPANDED || state == STATE_HALF_EXPANDED
                    || state == STATE_HALF_COLLAPSED || state == STATE_MIDDLE_COLLAPSED
                    || (hideable && state == STATE_HIDDEN)
                    || state == STATE_AUTO_EXPANDED) {
                this.state = state;
            }
            return;
        }
        final V child = viewRef.get();
        if (child == null) {
            return;
        }
        // Start the animation; wait until a pending layout if there is one.
        ViewParent parent = child.getParent();
        // If a layout is pending, the slide runs after it so the offsets it reads come from the
        // new layout.
        if (parent != null && parent.isLayoutRequested() && ViewCompat.isAttachedToWindow(child)) {
            child.post(new Runnable() {
                @Override
                public void run() {
                    animateToState(child, state);
                }
            });
        } else {
            animateToState(child, state);
        }
    }

    /**
     * 平滑移动弹层到指定状态对应的位置
     */
    public void animateToState(View child, @State int state) {
        // Maps the requested state to a top. Disabled half-collapsed and middle-collapsed fall
        // back to collapsed. Half-expanded falls back to expanded only when disabled and its
        // offset is at or above the expanded top. Auto-expanded slides to parentHeight -
        // autoExpandHeight and schedules the collapse. Any other state, including a non-hideable
        // hidden, slides to top 0.
        int top;
        if (state == STATE_COLLAPSED) {
            top = collapsedOffset;
        } else if ((state == STATE_HALF_EXPANDED)) {
            top = halfExpandedOffset;
            if (!halfExpandedEnabled && top <= expandedOffset) {
                top = expandedOffset;
                state = STATE_EXPANDED;
            }
        } else if (state == STATE_HALF_COLLAPSED) {
            if (halfCollapsedEnabled) {
                top = halfCollapsedOffset;
            } else {
                top = collapsedOffset;
                state = STATE_COLLAPSED;
            }
        } else if (state == STATE_MIDDLE_COLLAPSED) {
            if (middleCollapsedEnabled) {
                top = middleCollapsedOffset;
            } else {
                top = collapsedOffset;
                state = STATE_COLLAPSED;
            }
        } else if (state == STATE_EXPANDED) {
            top = getExpandedOffset();
        } else if (hideable && state == STATE_HIDDEN) {
            top = parentHeight;
        } else if (state == STATE_AUTO_EXPANDED) {
            // Recomputed here so a height just set by autoExpand is used before the next layout.
            autoExpandedOffset = Math.max(0, parentHeight - autoExpandHeight);
            top = autoExpandedOffset;
            // Any earlier collapse timer is removed so only the latest auto-expand schedules the
            // collapse.
            child.removeCallbacks(collapseRunnable);
            child.postDelayed(collapseRunnable, autoExpandDelay);
        } else {
            top = 0;
        }
        // smoothSlideViewTo returns false when the sheet is already at the target, and the state
        // is then set directly. Otherwise the sheet is SETTLING until SettleRunnable finishes.
        if (dragHelper.smoothSlideViewTo(child, child.getLeft(), top)) {
            setStateInternal(STATE_SETTLING);
            ViewCompat.postOnAnimation(child, new SettleRunnable(child, state));
        } else {
            setStateInternal(state);
        }
    }

    /**
     * 获取弹层处于 自动展开 状态时对应的 slideOffset，无法计算时返回0
     */
    @FloatRange(from = 0, to = 1)
    public float getAutoExpandedSlideOffset() {
        // Same formula dispatchOnSlide uses above collapsed. With parent 2000, collapsed 1800,
        // expanded 400 and an auto height of 1000, the offset is 1000 and the result is 800 / 1400
        // = 0.571.
        if (collapsedOffset - getExpandedOffset() != 0) {
            return 1f * (collapsedOffset - autoExpandedOffset) / (collapsedOffset - getExpandedOffset());
        }
        return 0f;
    }

    /**
     * 获取弹层处于 半展开 状态时对应的 slideOffset，无法计算时返回0.5
     */
    @FloatRange(from = 0, to = 1)
    public float getHalfExpandedRatio() {
        if ((collapsedOffset - getExpandedOffset()) != 0) {
            // With collapsed 1800, expanded 400 and half-expanded 1100, the result is 700 / 1400 =
            // 0.5.
            return 1f * (collapsedOffset - halfExpandedOffset) / (collapsedOffset - getExpandedOffset());
        }
        return 0.5f;
    }

    /**
     * 获取弹层处于 半收起 状态时对应的 slideOffset，半收起位置与收起位置相同时返回0.25
     */
    @FloatRange(from = 0, to = 1)
    public float getHalfCollapsedRatio() {
        if ((collapsedOffset - halfCollapsedOffset) != 0) {
            // With collapsed 1800, expanded 400 and half-collapsed 1450, the result is 350 / 1400
            // = 0.25.
            return 1f * (collapsedOffset - halfCollapsedOffset) / (collapsedOffset - getExpandedOffset());
        }
        return 1.0f / 4;
    }

    /**
     * 获取弹层当前可见的高度
     */
    public int getVisibleHeight() {
        // Parent height minus the sheet's current top; for example, 2000 - 1100 = 900. It returns
        // 0 before layout or once the view is gone.
        int top = 0;
        if (viewRef != null) {
            if (viewRef.get() == null) {
                return 0;
            }
            top = (viewRef.get()).getTop();
            return parentHeight - top;
        } else {
            return 0;
        }
    }

    public final int getState() {
        return state;
    }

    /**
     * Records the state, updates sibling accessibility and then notifies the callback. Expanded
     * and the half and middle states hide siblings, while collapsed and hidden restore them.
     * DRAGGING, SETTLING and AUTO_EXPANDED leave them unchanged. It dereferences viewRef, so it
     * expects a prior layout.
     */
    public void setStateInternal(@State int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        final View bottomSheet = viewRef.get();
        if (state == STATE_HALF_EXPANDED) {
            updateImportantForAccessibility(true);
        } else if (state == STATE_HALF_COLLAPSED) {
            updateImportantForAccessibility(true);
        } else if (state == STATE_MIDDLE_COLLAPSED) {
            updateImportantForAccessibility(true);
        } else if (state == STATE_EXPANDED) {
            updateImportantForAccessibility(true);
        } else if (state == STATE_HIDDEN || state == STATE_COLLAPSED) {
            updateImportantForAccessibility(false);
        }
        if (bottomSheet != null && callback != null) {
            callback.onStateChanged(bottomSheet, state);
        }
    }

    public int getChildHeight() {
        return childHeight;
    }

    public int getParentHeight() {
        return parentHeight;
    }

    public final void calculateCollapsedOffset() {
        // With parent 2000 and a fit peek of 200, the result is 1800. There is no clamp, so a peek
        // taller than the parent gives a negative top.
        collapsedOffset = parentHeight - fitPeekHeight;
    }

    public final ViewDragHelper.Callback dragCallback =
            new ViewDragHelper.Callback() {

                @Override
                public boolean tryCaptureView(@NonNull View child, int pointerId) {
                    if (BottomSheetBehaviorPro.this.banScroll) {//如果禁用
                        return false;
                    }
                    // While a drag is already running, a second pointer cannot take the sheet.
                    if (state == STATE_DRAGGING) {
                        return false;
                    }
                    if (touchingScrollingChild) {
                        //只有按在 滑动内容 的情况下，才不允许拖动。
                        return false;
                    }
                    //有接受处理滚动事件的 子view，并且当前状态为 完全展开，并且当前手指 id 一致的情况下：
                    //说明手指从 滑动内容 滚动到了非 滑动内容的部分，此时应该转换到手动拖动弹层这件事上。
                    if (state == STATE_EXPANDED && activePointerId == pointerId) {
                        View scroll = nestedScrollingChildRef.get();
                        if (scroll != null && scroll.canScrollVertically(-1)) {
                            //滚动内容 处于非顶部，不允许弹层拖动。
                            return false;
                        }
                    }
                    // Only the sheet itself can be captured, and only after layout has set
                    // viewRef.
                    return viewRef != null && viewRef.get() == child;
                }

                @Override
                public void onViewPositionChanged(
                        @NonNull View changedView, int left, int top, int dx, int dy) {
                    // Runs for both finger drags and settle animations, so callbacks see every
                    // intermediate top.
                    dispatchOnSlide(top);
                }

                @Override
                public void onViewDragStateChanged(int state) {
                    // Only the start of a drag is mapped here; the settling and final states come
                    // from onViewReleased and SettleRunnable.
                    if (state == ViewDragHelper.STATE_DRAGGING) {
                        setStateInternal(STATE_DRAGGING);
                    }
                }

                @Override
                public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                    // top is the proposed new top, and top - dy is the old one. From old 1800 with
                    // collapsed 1800 and dy 11, the result is 1800 + 5 = 1805, so the sheet moves
                    // half as far below collapsed. This halving ignores overScrollEnabled, and the
                    // clamp keeps the sheet between the expanded top and the parent bottom.
                    if (dy > 0) {
                        if (top - dy >= collapsedOffset) {
                            // 低于收起位置时只移动一半距离
                            top = top - dy + dy / 2;
                        }
                    }
                    return MathUtils.clamp(top, getExpandedOffset(), parentHeight);
                }

                @Override
                public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                    // Horizontal movement is locked to the current left.
                    return child.getLeft();
                }

                @Override
                public int getViewVerticalDragRange(@NonNull View child) {
                    return parentHeight;
                }

                // Picks a stop from the released position and velocity, then lets the drag helper
                // carry the fling to it. Screen y grows downward, so a negative yvel is an upward
                // fling.
                @Override
                public void onViewReleased(@NonNull View child, float xvel, float yvel) {
                    int top;
                    int targetState;
                    // Anywhere below collapsed goes back to collapsed, whatever the velocity.
                    if (child.getTop() > collapsedOffset) {
                        top = collapsedOffset;
                        targetState = STATE_COLLAPSED;
                    } else if (yvel < 0) {
                        //向上滑动了。
                        calculateSettleTargetForDownFling(child);
                        top = settleTarget[0];
                        targetState = settleTarget[1];
                    } else if (hideable && shouldHide(child, yvel)
                            && (child.getTop() > collapsedOffset
                            || Math.abs(xvel) < Math.abs(yvel))) {
                        top = parentHeight;
                        targetState = STATE_HIDDEN;
                    } else if (yvel == 0.f || Math.abs(xvel) > Math.abs(yvel)) {
                        calculateNearestSettleTarget(child);
                        top = settleTarget[0];
                        targetState = settleTarget[1];
                    } else {
                        //向下滑动了。
                        calculateSettleTargetForUpFling(child);
                        top = settleTarget[0];
                        targetState = settleTarget[1];
                    }
                    // settleCapturedViewAt uses the release velocity, and returns false when the
                    // sheet already sits at the target.
                    if (dragHelper.settleCapturedViewAt(child.getLeft(), top)) {
                        setStateInternal(STATE_SETTLING);
                        ViewCompat.postOnAnimation(child, new SettleRunnable(child, targetState));
                    } else {
                        setStateInternal(targetState);
                    }
                }
            };

    /**
     * Picks the nearest enabled stop at or above the current top, searching from the bottom. Given
     * collapsed 1800, middle 1600, half-collapsed 1450 and top 1500, it picks half-collapsed. A
     * top exactly at collapsed stays collapsed.
     */
    public final void calculateSettleTargetForDownFling(View child) {

        if (child.getTop() >= collapsedOffset) {
            settleTarget[0] = collapsedOffset;
            settleTarget[1] = STATE_COLLAPSED;
        } else if (middleCollapsedEnabled && child.getTop() >= middleCollapsedOffset) {
            settleTarget[0] = middleCollapsedOffset;
            settleTarget[1] = STATE_MIDDLE_COLLAPSED;
        } else if (halfCollapsedEnabled && child.getTop() >= halfCollapsedOffset) {
            settleTarget[0] = halfCollapsedOffset;
            settleTarget[1] = STATE_HALF_COLLAPSED;
        } else if (halfExpandedEnabled && child.getTop() >= halfExpandedOffset) {
            settleTarget[0] = halfExpandedOffset;
            settleTarget[1] = STATE_HALF_EXPANDED;
        } else {
            settleTarget[0] = getExpandedOffset();
            settleTarget[1] = STATE_EXPANDED;
        }
    }

    /**
     * Picks the nearest enabled stop at or below the current top, searching from the top. Given
     * expanded 400, half-expanded 1100, half-collapsed 1450, middle 1600 and top 1500, it picks
     * middle-collapsed.
     */
    public final void calculateSettleTargetForUpFling(View child) {
        if (child.getTop() <= getExpandedOffset()) {
            settleTarget[0] = getExpandedOffset();
            settleTarget[1] = STATE_EXPANDED;
        } else if (halfExpandedEnabled && child.getTop() <= halfExpandedOffset) {
            settleTarget[0] = halfExpandedOffset;
            settleTarget[1] = STATE_HALF_EXPANDED;
        } else if (halfCollapsedEnabled && child.getTop() <= halfCollapsedOffset) {
            settleTarget[0] = halfCollapsedOffset;
            settleTarget[1] = STATE_HALF_COLLAPSED;
        } else if (middleCollapsedEnabled && child.getTop() <= middleCollapsedOffset) {
            settleTarget[0] = middleCollapsedOffset;
            settleTarget[1] = STATE_MIDDLE_COLLAPSED;
        } else {
            settleTarget[0] = collapsedOffset;
            settleTarget[1] = STATE_COLLAPSED;
        }
    }

    /**
     * Output of the three calculate methods: index 0 is the top and index 1 the State. Each call
     * overwrites it, and callers read it at once.
     */
    public int[] settleTarget = new int[2];

    /**
     * Snaps to the closer of the two stops bounding the current top. Candidates are expanded,
     * collapsed and the enabled half stops; middle-collapsed is not one here. Ties go to the lower
     * stop because the test is strict: with expanded 400, half-expanded 1100 and top 750, both
     * distances are 350, so half-expanded wins.
     */
    public void calculateNearestSettleTarget(View child) {
        if (child.getTop() <= getExpandedOffset()) {
            settleTarget[0] = getExpandedOffset();
            settleTarget[1] = STATE_EXPANDED;
        } else if (child.getTop() >= collapsedOffset) {
            settleTarget[0] = collapsedOffset;
            settleTarget[1] = STATE_COLLAPSED;
        } else if (halfExpandedEnabled || halfCollapsedEnabled) {
            //如果既有半展开，又有半收起状态，还分别有偏移量
            if (halfCollapsedEnabled && halfExpandedEnabled) {
                if (child.getTop() > getExpandedOffset() && child.getTop() <= halfExpandedOffset) {
                    //在展开和半展开范围内
                    if (Math.abs(child.getTop() - getExpandedOffset())
                            < Math.abs(child.getTop() - halfExpandedOffset)) {
                        //在靠近展开的位置
                        settleTarget[0] = getExpandedOffset();
                        settleTarget[1] = STATE_EXPANDED;
                    } else {
                        //在靠近半展开的位置
                        settleTarget[0] = halfExpandedOffset;
                        settleTarget[1] = STATE_HALF_EXPANDED;
                    }
                } else if (child.getTop() > halfExpandedOffset
                        && child.getTop() <= halfCollapsedOffset) {
                    //在半展开和半收起范围内
                    if (Math.abs(child.getTop() - halfExpandedOffset)
                            < Math.abs(child.getTop() - halfCollapsedOffset)) {
                        //在靠近半展开的位置
                        settleTarget[0] = halfExpandedOffset;
                        settleTarget[1] = STATE_HALF_EXPANDED;
                    } else {
                        //在靠近半收起的位置
                        settleTarget[0] = halfCollapsedOffset;
                        settleTarget[1] = STATE_HALF_COLLAPSED;
                    }
                } else if (child.getTop() > halfCollapsedOffset
                        && child.getTop() <= collapsedOffset) {
                    //在半收起和收起范围内
                    if (Math.abs(child.getTop() - halfCollapsedOffset)
                            < Math.abs(child.getTop() - collapsedOffset)) {
                        //在靠近半收起的位置
                        settleTarget[0] = halfCollapsedOffset;
                        settleTarget[1] = STATE_HALF_COLLAPSED;
                    } else {
                        //在靠近收起的位置
                        settleTarget[0] = collapsedOffset;
                        settleTarget[1] = STATE_COLLAPSED;
                    }
                } else {
                    //回到收起
                    settleTarget[0] = collapsedOffset;
                    settleTarget[1] = STATE_COLLAPSED;
                }
            } else if (halfExpandedEnabled) {
                if (child.getTop() > getExpandedOffset() && child.getTop() <= halfExpandedOffset) {
                    //在展开和半展开范围内
                    if (Math.abs(child.getTop() - getExpandedOffset())
                            < Math.abs(child.getTop() - halfExpandedOffset)) {
                        //在靠近展开的位置
                        settleTarget[0] = getExpandedOffset();
                        settleTarget[1] = STATE_EXPANDED;
                    } else {
                        //在靠近半展开的位置
                        settleTarget[0] = halfExpandedOffset;
                        settleTarget[1] = STATE_HALF_EXPANDED;
                    }
                } else if (child.getTop() > halfExpandedOffset && child.getTop() <= collapsedOffset) {
                    //在半展开和收起范围内
                    if (Math.abs(child.getTop() - halfExpandedOffset)
                            < Math.abs(child.getTop() - collapsedOffset)) {
                        //在靠近半展开的位置
                        settleTarget[0] = halfExpandedOffset;
                        settleTarget[1] = STATE_HALF_EXPANDED;
                    } else {
                        //在靠近收起的位置
                        settleTarget[0] = collapsedOffset;
                        settleTarget[1] = STATE_COLLAPSED;
                    }
                } else {
                    //回到收起
                    settleTarget[0] = collapsedOffset;
                    settleTarget[1] = STATE_COLLAPSED;
                }
            } else {
                //只有半收起
                if (child.getTop() > getExpandedOffset() && child.getTop() <= halfCollapsedOffset) {
                    //在展开和半收起范围内
                    if (Math.abs(child.getTop() - getExpandedOffset())
                            < Math.abs(child.getTop() - halfCollapsedOffset)) {
                        //在靠近展开的位置
                        settleTarget[0] = getExpandedOffset();
                        settleTarget[1] = STATE_EXPANDED;
                    } else {
                        //在靠近半收起的位置
                        settleTarget[0] = halfCollapsedOffset;
                        settleTarget[1] = STATE_HALF_COLLAPSED;
                    }
                } else if (child.getTop() > halfCollapsedOffset
                        && child.getTop() <= collapsedOffset) {
                    //在半收起和收起范围内
                    if (Math.abs(child.getTop() - halfCollapsedOffset)
                            < Math.abs(child.getTop() - collapsedOffset)) {
                        //在靠近半收起的位置
                        settleTarget[0] = halfCollapsedOffset;
                        settleTarget[1] = STATE_HALF_COLLAPSED;
                    } else {
                        //在靠近收起的位置
                        settleTarget[0] = collapsedOffset;
                        settleTarget[1] = STATE_COLLAPSED;
                    }
                } else {
                    //回到收起
                    settleTarget[0] = collapsedOffset;
                    settleTarget[1] = STATE_COLLAPSED;
                }
            }
        } else if (Math.abs(child.getTop() - getExpandedOffset())
                < Math.abs(child.getTop() - collapsedOffset)) {
            //如果展开到收起，没有半状态：
            settleTarget[0] = getExpandedOffset();
            settleTarget[1] = STATE_EXPANDED;
        } else {
            settleTarget[0] = collapsedOffset;
            settleTarget[1] = STATE_COLLAPSED;
        }
    }

    /**
     * 返回展开状态区域能到达的最小距顶部的距离。
     */
    public final int getExpandedOffset() {
        return expandedOffset;
    }

    /**
     * Below collapsed the offset runs from 0 down to -1 at the parent bottom. Above it the offset
     * runs from 0 to 1 at expanded. With parent 2000, collapsed 1800 and expanded 400, top 1900
     * gives -0.5 and top 1100 gives 0.5. It dereferences viewRef, so it expects a prior layout.
     */
    public void dispatchOnSlide(int top) {
        View bottomSheet = viewRef.get();
        if (bottomSheet != null && callback != null) {
            // -100000 marks a zero divisor; nothing is reported in that case.
            float slideOffset = -100000;
            if (top > collapsedOffset) {
                //如果当前向下滑动隐藏状态：
                if ((parentHeight - collapsedOffset) == 0) {
                    slideOffset = -100000;
                } else {
                    slideOffset = (float) (collapsedOffset - top) / (float) (parentHeight - collapsedOffset);
                }
            } else {
                //当前完整显示的部分。
                if (collapsedOffset - getExpandedOffset() == 0) {
                    slideOffset = -100000;
                } else {
                    slideOffset = (float) (collapsedOffset - top) / (float) (collapsedOffset - getExpandedOffset());
                }
            }
            if (slideOffset != -100000) {
                callback.onSlide(bottomSheet, slideOffset);
            }
            if (slideOffset != -100000 && lastSlideOffset != slideOffset) {
                callback.onSlideChanged(bottomSheet, slideOffset);
                lastSlideOffset = slideOffset;
            }
        }
    }

    /**
     * Affects only the halved move past collapsed during touch nested scrolls; direct drags are
     * halved in clampViewPositionVertical either way.
     */
    public void setDownOverScrollEnabled(boolean isDownOverScroll) {
        this.overScrollEnabled = isDownOverScroll;
    }

    /**
     * Depth-first search that tests the view itself before its children and returns the first view
     * with nested scrolling enabled, or null.
     */
    @VisibleForTesting
    public View findScrollingChild(View view) {
        if (ViewCompat.isNestedScrollingEnabled(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0, count = group.getChildCount(); i < count; i++) {
                View scrollingChild = findScrollingChild(group.getChildAt(i));
                if (scrollingChild != null) {
                    return scrollingChild;
                }
            }
        }
        return null;
    }

    /**
     * Pixels per second, since the units are 1000 ms, capped by maxFlingVelocity and read for
     * activePointerId. It returns 0 when no tracker exists.
     */
    public final float getYVelocity() {
        if (velocityTracker == null) {
            return 0f;
        }
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        return velocityTracker.getYVelocity(activePointerId);
    }

    /**
     * Receives the visible height, parent height minus the resting top, after a layout that
     * changed the parent or child height.
     */
    public interface OnFinishLayoutListener {
        void onLayoutFinished(int visibleHeight);
    }

    /**
     * Reposts itself each animation frame while the drag helper is still settling, then sets the
     * target state once the slide ends.
     */
    public class SettleRunnable implements Runnable {

        public final View view;

        @State
        public final int targetState;

        public SettleRunnable(View view, @State int targetState) {
            this.view = view;
            this.targetState = targetState;
        }

        @Override
        public void run() {
            if (dragHelper != null && dragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(view, this);
            } else {
                setStateInternal(targetState);
            }
        }
    }

    /**
     * Only the state is persisted; every offset is recomputed at the next layout.
     */
    public static class SavedState extends AbsSavedState {

        public final int state;

        public SavedState(Parcel source) {
            this(source, null);
        }

        public SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
            state = source.readInt();
        }

        public SavedState(Parcelable superState, int state) {
            super(superState);
            this.state = state;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(state);
        }

        /**
         * A ClassLoaderCreator, so the platform can supply the loader that AbsSavedState uses to
         * read the parent's state.
         */
        public static final Creator<SavedState> CREATOR =
                new ClassLoaderCreator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                        return new SavedState(in, loader);
                    }

                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in, null);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

    /**
     * On the first expand-like call, records each sibling's importance and marks it
     * NO_HIDE_DESCENDANTS. Later expand calls return early while the map exists, so the values
     * first recorded are not overwritten. A collapse call restores them and drops the map. It does
     * nothing unless the parent is a CoordinatorLayout.
     */
    public final void updateImportantForAccessibility(boolean expanded) {
        if (viewRef == null) {
            return;
        }

        final ViewParent viewParent = viewRef.get().getParent();
        if (!(viewParent instanceof CoordinatorLayout)) {
            return;
        }

        final CoordinatorLayout parent = (CoordinatorLayout) viewParent;
        final int childCount = parent.getChildCount();
        if (expanded) {
            if (importantForAccessibilityMap != null) {
                return;
            } else {
                importantForAccessibilityMap = new HashMap<>(childCount);
            }
        }
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (child == viewRef.get()) {
                continue;
            }

            if (!expanded) {
                if (importantForAccessibilityMap != null && importantForAccessibilityMap.containsKey(child)) {
                    // Restores the original important for accessibility value of the child view.
                    ViewCompat.setImportantForAccessibility(
                            child, importantForAccessibilityMap.get(child));
                }
            } else {
                importantForAccessibilityMap.put(child, child.getImportantForAccessibility());
                ViewCompat.setImportantForAccessibility(
                        child, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }

        }

        if (!expanded) {
            importantForAccessibilityMap = null;
        }
    }

    /**
     * Non-null exactly while siblings are hidden from accessibility, keyed by sibling view.
     */
    public Map<View, Integer> importantForAccessibilityMap;

    public boolean isHalfCollapsedEnabled() {
        return halfCollapsedEnabled;
    }

    public boolean isMiddleCollapsedEnabled() {
        return middleCollapsedEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        // A hidden sheet ignores the whole gesture until the next UP or CANCEL clears the flag.
        if (!child.isShown()) {
            ignoreTouchEvents = true;
            return false;
        }
        int action = event.getActionMasked();
        // Record the velocity
        if (action == MotionEvent.ACTION_DOWN) {
            // Each gesture starts with a fresh tracker and an invalid pointer, so velocity and
            // pointer state from earlier gestures do not carry over.
            reset();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);


        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchingScrollingChild = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                // Reset the ignore flag
                if (ignoreTouchEvents) {
                    ignoreTouchEvents = false;
                    return false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                int initialX = (int) event.getX();
                initialY = (int) event.getY();
                View scroll = nestedScrollingChildRef != null ? nestedScrollingChildRef.get() : null;

                // A down on the scrolling content records its pointer and blocks drag capture,
                // leaving the move to nested scrolling.
                if (scroll != null && parent.isPointInChildBounds(scroll, initialX, initialY)) {
                    activePointerId = event.getPointerId(event.getActionIndex());
                    touchingScrollingChild = true;
                }
                // activePointerId is still invalid here unless the content was hit, so the gesture
                // is ignored only when it missed both the content and the sheet.
                ignoreTouchEvents =
                        activePointerId == MotionEvent.INVALID_POINTER_ID
                                && !parent.isPointInChildBounds(child, initialX, initialY);
                break;
            default: // fall out
        }

        if (!ignoreTouchEvents && dragHelper != null && dragHelper.shouldInterceptTouchEvent(event)) {
            return true;
        }
        // We have to handle cases that the dragHelper would intercept the touch event to start
        // dragging a nested scroll view and set the nestedScrolled and nestedScrollingChildRef.
        // The nested scroll view would dispatch the nested scroll event to the bottom sheet before
        // dragHelper start dragging it. We have to make sure the nested scroll event won't consume
        // the pointer movement to drag the bottom sheet.
        View scroll = nestedScrollingChildRef != null ? nestedScrollingChildRef.get() : null;

        return action == MotionEvent.ACTION_MOVE
                && scroll != null
                && !ignoreTouchEvents
                && state != STATE_DRAGGING
                && !parent.isPointInChildBounds(scroll, (int) event.getX(), (int) event.getY())
                && dragHelper != null
                && Math.abs(initialY - event.getY()) > dragHelper.getTouchSlop();
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {

        if (!child.isShown()) {
            return false;
        }
        int action = event.getActionMasked();
        // A new down during a drag is consumed so the drag in progress keeps the stream.
        if (state == STATE_DRAGGING && action == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // The final UP or CANCEL is passed to the helper before dragging is cleared, so
            // onViewReleased runs and settles the sheet.
            if (dragging && (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP)) {
                if (dragHelper != null) {
                    dragHelper.processTouchEvent(event);
                }
            }
            dragging = false;
        }
        // Record the velocity
        if (action == MotionEvent.ACTION_DOWN) {
            reset();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);


        if (action == MotionEvent.ACTION_MOVE && !ignoreTouchEvents) {
            // Travel is measured from initialY, recorded by onInterceptTouchEvent.
            // captureChildView starts the drag directly, without going through tryCaptureView.
            if (dragHelper != null && Math.abs(initialY - event.getY()) > dragHelper.getTouchSlop()) {
                dragging = true;
                dragHelper.captureChildView(child, event.getPointerId(event.getActionIndex()));

                if (null != viewRef && viewRef.get() != null) {
                    // A user drag cancels any pending collapse from autoExpand.
                    viewRef.get().removeCallbacks(collapseRunnable);
                }
            }
        }
        if (dragging && dragHelper != null) {
            dragHelper.processTouchEvent(event);
        }
        // Every event is consumed unless the gesture is being ignored.
        return !ignoreTouchEvents;
    }

    @Override
    public void onRestoreInstanceState(CoordinatorLayout parent, V child, Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(parent, child, ss.getSuperState());
        // Intermediate states are restored as collapsed state
        if (ss.state == STATE_DRAGGING || ss.state == STATE_SETTLING) {
            this.state = STATE_COLLAPSED;
        } else {
            this.state = ss.state;
        }
    }

    @Override
    public Parcelable onSaveInstanceState(CoordinatorLayout parent, V child) {
        return new SavedState(super.onSaveInstanceState(parent, child), state);
    }

    @Override
    public boolean onLayoutChild(final CoordinatorLayout parent, final V child, int layoutDirection) {
        boolean layoutFinish = false;

        if (ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child)) {
            child.setFitsSystemWindows(true);
        }
        // The top before the parent relayouts the child, used to restore a top mid-drag and to
        // choose the scroll handling below.
        int savedTop = child.getTop();
        //处理onLayoutChild导致的偏移
        View scrollView = getNestedScrollView();
        //保存滑动的偏移
        if (scrollView != null) {
            savedScroll[0] = scrollView.getScrollX();
            savedScroll[1] = scrollView.getScrollY();
        }
        // First let the parent lay it out
        parent.onLayoutChild(child, layoutDirection);

        // Sizes from the previous layout are compared before being overwritten, so the change
        // callbacks fire only when a size really changed.
        if (parent.getHeight() > 0 && (parentHeight != parent.getHeight() || childHeight != child.getHeight())) {
            if (callback != null) {
                callback.onLayoutChanged(parent.getHeight(), child.getHeight());
            }
            layoutFinish = true;
        }

        parentHeight = parent.getHeight();
        childHeight = child.getHeight();

        if (peekHeightAuto) {
            if (peekHeightMin == 0) {
                peekHeightMin =
                        parent.getResources().getDimensionPixelSize(R.dimen.design_bottom_sheet_peek_height_min);
            }
            // The automatic peek leaves a 16:9 area above it. A parent 2000 high and 1080 wide
            // gives 2000 - 607 = 1393, raised to peekHeightMin if smaller.
            fitPeekHeight = Math.max(peekHeightMin, parentHeight - parent.getWidth() * 9 / 16);
        } else {
            fitPeekHeight = this.peekHeight;
        }
        // A child 1600 high in a 2000 parent gives 400; a child taller than its parent gives 0.
        expandedOffset = Math.max(0, parentHeight - child.getHeight());
        halfExpandedOffset = Math.max(0, parentHeight - halfExpandedPeekHeight);
        halfCollapsedOffset = Math.max(0, parentHeight - halfCollapsedPeekHeight);
        middleCollapsedOffset = Math.max(0, parentHeight - middleCollapsedPeekHeight);
        autoExpandedOffset = Math.max(0, parentHeight - autoExpandHeight);
        calculateCollapsedOffset();

        //根据状态移动View
        int targetTop;
        if (this.state == STATE_AUTO_EXPANDED) {
            ViewCompat.offsetTopAndBottom(child, autoExpandedOffset);
            child.postDelayed(collapseRunnable, autoExpandDelay);
            targetTop = autoExpandedOffset;
        } else if (this.state == STATE_EXPANDED) {
            ViewCompat.offsetTopAndBottom(child, getExpandedOffset());
            targetTop = getExpandedOffset();
        } else if (this.state == STATE_HALF_EXPANDED) {
            ViewCompat.offsetTopAndBottom(child, halfExpandedOffset);
            targetTop = halfExpandedOffset;
        } else if (this.state == STATE_HALF_COLLAPSED) {
            ViewCompat.offsetTopAndBottom(child, halfCollapsedOffset);
            targetTop = halfCollapsedOffset;
        } else if (this.state == STATE_MIDDLE_COLLAPSED) {
            ViewCompat.offsetTopAndBottom(child, middleCollapsedOffset);
            targetTop = middleCollapsedOffset;
        } else if (hideable && state == STATE_HIDDEN) {
            ViewCompat.offsetTopAndBottom(child, parentHeight);
            targetTop = parentHeight;
        } else if (state == STATE_COLLAPSED) {
            ViewCompat.offsetTopAndBottom(child, collapsedOffset);
            targetTop = collapsedOffset;
        } else {
            // Mid-drag or mid-settle, the pre-layout top is restored. A non-hideable hidden state
            // stays where the parent placed it, with targetTop 0.
            if (state == STATE_DRAGGING || state == STATE_SETTLING) {
                ViewCompat.offsetTopAndBottom(child, savedTop - child.getTop());
            }
            targetTop = 0;
        }

        // Reported only after a size change, in a resting state, and for a non-zero top; with
        // collapsed 1800 in a 2000 parent, the visible height is 200.
        if (onFinishLayoutListener != null && targetTop != 0) {
            if (this.state != STATE_DRAGGING && this.state != STATE_SETTLING) {
                if (layoutFinish) {
                    onFinishLayoutListener.onLayoutFinished(parentHeight - targetTop);
                }
            }
        }
        if (dragHelper == null) {
            dragHelper = ViewDragHelper.create(parent, dragCallback);
        }
        // Refreshed on every layout so the reference and the scrolling child follow view changes.
        viewRef = new WeakReference<V>(child);
        nestedScrollingChildRef = new WeakReference<View>(findScrollingChild(child));

        if (getNestedScrollView() != null) {
            //布局前未完全展开时滚动到顶部，否则恢复之前的滚动偏移
            if (savedTop > getExpandedOffset()) {
                getNestedScrollView().scrollTo(0, 0);
            } else {
                getNestedScrollView().scrollTo(savedScroll[0], savedScroll[1]);
            }
        }
        // The list is returned to its first item in the lower resting states, so it is never shown
        // scrolled while partly visible.
        if (nestedScrollingChildRef.get() instanceof RecyclerView) {
            //半展开，收起，半收起，中间收起状态都需要把列表的offset reset
            if (state == STATE_HALF_EXPANDED || state == STATE_COLLAPSED || state == STATE_HALF_COLLAPSED
                    || state == STATE_MIDDLE_COLLAPSED) {
                ((RecyclerView) nestedScrollingChildRef.get()).scrollToPosition(0);
            }
        }

        // Returning true tells CoordinatorLayout this behavior has placed the child.
        return true;
    }

    public final void stopScrollerAnimation(NestedScrollView scrollView) {
        // Reads the NestedScrollView scroller field by name; when the value is not an
        // OverScroller, nothing is stopped.
        Object object = ReflectionUtil.getFieldValue(scrollView, "mScroller");
        if (null != object && object instanceof OverScroller) {
            OverScroller overScroller = (OverScroller) object;
            if (!overScroller.isFinished()) {
                overScroller.abortAnimation();
            }
        }
    }

    /**
     * Null unless the current scrolling child is a NestedScrollView.
     */
    public final NestedScrollView getNestedScrollView() {
        return (nestedScrollingChildRef != null && nestedScrollingChildRef.get() != null && nestedScrollingChildRef.get() instanceof NestedScrollView) ? (NestedScrollView) nestedScrollingChildRef.get() : null;
    }

    /**
     * Posted by animateToState and onLayoutChild for the auto-expanded state, and removed when a
     * drag or nested scroll begins. It does nothing once the sheet is already collapsed.
     */
    public Runnable collapseRunnable = new Runnable() {
        @Override
        public void run() {
            setState(STATE_COLLAPSED);
        }
    };

    @Override
    public boolean onStartNestedScroll(
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull V child,
            @NonNull View directTargetChild,
            @NonNull View target,
            int axes,
            int type) {

        // Any nested scroll cancels the pending auto collapse, even when banScroll then declines
        // it.
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().removeCallbacks(collapseRunnable);
        }

        lastNestedScrollDy = 0;
        nestedScrolled = false;

        if (banScroll) {
            return false;
        }
        // Accepts vertical scrolls of both touch and fling types; the type is checked later in
        // onNestedPreScroll.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull V child,
            @NonNull View target,
            int dx,
            int dy,
            @NonNull int[] consumed,
            int type) {
        // Only the scrolling child found at layout may move the sheet.
        if (target != nestedScrollingChildRef.get()) {
            return;
        }

        int currentTop = child.getTop();
        int newTop = currentTop - dy;

        /*惯性滚动时，上滑或内容未到顶部时不处理*/
        if (type == ViewCompat.TYPE_NON_TOUCH
                && (dy > 0 || target.canScrollVertically(-1))) {
            return;
        }

        boolean hiding = false;

        // The sheet rises with the finger until it reaches the expanded top, then consumes only
        // the remaining distance so the rest scrolls the content. From top 450, with expanded 400
        // and dy 80, 50 is consumed and 30 is left for the list.
        if (dy > 0) { // Upward
            if (upScrollable) {
                if (newTop < getExpandedOffset()) {
                    consumed[1] = currentTop - getExpandedOffset();
                    ViewCompat.offsetTopAndBottom(child, -consumed[1]);
                    setStateInternal(BottomSheetBehaviorPro.STATE_EXPANDED);
                } else {
                    consumed[1] = dy;
                    ViewCompat.offsetTopAndBottom(child, -dy);
                    setStateInternal(BottomSheetBehaviorPro.STATE_DRAGGING);
                }
            } else {
                // The sheet jumps straight to collapsedOffset, and that distance is reported as
                // consumed.
                consumed[1] = currentTop - collapsedOffset;
                ViewCompat.offsetTopAndBottom(child, -consumed[1]);
                setStateInternal(BottomSheetBehaviorPro.STATE_COLLAPSED);
            }
        } else if (dy < 0 && !target.canScrollVertically(-1)) { // Downward
            // 滚动内容已在顶部，继续下滑时由弹层处理
            if (type == ViewCompat.TYPE_NON_TOUCH) {
                if (newTop <= collapsedOffset || hideable) {
                    // dy is negative here, so this matches only dy == -1. The nested fling is then
                    // ended early and the sheet settled through onStopNestedScroll.
                    if (dy >= -1) {
                        // 惯性位移极小时结束嵌套滚动，交给onStopNestedScroll回弹
                        hiding = true;
                    } else {
                        consumed[1] = dy;
                        ViewCompat.offsetTopAndBottom(child, -dy);
                        setStateInternal(BottomSheetBehaviorPro.STATE_DRAGGING);
                    }
                } else {
                    /*惯性下滑超过收起位置时停在收起位置*/
                    consumed[1] = currentTop - collapsedOffset;
                    ViewCompat.offsetTopAndBottom(child, -consumed[1]);
                    setStateInternal(BottomSheetBehaviorPro.STATE_COLLAPSED);
                }
            } else {
                // Past collapsed on a non-hideable sheet, the move is halved when overscroll is
                // on; integer division turns -20 into -10 and -1 into 0. With overscroll off,
                // nothing is consumed and the sheet stays put.
                if (newTop <= collapsedOffset || hideable) {
                    consumed[1] = dy;
                    ViewCompat.offsetTopAndBottom(child, -dy);
                } else {
                    /*超过收起位置时，允许回弹则只移动一半距离*/
                    if (overScrollEnabled) {
                        consumed[1] = dy / 2;
                        ViewCompat.offsetTopAndBottom(child, -(consumed[1]));
                    }
                }
                setStateInternal(BottomSheetBehaviorPro.STATE_DRAGGING);
            }
        }

        lastNestedScrollDy = dy;
        nestedScrolled = true;

        // Callbacks are told the new top after every handled event, including ones that did not
        // move the sheet.
        dispatchOnSlide(child.getTop());
        if (hiding) {
            onStopNestedScroll(coordinatorLayout, child, target, type);
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child,
            @NonNull View target, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            lastNestedScrollDy = 0;
        }
        {
            // A sheet resting at the expanded top is marked expanded even when another target
            // scrolled or nothing moved.
            if (child.getTop() == getExpandedOffset()) {
                setStateInternal(STATE_EXPANDED);
                return;
            }
        }
        if (target != nestedScrollingChildRef.get() || !nestedScrolled) {
            return;
        }

        int top = child.getTop();
        int targetState;
        // Fallback top; it is also the target when the sheet sits at or below collapsed.
        int settleTop = collapsedOffset;//确定一个在设置参数不当时最后回弹的位置，也就是collapsedOffset。

        if (top >= collapsedOffset) {
            targetState = STATE_COLLAPSED;
        } else {

            // A positive last dy means the finger was moving up, so the next stop above is chosen.
            if (lastNestedScrollDy > 0) {
                //向上滑动了。
                calculateSettleTargetForDownFling(child);
                settleTop = settleTarget[0];
                targetState = settleTarget[1];
            } else if (hideable && shouldHide(child, getYVelocity())) {
                settleTop = parentHeight;
                targetState = STATE_HIDDEN;
            } else if (lastNestedScrollDy == 0) {
                //只是触摸了一下：
                calculateNearestSettleTarget(child);
                settleTop = settleTarget[0];
                targetState = settleTarget[1];
            } else {
                //向下滑动了
                calculateSettleTargetForUpFling(child);
                settleTop = settleTarget[0];
                targetState = settleTarget[1];
            }
        }

        // smoothSlideViewTo is used because no view is captured by the drag helper during nested
        // scrolling.
        if (dragHelper.smoothSlideViewTo(child, child.getLeft(), settleTop)) {
            setStateInternal(STATE_SETTLING);
            ViewCompat.postOnAnimation(child, new SettleRunnable(child, targetState));
        } else {
            setStateInternal(targetState);
        }

        nestedScrolled = false;
    }

    @Override
    public boolean onNestedPreFling(
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull V child,
            @NonNull View target,
            float velocityX,
            float velocityY) {
        // For the tracked target, a fling is consumed while the sheet is not expanded, so the
        // content does not fling while the sheet is partly open. When expanded, the default
        // Behavior answer, false, lets the content fling.
        return target == nestedScrollingChildRef.get()
                && (state != STATE_EXPANDED || super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY));
    }

    /**
     * 根据高度和速度判断是否该隐藏
     */
    public boolean shouldHide(View child, float yvel) {
        // A sheet above collapsed never hides. Below it, the top is projected by a tenth of the
        // velocity, and the sheet hides when the projection lies more than half a peek beyond
        // collapsed. Collapsed 1800, peek 200, top 1850 and yvel 1000 give 1950, and 150 / 200 =
        // 0.75 > 0.5, so it hides.
        if (skipCollapsed) {
            return true;
        }
        if (child.getTop() < collapsedOffset) {
            // It should not hide, but collapse.
            return false;
        }
        final float newTop = child.getTop() + yvel * HIDE_FRICTION;
        return (Math.abs(newTop - collapsedOffset) / (float) peekHeight) > HIDE_THRESHOLD;
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehaviorPro<V> from(V view) {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (!(lp instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) lp;
        final CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (!(behavior instanceof BottomSheetBehaviorPro)) {
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
        }
        return (BottomSheetBehaviorPro<V>) behavior;
    }

    public final void reset() {
        // Recycles the tracker; the next touch event obtains a new one.
        activePointerId = ViewDragHelper.INVALID_POINTER;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

}
