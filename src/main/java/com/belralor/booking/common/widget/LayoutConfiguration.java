/*
 * Holds the flow layout settings read from the FlowLayout styleable attributes: orientation, debug
 * drawing, default weight, gravity and layout direction. The constructor sets defaults first, then
 * passes each attribute through its setter, which normalises it. Orientation and direction
 * collapse to two values each, weight is clamped at zero, and gravity gets left or top filled in
 * for any axis that lacks one. The TypedArray is recycled even if a read throws.
 */
package com.belralor.booking.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.belralor.booking.R;

class LayoutConfiguration {
    public int orientation;
    public boolean debugDraw;
    public float weightDefault;
    public int gravity;
    public int layoutDirection;

    public LayoutConfiguration(Context context, AttributeSet attrs) {
        orientation  = LinearLayout.HORIZONTAL;
        debugDraw    = false;
        weightDefault = 0;
        gravity  = Gravity.LEFT | Gravity.TOP;
        layoutDirection = View.LAYOUT_DIRECTION_LTR;

        // The numbers passed to the getters are positions in the FlowLayout attribute array, so
        // changing that declaration can shift which attribute each read returns.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);

        try {
            setOrientation(typedArray.getInteger(1, LinearLayout.HORIZONTAL));
            setDebugDraw(typedArray.getBoolean(2, false));
            setWeightDefault(typedArray.getFloat(6, 0.0f));
            // The NO_GRAVITY default is filled out to LEFT | TOP by setGravity, which matches the
            // value assigned above.
            setGravity(typedArray.getInteger(0, Gravity.NO_GRAVITY));
            setLayoutDirection(typedArray.getInteger(4, View.LAYOUT_DIRECTION_LTR));
        } finally {
            typedArray.recycle();
        }
    }

    public int getGravity() {
        return gravity;
    }

    public int getLayoutDirection() {
        return layoutDirection;
    }

    public int getOrientation() {
        return orientation;
    }

    public float getWeightDefault() {
        return weightDefault;
    }

    public boolean isDebugDraw() {
        return debugDraw;
    }

    public void setDebugDraw(boolean debugDraw) {
        this.debugDraw = debugDraw;
    }

    public void setGravity(int gravity) {
        // Example: Gravity.CENTER_VERTICAL has no horizontal bits, so it becomes CENTER_VERTICAL |
        // LEFT. Gravity.CENTER already sets both axes and is kept unchanged.
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.NO_GRAVITY) {
            // apply default horizontal gravity = left
            gravity |= Gravity.LEFT;
        }

        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.NO_GRAVITY) {
            // apply default vertical gravity = top
            gravity |= Gravity.TOP;
        }

        this.gravity = gravity;
    }

    /**
     * Any value other than RTL, including inherit or locale, is stored as LTR.
     */
    public void setLayoutDirection(int layoutDirection) {
        switch (layoutDirection) {
            case View.LAYOUT_DIRECTION_RTL: {
                this.layoutDirection = View.LAYOUT_DIRECTION_RTL;
                break;
            }
            default: {
                this.layoutDirection = View.LAYOUT_DIRECTION_LTR;
            }
        }
    }

    /**
     * Any value other than VERTICAL, including unknown integers from the attribute, is stored as
     * HORIZONTAL.
     */
    public void setOrientation(int orientation) {
        switch (orientation) {
            case LinearLayout.VERTICAL: {
                this.orientation = LinearLayout.VERTICAL;
                break;
            }
            default: {
                this.orientation = LinearLayout.HORIZONTAL;
            }
        }
    }

    /**
     * Negative weights are raised to 0; for example, -1.5 is stored as 0.
     */
    public void setWeightDefault(float weightDefault) {
        this.weightDefault = Math.max(0, weightDefault);
    }
}
