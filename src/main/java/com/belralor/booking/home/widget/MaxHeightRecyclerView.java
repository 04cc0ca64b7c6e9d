/*
 * A RecyclerView whose height is capped at a maxHeight read from its layout attributes.
 * loadAttributes fills the cap during construction and onMeasure applies it.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;

public class MaxHeightRecyclerView extends RecyclerView {

    public int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        // This constructor reads no attributes, so maxHeight stays 0 and measuring is left
        // unchanged.
        super(context);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    public final void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Falls back to the current value, 0, when the attribute is absent. match_parent and
        // wrap_content give negative values, which onMeasure also treats as no cap.
        maxHeight = a.getLayoutDimension(0, maxHeight);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        int expandSpec = heightSpec;
        if (maxHeight > 0) {
            // The parent's spec is replaced rather than combined, so even an exact height offered
            // by the parent becomes at most maxHeight.
            expandSpec = MeasureSpec.makeMeasureSpec(
                    maxHeight,
                    MeasureSpec.AT_MOST
            );
        }
        super.onMeasure(widthSpec, expandSpec);
    }
}
