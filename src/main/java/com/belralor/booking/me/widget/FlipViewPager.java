/*
 * A ViewPager that acts as its own page transformer, shrinking pages as they move away from the
 * centre slot so that neighbours appear smaller beside the current page. Padding set through the
 * margin setters creates room at the sides. Turning off child and padding clipping lets
 * neighbouring pages draw into that room.
 */
package com.belralor.booking.me.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

public class FlipViewPager extends ViewPager implements ViewPager.PageTransformer {

    public float minScale = 0.75f;             // 相邻页面缩放的最小大小
    public int pageMargin = 0;                 // 页面的左边距和右边距
    public int verticalMargin = 0;             // 页面的上边距和下边距
    public boolean animationEnabled = true;    // 是否开启页面切换动画
    /**
     * Width of the first page seen with a positive width. It is reused for every later page and
     * never reset.
     */
    public int cachedPageWidth = 0;

    public FlipViewPager(Context context) {
        this(context, null);
    }

    public FlipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        setClipToPadding(false);
        setPageTransformer(false, this);
    }

    /**
     * 设置页面切换动画是否开启
     */
    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }

    /**
     * 设置垂直方向高度
     */
    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            return;
        }
        params.height = height;
        setLayoutParams(params);
    }

    /**
     * 设置水平方向左右边距
     */
    public void setHorizontalMargin(int margin) {
        pageMargin = margin;
        setPadding(margin, verticalMargin, margin, verticalMargin);
    }

    /**
     * 设置相邻页面放大的最小比例
     *
     * @param minScale 取值范围 0 到 1
     */
    public void setMinScale(float minScale) {
        // Values outside 0 to 1 are ignored without notice, and the previous scale is kept.
        if (minScale < 0 || minScale > 1) {
            return;
        }
        this.minScale = minScale;
    }

    /**
     * 设置页面切换时左右的间距
     */
    @Override
    public void setPageMargin(int marginPixels) {
        this.pageMargin = marginPixels;
        setPadding(pageMargin, verticalMargin, pageMargin, verticalMargin);
    }

    /**
     * 设置垂直边距
     */
    public void setVerticalMargin(int margin) {
        verticalMargin = margin;
        setPadding(pageMargin, margin, pageMargin, margin);
    }

    /**
     * 缩放页面处理
     */
    @Override
    public void transformPage(View page, float position) {
        // With no side margin, or with animation off, no scaling is done and pages keep whatever
        // scale they last had.
        if (pageMargin <= 0 || !animationEnabled) {
            return;
        }

        if (cachedPageWidth <= 0) {
            cachedPageWidth = page.getWidth();
        }

        if (cachedPageWidth <= 0) {
            return;
        }

        // The left padding equals pageMargin, so the centred page reports position pageMargin /
        // width instead of 0, and subtracting that shift recentres it. Example: margin 60 and
        // width 600 give a shift of 0.1. A page at position 0.6 then has offset 0.5, and with
        // minScale 0.75 its scale is 0.75 + 0.25 * 0.5 = 0.875.
        float offset = position - pageMargin * 1f / cachedPageWidth;

        // 偏离中心一页及以上的页面保持最小缩放
        if (offset <= -1f || offset >= 1f) {
            page.setScaleX(minScale);
            page.setScaleY(minScale);
            return;
        }

        page.setScaleX(minScale + (1 - minScale) * (1 - Math.abs(offset)));
        page.setScaleY(minScale + (1 - minScale) * (1 - Math.abs(offset)));
    }
}
