/*
 * A slide-to-confirm control: a FrameLayout that builds its own gradient overlay and thumb image,
 * lets the user drag the thumb sideways through a ViewDragHelper, and reports completion once. The
 * constructor reads XML attributes and creates the drag helper, then onFinishInflate adds the
 * children and picks the thumb and overlay. Touches go to the helper, whose callback clamps the
 * thumb and widens the overlay as it moves. On release the thumb settles to one end, computeScroll
 * drives that animation, and reaching the far end sets unlocked and notifies the listener until
 * reset() is called.
 */
package com.belralor.booking.me.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;

import com.belralor.booking.R;

public class SlideButtonView extends FrameLayout {

    public ViewDragHelper dragHelper;
    public View thumb;
    public InnerShadowView shadowView;
    /**
     * Top edge recorded at capture, used as the settle target's y so the thumb keeps its vertical
     * position when it snaps.
     */
    public int capturedTop;
    public SlideCompleteListener callback;
    /**
     * Guards the listener so a settle at the far end fires it only once until reset() clears the
     * flag.
     */
    public boolean unlocked = false;

    // 默认圆角值
    public int shadowRadius = 0;
    public boolean shadowEnabled = true;
    public int shadowStartColor = Color.WHITE;
    public int shadowEndColor = Color.WHITE;
    /**
     * Used as pixel sizes when the matching attributes are absent, since getDimensionPixelSize
     * returns the default unchanged.
     */
    public int thumbWidth = 50;
    public int thumbHeight = 50;
    /**
     * -1 means no attribute was given, and addChildViews then falls back to the bundled lock
     * drawable.
     */
    public int thumbResId = -1;
    /**
     * Chooses whether the thumb and overlay are shown at all; setHidden(false) and
     * setIsUseOldLayout both re-apply it.
     */
    public boolean useOldLayout = true;

    public SlideButtonView(@NonNull Context context) {
        this(context, null);
    }

    public SlideButtonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideButtonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideButtonView, defStyleAttr, 0);
            shadowRadius = typedArray.getDimensionPixelSize(4, shadowRadius);
            shadowEnabled = typedArray.getBoolean(6, shadowEnabled);
            shadowStartColor = typedArray.getColor(5, shadowStartColor);
            shadowEndColor = typedArray.getColor(3, shadowEndColor);
            thumbWidth = typedArray.getDimensionPixelSize(2, thumbWidth);
            thumbHeight = typedArray.getDimensionPixelSize(0, thumbHeight);
            thumbResId = typedArray.getResourceId(1, thumbResId);
            useOldLayout = typedArray.getBoolean(7, useOldLayout);
            typedArray.recycle();
        }
        // Runs even without attributes, so the helper exists before any touch reaches the
        // intercept and touch handlers.
        createDragHelper();
    }

    /**
     * A right edge of -1 lies left of the start padding, so the overlay rect has no width;
     * requestLayout puts the thumb back at its laid-out start position.
     */
    public void reset() {
        if (shadowEnabled) {
            shadowView.setShadowRight(-1);
            shadowView.setVisibility(GONE);
        }
        unlocked = false;
        requestLayout();
    }

    public void setHidden(boolean hidden) {
        if (hidden) {
            if (shadowView != null) shadowView.setVisibility(GONE);
            thumb.setVisibility(GONE);
        } else {
            if (useOldLayout) {
                if (shadowView != null) shadowView.setVisibility(VISIBLE);
                thumb.setVisibility(VISIBLE);
            } else {
                if (shadowView != null) shadowView.setVisibility(GONE);
                thumb.setVisibility(GONE);
            }
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // continueSettling advances the settle animation by one step; invalidating schedules
        // another frame and another call here until the helper reaches STATE_IDLE.
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            invalidate();
        }
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The generated children are appended after any inflated ones, so the loop sees them last
        // and the generated ImageView ends up as the thumb.
        addChildViews();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ImageView) {
                this.thumb = getChildAt(i);
                if (useOldLayout) {
                    this.thumb.setVisibility(VISIBLE);
                } else {
                    this.thumb.setVisibility(GONE);
                }
            } else if (getChildAt(i) instanceof InnerShadowView) {
                // When the shadow is disabled the overlay child stays in the layout but shadowView
                // remains null.
                if (shadowEnabled) {
                    this.shadowView = (InnerShadowView) getChildAt(i);
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps this view as the target for the rest of the gesture after
        // ACTION_DOWN, so the helper sees the moves and the release.
        return true;
    }

    private void createDragHelper() {
        // A sensitivity below 1.0 enlarges the touch slop, so a drag starts only after a longer
        // movement.
        dragHelper = ViewDragHelper.create(this, 0.3f, new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Only the thumb can be captured; touches elsewhere in the track start no drag.
                return child == thumb;
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                int width = thumb.getWidth();
                int parentWidth = SlideButtonView.this.getWidth();
                int leftPadding = getPaddingStart();
                // Keeps the thumb inside the padded track, for example parent 400, paddings 10 and
                // 10, thumb 50 gives left from 10 to 340, so a requested 360 becomes 340.
                int r = parentWidth - getPaddingEnd() - width;
                if (left < leftPadding) {
                    left = leftPadding;
                } else if (left > r) {
                    left = r;
                }
                return left;
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                // Returning the current top locks the thumb to horizontal movement.
                return child.getTop();
            }

            @Override
            public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
                super.onViewCaptured(capturedChild, activePointerId);
                capturedTop = capturedChild.getTop();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                super.onViewDragStateChanged(state);
                int width = thumb.getWidth();
                // Same end position that onViewReleased settles to, so a completed forward settle
                // lands exactly where left == right holds.
                int right = SlideButtonView.this.getWidth() - SlideButtonView.this.getPaddingEnd() - width;
                int left = thumb.getLeft();
                if (state == ViewDragHelper.STATE_IDLE) {
                    // Checked only on return to idle, so dragging across the end with the finger
                    // still down does not count until release settles it there.
                    if (left == right && !unlocked) {
                        unlocked = true;
                        if (callback != null) {
                            callback.onSlideComplete();
                        }
                    }
                } else if (state == ViewDragHelper.STATE_DRAGGING) {
                    // Each new drag restarts the overlay from an empty rect and makes it visible.
                    if (shadowEnabled && useOldLayout) {
                        shadowView.setShadowRight(-1);
                        shadowView.setVisibility(VISIBLE);
                    }
                }
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                if (shadowEnabled) {
                    // The overlay tracks the thumb only after it has moved past half its own
                    // width, for example left above 25 for a 50-pixel thumb.
                    if (left > thumb.getWidth()/2) {
                        shadowView.setShadowRight(thumb.getLeft() + 50);
                    }
                }
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                int x = releasedChild.getLeft();
                int w = thumb.getWidth();
                int width = SlideButtonView.this.getWidth();
                // Snap back unless dragged past the middle or flung fast enough
                if (x <= width/2 && xvel < 1000) {
                    dragHelper.settleCapturedViewAt(getPaddingStart(), capturedTop);
                    if (shadowEnabled) {
                        shadowView.setVisibility(GONE);
                    }
                } else {
                    dragHelper.settleCapturedViewAt(width - getPaddingEnd() - w, capturedTop);
                }
                // Starts the frame loop in computeScroll that carries the settle animation.
                invalidate();
            }
        });
    }

    public void setCallback(SlideCompleteListener callback) {
        this.callback = callback;
    }

    public interface SlideCompleteListener {
        void onSlideComplete();
    }

    public void setIsUseOldLayout(boolean isUseOldLayout) {
        this.useOldLayout = isUseOldLayout;
        if (useOldLayout) {
            if (shadowView != null) shadowView.setVisibility(VISIBLE);
            thumb.setVisibility(VISIBLE);
        } else {
            if (shadowView != null) shadowView.setVisibility(GONE);
            thumb.setVisibility(GONE);
        }
    }

    private void addChildViews() {
        InnerShadowView innerShadowView = new InnerShadowView(getContext());
        // Color.WHITE is itself -1 as an ARGB int, so either branch yields white for that value.
        innerShadowView.setShadowColors(shadowStartColor == -1 ? Color.WHITE : shadowStartColor, shadowEndColor == -1 ? Color.WHITE : shadowEndColor);
        innerShadowView.setVisibility(GONE);
        innerShadowView.setShadowRadius(shadowRadius);
        // Giving the overlay a background lets its onDraw run, since a FrameLayout with no
        // background normally skips drawing itself.
        innerShadowView.setBackground(getResources().getDrawable(R.color.transparent));
        this.addView(innerShadowView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ImageView imageView = new ImageView(getContext());
        LayoutParams thumbLayoutParams = new FrameLayout.LayoutParams(thumbWidth, thumbHeight);
        // Gravity centres the thumb vertically; with no horizontal gravity it is laid out at the
        // start edge, which is where reset returns it.
        thumbLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        imageView.setImageResource(thumbResId == -1 ? R.drawable.app_lock_btn : thumbResId);
        this.addView(imageView, thumbLayoutParams);

    }

    /**
     * Overlay drawn behind the thumb: a left-to-right gradient whose right edge follows the thumb,
     * with only its left corners rounded.
     */
    public class InnerShadowView extends FrameLayout {

        public int radius = 0;
        public int right;
        public GradientDrawable shadowDrawable;
        public Rect bounds;

        public InnerShadowView(@NonNull Context context) {
            super(context);
            initAttrs(context, null, 0);
        }

        public InnerShadowView(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            initAttrs(context, attrs, 0);
        }

        public InnerShadowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initAttrs(context, attrs, defStyleAttr);
        }

        private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Nothing is drawn until both setShadowColors and setShadowRight have been called,
            // since each creates one of these objects.
            if (shadowDrawable != null && bounds != null) {
                shadowDrawable.setShape(GradientDrawable.RECTANGLE);
                shadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                shadowDrawable.setAlpha(255);
                // The rounded corners are top-left and bottom-left, so the leading edge of the
                // fill stays square.
                applyCornerRadii(shadowDrawable, radius, 0, 0, radius);
                shadowDrawable.setBounds(bounds);
                shadowDrawable.draw(canvas);
            }
        }

        public void setShadowColors(int start, int end) {
            shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {start, end});
            shadowDrawable.setShape(GradientDrawable.RECTANGLE);
        }

        public void setShadowRight(int right) {
            this.right = right;
            // Spans from the start and top padding to the given right and to getBottom, which is
            // in parent coordinates and matches the height because the overlay fills the parent
            // from its top.
            bounds = new Rect(getPaddingStart(), getPaddingTop(), this.right, getBottom());
            invalidate();
        }

        public void setShadowRadius(int radius) {
            this.radius = radius;
        }

        public void applyCornerRadii(GradientDrawable drawable, float topLeft, float topRight, float bottomRight, float bottomLeft) {
            // GradientDrawable expects x,y radius pairs in the order top-left, top-right,
            // bottom-right, bottom-left, so each value is repeated.
            drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Never intercepts, so touches pass through to any children of the overlay.
            return false;
        }
    }
}
