/*
 * Draws a vertical index of letters in equal rows and turns touches on it into letter selections.
 * onMeasure fixes the row height and top offset that both onDraw and dispatchTouchEvent use, so a
 * letter's drawn row and its touch area match. Touch down and move report a newly entered row to
 * the index and letter listeners, lifting reports the selected letter, and the selected row gets a
 * rounded highlight when highlighting is on. setChooseLetter and setLetters change the selection
 * or the letter set from outside.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.UiThread;
import app.util2.ScreenUtil;


public class LetterListView extends View {
    /**
     * Shares the LETTERS array until setLetters replaces it.
     */
    public String[] letters = LETTERS;
    public static final String[] LETTERS = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * -1 means no letter is selected.
     */
    public int selectedIndex = -1;
    public float density;
    /**
     * Row height in pixels, 0 until the first measure.
     */
    public int letterHeight;
    /**
     * Space above the first row that centers the column vertically.
     */
    public float topOffset;

    public Paint textPaint = new Paint();
    public Paint highlightPaint; // 高亮背景的画笔

    public boolean touching = false;

    public int textColor = Color.parseColor("#1C1F21");

    public OnTouchingLetterChangedListener touchingLetterListener;
    public OnLetterIndexListener letterIndexListener;
    public OnTouchActionListener touchActionListener;
    public OnLetterSelectedListener letterSelectedListener;

    public boolean hasCustomLetters = false;

    public RectF highlightRect = new RectF();
    public RectF backgroundRect = new RectF();
    public boolean highlightEnabled = false;


    public LetterListView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        initPaints();
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        initPaints();
    }

    public LetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        initPaints();
    }

    public final void initPaints() {
        highlightPaint = new Paint();
        highlightPaint.setColor(Color.parseColor("#EFF1F5"));
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStyle(Paint.Style.FILL);
        // 9 dp bold text.
        textPaint.setTextSize(9 * density);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
    }

    // 默认字母颜色
    public void setDefaultLetterColor(int color) {
        textColor = color;
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = selectedIndex;
        final OnTouchingLetterChangedListener listener = touchingLetterListener;
        // Row index by truncation: with topOffset 10 and letterHeight 20, y 50 gives 40 / 20 = 2,
        // the third letter. The cast rounds toward zero, so a touch up to one row above the first
        // row also maps to 0.
        final int c = (int) ((y - topOffset) / letterHeight); // 点击的字Top-1,2,3..

        switch (action) {
            case MotionEvent.ACTION_UP:
                touching = false;
                // Reports the letter selected when the finger lifts; the selection stays, so the
                // highlight remains.
                if (letterSelectedListener != null && oldChoose > -1) {
                    letterSelectedListener.onLetterSelected(letters[oldChoose]);
                }
                if (touchActionListener != null) {
                    touchActionListener.onActionUp();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                touching = false;
                // Nothing is reported when the touch lands on the selected row or outside the
                // rows.
                if (oldChoose != c) {
                    if (c >= 0 && c < letters.length) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(letters[c]);
                        }

                        if (letterIndexListener != null) {
                            letterIndexListener.onLetterIndexChanged(c);
                        }
                        selectedIndex = c;
                        invalidate();
                    }
                }
                if (touchActionListener != null) {
                    touchActionListener.onActionDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving past either end of the column keeps the last selection.
                if (oldChoose != c && c >= 0) {
                    if (c < letters.length) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(letters[c]);
                        }

                        if (letterIndexListener != null) {
                            letterIndexListener.onLetterIndexChanged(c);
                        }

                        selectedIndex = c;
                        invalidate();
                    }
                }
                break;
        }
        // Always consumed without calling super, so the view keeps receiving the whole gesture and
        // onTouchEvent is not reached this way.
        return true;
    }

    public String[] getLetters() {
        return letters;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (touching) {
            textPaint.setAntiAlias(true);
            textPaint.setColor(textColor);
            backgroundRect.set(1f, 1f, getWidth() - 1f, getHeight() - 1f);
            canvas.drawRoundRect(backgroundRect, 9f, 9f, textPaint);
        }

        final int width = getWidth();
        for (int i = 0; i < letters.length; i++) {
            final float xPos = width / 2f - textPaint.measureText(letters[i]) / 2f;
            final Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Each row spans letterHeight from topOffset; top is the row bottom minus half the
            // space left beside the font's full height, and the baseline sits the font's bottom
            // above it, centering the glyph box. Example: a 30 px row with 20 px text puts top 5
            // px above the row bottom.
            final float bottom = topOffset + letterHeight * i + letterHeight;
            final float top = bottom - (letterHeight - (fontMetrics.bottom - fontMetrics.top)) / 2f;
            final float yPos = top - fontMetrics.bottom;
            if (i == selectedIndex && highlightEnabled) {   // 画高亮背景
                // The highlight fills the whole row width with 8 dp corners.
                highlightRect.set(0, bottom - letterHeight, width, bottom);
                canvas.drawRoundRect(highlightRect,
                        ScreenUtil.dpToPxDefault(8f), ScreenUtil.dpToPxDefault(8f), highlightPaint);
            }
            canvas.drawText(letters[i].toUpperCase(), xPos, yPos, textPaint);
        }
    }

    /**
     * Null or empty arrays are ignored. The selection resets and a relayout recomputes row height
     * for the new count.
     */
    public void setLetters(String[] letters) {
        if (letters == null || letters.length == 0) {
            return;
        }
        hasCustomLetters = true;
        this.letters = letters;
        selectedIndex = -1;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        // Integer row height capped at 15 dp, with leftover space split above and below. Example:
        // 600 px at density 3 with 26 letters gives 23 px rows and topOffset 1; 1500 px at density
        // 2 gives 30 px rows and topOffset 360.
        this.letterHeight = height / letters.length;
        this.letterHeight = (int) Math.min(15 * density, letterHeight);
        this.topOffset = (height - (letterHeight * letters.length)) / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @UiThread
    public void setChooseLetter(String letter) {
        // Matches case-insensitively; a letter not in the set clears the selection. Redraws only
        // on change and notifies no listener.
        int newChoose = -1;
        for (int i = 0; i < letters.length; i++) {
            if (letters[i].equalsIgnoreCase(letter)) {
                newChoose = i;
                break;
            }
        }
        if (selectedIndex != newChoose) {
            selectedIndex = newChoose;
            invalidate();
        }
    }

    // ==========外部设置监听器==========
    public void setOnSelectLetterChangedListener(OnLetterSelectedListener onSelectLetterChangedListener) {
        this.letterSelectedListener = onSelectLetterChangedListener;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.touchingLetterListener = onTouchingLetterChangedListener;
    }


    public void setOnTouchActionLisener(OnTouchActionListener onTouchActionLisener) {
        this.touchActionListener = onTouchActionLisener;
    }

    public void setOnSelectLatterCallback(OnLetterIndexListener onSelectLatterCallback) {
        this.letterIndexListener = onSelectLatterCallback;
    }

    public void setShowHighLight(boolean showHighLight) {
        // Takes effect on the next draw; no redraw is requested here.
        highlightEnabled = showHighLight;
    }

    public interface OnLetterSelectedListener {
        void onLetterSelected(String letter);
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public interface OnTouchActionListener {
        void onActionUp();

        void onActionDown();
    }

    public interface OnLetterIndexListener {
        void onLetterIndexChanged(int index);
    }
}
