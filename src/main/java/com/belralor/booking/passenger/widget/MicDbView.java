/*
 * Draws a scrolling row of vertical bars for microphone level readings, with the newest reading at
 * the left edge and older ones moving right. onMeasure sizes the history to the number of bars
 * that fit the width and seeds it with placeholder values. addDb appends readings and drops the
 * oldest to stay within that count. onDraw paints each positive value as a vertically centred bar
 * whose half-height grows linearly with the value.
 */
package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.belralor.booking.R;
import app.util2.ScreenUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MicDbView extends View {

    public Paint paint;
    public Rect rect;
    /**
     * Oldest reading first and newest last; each entry is an addDb value truncated to int.
     */
    public List<Integer> dbValues = new ArrayList<>();
    /**
     * Holds 60 until onMeasure replaces it with the number of bars that fit the measured width.
     */
    public int maxCount = 60;
    /**
     * Last non-zero reading, used as the base when a zero reading is filled in.
     */
    private int lastNonZeroDb;

    /**
     * 单根条的宽度
     */
    public int barWidth = 5;
    /**
     * 单根条的间距
     */
    public int barGap = -1;
    /**
     * Overwritten by the constructor from the styled attributes, then copied into the paint.
     */
    public int barColor = getResources().getColor(R.color.color_D5D6D8);
    /**
     * 默认初始化一排条状，宽度满屏
     */
    public boolean needsFill = true;

    public MicDbView(Context context) {
        this(context, null);
    }

    public MicDbView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicDbView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index: 0 is the gap (default 5 dp), 1 the bar width (default 2
        // dp) and 2 the colour (default color_D5D6D8).
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MicDbView);
        if (ta != null) {
            barColor = ta.getColor(2,getResources().getColor(R.color.color_D5D6D8));
            int gap = (int) ta.getDimension(0, ScreenUtil.dpToPxInt(context, 5));
            int barWidth = (int) ta.getDimension(1, ScreenUtil.dpToPxInt(context, 2));
            barGap = gap;
            this.barWidth = barWidth;
            ta.recycle();
        }
        // Must come after the attribute reads so the paint takes the final barColor.
        initPaint(context);
    }

    /**
     * Works only once per view, from the first onMeasure, adding maxCount placeholder values of 1,
     * which draw as the minimum-height bars.
     */
    public final void fillEmptyBars() {
        if (!needsFill) {
            return;
        }
        for (int i = 0; i < maxCount; i++) {
            dbValues.add(1);
            needsFill = false;
        }
    }

    /**
     * Example: with 60 values, width 2 and gap 5, index 59 (newest) sits at x 0 and index 0 at x
     * 413.
     */
    public final int getBarLeft(int index) {
        return (dbValues.size() - index - 1) * (barWidth + barGap);
    }

    /**
     * Half-height is (value - 40) / 160 of the view height, floored at 2 px; on a 200 px view, 80
     * gives a top of 100 - 50 = 50, and any value up to 42 gives the 2 px minimum.
     */
    public final int getBarTop(int value) {
        return getHeight() / 2 - (int) Math.max((value - 40) / 160f * getHeight(), 2);
    }

    public final int getBarBottom(int value) {
        return getHeight() / 2 + (int) Math.max((value - 40) / 160f * getHeight(), 2);
    }

    public final int getBarRight(int i) {
        int barLeft = getBarLeft(i);
        return barLeft + barWidth;
    }

    public final void initPaint(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(barColor);
        rect = new Rect();
    }

    /**
     * 残忍清除
     */
    public void clearData() {
        // Empties the history, including the placeholders; fillEmptyBars does not refill it
        // because it has already run.
        if (dbValues == null) {
            dbValues = new ArrayList<>();
        }
        dbValues.clear();
    }

    /**
     * Values are truncated to int. A zero becomes the last non-zero value plus 0 to 4, so the bars
     * keep moving during silence.
     */
    public void addDb(double value) {
        //最长数组，删除老数据
        if (dbValues.size() > maxCount) {
            // Trims the list when it has grown past maxCount, for example after onMeasure shrank
            // the count, removing the oldest entries from the front.
            int diff = dbValues.size() - maxCount;
            Iterator<Integer> it = dbValues.iterator();
            for (int i = 0; i < diff; i++) {
                if (it.hasNext()) {
                    it.next();
                    it.remove();
                }
            }
        }

        // A zero on an empty list is stored as 0 and so is not drawn; after a reading of 55, a
        // zero is stored as 55 to 59.
        if (value == 0 && dbValues.size() > 0) {
            double base = lastNonZeroDb;
            value = (base + (int) (Math.random() * 5)) * 1.0;
        } else if (value != 0) {
            lastNonZeroDb = (int) value;
        }
        // At capacity the oldest value is dropped first, so the size never rises above maxCount
        // here.
        if (dbValues.size() == maxCount) {
            dbValues.remove(0);
            dbValues.add((int) value);
        } else {
            dbValues.add((int) value);
        }

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (barGap < 0) {
            return;
        }

        for (int i = 0; i < dbValues.size(); i++) {
            // Values of zero or below stay in the history but leave a blank slot at their
            // position.
            if (dbValues.get(i) > 0) {
                rect.set(getBarLeft(i), getBarTop(dbValues.get(i)), getBarRight(i), getBarBottom(dbValues.get(i)));
                canvas.drawRect(rect, paint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer division drops any leftover width; for example, a width of 700 with bar width 2
        // and gap 5 gives 100 bars.
        maxCount = getMeasuredWidth() / (barWidth + barGap);
        fillEmptyBars();
    }
}
