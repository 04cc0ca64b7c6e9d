package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：顺风车撮合页 自动切换提示，逐条轮流显示文案
 */
public class TextSlideShowView extends AppCompatTextView {
    /**
     * 每条文案停留的时间
     */
    public static final long SLIDE_INTERVAL = 3000;

    public final List<CharSequence> texts = new ArrayList<>();
    public int index;
    public boolean running;

    public final Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            if (!running || texts.isEmpty()) {
                return;
            }
            index = (index + 1) % texts.size();
            setText(texts.get(index));
            postDelayed(this, SLIDE_INTERVAL);
        }
    };

    public TextSlideShowView(Context context) {
        super(context);
    }

    public TextSlideShowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextSlideShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置轮播文案，显示第一条
     */
    public void setTexts(List<? extends CharSequence> list) {
        texts.clear();
        if (list != null) {
            texts.addAll(list);
        }
        index = 0;
        setText(texts.isEmpty() ? "" : texts.get(0));
        if (running) {
            stop();
            start();
        }
    }

    /**
     * 开始轮播，多于一条文案时才切换
     */
    public void start() {
        removeCallbacks(slideRunnable);
        running = true;
        if (texts.size() > 1) {
            postDelayed(slideRunnable, SLIDE_INTERVAL);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(slideRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(slideRunnable);
    }
}
