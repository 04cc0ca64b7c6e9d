package com.belralor.booking.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * @Description 子View获取焦点时不自动滚动的NestedScrollView
 */
public class NoFocusNestedScrollView extends NestedScrollView {

    public NoFocusNestedScrollView(Context context) {
        super(context);
    }

    public NoFocusNestedScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoFocusNestedScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // A focused child (or a child asking for its rectangle) never scrolls the card.
        return 0;
    }
}
