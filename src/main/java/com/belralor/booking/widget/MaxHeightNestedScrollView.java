/*
 * Caps a NestedScrollView's height at maxHeight and passes each scroll change on to an optional
 * listener. maxHeight comes from the first styleable attribute or from setMaxHeight, and onMeasure
 * turns it into an AT_MOST height spec.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.belralor.booking.R;

/**
 * @Description 可设置最大展示高度的ScrollView
 */
public class MaxHeightNestedScrollView extends NestedScrollView {

    public int maxHeight;

    /**
     * This constructor skips initAttributes, so maxHeight stays 0 and no cap applies until
     * setMaxHeight is called.
     */
    public MaxHeightNestedScrollView(Context context) {
        super(context);
    }

    public MaxHeightNestedScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MaxHeightNestedScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightNestedScrollView);
        // getLayoutDimension also accepts match_parent or wrap_content, which yield negative
        // values and so leave the view uncapped.
        maxHeight = typedArray.getLayoutDimension(0, maxHeight);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive cap replaces the parent's height spec entirely. With maxHeight 600, 900px of
        // content measures at 600 and scrolls, while 300px of content measures at 300.
        int heightSpec = maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    //封装ScrollView滑动监听的类
    public interface OnCustomScrollChangeListener {
        void onScrollChanged2(int l, int t, int oldl, int oldt);
    }

    //滑动监听的回调
    public OnCustomScrollChangeListener scrollChangeListener;

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) scrollChangeListener.onScrollChanged2(l, t, oldl, oldt);
    }

    public void setCustomScrollChangeListener(OnCustomScrollChangeListener onScrollChangeListener) {
        this.scrollChangeListener = onScrollChangeListener;
    }

    /**
     * 设置最大高度
     */
    public void setMaxHeight(int maxHeight) {
        // No layout is requested here, so the new cap applies at the next measure pass.
        this.maxHeight = maxHeight;
    }

}
