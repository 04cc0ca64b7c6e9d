/*
 * Nested scroll view that snaps near the top. When a drag ends with the content scrolled less than
 * 80dp, it animates either back to 0 or to exactly 80dp, depending on drag direction and current
 * offset. The finger's down position is captured in onInterceptTouchEvent and compared with the up
 * position in onTouchEvent. Thresholds are converted from dp to pixels once at construction.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import app.util2.ScreenUtil;


public class AutoScrollView extends NestedScrollView {
    public float downY;
    public float upY;
    public int maxSnapOffset; //自动吸附的最大滚动距离
    public int minSnapDistance; //自动吸附的最小滚动距离

    public AutoScrollView(@NonNull Context context) {
        super(context);
        initThresholds(context);
    }

    public AutoScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initThresholds(context);
    }

    public AutoScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initThresholds(context);
    }

    public final void initThresholds(Context context) {
        minSnapDistance = ScreenUtil.dpToPxInt(context, 10);
        maxSnapOffset = ScreenUtil.dpToPxInt(context, 80);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Taken here because the interception pass sees DOWN even when a child later handles
            // the gesture.
            downY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // scrollY is read before the parent class handles the UP. The snaps below are
                // posted, so they start only after that handling has finished.
                int scrollY = getScrollY();
                upY = ev.getY();
                // At 80dp or beyond, the normal scroll or fling is left alone.
                if (scrollY >= maxSnapOffset) {
                    break;
                }

                // A finger that ended lower than it started always returns to 0. Otherwise, on a
                // 2x screen where 10dp is 20 px and 80dp is 160 px, scrollY 50 snaps to 160 while
                // scrollY 15 returns to 0.
                if (upY - downY > 0) {
                    //上滚手势
                    post(new Runnable() {
                        @Override
                        public void run() {
                            smoothScrollTo(0, 0);
                        }
                    });
                } else {
                    //下滚手势
                    if (scrollY > minSnapDistance) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                smoothScrollTo(0, maxSnapOffset);
                            }
                        });
                    } else {
                        //回到顶部
                        post(new Runnable() {
                            @Override
                            public void run() {
                                smoothScrollTo(0, 0);
                            }
                        });
                    }
                }
                break;
            default:
        }
        return super.onTouchEvent(ev);
    }
}
