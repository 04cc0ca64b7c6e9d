/*
 * Runs a push-aside drawer: as it opens, scaleView shrinks and slides right, whiteMask fades in
 * and sideView slides in from the left, all following one slide fraction from 0 (closed) to 1
 * (open). That fraction comes from three ValueAnimators (open, close, settle) or, during a drag,
 * from the finger's horizontal distance. onInterceptTouchEvent decides which touches become drags,
 * and onTouchEvent moves the views and picks the end animation on release. Before opening,
 * getScreenBitmap draws passengerView or targetView into a half-size bitmap for screenShotView.
 * While a capture runs, open and close only record pendingAction, which the capture's finally
 * block then carries out.
 */
package com.belralor.booking.home.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.util.MKUtils;

import app.prefs.AppPreferences;
import app.home.index.HomeActionHandler;
import app.home.index.HomeNavigator;
import app.util2.DateUtils2;
import app.util2.ScreenUtil;
import app.map.listener.BitmapCallback;

/**
 * Child roles come only from the setters, and most view fields may stay null; screenShotView is
 * used without a null check by closeAnimator's update listener, bounce and refreshCapture, and
 * settle reads scaleView directly.
 */
public class DiDaDrawerLayout extends FrameLayout {

    /**
     * Full-travel duration in milliseconds; partial animations multiply it by a fraction, so 0.4
     * gives 140 ms.
     */
    public static final int ANIMATION_DURATION = 350; //滑动动画时间

    /**
     * Set in onMeasure; it is the divisor that turns pixels into the 0 to 1 slide fraction and the
     * translationX of scaleView when fully open.
     */
    public int drawerOffset; //最大偏移量

    /**
     * 265 dp; the floor for drawerOffset, the left edge of the region that starts a close drag
     * when open, and twice the release distance a drag needs to complete.
     */
    public int minTranslation; //最小偏移量

    /**
     * 90 dp; sideView's translation runs from -sideOffset at fraction 0 to 0 at fraction 1.
     */
    public int sideOffset; //侧边LL位移量

    /**
     * Scale of scaleView when fully open; onMeasure overwrites this default from edgeMargin and
     * the measured height.
     */
    public float minScale = 0.8f; //最小缩放值

    /**
     * While set, open and close record pendingAction and return instead of animating.
     */
    public boolean isCapturing = false; //是否在截屏

    // 0-无动作 1-请求打开抽屉 2-请求关闭抽屉
    public int pendingAction = 0;

    /**
     * 缩放视图的上下边距
     */
    public int edgeMargin;

    public Context context;

    public float downX;

    /**
     * A drag counts only after the clamped horizontal movement exceeds this system slop.
     */
    public int touchSlop;

    /**
     * 是否正在拖动
     */
    public boolean dragging = false;

    // 从右侧向左侧滑动，是否开始关闭抽屉
    public boolean draggingClose = false;

    // 是否触碰到左侧拦截视图
    public boolean touchedInterceptView = false;

    /**
     * openAnimator and closeAnimator are reused for full and partial runs, so each start first
     * sets its own duration and range; settleAnimator returns a released short drag to the state
     * it began in.
     */
    public ValueAnimator openAnimator;
    public ValueAnimator closeAnimator;
    public ValueAnimator settleAnimator;

    /**
     * onOpenStarted makes this view visible and onCloseFinished hides it again.
     */
    public View scaleView;

    public View leftInterceptView;

    public View mapView;

    public View passengerView;

    /**
     * Hidden while the drawer is open and drawn into the screenshot when passengerView is not
     * used.
     */
    public View targetView;

    public View whiteMask;

    public View sideView;

    public ScreenShotView screenShotView;

    /**
     * 滑动需要拦截
     */
    public void setOnInterceptListener(InterceptListener l) {
        this.interceptListener = l;
    }

    /**
     * 当抽屉滑动时发生触摸事件时调用的监听器
     */
    public void setDrawerListener(DrawerListener l) {
        this.drawerListener = l;
    }

    public void setMapView(FrameLayout mapView) {
        this.mapView = mapView;
    }

    public void setLeftInterceptView(View view) {
        leftInterceptView = view;
    }

    public void setPassengerView(View passengerView) {
        this.passengerView = passengerView;
    }

    public InterceptListener interceptListener;
    public DrawerListener drawerListener;

    /**
     * Changes only in onOpenFinished and onCloseFinished, so it keeps its old value for the whole
     * of any drag or animation.
     */
    public boolean drawerOpen = false;//自定义状态

    public boolean isOpen() {
        return this.drawerOpen;
    }

    public void setBaiduMap(MapSelectPointFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    /**
     * Its map view's route callback delivers a map bitmap to screenShotView during a capture.
     */
    public MapSelectPointFragment mapFragment;


    /**
     * 打开抽屉被拦截时的回调
     */
    public interface InterceptListener {
        /**
         * Called by open in place of opening when its splash and preference check matches.
         */
        void onIntercept();
    }

    /**
     * 抽屉监听器用于监听事件抽屉中。
     */
    public interface DrawerListener {

        void onDragged();

        /**
         * Reached through onOpenStarted: on the first move of an opening drag and on each
         * openAnimator start.
         */
        default void onOpenStart() {
        }

        /**
         * Called once the open state is recorded, whether after an animation or at once when a
         * drag was already at or near the end.
         */
        void onOpened();

        /**
         * Called from onCloseFinished, which also runs for reset and at the end of bounce.
         */
        void onClosed();

        /** A close animation starts. */
        default void onClosing() {
        }

    }

    /** The home page's name for the intercept callback. */
    public interface OnInterceptListener extends InterceptListener {
    }

    /**
     * Each constructor forwards to FrameLayout and then runs init, so sizes and animators are set
     * up identically.
     */
    public DiDaDrawerLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DiDaDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DiDaDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DiDaDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Incremented by each open deferred at the first capture check; once it reaches 3 that check
     * stops deferring.
     */
    public int retryCount = 0;

    /**
     * Converts the fixed dp sizes to pixels and builds the three animators with their listeners;
     * drawerOffset and minScale come later, from onMeasure.
     */
    private void init(Context context) {
        this.context = context;
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        edgeMargin = ScreenUtil.dpToPx(context, 75);
        touchSlop = vc.getScaledTouchSlop();
        minTranslation = ScreenUtil.dpToPx(context, 265);
        sideOffset = ScreenUtil.dpToPx(context, 90);
        openAnimator = new ValueAnimator();
        openAnimator.setDuration(ANIMATION_DURATION);
        openAnimator.setFloatValues(0.0f, 1.0f);
        openAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float slideOffset = (Float) animation.getAnimatedValue();
                // At s = 0 the scale is 1 and at s = 1 it is minScale; with minScale 0.8, s = 0.5
                // gives 0.9.
                float scale = (1 - slideOffset) * (1 - minScale) + minScale;
                float translationX = slideOffset * drawerOffset;
                if (scaleView != null) {
                    scaleView.setScaleX(scale);
                    scaleView.setScaleY(scale);
                    scaleView.setTranslationX(translationX);
                    // A fixed 35-pixel downward shift applied only here; drags, settle and
                    // closeAnimator leave translationY unchanged.
                    scaleView.setTranslationY(35);
                }
                if (whiteMask != null) {
                    whiteMask.setAlpha(0.7f * slideOffset);
                }
                float sideTranslationX = (1 - slideOffset) * sideOffset;
                if (sideView != null) {
                    sideView.setTranslationX(-sideTranslationX);
                    // sideView starts half transparent and is fully opaque from s = 0.5 onward.
                    sideView.setAlpha(Math.min(slideOffset + 0.5f, 1.0f));
                }
            }
        });
        // The start hook swaps the views before the first frame; the end hook records the open
        // state.
        openAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                onOpenFinished();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                onOpenStarted();
            }
        });

        // close resets this range and duration before every start, because bounce and animateClose
        // change them.
        closeAnimator = new ValueAnimator();
        closeAnimator.setFloatValues(1.0f, 0.0f);
        closeAnimator.setDuration(ANIMATION_DURATION);
        closeAnimator.addUpdateListener(animation -> {
            float slideOffset = (Float) animation.getAnimatedValue();
            // Only bounce's 1.01 to 1.3 segment produces values above 1, so those frames leave the
            // views unchanged.
            if (slideOffset > 1) {
                return;
            }
            float scale = (1 - slideOffset) * (1 - minScale) + minScale;
            float translationX = slideOffset * drawerOffset;
            if (scaleView != null) {
                scaleView.setScaleX(scale);
                scaleView.setScaleY(scale);
                // The translation follows slideOffset, so the last frame lands on 0 before
                // onCloseFinished hides scaleView.
                scaleView.setTranslationX(translationX);
            }
            // At exactly 1 the mask and side view are left as they are; below 1 they follow the
            // same curves as openAnimator.
            if (slideOffset < 1.0f) {
                if (whiteMask != null) {
                    whiteMask.setAlpha(slideOffset * 0.7f);
                }
                float sideTranslationX = (1 - slideOffset) * sideOffset;
                if (sideView != null) {
                    sideView.setTranslationX(-sideTranslationX);
                    sideView.setAlpha(Math.min(slideOffset + 0.5f, 1.0f));
                }
                // Shows again the bitmaps that bounce hid, once its value falls below 1.
                screenShotView.setShowBitmaps(true);
            }
        });
        closeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onCloseFinished();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Clears any deferred open or close before listeners hear onClosing.
                pendingAction = 0;
                if (drawerListener != null) {
                    drawerListener.onClosing();
                }
            }
        });

        this.setFocusableInTouchMode(true);

        // settle sets both the duration and the range from scaleView's current position before
        // each start.
        settleAnimator = new ValueAnimator();
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float slideOffset = (Float) animation.getAnimatedValue();
                float scale = (1 - slideOffset) * (1 - minScale) + minScale;
                float translationX = slideOffset * drawerOffset;
                if (scaleView != null) {
                    scaleView.setScaleX(scale);
                    scaleView.setScaleY(scale);
                    scaleView.setTranslationX(translationX);
                }
                if (whiteMask != null) {
                    whiteMask.setAlpha(0.7f * slideOffset);
                }
                float sideTranslationX = (1 - slideOffset) * sideOffset;
                if (sideView != null) {
                    sideView.setTranslationX(-sideTranslationX);
                    sideView.setAlpha(Math.min(slideOffset + 0.5f, 1.0f));
                }
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // drawerOpen does not change during a drag, so it names the state being returned
                // to.
                if (drawerOpen) {
                    onOpenFinished();
                } else {
                    onCloseFinished();
                }
            }
        });

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With dragging disabled a closed drawer lets every touch through, while an open one can
        // still be dragged closed.
        if (!dragEnabled && !drawerOpen) {
            return false;
        }

        // No gesture starts while an open or close animation is running or pending; settleAnimator
        // is not checked.
        if (openAnimator.isRunning() || closeAnimator.isRunning() || openAnimator.isStarted() || closeAnimator.isStarted()) {
            return false;
        }

        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                draggingClose = false;
                touchedInterceptView = false;

                if (!drawerOpen) {
                    if (!isCapturing) {
                        // When closed, every down refreshes the screenshot so an open started by
                        // this gesture shows the current screen.
                        refreshCapture();
                    }
                    // findChildAt tests layout bounds from the top child down, so the intercept
                    // view must be above any sibling covering the same point.
                    if (findChildAt((int) ev.getX(), (int) ev.getY()) == leftInterceptView) {
                        this.touchedInterceptView = true;

                        // getScreenBitmap clears isCapturing in its finally block, so this
                        // normally captures a second time.
                        if (!isCapturing) {
                            refreshCapture();
                        }
                    }
                } else {
                    // When open, only a down to the right of minTranslation starts a close drag;
                    // other downs pass through to children.
                    if (ev.getX() > drawerBounds[0]) {
                        this.draggingClose = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggingClose = false;
                touchedInterceptView = false;
                break;
        }

        // Returning true on the down sends the rest of the gesture, that down included, to
        // onTouchEvent instead of the children.
        return dragging || touchedInterceptView || draggingClose;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Holds left, right, top and bottom of the drag region; only index 0 is read in this
        // class.
        drawerBounds[0] = minTranslation;
        drawerBounds[1] = this.getMeasuredWidth();
        drawerBounds[2] = 0;
        drawerBounds[3] = this.getMeasuredHeight();
        // With height 2000 and edgeMargin 75 this gives 1 - 150 / 2000 = 0.925, leaving edgeMargin
        // above and below a full-height view scaled about its centre.
        minScale = 1 - edgeMargin * 2f / this.getMeasuredHeight();
        // The subtracted term is how far a full-width view's left edge moves in when scaled about
        // its centre, so the open view's left edge ends 75 dp short of the right edge; at 1 px per
        // dp with width 1080 and minScale 0.925: 1080 - 75 - 40 = 965.
        drawerOffset = Math.max(this.getMeasuredWidth() - ScreenUtil.dpToPx(getContext(), 75) - (int) (this.getMeasuredWidth() * (1 - minScale) / 2), minTranslation);
    }

    public void setScaleView(View scaleView) {
        this.scaleView = scaleView;
    }

    public void setSideView(View sideView) {
        this.sideView = sideView;
    }

    public void setTargetView(View targetView) {
        // Replacing a different non-null target while open rebuilds the screenshot; the field is
        // set first because getScreenBitmap draws targetView.
        if (this.targetView != null && this.targetView != targetView) {
            if (isOpen()) {
                this.targetView = targetView;
                screenShotView.recycleBitmaps();
                screenShotView.setBitmap(getScreenBitmap());
            }
        }
        this.targetView = targetView;
    }

    public void setWhiteMask(View whiteMask) {
        this.whiteMask = whiteMask;
    }

    public void setScreenShotView(ScreenShotView screenShotView) {
        this.screenShotView = screenShotView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only gestures accepted in onInterceptTouchEvent are handled; anything else returns
        // false.
        if (draggingClose || touchedInterceptView) {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    dragging = false;
                    float x = event.getX();
                    float y = event.getY();
                    // Origin for every later move and for the release distance.
                    downX = x;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Clamped to plus or minus drawerOffset, then kept only in the direction that
                    // changes state: rightward when closed, leftward when open.
                    float verticalDragOffset = event.getX() - downX;
                    float absHDragOffset = Math.abs(verticalDragOffset);
                    float verticalScaleOffset = verticalDragOffset;
                    if (absHDragOffset > drawerOffset) {
                        verticalScaleOffset = verticalDragOffset > 0 ? drawerOffset : -drawerOffset;
                    }
                    float canSlideOffset = 0;
                    if (drawerOpen) {
                        canSlideOffset = verticalScaleOffset > 0 ? 0 : verticalScaleOffset;
                    } else {
                        canSlideOffset = verticalScaleOffset > 0 ? verticalScaleOffset : 0;
                    }
                    float scaleOffset = Math.abs(canSlideOffset) / drawerOffset;
                    // Opening begins only past touchSlop, and the first such move swaps views
                    // through onOpenStarted.
                    if (!drawerOpen && canSlideOffset > touchSlop) {
                        if (!dragging) {
                            onOpenStarted();
                        }
                        dragging = true;

                        float scale = (1 - scaleOffset) * (1 - minScale) + minScale;
                        // Equals scaleOffset * drawerOffset, so the drag matches openAnimator at
                        // the same fraction.
                        float translationX = canSlideOffset;
                        if (scaleView != null) {
                            scaleView.setScaleX(scale);
                            scaleView.setScaleY(scale);
                            scaleView.setTranslationX(translationX);
                        }
                        if (whiteMask != null) {
                            whiteMask.setAlpha(0.7f * scaleOffset);
                        }
                        float sideTranslationX = (1 - scaleOffset) * sideOffset;
                        if (sideView != null) {
                            sideView.setTranslationX(-sideTranslationX);
                            sideView.setAlpha(Math.min(scaleOffset + 0.5f, 1.0f));
                        }
                    } else if (drawerOpen && Math.abs(canSlideOffset) > touchSlop) {
                        // Closing uses the open fraction 1 - scaleOffset: a 200-pixel leftward
                        // drag with drawerOffset 965 gives scaleOffset about 0.207, translation
                        // 765 and mask alpha about 0.555.
                        dragging = true;

                        float scale = scaleOffset * (1 - minScale) + minScale;
                        float translationX = (drawerOffset + canSlideOffset);
                        if (scaleView != null) {
                            scaleView.setScaleX(scale);
                            scaleView.setScaleY(scale);
                            scaleView.setTranslationX(translationX);
                        }
                        if (whiteMask != null) {
                            whiteMask.setAlpha((1 - scaleOffset) * 0.7f);
                        }
                        float sideTranslationX = (scaleOffset) * sideOffset;
                        if (sideView != null) {
                            sideView.setTranslationX(-sideTranslationX);
                            // The open fraction plus 0.5, capped at 1 as in the other paths.
                            sideView.setAlpha(Math.min(1.5f - scaleOffset, 1.0f));
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    float x1 = event.getX();
                    float y1 = event.getY();
                    // The release distance is unclamped and measured in either direction.
                    if (dragging) {
                        float moveOffset = Math.abs(x1 - downX);
                        // Integer division: with minTranslation 265 a drag must exceed 132 pixels
                        // to complete, otherwise settle returns it.
                        if (moveOffset > minTranslation / 2) {
                            if (drawerOpen) {
                                animateClose(moveOffset);
                            } else {
                                animateOpen(moveOffset);
                            }
                        } else {
                            settle(moveOffset);
                        }
                    } else { // not dragging, activated by tap
                        // A tap with no drag toggles the drawer, so a tap on the intercept view
                        // opens it.
                        if (drawerOpen) {
                            close();
                        } else {
                            open();
                        }
                    }

                    // All three flags are cleared so the next down is judged afresh in
                    // onInterceptTouchEvent.
                    dragging = false;
                    touchedInterceptView = false;
                    draggingClose = false;

                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancel closes an open drawer outright; a cancelled opening drag goes back
                    // to closed through settle.
                    if (drawerOpen) {
                        close();
                    } else if (dragging) {
                        settle(0);
                    }
                    dragging = false;
                    touchedInterceptView = false;
                    draggingClose = false;
                    break;
                default:
                    break;

            }
            return true;
        }
        return false;
    }

    private void animateOpen(float moveOffset) {
        // Share of travel already covered; at 1 or above, or at 1% or less, the open state is
        // recorded at once with no animation.
        float fraction = moveOffset / drawerOffset;
        if (fraction >= 1 || fraction <= 0.01) {
            onOpenFinished();
        } else {
            openAnimator.setFloatValues(fraction, 1.0f);
            // The duration follows that covered share, so 0.4 gives 140 ms.
            openAnimator.setDuration((long) (ANIMATION_DURATION * fraction));
            openAnimator.start();
        }
    }

    private void animateClose(float moveOffset) {
        // Open share left after the drag: moving 579 of 965 pixels leaves 0.4, animated to 0 in
        // 140 ms; a drag longer than drawerOffset gives a negative value and closes at once.
        float fraction = 1 - moveOffset / drawerOffset;
        if (fraction >= 1 || fraction <= 0.01) {
            onCloseFinished();
        } else {
            closeAnimator.setFloatValues(fraction, 0.0f);
            closeAnimator.setDuration((long) (ANIMATION_DURATION * fraction));
            closeAnimator.start();
        }
    }

    private void settle(float moveOffset) {
        // Starts from scaleView's actual translation, so scaleView must be set; translation 865
        // with drawerOffset 965 gives about 0.896.
        float fraction = scaleView.getTranslationX() / drawerOffset;
        // Returning open from 0.896 takes about 313 ms.
        settleAnimator.setDuration((long) (ANIMATION_DURATION * fraction));
        if (drawerOpen) {
            settleAnimator.setFloatValues(fraction, 1.0f);
        } else {
            settleAnimator.setFloatValues(fraction, 0.0f);
        }
        settleAnimator.start();
    }

    /**
     * Shared end point of close and settle animations, short drags, reset and bounce; the state is
     * recorded before onClosed is called.
     */
    private void onCloseFinished() {
        drawerOpen = false;
        pendingAction = 0;
        if (drawerListener != null) {
            drawerListener.onClosed();
        }
        if (targetView != null) {
            targetView.setVisibility(View.VISIBLE);
        }
        if (screenShotView != null) {
            screenShotView.recycleBitmaps();
        }
        if (scaleView != null) {
            scaleView.setVisibility(GONE);
        }
        if (mapView != null) {
            mapView.setVisibility(VISIBLE);
        }
    }

    /**
     * Shared end point of open and settle animations and of drags already at the end.
     */
    private void onOpenFinished() {
        drawerOpen = true;
        pendingAction = 0;
        if (drawerListener != null) {
            drawerListener.onOpened();
        }
    }

    /**
     * Hides the home content and shows the drawer visuals before any movement; a drag that ends in
     * animateOpen runs this twice, so onOpenStart fires twice.
     */
    private void onOpenStarted() {
        pendingAction = 0;
        if (targetView != null) {
            targetView.setVisibility(View.GONE);
        }

        if (scaleView != null) {
            scaleView.setVisibility(VISIBLE);
        }

        if (mapView != null) {
            mapView.setVisibility(View.INVISIBLE);
        }

        if (screenShotView != null) {
            screenShotView.setVisibility(VISIBLE);
        }

        if (drawerListener != null) {
            drawerListener.onOpenStart();
        }
    }

    /**
     * 打开抽屉。
     */
    public void open() {
        // The intercept applies only when the context is a HomeActionHandler with its splash
        // showing, both stored values match and a listener is set; with no listener the open
        // continues.
        if (context instanceof HomeActionHandler) {
            boolean be = ((HomeActionHandler) context).isSplashShowing();
            if (be) {
                if (AppPreferences.getInstance().readCachedBoolean("sp_is_on_main_driver_unverified_page", false) && !TextUtils.equals(MKUtils.INSTANCE.getString("sp_show_driver_wechat", ""), DateUtils2.getCurrentDay())) { //司机未通过审核
                    if (interceptListener != null) {
                        interceptListener.onIntercept();
                        return;
                    }
                }
            }
        }
        // The deferred open is started later by getScreenBitmap's finally block.
        if (isCapturing && retryCount < 3) { //正在截屏
            pendingAction = 1;
            retryCount++;
            return;
        }
        // Does nothing without targetView or while either animator is running or pending.
        if (targetView != null && !openAnimator.isRunning() && !openAnimator.isStarted() &&
                !closeAnimator.isRunning() && !closeAnimator.isStarted()) {
            // Restores the full range and duration that animateOpen may have shortened.
            openAnimator.setDuration(ANIMATION_DURATION);
            openAnimator.setFloatValues(0.0f, 1.0f);
            if (screenShotView != null) {
                screenShotView.setVisibility(VISIBLE);
            }
            // Checked again after screenShotView is shown; this deferral does not add to
            // retryCount.
            if (isCapturing && retryCount < 3) {
                pendingAction = 1;
                return;
            }
            openAnimator.start();
        }
    }

    public void bounce() {
        if (targetView != null && !openAnimator.isRunning() && !openAnimator.isStarted() &&
                !closeAnimator.isRunning() && !closeAnimator.isStarted()) {
            // The bitmaps stay hidden until the close listener sees a value below 1.
            screenShotView.setShowBitmaps(false);
            closeAnimator.setDuration(650);
            // Keyframes split the run evenly: the first half rises from 1.01 to 1.3 and is
            // skipped, the second falls from 1.3 to 0 and moves the views, then onCloseFinished
            // runs.
            closeAnimator.setFloatValues(1.01f, 1.3f, 0f);
            closeAnimator.start();
        }
    }

    /**
     * 重置抽屉到闭合位置。没有动画。
     */
    public void reset() {
        // Records the closed state and swaps visibility only; translations, scales and mask alpha
        // stay where they are.
        onCloseFinished();
    }

    /**
     * getScreenBitmap may return null, and any deferred action has already run by the time
     * setBitmap receives the result.
     */
    public void refreshCapture() {
        screenShotView.setBitmap(getScreenBitmap());
    }

    /**
     * A full-size view is drawn at 0.5 scale into a half-size ARGB_4444 bitmap, about 1 MB for
     * 1080 by 2000; passengerView is used when the carpool home is active, the map fragment is
     * set, 10 MB are free and it is visible, otherwise targetView if 2 MB are free, else null.
     */
    public Bitmap getScreenBitmap() {
        try {
            Bitmap bitmap = null;
            if (HomeNavigator.isCarpoolHomeActive(context) && mapFragment != null && hasEnoughMemory(10)) {
                // Set only on this path and cleared in finally, so it is true only during this
                // call.
                isCapturing = true;
                if (mapFragment.getMapView() != null && mapFragment.getMapView().getDdMap() != null) {
                    // The map bitmap reaches screenShotView through this callback, separately from
                    // the returned bitmap.
                    mapFragment.getMapView().getDdMap().setRouteCallback(new BitmapCallback() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            if (screenShotView != null) {
                                screenShotView.setMapBitmap(bitmap);
                            }

                        }
                    });
                }
                if (passengerView != null && passengerView.getVisibility() == View.VISIBLE) {
                    bitmap = Bitmap.createBitmap(getMeasuredWidth() / 2, getMeasuredHeight() / 2, Bitmap.Config.ARGB_4444);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.scale(0.5f, 0.5f);
                    passengerView.draw(canvas);
                    return bitmap;
                }

            }
            // Also reached when the passenger path ran but passengerView was missing or not
            // visible.
            if (targetView != null && hasEnoughMemory(2)) {
                bitmap = Bitmap.createBitmap(getMeasuredWidth() / 2, getMeasuredHeight() / 2, Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(bitmap);
                canvas.scale(0.5f, 0.5f);
                targetView.draw(canvas);
            }
            return bitmap;
        } catch (Exception e) {
            // 截屏失败时返回 null
        } finally {
            //标记截屏结束
            isCapturing = false;
            // Runs before the caller receives the bitmap; a deferred open starts openAnimator
            // directly without open's checks, and a deferred close goes through close, whose
            // capture check now passes.
            if (pendingAction == 1) {
                openAnimator.start();
            } else if (pendingAction == 2) {
                close();
            }
            pendingAction = 0;
        }


        return null;
    }

    /**
     * 关闭抽屉。
     */
    public void close() {
        // Replayed from getScreenBitmap's finally block; no retry count applies here.
        if (isCapturing) {
            pendingAction = 2;
            return;
        }
        if (targetView != null && !openAnimator.isRunning() && !openAnimator.isStarted() &&
                !closeAnimator.isRunning() && !closeAnimator.isStarted()) {
            // Restores the standard range, since bounce and animateClose leave other values on
            // closeAnimator.
            closeAnimator.setDuration(ANIMATION_DURATION);
            closeAnimator.setFloatValues(1.0f, 0.0f);
            closeAnimator.start();
        }
    }

    /**
     * Scans from the last child, which FrameLayout draws on top, returning the first visible child
     * whose layout box holds the point; translation and scale are ignored, and null means no hit.
     */
    @Nullable
    public View findChildAt(int x, int y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()
                    && child.getVisibility() == VISIBLE) {
                return child;
            }
        }
        return null;
    }

    /**
     * Filled in onMeasure; all zero until the first measure.
     */
    public int[] drawerBounds = new int[4];


    /**
     * Counts the whole reserved heap as used: with max 256 MB and total 200 MB, 56 MB remain,
     * enough for a request of 10.
     */
    private boolean hasEnoughMemory(int requestMemory) {

        float maxMemory = (float) (Runtime.getRuntime().maxMemory() * 1.0 / (1024 * 1024));
        float usedMemory = (float) (Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024));

        return maxMemory - usedMemory > requestMemory;
    }

    /**
     * These three forward unchanged to isOpen, close and reset.
     */
    public boolean isDrawerOpen() {
        return isOpen();
    }

    public void closeDrawer() {
        close();
    }

    public void resetDrawer() {
        reset();
    }

    /** While false, touches do not drag the drawer open. */
    public boolean dragEnabled = true;

    /**
     * onInterceptTouchEvent reads the flag only while the drawer is closed; programmatic open
     * calls ignore it.
     */
    public void enableDrag() {
        dragEnabled = true;
    }

    public void disableDrag() {
        dragEnabled = false;
    }
}
