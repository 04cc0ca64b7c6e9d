package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 功能：顺风车撮合页工具栏上的提示文案。工具栏只找到它并交出去，没有代码给它设置轮播文案，
 * 所以这里只是一个文本视图。
 */
public class TextSlideShowView extends AppCompatTextView {

    public TextSlideShowView(Context context) {
        super(context);
    }

    public TextSlideShowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextSlideShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
