/*
 * Shows a task-progress row for a TaskProcessEntity: a fixed first circle, a horizontal list of
 * middle circles, and an end view showing the discounted amount. setData stores the entity and
 * calls refreshViews, which rebuilds the items list and notifies TaskAdapter. The adapter reads
 * the outer items, style and context fields on every call, so it has no data of its own. setStyle
 * only swaps resources and does not redraw, so it takes effect at the next setData. A touch
 * released on the list is forwarded as a click to the view two levels above it.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.TaskProcessEntity;
import com.belralor.booking.R;
import com.belralor.booking.me.entity.TaskItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.CollectionUtils;
import app.util2.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class TaskScheduleView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_LARGE = 1;

    @BindView(R.id.tv_task1)
    public TextView tv_task1;
    @BindView(R.id.rv_task)
    public RecyclerView rv_task;
    @BindView(R.id.line_end)
    public View line_end;
    @BindView(R.id.tv_task_end)
    public TextView tv_task_end;
    public Context context;
    public int style = STYLE_DEFAULT;
    /**
     * Completed-task backgrounds by task position: index 0 for task 1, index 1 for task 2, and so
     * on; refreshViews makes tasks past the fourth reuse the last entry.
     */
    public int[] iconResIds = {R.drawable.task_1_icon, R.drawable.task_2_icon,
            R.drawable.task_3_icon, R.drawable.task_4_icon};
    /**
     * Background of the end view, which refreshViews applies whatever the completion count.
     */
    public int endBackgroundRes = R.drawable.icon_welfare_centre_red_envelopes_most;
    /**
     * Middle circles for tasks 2 to questNum - 1; refreshViews replaces the list rather than
     * editing it, and TaskAdapter reads this field directly.
     */
    public List<TaskItem> items = new ArrayList<>();
    /**
     * Background and size for a task not yet done; setStyle leaves it the same in both styles.
     */
    public int defaultIconRes = R.drawable.task_schedule_1;
    public TaskAdapter adapter;
    public TaskProcessEntity processEntity;

    /**
     * Both shorter constructors chain to the three-argument one, which runs init after super so
     * the layout is inflated only once.
     */
    public TaskScheduleView(Context context) {
        this(context, null);
    }

    public TaskScheduleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        // When PatchProxy reports the call as handled, the method returns at once and its body is
        // skipped; most methods in this file open with the same guard.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 35820, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Kept because TaskAdapter.onCreateViewHolder inflates its items from this context.
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflation returns this view itself; for any non-null inflater
        // the instanceof test holds, so the XMLParseInstrumentation branch is taken.
        View v = !(inflater instanceof LayoutInflater)
                ? inflater.inflate(R.layout.view_task_schedule, this, true)
                : XMLParseInstrumentation.inflate(inflater, R.layout.view_task_schedule, this, true);
        // Binding this view fills tv_task1, rv_task, line_end and tv_task_end through
        // TaskScheduleView_ViewBinding; it must come before rv_task is used below.
        ButterKnife.bind(v);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        adapter = new TaskAdapter();
        rv_task.setLayoutManager(manager);
        rv_task.setAdapter(adapter);
        // On ACTION_UP the view two levels above rv_task gets performClick; returning false keeps
        // the RecyclerView's own scrolling working.
        rv_task.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 35822, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((View) (rv_task.getParent().getParent())).performClick();
                }
                return false;
            }
        });
    }

    public TaskScheduleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only stores the style and swaps icon and end resources; nothing is redrawn until setData
     * runs refreshViews again.
     */
    public void setStyle(int style) {
        this.style = style;
        if (style == STYLE_LARGE) {
            endBackgroundRes = R.drawable.big_icon_welfare_centre_red_envelopes_most;
            iconResIds = new int[]{R.drawable.task_big1_icon, R.drawable.task_big2_icon,
                    R.drawable.task_big3_icon, R.drawable.task_big4_icon};
        } else {
            endBackgroundRes = R.drawable.icon_welfare_centre_red_envelopes_most;
            iconResIds = new int[]{R.drawable.task_1_icon, R.drawable.task_2_icon,
                    R.drawable.task_3_icon, R.drawable.task_4_icon};
        }
    }

    /**
     * A null entity is accepted and makes refreshViews hide the row.
     */
    public void setData(TaskProcessEntity processEntity) {
        if (PatchProxy.proxy(new Object[]{processEntity}, this, changeQuickRedirect, false, 35819, new Class[]{TaskProcessEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        this.processEntity = processEntity;
        refreshViews();
    }

    private void refreshViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35821, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only a non-null entity with a quest count above zero is drawn; otherwise the four views
        // are hidden and items and the adapter are left as they were.
        if (processEntity != null && processEntity.getQuestNum() > 0) {
            int completeNum = processEntity.getCompleteNum();
            int total = processEntity.getQuestNum();
            // Clamped so a complete count above the total marks every task done without going past
            // the icons for the total.
            if (completeNum > total) {
                completeNum = total;
            }
            // The first circle counts as done once completeNum is 1 or more; zero or a negative
            // count shows "1" on the default background.
            if (completeNum > 0) {
                tv_task1.setText("");
                tv_task1.setBackgroundResource(iconResIds[0]);
            } else {
                tv_task1.setText("1");
                tv_task1.setBackgroundResource(defaultIconRes);
            }
            tv_task_end.setText(processEntity.getDiscountedAmount());
            tv_task_end.setBackgroundResource(endBackgroundRes);
            items = new ArrayList<>();
            // Tasks 2 to total - 1 go to the list, since task 1 and the end view are drawn
            // separately. For total 5 and completeNum 3: task 2 gets iconResIds[1], task 3 gets
            // iconResIds[2], task 4 shows "4" on defaultIconRes. A total of 1 or 2 leaves the list
            // empty.
            for (int i = 2; i <= (total - 1); i++) {
                if (i <= completeNum) {
                    //完成
                    int resIndex = i - 1;
                    // For total 6 and completeNum 6, task 5 gives resIndex 4, which is clamped to
                    // 3, the last icon.
                    if (resIndex >= iconResIds.length) {
                        resIndex = iconResIds.length - 1;
                    }
                    TaskItem item = new TaskItem("", iconResIds[resIndex]);
                    items.add(item);
                } else {
                    TaskItem item = new TaskItem(String.valueOf(i), defaultIconRes);
                    items.add(item);
                }
            }
            //设置圈圈大小
            ViewGroup.LayoutParams layoutParams = tv_task1.getLayoutParams();
            // These sizes match those TaskAdapter sets on each list circle, so the first circle
            // and the list circles look the same in either style.
            if (style != STYLE_LARGE) {
                layoutParams.height = (int) (ScreenUtil.dpToPx(22f));
                layoutParams.width = (int) (ScreenUtil.dpToPx(22f));
                tv_task1.setLayoutParams(layoutParams);
                tv_task1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            } else {
                layoutParams.height = (int) (ScreenUtil.dpToPx(36f));
                layoutParams.width = (int) (ScreenUtil.dpToPx(36f));
                tv_task1.setLayoutParams(layoutParams);
                tv_task1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Shown again here because the branch below may have hidden them on an earlier call.
            tv_task1.setVisibility(VISIBLE);
            rv_task.setVisibility(VISIBLE);
            tv_task_end.setVisibility(VISIBLE);
            line_end.setVisibility(VISIBLE);
        } else {
            tv_task1.setVisibility(GONE);
            rv_task.setVisibility(GONE);
            tv_task_end.setVisibility(GONE);
            line_end.setVisibility(GONE);
        }
    }

    @Instrumented
    public class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35825, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            // An empty items list gives zero rows, which is the case when total is 1 or 2.
            if (CollectionUtils.isEmpty(items)) {
                return 0;
            }

            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 35824, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // These guards return without binding, leaving a recycled view showing whatever it
                // held before.
                if (CollectionUtils.isEmpty(items)) {
                    return;
                }
                if (items.size() <= position) {
                    return;
                }
                TaskItem item = items.get(position);
                if (item == null) {
                    return;
                }
                // Size and text size are set per bind because the outer style can change between
                // binds.
                ViewGroup.LayoutParams layoutParams = itemViewHolder.tv_task.getLayoutParams();
                if (TaskScheduleView.this.style != STYLE_LARGE) {
                    layoutParams.height = (int) (ScreenUtil.dpToPx(22f));
                    layoutParams.width = (int) (ScreenUtil.dpToPx(22f));
                    itemViewHolder.tv_task.setLayoutParams(layoutParams);
                    itemViewHolder.tv_task.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                } else {
                    layoutParams.height = (int) (ScreenUtil.dpToPx(36f));
                    layoutParams.width = (int) (ScreenUtil.dpToPx(36f));
                    itemViewHolder.tv_task.setLayoutParams(layoutParams);
                    itemViewHolder.tv_task.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
                }
                itemViewHolder.tv_task.setText(item.getText());
                itemViewHolder.tv_task.setBackgroundResource(item.getBackgroundResId());
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 35823, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
            if (result.isSupported) {
                return (RecyclerView.ViewHolder) result.result;
            }
            // The parent is passed for layout params but not attached, since RecyclerView adds the
            // item view itself.
            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView = !(inflater instanceof LayoutInflater)
                    ? inflater.inflate(R.layout.item_task_schedule, parent, false)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.item_task_schedule, parent, false);
            return new ItemViewHolder(itemView);
        }

        /**
         * ButterKnife.bind(this, itemView) fills tv_task through
         * TaskScheduleView$TaskAdapter$ItemViewHolder_ViewBinding.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_task)
            public TextView tv_task;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
