/*
 * Draws a vertical picker wheel of strings and lets the user drag or fling it until one row rests
 * in the center band. Each WheelItem keeps a committed itemPosition and a temporary scrollOffset.
 * Touch moves set the offset, and settling or animation folds movement into itemPosition through
 * commitScroll. A quick, long swipe runs flingScroll on a ThreadManager worker. A slower release
 * runs settleAfterFling and snapToSelected, which align the nearest row and report it to the
 * OnSelectListener. Workers request redraws by sending MSG_REFRESH to messageHandler, and drawing
 * skips frames while rebuildItems refills the row list.
 */
package com.belralor.booking.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tortelix.imservice.util.ThreadManager;
import com.belralor.booking.R;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DidaWheelView extends View {

    public Paint topFadePaint;

    public Paint bottomFadePaint;

    public int lineColor = 2138996350;
    public float lineStrokeWidth = 2.0f;
    public float normalTextSize = 14.0f;
    public float selectedTextSize = 22.0f;
    public String unitString;
    public float selectedUnitTextSize;
    public float normalUnitTextSize;
    public float unitStringMarginStart;
    /**
     * Row height in pixels once read from attributes; rows are laid out at multiples of it, so row
     * i starts at itemHeight * i.
     */
    public int itemHeight = 50;
    /**
     * Together with itemHeight this fixes contentHeight and the measured height, e.g. 7 rows of 50
     * pixels give 350.
     */
    public int visibleItemCount = 7;
    public int normalItemTextColor = 0xFF000000;
    public int gradientStartColor = 0xFFFFFFFF;
    public int gradientEndColor = 0xFFFFFFFF;
    public int selectedItemTextColor = 0xFFFF0000;
    /**
     * -1 means readAttributes derives it as the space above the center row, e.g. (350 - 50) / 2 =
     * 150.
     */
    public float fadeLength = -1;//两头渐变的长度
    /**
     * When false, snapToSelected returns at once, so a wheel dragged past either end is not pulled
     * back.
     */
    public boolean autoAlign = true;
    public boolean isEnabled = true;
    public int fadeColor = 0xFFFFFFFF;
    public boolean scrollable = false;

    public boolean boldText = false;
    public boolean isLineVisible = true;
    public float viewWidth;
    public Paint linePaint;
    public float contentHeight;//可见区域的高度
    public boolean isTouching = false;


    /**
     * Fling length in rows: flingScroll animates up to itemHeight * FLING_ITEM_COUNT pixels
     * however far the finger moved.
     */
    public static final int FLING_ITEM_COUNT = 5;
    public static final int MSG_REFRESH = 1;
    public String centerLineText = "";

    public boolean isTouching() {
        return isTouching;
    }

    /**
     * 是否更新UI
     */
    public boolean isLayouting = false;

    /**
     * Redraws the view when a refresh message arrives
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_REFRESH) {
                invalidate();
            }
        }
    };

    /**
     * A copy-on-write list lets worker threads in smoothScrollBy and flingScroll iterate rows
     * while rebuildItems clears and refills it, since each iterator walks a snapshot.
     */
    public CopyOnWriteArrayList<WheelItem> itemList = new CopyOnWriteArrayList<>();
    public List<String> dataList = new ArrayList<>();
    public OnSelectListener onSelectListener;

    /**
     * Set only on ACTION_DOWN, so every move offset is the total travel since the finger went
     * down.
     */
    public int lastTouchY;
    public long touchDownTime = 0;
    /**
     * Milliseconds; a release sooner than this after ACTION_DOWN can count as a fling.
     */
    public long touchTimeThreshold = 200;//快滑的判断阀值
    /**
     * Pixels the finger must travel between down and up, on top of the time limit, for a release
     * to fling.
     */
    public int touchDistanceThreshold = 100;


    /**
     * Each constructor reads attributes before rebuildItems because row positions depend on
     * itemHeight.
     */
    public DidaWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        rebuildItems();
    }

    public DidaWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        rebuildItems();
    }

    public DidaWheelView(Context context) {
        super(context);
        readAttributes(context, null);
        rebuildItems();
    }


    public final void readAttributes(Context context, AttributeSet attrs) {
        centerLineText = context.getString(R.string.time_wheel_view_default_horiontal_line_text);
        // indices into R.styleable.DidaWheelView
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DidaWheelView);
        // getDimension returns pixels, and the cast drops any fraction so row positions stay whole
        // numbers.
        itemHeight = (int) a.getDimension(15, itemHeight);

        visibleItemCount = a.getInt(3, visibleItemCount);
        normalTextSize = a.getDimension(8, normalTextSize);
        selectedTextSize = a.getDimension(12, selectedTextSize);
        normalItemTextColor = a.getColor(9, normalItemTextColor);
        gradientStartColor = a.getColor(11, gradientStartColor);
        gradientEndColor = a.getColor(10, gradientEndColor);
        selectedItemTextColor = a.getColor(13, selectedItemTextColor);
        lineColor = a.getColor(4, lineColor);
        lineStrokeWidth = a.getDimension(5, lineStrokeWidth);
        fadeLength = a.getDimension(6, fadeLength);
        autoAlign = a.getBoolean(7, true);


        isEnabled = a.getBoolean(0, true);
        fadeColor = a.getColor(16, 0xFFFFFFFF);
        isLineVisible = a.getBoolean(14, true);
        scrollable = a.getBoolean(1, true);
        boldText = a.getBoolean(2, false);
        a.recycle();
        // Computed after all attributes are read so it uses their final values; the fade gradients
        // below depend on it.
        contentHeight = 1.0f * itemHeight * visibleItemCount;
        topFadePaint = new Paint();
        bottomFadePaint = new Paint();

        // The -1 default survives only when the attribute is absent.
        if (fadeLength == -1) {
            fadeLength = (contentHeight - itemHeight) / 2f;
        }

        // The top mask runs from fadeColor at y = 0 to the same color with its alpha ANDed with
        // 0x60 at fadeLength, so an opaque color thins toward the center; the bottom mask mirrors
        // it.
        Shader topFadeGradient = new LinearGradient(
                0, 0, 0, fadeLength, fadeColor, fadeColor & 0x60ffffff, Shader.TileMode.MIRROR);
        Shader bottomFadeGradient = new LinearGradient(
                0, contentHeight - fadeLength, 0, contentHeight, fadeColor & 0x60ffffff, fadeColor, Shader.TileMode.MIRROR);

        topFadePaint.setShader(topFadeGradient);
        bottomFadePaint.setShader(bottomFadeGradient);
    }

    /**
     * Resets rows to their unscrolled slots: row i gets itemPosition itemHeight * i and no offset,
     * so row 0 starts at the top, not the center, until setDefault or a scroll moves it.
     * isLayouting makes drawItems skip frames while the list is cleared and refilled.
     */
    public final void rebuildItems() {
        isLayouting = true;
        itemList.clear();

        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {

                WheelItem item = new WheelItem();
                item.index = i;
                item.text = dataList.get(i);
                item.baseOffset = 0;
                item.itemPosition = itemHeight * i;
                itemList.add(item);
            }
        }
        isLayouting = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Rows are drawn first so the fade masks paint over them near the top and bottom edges.
        drawItems(canvas);
        drawFadeMasks(canvas);
    }

    public final void drawSeparatorLines(Canvas canvas) {
        if (isLineVisible) {
            float x = ScreenUtil.dpToPxDefault(1.0f);
            if (linePaint == null) {
                linePaint = new Paint();
                linePaint.setColor(lineColor);
                linePaint.setAntiAlias(true);
                linePaint.setStrokeWidth(x);
            }
            float centerY = contentHeight / 2;
            float firstY = centerY - itemHeight / 2.0f;
            float secondY = centerY + itemHeight / 2.0f;
            Shader topFadeGradient = new LinearGradient(
                    0, firstY, 0, secondY, gradientColors, gradientPositions, Shader.TileMode.MIRROR);
            linePaint.setShader(topFadeGradient);
            canvas.drawLine(x, firstY, x, secondY, linePaint);
            canvas.drawLine(viewWidth - x, firstY, viewWidth - x, secondY, linePaint);
        }
    }

    public int[] gradientColors = {0xFFFFFFFF, Color.parseColor("#7f7e7e7e"), 0xFFFFFFFF};
    public float[] gradientPositions = {0.1f, 0.5f, 0.9f};

    /**
     * Returns without drawing while isLayouting is set; each row decides for itself whether it is
     * in view, and the measured width limits how long its text may be.
     */
    public final synchronized void drawItems(Canvas canvas) {
        if (isLayouting) {
            return;
        }
        try {

            for (WheelItem item : itemList) {
                item.drawItem(canvas, this.getMeasuredWidth());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Covers fadeLength pixels at each end of contentHeight with the gradient paints built in
     * readAttributes or setItemNumber.
     */
    public final void drawFadeMasks(Canvas canvas) {
        canvas.drawRect(0, 0, viewWidth, fadeLength, topFadePaint);
        canvas.drawRect(0, contentHeight - fadeLength, viewWidth, contentHeight, bottomFadePaint);
    }

    /**
     * Keeps the width from the parent's spec but forces the height to visibleItemCount *
     * itemHeight; with a zero width the default measurement stays. viewWidth is cached here for
     * drawing.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = this.getMeasuredWidth();
        if (viewWidth == 0) return;
        setMeasuredDimension(this.getMeasuredWidth(), visibleItemCount * itemHeight);
    }

    public boolean isWheelEnabled() {
        return isEnabled;
    }


    /**
     * Every event is consumed, even while disabled, so a disabled wheel still keeps touches from
     * views behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled) {
            return true;
        }

        int eventY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                isTouching = true;

                lastTouchY = (int) event.getY();
                touchDownTime = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_MOVE:
                // setScrollOffset replaces the earlier offset rather than adding to it, so
                // itemPosition is unchanged until release.
                int offset = eventY - lastTouchY;
                shiftItems(offset);
                notifySelecting();
                break;

            case MotionEvent.ACTION_UP:
                // Example: a release 150 ms after down and 120 pixels away is under 200 ms and
                // over 100 pixels, so it flings; 80 pixels or 300 ms settles in place instead.
                int distanceY = Math.abs(eventY - lastTouchY);
                if (System.currentTimeMillis() - touchDownTime < touchTimeThreshold  //Quick change judgment
                        && distanceY > touchDistanceThreshold) {
                    flingScroll(eventY - lastTouchY);
                    isTouching = false;
                } else {
                    settleAfterFling(eventY - lastTouchY);
                    snapToSelected();
                    isTouching = false;
                }
                break;
        }
        return true;
    }

    /**
     * Used on the UI thread during drags, so it invalidates directly; the offset is temporary
     * until commitScroll folds movement in.
     */
    public final void shiftItems(int offset) {
        for (WheelItem item : itemList) {
            item.setScrollOffset(offset);
        }
        invalidate();
    }


    /**
     * Variant for worker threads: the redraw goes through messageHandler, so invalidate runs on
     * the thread that owns the handler.
     */
    public final void shiftItemsAndRedraw(int offset) {
        for (WheelItem item : itemList) {
            item.setScrollOffset(offset);
        }
        Message message = new Message();
        message.what = MSG_REFRESH;
        messageHandler.sendMessage(message);
    }


    /**
     * Pulls the wheel back when it was dragged past an end and no row covers the center. A
     * negative distance on the first row means it sits below the aligned slot, so every row moves
     * up by it; otherwise the last row is above the slot and every row moves down by its distance.
     * Example, 350-pixel view, 50-pixel rows: first row top 200 gives 150 - 200 = -50, moving all
     * rows up 50. The newly centered row is then reported through onItemSelected.
     */
    public final void snapToSelected() {
        if (!autoAlign) {
            return;
        }
        if (itemList.isEmpty()) {
            return;
        }

        // When some row already covers the center, nothing is moved or reported here.
        for (WheelItem item : itemList) {
            if (item.isSelected()) {
                return;
            }
        }

        int positionError = (int) itemList.get(0).getDistanceFromCenter();
        if (positionError < 0) {
            scrollItemsTo(positionError);
        } else {
            positionError = (int) itemList.get(itemList.size() - 1).getDistanceFromCenter();
            scrollItemsTo(positionError);
        }

        for (WheelItem item : itemList) {
            if (item.isSelected()) {
                if(onSelectListener!=null)
                onSelectListener.onItemSelected(item.index, item.text);
                break;
            }
        }
    }


    /**
     * The value is a relative shift: each row's itemPosition grows by it at once, with no
     * animation. The redraw goes through messageHandler, so workers may call this too.
     */
    public final void scrollItemsTo(int destination) {
        for (WheelItem item : itemList) {
            item.commitScroll(destination);
        }

        Message message = new Message();
        message.what = MSG_REFRESH;
        messageHandler.sendMessage(message);
    }


    /**
     * Ends a release. It picks the centered row, searching from the front when offset is positive
     * and from the back otherwise. It reads that row's distance while the drag is still in
     * scrollOffset. It commits offset into itemPosition, then animates the remaining distance with
     * smoothScrollBy. The listener gets the index and the dataList entry at the same position
     * before the animation runs. With no centered row the animation distance stays 0.
     */
    public final void settleAfterFling(int offset) {
        int smoothScrollOffset = 0;
        if (offset > 0) {
            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i).isSelected()) {
                    smoothScrollOffset = (int) itemList.get(i).getDistanceFromCenter();
                    if (onSelectListener != null)
                        onSelectListener.onItemSelected(itemList.get(i).index, dataList.get(i));
                    break;
                }
            }
        } else {
            for (int i = itemList.size() - 1; i >= 0; i--) {
                if (itemList.get(i).isSelected()) {
                    smoothScrollOffset = (int) itemList.get(i).getDistanceFromCenter();
                    if (onSelectListener != null)
                        onSelectListener.onItemSelected(itemList.get(i).index, dataList.get(i));

                    break;
                }
            }
        }

        // commitScroll clears scrollOffset and adds offset to itemPosition, so rows keep the spot
        // they were dragged to; the distance above was read first because it already included the
        // drag.
        for (WheelItem item : itemList) {
            item.commitScroll(0 + offset);
        }
        smoothScrollBy(smoothScrollOffset);
        Message message = new Message();
        message.what = MSG_REFRESH;
        messageHandler.sendMessage(message);

    }

    /**
     * Reports each row now covering the center, so at an exact boundary two neighbours are both
     * reported.
     */
    public final void notifySelecting() {
        if (onSelectListener == null)
            return;
        for (WheelItem item : itemList) {
            if (item.isSelected()) {
                onSelectListener.onItemSelecting(item.index, item.text);
            }
        }
    }

    public void setEnable(boolean isEnable) {
        this.isEnabled = isEnable;
    }


    /**
     * The list is kept by reference, and settleAfterFling and getSelectedText later read it by
     * position, so its order must match the rows built here; rebuilding resets every row to its
     * unscrolled slot.
     */
    public void setData(List<String> dataList) {
        this.dataList = dataList;
        rebuildItems();
    }


    /**
     * Same as setData plus an explicit redraw, which setData alone does not request.
     */
    public void refreshData(List<String> strings) {
        setData(strings);
        invalidate();
    }

    /**
     * Centers a row by shifting all rows by its distance from the aligned slot, with no animation
     * and no listener call. Negative indexes become 0, and indexes past the end are ignored.
     * Example: 350-pixel view, 50-pixel rows, fresh list: row 1 has top 50, so distance 150 - 50 =
     * 100 moves every row down 100 and row 1 then spans 150 to 200.
     */
    public void setDefault(int selectedIndex) {
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        if (selectedIndex > itemList.size() - 1) {
            return;
        }
        scrollItemsTo((int) itemList.get(selectedIndex).getDistanceFromCenter());
    }


    public interface OnSelectListener {
        void onItemSelected(int id, String item);

        void onItemSelecting(int id, String item);
    }

    /**
     * Empty bodies let a subclass override only the callback it needs.
     */
    public static abstract class SimpleOnSelectListener implements OnSelectListener {
        @Override
        public void onItemSelected(int id, String item) {
        }

        @Override
        public void onItemSelecting(int id, String item) {
        }

    }

    public List<String> getDataList() {
        return dataList;
    }

    /**
     * Recomputes contentHeight and both fade masks for the new row count, always with the derived
     * fade length, so a fadeLength given through attributes is replaced.
     */
    public void setItemNumber(int itemNumber) {
        visibleItemCount = itemNumber;
        contentHeight = 1.0f * itemHeight * visibleItemCount;
        fadeLength = (contentHeight - itemHeight) / 2f;
        Shader topFadeGradient = new LinearGradient(
                0, 0, 0, fadeLength, fadeColor, fadeColor & 0x60ffffff, Shader.TileMode.MIRROR);
        Shader bottomFadeGradient = new LinearGradient(
                0, contentHeight - fadeLength, 0, contentHeight, fadeColor & 0x60ffffff, fadeColor, Shader.TileMode.MIRROR);
        topFadePaint.setShader(topFadeGradient);
        bottomFadePaint.setShader(bottomFadeGradient);
    }


    public int getListSize() {
        if (itemList == null) {
            return 0;
        }
        return itemList.size();
    }

    /**
     * Returns the first row covering the center, or -1 when none does, as with an empty list or
     * one dragged past an end.
     */
    public int getSelected() {
        for (WheelItem item : itemList) {
            if (item.isSelected()) {
                return item.index;
            }
        }
        return -1;
    }

    /**
     * An empty string stands for no selection.
     */
    public String getSelectedText() {
        int index = getSelected();
        return (0 <= index && index < dataList.size()) ? dataList.get(index) : "";
    }

    public String getItemText(int index) {
        return (itemList == null) ? "" : itemList.get(index).text;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Animates on a ThreadManager worker. It moves every row one pixel in the direction of
     * destination's sign, |destination| times, sleeping 2 ms between steps and posting a redraw
     * each time. Example: -30 gives 30 one-pixel moves upward over about 60 ms. Each step commits,
     * so scrollOffset stays 0 throughout.
     */
    public final synchronized void smoothScrollBy(final int destination) {
        ThreadManager.execute(new Runnable() {

            @Override
            public void run() {
                int step;
                if (destination > 0) {
                    step = destination;
                } else {
                    step = destination * -1;
                }
                int f = 1;
                if (destination > 0) {
                    f = 1;
                } else {
                    f = -1;
                }
                while (step > 0) {
                    step--;
                    for (WheelItem item : itemList) {
                        item.commitScroll(1 * f);
                    }
                    Message message = new Message();
                    message.what = MSG_REFRESH;
                    messageHandler.sendMessage(message);
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Restores the interrupt flag; the loop still runs its remaining steps.
                        Thread.currentThread().interrupt();
                    }
                }
                for (WheelItem item : itemList) {
                    item.commitScroll(step * f);
                }
                Message message = new Message();
                message.what = MSG_REFRESH;
                messageHandler.sendMessage(message);
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
            }
        });
    }


    /**
     * Runs on a worker, and offset only decides direction. Every 5 ms it sets scrollOffset to 0,
     * 10, 20 and so on, replacing any drag offset, until it reaches itemHeight * FLING_ITEM_COUNT.
     * Then it commits the position and lets snapToSelected correct an overshoot past either end.
     */
    public final synchronized void flingScroll(final int offset) {
        ThreadManager.execute(new Runnable() {

            @Override
            public void run() {
                int step = 0;
                for (step = 0; step < itemHeight * FLING_ITEM_COUNT; step += 10) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                    shiftItemsAndRedraw(offset > 0 ? step : step * -1);
                }
                // The loop exits with step at the limit, so step - 10 is the last offset it
                // applied, e.g. 250 - 10 = 240 for 50-pixel rows; committing that leaves rows
                // where the last frame drew them.
                settleAfterFling(offset > 0 ? step - 10 : step * -1 + 10);

                snapToSelected();
            }
        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //请求父View不拦截触摸事件
        getParent().requestDisallowInterceptTouchEvent(true);
        // Called on every event because a parent clears this request when a new gesture starts.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Sets a suffix drawn after every row's text, with separate selected and unselected sizes;
     * unitMargin is the gap between text and suffix. The change shows on the next draw.
     */
    public void setUnitString(String unitString,float selectedUnitTextSize,float normalUnitTextSize, float unitMargin) {
        this.unitString=unitString;
        this.selectedUnitTextSize=selectedUnitTextSize;
        this.normalUnitTextSize=normalUnitTextSize;
        this.unitStringMarginStart=unitMargin;
    }

    /**
     * One row, whose top edge on screen is itemPosition + scrollOffset. itemPosition holds
     * committed movement, and scrollOffset holds the uncommitted drag or fling frame. Paints and
     * bounds are created lazily on the first draw and reused after that.
     */
    public class WheelItem {

        public int index;       //index of this list item
        public String text;
        public TextPaint textPaint;
        public TextPaint unitPaint;
        public Rect textBounds;
        public Rect unitBounds;
        public float textX;
        public float textY;
        public int[] gradientColors;
        /**
         * Horizontal shift added to the centered x position; rebuildItems sets it to 0.
         */
        public int baseOffset = 0;

        public int itemPosition = 0;

        public int scrollOffset = 0;

        public WheelItem() {
            index = 0;
            text = "";
            baseOffset = 0;
            itemPosition = 0;
            scrollOffset = 0;
        }

        /**
         * Measures first and returns before drawing when the row is out of view; measuring has to
         * come first because isInView reads textBounds.
         */
        public void drawItem(Canvas canvas, int width) {
            if (textPaint == null) {
                textPaint = new TextPaint();
                textPaint.setAntiAlias(true);
            }

            if (unitPaint == null) {
                unitPaint = new TextPaint();
                unitPaint.setAntiAlias(true);
            }

            if (textBounds == null) {
                textBounds = new Rect();
            }

            if (unitBounds == null) {
                unitBounds = new Rect();
            }
            if (gradientColors == null) {
                // Captured on the first draw, so later changes to gradientStartColor or
                // gradientEndColor do not reach rows already drawn.
                gradientColors = new int[]{gradientStartColor, gradientEndColor};
            }

            if (isSelected()) {
                textPaint.setColor(selectedItemTextColor);
                float position = getDistanceFromCenter();
                if (!(position > 0)) {
                    position = position * -1;
                }

                // Text grows toward selectedTextSize as the row nears the aligned slot. A selected
                // row stays within half a row of it, so the factor runs from 0.5 to 1: with sizes
                // 14 and 22, rows 50 high and 25 pixels off, size = 14 + 8 * 0.5 = 18.
                float size = normalTextSize + (selectedTextSize - normalTextSize) * (1 - position / itemHeight);
                textPaint.setTextSize(size);
                if (boldText)
                    textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                else
                    textPaint.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
            } else {
                textPaint.setColor(normalItemTextColor);
                textPaint.setTextSize(normalTextSize);
                if (boldText)
                    textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                else
                    textPaint.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
            }
            // The field itself is overwritten with the ellipsized form cut to the view width, so
            // later listener calls and getItemText get the shortened text.
            text = (String) TextUtils.ellipsize(text, textPaint, width, TextUtils.TruncateAt.END);
            textPaint.getTextBounds(text, 0, text.length(), textBounds);

            if (!TextUtils.isEmpty(unitString)) {
                if (isSelected()) {
                    unitPaint.setTextSize(selectedUnitTextSize);
                } else {
                    unitPaint.setTextSize(normalUnitTextSize);
                }
                unitPaint.getTextBounds(unitString, 0, unitString.length(), unitBounds);
            }
            if (!isInView()) {
                return;
            }
            // Centers the text across viewWidth, shifted by baseOffset and 2 pixels left; with a
            // suffix it moves left by half the suffix width plus margin, so text and suffix are
            // centered together.
            textX = baseOffset + viewWidth / 2.0f - textBounds.width() / 2.0f - 2;
            // Baseline sits half the text height below the row's middle, e.g. top 150, row 50,
            // text height 20 gives 150 + 25 + 10 = 185.
            textY = itemPosition + scrollOffset + itemHeight / 2.0f + textBounds.height() / 2.0f;

            if (!TextUtils.isEmpty(unitString)) {
                textX = textX - (unitBounds.width() + unitStringMarginStart) / 2;
            }
            // A row whose text equals the non-empty centerLineText gets its baseline at three
            // quarters of the row height instead.
            if (!centerLineText.equals("") && text.equals(centerLineText))
                textY = itemPosition + scrollOffset + itemHeight * 3 / 4.0f + textBounds.height() / 2.0f;

            Shader shader = null;
            // -1 equals 0xFFFFFFFF, the default start color, so with default colors unselected
            // rows get no gradient. The gradient spans text top to baseline, and rows below the
            // middle get it reversed, so the start color always faces the nearer outer edge.
            if (!isSelected() && gradientStartColor != -1) {
                shader = new LinearGradient(
                        textX,
                        textY - textBounds.height(),
                        textX,
                        textY, gradientColors, null, Shader.TileMode.CLAMP);
                if (textY > getMeasuredHeight() / 2.0f) {
                    shader = new LinearGradient(
                            textX,
                            textY,
                            textX,
                            textY - textBounds.height(), gradientColors, null, Shader.TileMode.CLAMP);
                }
            }
            textPaint.setShader(shader);

            // The suffix shares the row's shader, so it gets the same gradient or none.
            unitPaint.setShader(shader);
            canvas.drawText(text, textX, textY, textPaint);
            if (!TextUtils.isEmpty(unitString)) {
                canvas.drawText(unitString, textX + textBounds.width() + unitStringMarginStart, textY, unitPaint);
            }
        }

        /**
         * Visible while the row top is not below contentHeight and its baseline estimate (top +
         * half row + half text height) is not above 0.
         */
        public boolean isInView() {

            return !(itemPosition + scrollOffset > contentHeight)
                    &&
                    (itemPosition + scrollOffset + itemHeight / 2 + textBounds.height() / 2 >= 0)
                    ;
        }

        /**
         * True when the row's top lies between contentHeight/2 - itemHeight and contentHeight/2,
         * i.e. the row covers the center line; the three checks together give exactly that range.
         * Example: 350-pixel view, 50-pixel rows: tops 125 to 175 qualify, so at 125 and 175 two
         * neighbours both count.
         */
        public boolean isSelected() {
            if (itemPosition + scrollOffset >= contentHeight / 2 - itemHeight / 2f
                    && itemPosition + scrollOffset
                    <= contentHeight / 2) {
                return true;
            }
            if (itemPosition + scrollOffset + itemHeight >= contentHeight / 2

                    && itemPosition + scrollOffset + itemHeight
                    <= contentHeight / 2 + itemHeight / 2f) {
                return true;
            }
            if (itemPosition + scrollOffset <= contentHeight / 2 - itemHeight / 2f

                    && itemPosition + scrollOffset + itemHeight
                    >= contentHeight / 2 + itemHeight / 2f) {
                return true;
            }
            return false;
        }


        /**
         * Replaces, not adds to, the uncommitted offset.
         */
        public void setScrollOffset(int _move) {
            scrollOffset = _move;
        }


        /**
         * Positive when the row is above the aligned slot, whose top is contentHeight/2 -
         * itemHeight/2, and negative when below; shifting by this value aligns the row. Example:
         * 350 view, 50 rows, top 0 gives 175 - 25 - 0 = 150.
         */
        public float getDistanceFromCenter() {
            return contentHeight / 2 - itemHeight / 2f - (itemPosition + scrollOffset);
        }


        /**
         * Discards any uncommitted offset, so a caller committing after a drag must pass the drag
         * offset itself, as settleAfterFling does.
         */
        public void commitScroll(int _move) {
            scrollOffset = 0;
            itemPosition += _move;
        }
    }

}
