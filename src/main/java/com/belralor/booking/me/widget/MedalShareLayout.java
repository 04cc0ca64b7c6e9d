/*
 * Arranges its children in a grid of equal-width cells, three per row, and centers a final partial
 * row. onMeasure gives every child an exact width of the available width divided by columns and
 * lets each child choose its own height. It then sizes itself to the number of rows times the
 * first child's height, but never shorter than fixedHeight. onLayout places the whole rows by
 * index and hands the leftover one or two children to layoutLastRow, using the sizes measured in
 * onMeasure.
 */
package com.belralor.booking.me.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MedalShareLayout extends FrameLayout {

    /**
     * Zero or less means unset: the first onMeasure caches the incoming height here, and later
     * passes use this value as the minimum height instead of the spec's.
     */
    public int fixedHeight = -1;
    /**
     * Only onMeasure reads this; the layout methods always place three children per row.
     */
    public int columns = 3;
    public MedalShareLayout(Context context) {
        this(context, null);
    }

    public MedalShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutGridChildren();
        // Passes 0 and the layout's width, so the last row is centered in the layout's own
        // coordinates.
        layoutLastRow(0, r - l);
    }

    // Lays out the complete rows of three
    public final void layoutGridChildren(){
        // Rounds down to a multiple of three: with 8 children, 6 are laid out here and 2 are left
        // for layoutLastRow.
        int childCount = getChildCount() - getChildCount() % 3;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // The column is i % 3 and the row is i / 3, each scaled by this child's own size, so
            // cells line up only because onMeasure gave every child the same width.
            int l = (i % 3) * child.getMeasuredWidth();
            int t = (i / 3) * child.getMeasuredHeight();
            int r = l + child.getMeasuredWidth();
            int b = t + child.getMeasuredHeight();
            child.layout(l, t, r, b);
        }
    }

    // Centers the incomplete last row horizontally between l and r
    public final void layoutLastRow(int l, int r){
        int childCount = getChildCount();
        int remain = childCount % 3;
        if (remain == 0) {
            return;
        }
        // With 8 children, line is 2 and index is 6, so the partial row starts at the seventh
        // child on the third row.
        int line = childCount / 3;
        int index = line * 3;

        if (remain == 1) {
            View child = getChildAt(index);
            // A 900-wide layout and a 300-wide child give a left edge of 300.
            int lastl = l + (r - l - child.getMeasuredWidth()) / 2;
            int t = line * child.getMeasuredHeight();
            int lastr = lastl + child.getMeasuredWidth();
            int b = t + child.getMeasuredHeight();
            child.layout(lastl, t, lastr, b);
        } else {
            View child = getChildAt(index);
            // The pair is centered as one block twice the first child's width: a width of 900
            // gives a left edge of 150, and the second child follows at 450.
            int lastl = l + (r - l - child.getMeasuredWidth() * remain) / 2;
            int t = line * child.getMeasuredHeight();
            int lastr = lastl + child.getMeasuredWidth();
            int b = t + child.getMeasuredHeight();
            child.layout(lastl, t, lastr, b);

            child = getChildAt(index + 1);
            lastl = lastl + child.getMeasuredWidth();
            lastr = lastl + child.getMeasuredWidth();
            b = t + child.getMeasuredHeight();
            child.layout(lastl, t, lastr, b);
        }


    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        if(childCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int remain = childCount % columns;
        int line = childCount / columns;
        // Rounds up, so 7 children over 3 columns need 3 rows.
        line = remain == 0 ? line : line + 1;

        int inMeasureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int inMeasureHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (fixedHeight <= 0) {
            fixedHeight = inMeasureHeight;
        } else {
            inMeasureHeight = fixedHeight;
        }
        if(inMeasureWidth < 0) {
            inMeasureWidth = 0;
        }

        int itemWidth = inMeasureWidth / columns;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null) {
                // Gives an exact cell width and a near-unbounded height so each child picks its
                // own height; the shift keeps the size within the bits a MeasureSpec can hold.
                child.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        }
        // Row height comes from the first child only: 3 rows of 200 give 600, which replaces the
        // height only if it is larger.
        int childH = childCount > 0 && getChildAt(0) != null ? getChildAt(0).getMeasuredHeight() : 0;
        if (childH > 0) {
            int h = childH * line;
            inMeasureHeight = h > inMeasureHeight ? h : inMeasureHeight;
        }
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(inMeasureHeight,
                MeasureSpec.EXACTLY));
    }
}
