/*
 * Shows a vertical ticker with two stacked children, where one item-height slot is visible at a
 * time and the pair slides upward to reveal the next item. setAdapter builds the two children and
 * starts a Timer, and the timer posts rollRunnable to the UI thread to start a ValueAnimator. The
 * update listener writes offsetY and an interpolated itemWidth, and onLayout shifts both children
 * by offsetY. When the roll ends, the top child is recycled to the bottom with the next data item
 * and the timer is scheduled again with the adapter's delay. rollState, offsetY, the size fields
 * and prevIndex/nextIndex are shared between measuring, layout, animation and timer code, and
 * sizes are re-measured only while idle.
 */
package com.belralor.booking.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CustomRollView extends ViewGroup {
    /**
     * Only in STATE_IDLE does onMeasure re-measure children and onLayout place them without the
     * roll offset.
     */
    public int rollState = STATE_IDLE;

    /**
     * Created on the first roll and reused afterwards; stopRoll nulls it, so the next roll builds
     * a new animator.
     */
    public ValueAnimator rollAnimator;
    /**
     * TimerTask.run executes on the Timer's own thread, which is why the tasks below post to the
     * view rather than animating directly.
     */
    public Timer autoRollTimer;

    /**
     * Vertical shift applied to both children during a roll, going from 0 down to -itemHeight.
     */
    public int offsetY = 0;
    /**
     * Width this view reports; during a roll it is animated from the first child's width toward
     * secondWidth.
     */
    public int itemWidth = 0;
    public int secondWidth = 0;
    public int itemHeight = 0;
    /**
     * Set in fillView to the index just before nextIndex, wrapped to the end of the list, and used
     * to pick the delay before the next roll.
     */
    public int prevIndex = 0;
    /**
     * Data index the next recycled child will show, wrapping to 0 after the last item.
     */
    public int nextIndex = 0;
    /**
     * Largest definite width seen so far; it bounds wrap_content children and only grows until
     * resetSizes clears it.
     */
    public int maxWidth = 0;
    public int animDuration = 400;
    public boolean alphaEnabled = false;
    /**
     * One listener per child slot; it travels with its child through a tag, so its position
     * follows the data as children rotate.
     */
    public PositionClickListener firstClickListener = new PositionClickListener(0);
    public PositionClickListener secondClickListener = new PositionClickListener(1);
    public boolean autoRollEnabled = true;
    public OnItemClickListener itemClickListener;
    public RollAdapter adapter;
    public RollUpdateListener updateListener;
    public static int STATE_IDLE = 0;
    public static int STATE_ROLLING = 1;
    public static int STATE_SETTLING = 2;
    /**
     * Posted from the timer thread so the animation starts on the UI thread.
     */
    public Runnable rollRunnable = () -> rollOnce();
    /**
     * Any notifyDataChanged on the attached adapter rebuilds the children and restarts the timer
     * through setAdapter.
     */
    public RollAdapter.OnDataChangedListener adapterListener = new RollAdapter.OnDataChangedListener() {
        @Override
        public void onDataChanged() {
            setAdapter(adapter);
        }
    };

    private void rollOnce() { //滚动
        startRollAnimation();
    }

    public void setAlphaEnabled(boolean alpha) {
        alphaEnabled = alpha;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Supplies views for the ticker: createView builds or reuses a view, bindView is called for
     * whichever child is on top, and getDelay gives the wait before a roll.
     */
    public static abstract class RollAdapter<T> {
        public OnDataChangedListener listener;
        public List<T> dataList;

        public RollAdapter(List<T> dataList) {
            this.dataList = dataList;
        }

        /**
         * convertView is null when setAdapter builds the first two children and is the recycled
         * child in fillView; the returned view replaces it.
         */
        public abstract View createView(Context context, ViewGroup parent, View convertView, T data);

        public void bindView(T data, View view, int position) {
        }

        /**
         * Receives prevIndex and is passed to Timer.schedule as milliseconds, so a negative value
         * makes schedule throw IllegalArgumentException.
         */
        public abstract int getDelay(int index); //获取滚动时间

        /**
         * Does not notify; call notifyDataChanged afterwards to rebuild the view.
         */
        public void setDataList(List<T> dataList) {
            this.dataList = dataList;
        }

        /**
         * listener is set only while this adapter is attached to a view through setAdapter.
         */
        public void notifyDataChanged() {
            if (listener != null) {
                listener.onDataChanged();
            }
        }

        public interface OnDataChangedListener {
            void onDataChanged();
        }
    }

    public CustomRollView(Context context) {
        super(context);
    }

    public CustomRollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CustomRollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animator and the Timer thread when the view leaves the window.
        stopRoll();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Stacks the second child one itemHeight below the first. For example, with itemHeight 60
        // and offsetY -30, first spans -30..30 and second 30..90, so half of each falls in the
        // 60-pixel view.
        int childCount = getChildCount();
        View first = null;
        View second = null;

        if (childCount > 0) {
            first = getChildAt(0);
        }
        if (childCount > 1) {
            second = getChildAt(1);
        }

        // Nothing is placed until both children exist.
        if (childCount <= 0 || first == null || second == null) {
            return;
        }

        if (rollState == STATE_IDLE) {
            first.layout(0, 0, first.getMeasuredWidth(), itemHeight); //第一个View从(0,0)到(width,itemHeight)
            second.layout(0, itemHeight, second.getMeasuredWidth(), itemHeight * 2); //第二个View从(0,itemHeight)到(width,2*itemHeight)
        } else {
            first.layout(0, offsetY, first.getMeasuredWidth(), itemHeight + offsetY); //第一个View从(0,offsetY)到(width,itemHeight+offsetY)
            second.layout(0, itemHeight + offsetY, second.getMeasuredWidth(), itemHeight * 2 + offsetY); //第二个View从(0,itemHeight+offsetY)到(width,2*itemHeight+offsetY)
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        View first = null;
        View second = null;

        if (childCount > 0) {
            first = getChildAt(0);
        }
        if (childCount > 1) {
            second = getChildAt(1);
        }

        final ViewGroup.LayoutParams lp = getLayoutParams();
        final int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        final int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        final int mode = View.MeasureSpec.getMode(widthMeasureSpec);

        // A zero height passes only in an unspecified spec, e.g. from a vertically scrolling list.
        if (childCount <= 0 || first == null || second == null || lp == null || widthSize <= 0
                || (heightSize <= 0 && View.MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED)) {
            // Falls back to default measuring when there are fewer than two children or no layout
            // params.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // During a roll the sizes from the last idle pass are kept, while the animator drives
        // itemWidth.
        if (rollState == STATE_IDLE) {
            // The child height is unspecified when the parent gave none, AT_MOST for wrap_content,
            // and otherwise EXACTLY the given size.
            int chlidHeightSpec = heightSize <= 0
                    ? View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : View.MeasureSpec.makeMeasureSpec(heightSize,
                    lp.height == ViewGroup.LayoutParams.WRAP_CONTENT ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY);

            if (mode != MeasureSpec.UNSPECIFIED && widthSize > 0) {
                maxWidth = Math.max(widthSize, maxWidth);
            }

            // wrap_content children may take up to maxWidth, and other children get exactly the
            // offered width.
            int chlidWidthSpec = View.MeasureSpec.makeMeasureSpec(
                    lp.width == ViewGroup.LayoutParams.WRAP_CONTENT ? maxWidth : widthSize,
                    lp.width == ViewGroup.LayoutParams.WRAP_CONTENT ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY
            );

            first.measure(chlidWidthSpec, chlidHeightSpec);
            second.measure(chlidWidthSpec, chlidHeightSpec);
            // The taller child sets the slot height so both children fit the same slot.
            itemHeight = Math.max(first.getMeasuredHeight(), second.getMeasuredHeight());
            itemWidth = first.getMeasuredWidth();
            secondWidth = second.getMeasuredWidth();
        }

        // On this path the view is always exactly one slot, itemWidth by itemHeight, whatever the
        // parent offered.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY)
        );
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Restarts the timer when the window becomes visible with at least two items;
        // requestLayout restores the children's positions.
        if (visibility == VISIBLE && adapter != null
                && adapter.dataList != null && adapter.dataList.size() > 1) {
            scheduleAutoRoll();
            requestLayout();
        }else if(visibility == INVISIBLE || visibility == GONE){
            // Hiding the window drops the timer; onAnimationEnd then finds it null and schedules
            // nothing more.
            cancelAutoRollTimer();
        }
    }

    /**
     * Update listeners are removed before cancel so that cancelling stops moving the children.
     */
    public final void stopRoll() {
        if (rollAnimator != null) {
            rollAnimator.removeAllUpdateListeners();
            rollAnimator.cancel();
            rollAnimator = null;
        }
        cancelAutoRollTimer();
    }

    //用下一条数据填充复用的View，并推进索引
    public final View fillView(View convertView) {
        // Fills only when nextIndex is in range. For example, with 3 items and nextIndex 2 it
        // shows item 2, sets prevIndex to 1 and wraps nextIndex to 0.
        if (nextIndex >= 0 && nextIndex < adapter.dataList.size()) {
            // The listener is carried over, as createView may return a new view instead.
            PositionClickListener listener = (PositionClickListener) convertView.getTag(R.id.onclick_listener);
            convertView = adapter.createView(getContext(), CustomRollView.this, convertView, adapter.dataList.get(nextIndex));
            if (listener != null) {
                // Position and index tag are updated so clicks and bindItem refer to the new data
                // index.
                listener.setPosition(nextIndex);
                convertView.setTag(R.id.onclick_index, nextIndex);
                convertView.setTag(R.id.onclick_listener, listener);
                // A click handler is attached only once an item listener exists; setOnItemClick
                // attaches it later.
                if (itemClickListener != null) {
                    convertView.setOnClickListener(listener);
                }
            }
            prevIndex = nextIndex - 1;
            if (prevIndex < 0) {
                prevIndex = adapter.dataList.size() - 1;
            }

            nextIndex = nextIndex + 1;
            if (nextIndex >= adapter.dataList.size()) {
                nextIndex = 0;
            }
        }
        return convertView;
    }

    public final void bindItem(int index, View view) {
        // Does nothing for a null adapter or an out-of-range index.
        if (adapter != null && index >= 0 && index < adapter.dataList.size()) {
            adapter.bindView(adapter.dataList.get(index), view, index);
        }
    }

    public void setAdapter(RollAdapter adapter) {
        // Stops the roll before removing views so no animation or timer acts on the old children;
        // the old adapter is then detached from this view.
        stopRoll();
        removeAllViews();
        prevIndex = 0;
        if (this.adapter != null) {
            this.adapter.listener = null;
        }

        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.listener = adapterListener;
        }

        if (adapter == null || adapter.dataList == null || adapter.dataList.size() <= 0) {
            return;
        }

        // The first child shows item 0, and a null view is replaced with a blank View so there are
        // still two children.
        View child = adapter.createView(getContext(), CustomRollView.this, null, adapter.dataList.get(0));
        if (child != null) {
            child.setTag(R.id.onclick_index, 0);
            child.setTag(R.id.onclick_listener, firstClickListener);
        }
        addView(child == null ? new View(getContext()) : child);

        // With a single item the second child is another copy of item 0 and no timer starts, so
        // the view never rolls.
        if (adapter.dataList.size() == 1) {
            child = adapter.createView(getContext(), CustomRollView.this, null, adapter.dataList.get(0));
        } else {
            child = adapter.createView(getContext(), CustomRollView.this, null, adapter.dataList.get(1));
            // With two items nextIndex becomes 0, so recycled children alternate between items 0
            // and 1; with three or more the next fill starts at item 2.
            if (adapter.dataList.size() == 2) {
                nextIndex = 0;
            } else {
                nextIndex = 2;
            }
            // The first delay is getDelay(0), since prevIndex was reset above.
            scheduleAutoRoll();
        }
        if (child != null) {
            child.setTag(R.id.onclick_index, adapter.dataList.size() == 1 ? 0 : 1);
            child.setTag(R.id.onclick_listener, secondClickListener);
        }
        addView(child == null ? new View(getContext()) : child);
        // Only the top child is bound here; the bottom child is bound once it reaches the top
        // after a roll.
        bindItem(0, getChildAt(0));
        attachClickListeners();
        requestLayout();
    }

    public void setDuration(int duration) {
        animDuration = duration;
    }

    public void setOnItemClick(OnItemClickListener listener) {
        itemClickListener = listener;
        attachClickListeners();
    }

    /**
     * The timer is not cancelled; the pending task sees the flag and skips its roll, which ends
     * the chain.
     */
    public void pauseAutoRoll() {
        autoRollEnabled = false;
    }

    /**
     * Cleared sizes are recomputed on the next idle measure, which also lets maxWidth shrink.
     */
    public void resetSizes() {
        maxWidth = 0;
        itemHeight = 0;
        itemWidth = 0;
        secondWidth = 0;
    }

    public final void attachClickListeners() {
        View child;
        // Sets each child's listener position from its index tag, so positions are correct after
        // tags change.
        for (int i = 0; i < getChildCount(); i++) {
            child = getChildAt(i);
            PositionClickListener listener;
            if (child != null && child.getTag(R.id.onclick_listener) != null
                    && child.getTag(R.id.onclick_index) != null) {
                listener = (PositionClickListener) child.getTag(R.id.onclick_listener);
                listener.setPosition((int) child.getTag(R.id.onclick_index));
                if (itemClickListener != null) {
                    child.setOnClickListener(listener);
                }
            }
        }
    }

    public void resumeAutoRoll() {
        boolean wasPaused = !autoRollEnabled;
        autoRollEnabled = true;
        // Reschedules only if the roll was paused and a timer still exists; a timer dropped by
        // cancelAutoRollTimer is restarted by the visibility handler instead.
        if (wasPaused && autoRollTimer != null) {
            scheduleAutoRoll();
        }
    }

    public final void startRollAnimation() {
        if (rollAnimator != null) {
            rollAnimator.cancel();
        }
        // No roll happens before a measure has set itemHeight, which also keeps the divisor in the
        // update listener above zero.
        if (itemHeight <= 0) {
            return;
        }
        int originWidth = itemWidth;
        // For example, a first width of 200 and a second width of 260 give offset 60, so the view
        // widens from 200 to 260 over the roll.
        int offset = secondWidth - originWidth;
        rollState = STATE_ROLLING;
        if (rollAnimator == null) {
            updateListener = new RollUpdateListener(originWidth, offset, itemHeight);
            rollAnimator = ValueAnimator.ofInt(0, itemHeight);
            // animDuration is read only when the animator is built, so setDuration affects rolls
            // only after stopRoll has dropped the animator.
            rollAnimator.setDuration(animDuration);
            rollAnimator.addUpdateListener(updateListener);
            rollAnimator.addListener(animatorListener);
        } else {
            rollAnimator.cancel();
            // A reused animator gets the current sizes, since they may have changed since the last
            // roll.
            updateListener.reconfigure(originWidth, offset, itemHeight);
            rollAnimator.setIntValues(0, itemHeight);
        }
        rollAnimator.start();
    }

    public class RollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public int startWidth;
        public int offset;
        public int totalHeight;

        public RollUpdateListener(int originWidth, int offset, int height) {
            startWidth = originWidth;
            this.offset = offset;
            totalHeight = height;
        }

        public void reconfigure(int originWidth, int offset, int height) {
            this.offset = offset;
            this.startWidth = originWidth;
            this.totalHeight = height;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            int val = (int) animator.getAnimatedValue();
            // For example, val 30 of totalHeight 60 with startWidth 200 and offset 60 gives
            // itemWidth 230 and offsetY -30.
            CustomRollView.this.itemWidth = startWidth + (int) ((val * 1.0 / totalHeight) * offset);
            CustomRollView.this.offsetY = -val;

            if (CustomRollView.this.getChildCount() >= 2 && alphaEnabled) {
                // The top child fades from 1 to 0 as val goes from 0 to totalHeight, while the
                // incoming child stays opaque.
                float ratio = 1.0f - (val * 1.0f / totalHeight);
                ratio = ratio > 0 ? ratio : 0;
                View first = CustomRollView.this.getChildAt(0);
                View second = CustomRollView.this.getChildAt(1);
                first.setAlpha((ratio >= 1 ? 1 : ratio));
                second.setAlpha(1.0f);
            }

            // requestLayout lets onMeasure report the new itemWidth and onLayout apply offsetY.
            CustomRollView.this.requestLayout();
        }
    }

    public Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Setting idle first makes the following layout place the children at their resting
            // positions.
            rollState = STATE_IDLE; //idle状态
            if (CustomRollView.this.getChildCount() >= 0) {
                View child = CustomRollView.this.getChildAt(0); //返回第一个子View
                // The top child that scrolled out is moved to the bottom and refilled with the
                // next item, so the view only ever holds two children.
                CustomRollView.this.removeView(child); //移除第一个子View
                CustomRollView.this.addView(fillView(child)); //用下一条数据填充后添加到末尾

                child = CustomRollView.this.getChildAt(0);
                if (child != null && child.getTag(R.id.onclick_index) != null) {
                    // The new top child is bound using the data index stored in its tag by
                    // fillView or setAdapter.
                    bindItem((int) child.getTag(R.id.onclick_index), child);
                }

            }
            if (CustomRollView.this.getChildCount() >= 2 && alphaEnabled) {
                View first = CustomRollView.this.getChildAt(0);
                View second = CustomRollView.this.getChildAt(1);
                // Restores full opacity so the recycled child is not left faded.
                first.setAlpha(1.0f);
                second.setAlpha(1.0f);
            }
            CustomRollView.this.requestLayout();

            // The next roll goes on the same timer with the delay for prevIndex, which is the item
            // now on top; a null timer means rolling was stopped.
            if (autoRollTimer != null) {
                autoRollTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The check runs when the timer fires, not when it is scheduled. A paused
                        // roll is skipped, which also ends the chain until resumeAutoRoll starts
                        // it again.
                        if (autoRollEnabled) {
                            post(rollRunnable);
                        }
                    }
                }, adapter.getDelay(prevIndex));
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Returns to the idle layout, with both children at their resting positions.
            rollState = STATE_IDLE; //idle状态
            CustomRollView.this.requestLayout();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    public class PositionClickListener implements OnClickListener {
        /**
         * Updated by fillView and attachClickListeners so it matches the data index the child
         * currently shows.
         */
        public int position;

        public PositionClickListener(int position) {
            this.position = position;
        }

        public void setPosition(int pos) {
            this.position = pos;
        }

        @Override
        public void onClick(View v) {
            CydeZaHelp.a(
                    v
            );
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        }
    }

    public final void scheduleAutoRoll() {
        //new一个Timer类
        if (autoRollTimer != null) {
            // Any existing timer is replaced, even during a roll; in that case nothing is
            // scheduled now, because onAnimationEnd will schedule on the new timer.
            autoRollTimer.cancel();
        }
        autoRollTimer = new Timer();
        if (rollState == STATE_ROLLING) {
            return;
        }
        autoRollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (autoRollEnabled) {
                    post(rollRunnable);
                }
            }
        }, adapter.getDelay(prevIndex)); //延迟getDelay(prevIndex)后执行一次滚动，动画结束后再重新调度
    }

    public final void cancelAutoRollTimer() {
        if (autoRollTimer != null) {
            // Nulling the timer also stops onAnimationEnd and resumeAutoRoll from scheduling on
            // it.
            autoRollTimer.cancel();
            autoRollTimer = null;
        }
    }
}
