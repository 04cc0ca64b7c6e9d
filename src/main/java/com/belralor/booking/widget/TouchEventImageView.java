/*
 * Lets an image view dispatch taps to rectangular regions given as fractions of its size, and can
 * resize itself to keep the drawable's aspect ratio against either its measured width or its
 * measured height. Callers register regions with addClickArea. ACTION_DOWN records the touch point
 * and looks up the region under it, and ACTION_UP fires that region's listener when the finger has
 * stayed within touchSlop. setBaseValue picks the fitting mode that onMeasure applies. Each method
 * first calls PatchProxy.proxy and, when that result is marked supported, returns early without
 * running its own body.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理TouchEvent 的 imageView
 */
public class TouchEventImageView extends CustomRoundImageView {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Position of the latest ACTION_DOWN in view pixels, read by getClickInfo and by the slop
     * check on ACTION_UP, then reset to 0 after up or cancel.
     */
    public float downX, downY;
    public ClickArea pressedArea;
    public int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    /**
     * The default 0 matches neither FIT_WIDTH nor FIT_HEIGHT, so onMeasure keeps the superclass
     * measurement.
     */
    public int baseValue = 0;
    public static final int FIT_WIDTH = 1;
    public static final int FIT_HEIGHT = 2;

    /**
     * Edges are fractions of the measured width and height, not pixels, so one area stays over the
     * same part of the image at any view size.
     */
    public class ClickArea {
        public float left;
        public float right;
        public float top;
        public float bottom;

        public OnClickListener listener;
    }

    /**
     * Searched in insertion order, so where areas overlap the earliest-added one receives the tap.
     */
    public List<ClickArea> clickAreas = new ArrayList<>();

    public TouchEventImageView(@NonNull Context context) {
        super(context, null);
    }

    public TouchEventImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public TouchEventImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Scales each area's edges by the current measured size and tests downX and downY against
     * them, returning null when no area holds the point.
     */
    private ClickArea getClickInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35841, new Class[0], ClickArea.class);
        if (result.isSupported) {
            return (ClickArea) result.result;
        }

        for (int i = 0; i < clickAreas.size(); i++) {
            ClickArea info = clickAreas.get(i);
            // The comparisons are strict, so edges are excluded: with a width of 1080 and left
            // 0.5, a down at x = 540 misses.
            if (downX > info.left * getMeasuredWidth() &&
                    downX < info.right * getMeasuredWidth() &&
                    downY > info.top * getMeasuredHeight() &&
                    downY < info.bottom * getMeasuredHeight()){

                return info;
            }
        }

        return null;

    }

    /**
     * Arguments are stored unchecked and each call appends, so adding the same rectangle twice
     * keeps both entries, and only the first is ever hit.
     */
    public void addClickArea(float left,float top,float right,float bottom,OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{new Float(left), new Float(top), new Float(right), new Float(bottom), listener}, this, changeQuickRedirect, false, 35842, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        ClickArea info = new ClickArea();
        info.left = left;
        info.top = top;
        info.right = right;
        info.bottom = bottom;
        info.listener = listener;

        clickAreas.add(info);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 35844, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (baseValue == FIT_HEIGHT || baseValue == FIT_WIDTH) {
            setScaleType(ScaleType.FIT_XY);
            Drawable d = getDrawable();

            int vw = getMeasuredWidth();
            int vh = getMeasuredHeight();

            int w = 0;
            int h = 0;

            // Without a drawable there is no ratio to use, so the superclass size stays, though
            // the scale type has already become FIT_XY.
            if (d != null) {
                int dw = d.getIntrinsicWidth();
                int dh = d.getIntrinsicHeight();

                switch (baseValue) {
                    case FIT_WIDTH:
                        w = vw;
                        // For example, with a width of 1080 and a 200x100 drawable, h = 100 * 1080
                        // / 200 = 540.
                        h = (int) (dh * vw * 1.0f / dw);
                        break;
                    case FIT_HEIGHT:
                        h = vh;
                        w = (int) (dw * vh * 1.0f / dh);
                        break;
                }

                int widthMeasureSpec1 = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
                int heightMeasureSpec1 = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
                setMeasuredDimension(widthMeasureSpec1, heightMeasureSpec1);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 35840, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                pressedArea = getClickInfo();
                // Returning true claims the gesture so the matching ACTION_UP comes back here;
                // touches outside every area fall through to the superclass.
                if (pressedArea != null) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A click needs the finger to stay within touchSlop of the down point on both
                // axes. ACTION_CANCEL never counts as a click.
                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(downX - event.getX()) < touchSlop && Math.abs(downY - event.getY()) < touchSlop) {
                    if (pressedArea != null) {
                        if (pressedArea.listener != null) {
                            pressedArea.listener.onClick(this);
                            // This return skips the reset below; the next ACTION_DOWN overwrites
                            // those fields anyway.
                            return true;
                        }
                    }
                }

                pressedArea = null;
                downX = downY = 0;
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setBaseValue(int value) {
        if (PatchProxy.proxy(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 35843, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Takes effect in onMeasure; values other than FIT_WIDTH or FIT_HEIGHT leave sizing to the
        // superclass.
        baseValue = value;
        invalidate();
    }
}
