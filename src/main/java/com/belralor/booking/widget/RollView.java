/*
 * A ViewGroup that shows one item of an adapter's list at a time and periodically scrolls it
 * upward to reveal the next, using two child views that are recycled in turn. setAdapter builds
 * children for the first two items and starts a Timer. Each timer tick posts onRollTick to the
 * view's thread, which runs a ValueAnimator from 0 to itemHeight. Each frame sets offsetY and
 * interpolates firstWidth toward secondWidth, then requestLayout feeds these into onMeasure and
 * onLayout. When the animation ends, the top child is removed, rebound to the item at nextIndex
 * and appended at the bottom, with its click listener carried along in view tags.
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

public class RollView extends ViewGroup {

    /**
     * Values for rollState; onMeasure and onLayout only distinguish STATE_IDLE from anything else.
     */
    public static int STATE_IDLE = 0;
    public static int STATE_ANIMATING = 1;

    /**
     * Set to STATE_ANIMATING by startRoll and back to STATE_IDLE on animation end or cancel; while
     * not idle, onMeasure keeps cached sizes and onLayout applies offsetY.
     */
    public int rollState = STATE_IDLE;
    /**
     * Vertical shift of both children during a roll, running from 0 down to -itemHeight; written
     * by OffsetAnimatorUpdater.
     */
    public int offsetY = 0;

    /**
     * Measured widths of the top and bottom child; firstWidth becomes this view's own width and is
     * interpolated toward secondWidth during a roll.
     */
    public int firstWidth = 0;
    public int secondWidth = 0;

    /**
     * One row's height, the taller of the two children; also this view's measured height and the
     * animator's end value.
     */
    public int itemHeight = 0;

    public RollAdapter adapter;

    public ValueAnimator animator;

    public OffsetAnimatorUpdater offsetUpdater;

    /**
     * Data index the next recycled view will show; wraps to 0 past the end of the list.
     */
    public int nextIndex = 0;

    /**
     * Largest positive width seen from a bounded width spec; it only grows until reset clears it,
     * and it bounds children when this view wraps content.
     */
    public int maxWidth = 0;

    public OnItemClickListener onItemClickListener;

    /**
     * Animation length in milliseconds, also added to period for the timer's repeat interval.
     */
    public long duration = 400;

    /**
     * Delay in milliseconds before the first roll.
     */
    public long period = 5000;

    public boolean alphaEnabled = false;

    /**
     * TimerTask runs on the Timer's own thread, so the task only posts rollRunnable instead of
     * touching views.
     */
    public Timer timer;

    /**
     * Shared with the top and bottom children through the onclick_listener tag; 0 and 1 are the
     * initial data indexes.
     */
    public ChildClickListener firstClickListener = new ChildClickListener(0);
    public ChildClickListener secondClickListener = new ChildClickListener(1);

    /**
     * Read by the timer task; pause and resume flip it without cancelling the timer, so ticks keep
     * firing but start no roll while false.
     */
    public boolean running = true;

    public Runnable rollRunnable = () -> onRollTick();

    /**
     * Any notifyDataChanged on the adapter rebuilds both children from scratch via setAdapter.
     */
    public RollAdapter.OnDataChangedListener dataChangedListener = new RollAdapter.OnDataChangedListener() {
        @Override
        public void onDataChanged() {
            setAdapter(adapter);
        }
    };

    public RollView(Context context) {
        super(context);
    }

    public RollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public RollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAlphaEnabled(boolean alphaEnabled) {
        this.alphaEnabled = alphaEnabled;
    }

    /**
     * Update listeners are removed before cancel so no further frame rewrites firstWidth or
     * offsetY; nulling the field makes startRoll build a fresh animator.
     */
    public final void stopRolling() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
        stopTimer();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here keeps the Timer thread from posting rolls to a view that has left the
        // window.
        stopRolling();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        View first = null;
        View second = null;
        if (count > 0) {
            first = getChildAt(0);
        }
        if (count > 1) {
            second = getChildAt(1);
        }
        // Nothing is laid out unless both children exist.
        if (count <= 0 || first == null || second == null) {
            return;
        }
        // Idle: the first child fills the visible row and the second waits one row below. Rolling:
        // both shift by offsetY, e.g. itemHeight 40 and offsetY -10 place the first at -10..30 and
        // the second at 30..70.
        if (rollState == STATE_IDLE) {
            first.layout(0, 0, first.getMeasuredWidth(), itemHeight);
            second.layout(0, itemHeight, second.getMeasuredWidth(), itemHeight * 2);
        } else {
            first.layout(0, offsetY, first.getMeasuredWidth(), itemHeight + offsetY);
            second.layout(0, itemHeight + offsetY, second.getMeasuredWidth(), itemHeight * 2 + offsetY);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        View first = null;
        View second = null;
        if (count > 0) {
            first = getChildAt(0);
        }
        if (count > 1) {
            second = getChildAt(1);
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Falls back to default measuring until both children, layout params, a non-zero width and
        // a non-zero or unspecified height spec are present.
        if (count <= 0 || first == null || second == null || params == null
                || (height <= 0 && heightMode != MeasureSpec.UNSPECIFIED) || width <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Children are only re-measured while idle; during a roll the animator drives firstWidth.
        if (rollState == STATE_IDLE) {
            // Zero height gives children an UNSPECIFIED spec; otherwise they get the given height,
            // AT_MOST when this view wraps content and EXACTLY otherwise.
            int childHeightSpec = height <= 0
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(height,
                    params.height == ViewGroup.LayoutParams.WRAP_CONTENT ?
                            MeasureSpec.AT_MOST
                            : MeasureSpec.EXACTLY);

            // An UNSPECIFIED width spec leaves maxWidth untouched.
            if (widthMode != MeasureSpec.UNSPECIFIED) {
                if (width > 0) {
                    maxWidth = Math.max(width, maxWidth);
                }
            }
            // Example: WRAP_CONTENT width, spec width 300, earlier maxWidth 360 gives children
            // AT_MOST 360; a fixed width passes 300 EXACTLY.
            int childWidthSpec = MeasureSpec.makeMeasureSpec(params.width == ViewGroup.LayoutParams.WRAP_CONTENT ? maxWidth : width,
                    params.width == ViewGroup.LayoutParams.WRAP_CONTENT ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY);

            first.measure(childWidthSpec, childHeightSpec);
            second.measure(childWidthSpec, childHeightSpec);

            itemHeight = Math.max(first.getMeasuredHeight(), second.getMeasuredHeight());

            firstWidth = first.getMeasuredWidth();
            secondWidth = second.getMeasuredWidth();
        }
        // The view's own size ignores the incoming spec: width firstWidth and height one row,
        // which hides the second child below the bottom edge.
        super.onMeasure(MeasureSpec.makeMeasureSpec(firstWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Rolling restarts only for lists with more than one item; startTimer cancels any earlier
        // timer, so repeated visibility changes do not stack timers.
        if (visibility == View.VISIBLE && adapter != null) {
            if (adapter.getDataList() != null && adapter.getDataList().size() > 1) {
                startTimer();
                requestLayout();
            }
        } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
            stopTimer();
        }
    }


    /**
     * Runs on the view's thread because the timer task posts it.
     */
    private void onRollTick() {
        startRoll();
    }

    // Rebinds the recycled view to the next data item and advances the index cyclically.
    public final View createItemView(View convertView) {
        if (nextIndex >= 0 && nextIndex < adapter.getDataList().size()) {
            // The listener is carried over to the returned view, so each of the two
            // ChildClickListeners follows its row and only needs its index updated.
            ChildClickListener clickListener = (ChildClickListener) convertView.getTag(R.id.onclick_listener);
            convertView = adapter.createView(getContext(), this, convertView, adapter.getDataList().get(nextIndex));
            // A null from the adapter becomes an empty View so that addView always gets a child.
            if (convertView == null) {
                convertView = new View(getContext());
            }
            if (clickListener != null) {
                clickListener.setIndex(nextIndex);
                convertView.setTag(R.id.onclick_index, nextIndex);
                convertView.setTag(R.id.onclick_listener, clickListener);
                if (onItemClickListener != null) {
                    // Without an item-click listener the tag is still stored, so
                    // bindClickListeners can attach it later.
                    convertView.setOnClickListener(clickListener);
                }
            }
            // Example with three items: nextIndex 2 becomes 3, which wraps to 0.
            nextIndex++;
            if (nextIndex >= adapter.getDataList().size()) {
                nextIndex = 0;
            }
        }
        return convertView;
    }


    /**
     * Out-of-range indexes and a missing adapter are ignored.
     */
    public final void notifyItemSelected(int index) {
        if (adapter != null && index >= 0 && index < adapter.getDataList().size()) {
            adapter.onItemSelected(adapter.getDataList().get(index), index);
        }
    }

    /**
     * Called from onAnimationStart with the index tags of the outgoing and incoming rows.
     */
    public final void notifyItemRolled(int prev, int next) {
        if (adapter != null && prev >= 0 && prev < adapter.getDataList().size()) {
            adapter.onItemRolled(adapter.getDataList().get(prev), adapter.getDataList().get(next), prev);
        }
    }


    /**
     * Reports the data index its row currently shows; setIndex is called each time that row is
     * rebound.
     */
    public class ChildClickListener implements View.OnClickListener {
        public int index;

        public ChildClickListener(int index) {
            this.index = index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            CydeZaHelp.a(view);
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, index);
            }
        }
    }

    /**
     * Rolling stops before the children are removed, and the old adapter loses this view's change
     * listener so it can no longer trigger rebuilds. A null or empty list leaves the view with no
     * children.
     */
    public void setAdapter(RollAdapter adapter) {
        stopRolling();
        removeAllViews();
        if (this.adapter != null) {
            this.adapter.setListener(null);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.setListener(dataChangedListener);
        }
        if (adapter == null || adapter.getDataList() == null
                || adapter.getDataList().size() <= 0) {
            return;
        }
        // The top child shows item 0 and is tagged with firstClickListener at index 0.
        View convertView = adapter.createView(getContext(), this, null, adapter.getDataList().get(0));
        if (convertView != null) {
            convertView.setTag(R.id.onclick_index, 0);
            convertView.setTag(R.id.onclick_listener, firstClickListener);
        }
        addView(convertView == null ? new View(getContext()) : convertView);
        int index = 0;
        // A single-item list shows item 0 in both rows and starts no timer, so it never rolls.
        // With two items nextIndex is 0, so rows alternate 0, 1, 0; with three or more the third
        // item comes next.
        if (adapter.getDataList().size() == 1) {
            convertView = adapter.createView(getContext(), this, null, adapter.getDataList().get(0));
        } else {
            convertView = adapter.createView(getContext(), this, null, adapter.getDataList().get(1));
            index = 1;
            if (adapter.getDataList().size() == 2) {
                nextIndex = 0;
            } else {
                nextIndex = 2;
            }
            startTimer();
        }
        if (convertView != null) {
            convertView.setTag(R.id.onclick_index, index);
            convertView.setTag(R.id.onclick_listener, secondClickListener);
        }
        addView(convertView == null ? new View(getContext()) : convertView);
        // Item 0 is reported as selected, then tag-based listeners are attached.
        notifyItemSelected(0);
        bindClickListeners();
        requestLayout();
    }

    /**
     * Read when startRoll first builds the animator and when startTimer schedules; an animator
     * that already exists keeps its earlier duration.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }


    public void setOnItemClick(OnItemClickListener listener) {
        onItemClickListener = listener;
        bindClickListeners();
    }

    /**
     * Takes effect at the next startTimer call.
     */
    public void setPeriod(int period) {
        this.period = period;
    }

    public void pause() {
        running = false;
    }

    /**
     * Clears cached sizes so maxWidth can shrink; it does not request a layout itself.
     */
    public void reset() {
        maxWidth = 0;
        itemHeight = 0;
        firstWidth = 0;
        secondWidth = 0;
    }

    /**
     * Points each child's tagged listener at the child's index tag; children lacking either tag
     * are skipped.
     */
    public final void bindClickListeners() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null ||
                    child.getTag(R.id.onclick_listener) == null
                    || child.getTag(R.id.onclick_index) == null) {
                continue;
            }
            ChildClickListener clickListener = (ChildClickListener) child.getTag(R.id.onclick_listener);
            clickListener.setIndex((int) child.getTag(R.id.onclick_index));
            if (onItemClickListener != null) {
                child.setOnClickListener(clickListener);
            }
        }
    }

    public void resume() {
        running = true;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int index);
    }

    /**
     * Supplies item views and callbacks. createView may reuse convertView, and a null return is
     * replaced by an empty View. setDataList does not notify, so notifyDataChanged is needed to
     * rebuild.
     */
    public static abstract class RollAdapter<T> {

        public List<T> dataList;
        public OnDataChangedListener listener;

        public RollAdapter(List<T> dataList) {
            this.dataList = dataList;
        }

        /**
         * Set by RollView.setAdapter, which clears it on the adapter it replaces.
         */
        void setListener(OnDataChangedListener listener) {
            this.listener = listener;
        }

        List<T> getDataList() {
            return dataList;
        }

        public void notifyDataChanged() {
            if (listener != null) {
                listener.onDataChanged();
            }
        }

        public abstract View createView(Context context, ViewGroup parent, View convertView, T data);

        public void onItemSelected(T data, int position) {

        }

        public void onItemRolled(T prevData, T nextData, int position) {

        }

        public void setDataList(List<T> dataList) {
            this.dataList = dataList;
        }

        public interface OnDataChangedListener {
            void onDataChanged();
        }
    }

    public final void startRoll() {
        if (animator != null) {
            animator.cancel();
        }
        // Before the first measure itemHeight is 0, so no roll starts.
        if (itemHeight <= 0) return;
        int fromWidth = firstWidth;
        // toWidth is the width change, not a target, e.g. firstWidth 200 and secondWidth 260 give
        // 60.
        int toWidth = secondWidth - firstWidth;
        rollState = STATE_ANIMATING;
        // The animator is built once and reused; later rolls re-target it with the current widths
        // and height.
        if (animator == null) {
            offsetUpdater = new OffsetAnimatorUpdater(fromWidth, toWidth, itemHeight);
            animator = ValueAnimator.ofInt(0, itemHeight);
            animator.setDuration(duration);
            animator.addUpdateListener(offsetUpdater);
            animator.addListener(animatorListener);
        } else {
            animator.cancel();
            offsetUpdater.setValues(fromWidth, toWidth, itemHeight);
            animator.setIntValues(0, itemHeight);
        }
        animator.start();
    }

    public Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            if (getChildCount() >= 0) {
                // The outgoing top row and the incoming row are reported by their index tags
                // before any frame moves them.
                View prev = getChildAt(0);
                View next = null;
                if (getChildCount() >= 2) {
                    next = getChildAt(1);
                }
                if (prev != null && prev.getTag(R.id.onclick_index) != null) {
                    if (next == null) {
                        notifyItemRolled((int) prev.getTag(R.id.onclick_index), -1);
                    } else {
                        notifyItemRolled((int) prev.getTag(R.id.onclick_index),
                                (int) next.getTag(R.id.onclick_index));
                    }
                }
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            rollState = STATE_IDLE;
            // The view that scrolled out is recycled for the next item and appended at the bottom.
            if (getChildCount() >= 0) {
                View firstView = getChildAt(0);
                removeView(firstView);
                View nextView = createItemView(firstView);
                addView(nextView);
                firstView = getChildAt(0);
                if (firstView != null && firstView.getTag(R.id.onclick_index) != null) {
                    notifyItemSelected((int) firstView.getTag(R.id.onclick_index));
                }
            }
            // Restores full opacity, since the recycled view was faded out during the roll.
            if (getChildCount() >= 2 && alphaEnabled) {
                View firstView = getChildAt(0);
                View secondView = getChildAt(1);
                firstView.setAlpha(1f);
                secondView.setAlpha(1f);
            }
            requestLayout();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Back to idle, so the next layout places the children at offset 0.
            rollState = STATE_IDLE;
            requestLayout();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * schedule with a period is fixed-delay: the first tick comes after period, then every period
     * plus duration, e.g. 5000 + 400 = 5400 ms. Any earlier timer is cancelled first.
     */
    public final void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (running) {
                    post(rollRunnable);
                }
            }
        }, period, period + duration);
    }

    public final void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Turns the animator's 0..height value into the row offset, the interpolated width and an
     * optional fade.
     */
    public class OffsetAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {

        public int originWidth;

        public int offset;

        public int height;

        public OffsetAnimatorUpdater(int originWidth, int toWidth, int height) {
            this.originWidth = originWidth;
            this.offset = toWidth;
            this.height = height;
        }

        public void setValues(int originWidth, int toWidth, int height) {
            this.offset = toWidth;
            this.originWidth = originWidth;
            this.height = height;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int value = (int) animation.getAnimatedValue();
            // Width grows linearly with the scroll, e.g. value 20 of height 40 with originWidth
            // 200 and offset 60 gives 200 + 30 = 230.
            firstWidth = originWidth + (int) (value * 1.0 / height * offset);
            offsetY = -value;
            if (getChildCount() >= 2 && alphaEnabled) {
                View firstView = getChildAt(0);
                View secondView = getChildAt(1);
                // Only the outgoing row fades, from 1 at value 0 to 0 at full height; the incoming
                // row stays opaque.
                float alpha = 1f - 1f * value / height;
                if (alpha <= 0f) {
                    alpha = 0f;
                }
                firstView.setAlpha(alpha >= 1f ? 1f : alpha);
                secondView.setAlpha(1f);
            }
            requestLayout();
        }
    }
}
