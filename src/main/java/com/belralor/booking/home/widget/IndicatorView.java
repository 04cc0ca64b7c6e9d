/*
 * Draws a horizontal row of round dots and marks one dot red while the rest stay yellow. init
 * prepares shared layout params and a yellow oval drawable. setCount adds dots that share that
 * drawable. highlightDot then gives all dots a fresh yellow drawable and the chosen dot its own
 * red one.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.belralor.booking.R;

import java.util.ArrayList;
import java.util.List;

public class IndicatorView extends LinearLayout {
    public View dotView;

    public Context context;

    public List<View> dots;

    public ShapeDrawable dotDrawable;

    public LayoutParams dotLayoutParams;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void createDotDrawable() {
        dotDrawable = new ShapeDrawable(new OvalShape());
        dotDrawable.getPaint().setStyle(Paint.Style.FILL);
    }

    public void highlightDot(int index) {
        // All dots share one drawable, so recoloring it would recolor every dot.
        createDotDrawable();
        dotDrawable.getPaint().setColor(context.getResources().getColor(R.color.color_yellow_dot));
        // The loop counts child views but indexes dots, so both must hold the same views in the
        // same order.
        for (int i = 0; i < getChildCount(); i++) {
            dots.get(i).setBackground(dotDrawable);
            dots.get(i).invalidate();
        }
        // A separate drawable keeps the red on the selected dot only. index must be below
        // dots.size().
        createDotDrawable();
        dotDrawable.getPaint().setColor(context.getResources().getColor(R.color.red));
        dots.get(index).setBackground(dotDrawable);
        dots.get(index).invalidate();
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        // Sizes here are in pixels: each dot is 40 by 40, with a margin of 20 on every side.
        dotLayoutParams = new LayoutParams(40, 40);
        dotLayoutParams.setMargins(20, 20, 20, 20);
        dots = new ArrayList<>();
        createDotDrawable();
        dotDrawable.getPaint().setColor(context.getResources().getColor(R.color.color_yellow_dot));
    }

    public void setCount(int count) {
        // Appends to any existing dots. The first dot is highlighted only when dots is not empty.
        while (count-- > 0) {
            dotView = new View(this.context);
            dotView.setBackground(dotDrawable);
            dots.add(dotView);
            addView(dotView, dotLayoutParams);
        }
        if (!dots.isEmpty()) {
            highlightDot(0);
        }
    }
}
