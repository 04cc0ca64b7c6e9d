/*
 * Renders a driver's multi-order task card from a MultiOrderTaskModel. setData hides the card for
 * a null model. Otherwise it logs one exposure event, sizes the subtitle icon, detail image and
 * node view from the node count and the open flag, then fills the subtitle, the countdown and the
 * node view. Open tasks get a styled reward subtitle and a CountDownTimer kept in countDownTimer.
 * Closed tasks show the start image and have no timer. Clicks read the fields cached by the last
 * setData: the start image notifies the listener only while the task is closed, and the card body
 * logs an event and opens detailUrl.
 */
package com.belralor.booking.driver.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.other.MultiOrderNodeEntity;
import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.driver.R;
import com.belralor.booking.me.widget.PlainTypefaceSpan;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.util.ResourceUtil;
import app.util.ScreenUtil;

import java.lang.ref.WeakReference;

import passenger.view.TextInputListener;
import app.tracking.OrderEventTracker;

/**
 * Keeps the last bound task's id, position, open flag and detail URL so that click handlers, which
 * run later, can log and navigate without the model.
 */
public class MultiOrderTaskViewDriver extends LinearLayout {

    @BindView(R.id.clRoot)
    ConstraintLayout clRoot;
    @BindView(R.id.cl_driver_multiOrderTask)
    ConstraintLayout cl_driver_multiOrderTask;
    @BindView(R.id.customRoundImage)
    CustomRoundImageView customRoundImage;
    @BindView(R.id.iv_driver_multiOrderTaskDetail)
    ImageView iv_driver_multiOrderTaskDetail;
    @BindView(R.id.iv_start_multiOrderTask)
    ImageView iv_start_multiOrderTask;
    @BindView(R.id.tv_multiOrderTask_time_day)
    TextView tv_multiOrderTask_time_day;
    @BindView(R.id.tv_driver_multiOrder_subTitle)
    TextView tv_driver_multiOrder_subTitle;
    @BindView(R.id.iv_subtitle_icon)
    ImageView iv_subtitle_icon;

    /**
     * Set by setData to the string form of the model id, then used by both click paths for event
     * logging and passed to the listener.
     */
    public String taskId;
    /**
     * Values for fromType, which is passed through to click events; FROM_TYPE_DEFAULT applies
     * until setFromType is called.
     */
    public static final int FROM_TYPE_FIRST = 1;
    public static final int FROM_TYPE_SECOND = 2;
    public static final int FROM_TYPE_THIRD = 3;
    public static final int FROM_TYPE_DEFAULT = 5;

    /**
     * Notified only from the start-image click, and only while open is false; may be null.
     */
    public TextInputListener multiOrderTaskListener;
    public int fromType = FROM_TYPE_DEFAULT;

    /**
     * 曝光埋点的 view 的位置
     */
    public String viewPosition = "";

    /**
     * At most one live timer: a new open binding cancels the old one first, and cancelCountDown,
     * onFinish and detaching from the window clear it.
     */
    public CountDownTimer countDownTimer;

    @BindView(R.id.driver_node_view)
    DriverNodeView driver_node_view;

    /**
     * Held weakly so the view does not keep its context alive; click navigation happens only when
     * it still resolves to an Activity.
     */
    public WeakReference<Context> contextRef;

    public String detailUrl = "";
    /**
     * 任务是否已开启
     */
    public boolean open = false;
    /**
     * 当前任务是否已经有过曝光上报
     */
    public boolean reported = false;

    /**
     * 为 true 时不进行曝光打点
     */
    public boolean fromTs = false;
    /**
     * Sizes in dp, converted to pixels with dpToPxInt at each use.
     */
    private static final int MARGIN_404 = 37;
    private static final int MARGIN_4_T = 17;
    private static final int MARGIN_4_DETAIL = 11;
    private static final int ICON_WIDTH_4_404 = 96;
    private static final int ICON_WIDTH_404 = 86;
    private static final int ICON_HEIGHT_404 = 20;
    private static final int ICON_HEIGHT_4 = 23;
    private static final int OTHER_ICON_TOP = 10;


    /**
     * OPEN_ICON_TOP is the subtitle icon's top margin for an open task with three or fewer nodes,
     * or with none.
     */
    private static final int OPEN_MARGIN_404_T = 21;
    private static final int OPEN_MARGIN_4_T = 17;
    private static final int OPEN_MARGIN_404 = 27;
    private static final int OPEN_MARGIN_404_DETAIL = 7;
    private static final int OPEN_ICON_TOP = 24;

    /**
     * Every constructor calls init, so inflation and binding happen however the view is created.
     */
    public MultiOrderTaskViewDriver(Context context) {
        super(context);
        init(context);

    }

    public MultiOrderTaskViewDriver(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiOrderTaskViewDriver(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 配置任务数据
     *
     * @param task
     */
    public void setData(MultiOrderTaskModel task) {

        // A null model hides the card and returns early, leaving the cached fields and any running
        // timer unchanged.
        if (task != null) {
            clRoot.setVisibility(VISIBLE);
        } else {
            clRoot.setVisibility(GONE);
            return;
        }

        boolean isFinish = task.isFinish();

        String totalReward = task.getTotalReward();
        String nextReward = task.getNextReward();
        String nextNumber = task.getNextNumber();

        taskId = task.getTaskId() + "";
        viewPosition = task.getViewPosition();

        // Exposure is logged at most once per instance: reported is never set back to false, so
        // binding another task later logs nothing.
        if (!fromTs && !reported) {
            // fromTs 为 true 时不进行曝光记录
            OrderEventTracker.trackOrdersTaskView(DiDaApplicationLike.context, 2, taskId, task.isOpen() ? 1 : 0,
                    task.getViewPosition());
            reported = true;
        }

        open = task.isOpen();
        detailUrl = task.getDetailUrl();
        // Defaults cover the case of three or fewer nodes: icon size ICON_WIDTH_4_404 x
        // ICON_HEIGHT_4, drawable bc9, top OPEN_ICON_TOP and detail margin MARGIN_4_DETAIL.
        int marginDetail;
        int detailIconW = app.util2.ScreenUtil.dpToPxInt(DiDaApplicationLike.context, ICON_WIDTH_4_404);
        int detailIconH = app.util2.ScreenUtil.dpToPxInt(DiDaApplicationLike.context, ICON_HEIGHT_4);
        int resId = R.drawable.bc9;
        int detailIconTop = app.util2.ScreenUtil.dpToPxInt(DiDaApplicationLike.context, OPEN_ICON_TOP);
        // More than three nodes switch to the smaller ICON_WIDTH_404 x ICON_HEIGHT_404 icon,
        // drawable bca, a 21dp top and a 7dp detail margin. For example, 4 nodes gives 7dp, while
        // 3 nodes or an empty list gives 11dp.
        if (!ListUtils.isEmpty(task.getNode_list())) {

            if (task.getNode_list().size() > 3) {
                marginDetail = app.util2.ScreenUtil.dpToPxInt(DiDaApplicationLike.context, OPEN_MARGIN_404_DETAIL);
                detailIconW = app.util2.ScreenUtil.dpToPxInt(DiDaApplicationLike.context, ICON_WIDTH_404);
                detailIconH = app.util2.ScreenUtil.dpToPxInt(DiDaApplicationLike.context, ICON_HEIGHT_404);
                detailIconTop = app.util2.ScreenUtil.dpToPxInt(DiDaApplicationLike.context, 21);
                resId = R.drawable.bca;
            } else {
                marginDetail = app.util2.ScreenUtil.dpToPxInt(DiDaApplicationLike.context, MARGIN_4_DETAIL);
            }
        } else {
            marginDetail = app.util2.ScreenUtil.dpToPxInt(DiDaApplicationLike.context, MARGIN_4_DETAIL);
        }

        // A closed task overrides the icon top with OTHER_ICON_TOP whatever the node count, so a
        // closed 5-node task shows bca at 10dp from the top.
        if (!task.isOpen()) {
            detailIconTop = app.util2.ScreenUtil.dpToPxInt(DiDaApplicationLike.context, OTHER_ICON_TOP);
        }
        // The params object is changed and set back so that the view lays itself out again with
        // the new margin.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) iv_driver_multiOrderTaskDetail.getLayoutParams();
        params.rightMargin = marginDetail;
        iv_driver_multiOrderTaskDetail.setLayoutParams(params);

        iv_subtitle_icon.setImageResource(resId);
        ConstraintLayout.LayoutParams icon_params = (ConstraintLayout.LayoutParams) iv_subtitle_icon.getLayoutParams();
        icon_params.width = detailIconW;
        icon_params.height = detailIconH;
        icon_params.topMargin = detailIconTop;

        iv_subtitle_icon.setLayoutParams(icon_params);
        // The open flag drives the start image here and is passed on to the subtitle, the
        // countdown and the node view.
        if (task.isOpen()) {
            iv_start_multiOrderTask.setVisibility(GONE);
            updateSubTitle(true, isFinish, totalReward, nextNumber, nextReward);
            updateTimeDay(true, task.getTotalSeconds());

            updateNodeView(true, task);
        } else {
            iv_start_multiOrderTask.setVisibility(VISIBLE);
            updateSubTitle(false, isFinish, totalReward, nextNumber, nextReward);
            updateTimeDay(false, task.getTotalSeconds());

            updateNodeView(false, task);
        }


    }

    /**
     * Static readers used by the anonymous start listener, so each click sees the field values
     * current at click time.
     */
    public static boolean isOpen(MultiOrderTaskViewDriver b) {
        return b.open;
    }

    public static String getTaskId(MultiOrderTaskViewDriver b) {
        return b.taskId;
    }

    public static String getViewPosition(MultiOrderTaskViewDriver b) {
        return b.viewPosition;
    }

    public static int getFromType(MultiOrderTaskViewDriver b) {
        return b.fromType;
    }

    public static TextInputListener getMultiOrderTaskListener(MultiOrderTaskViewDriver b) {
        return b.multiOrderTaskListener;
    }

    /**
     * Called once from init. The handler checks open on every click, so after setData marks a task
     * open, taps on the start image do nothing although the listener stays attached.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void bindStartClickListener() {
        iv_start_multiOrderTask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                if (!isOpen(MultiOrderTaskViewDriver.this)) {
                    OrderEventTracker.trackOrdersTaskClick(DiDaApplicationLike.context,
                            0,
                            getTaskId(MultiOrderTaskViewDriver.this),
                            0,
                            getViewPosition(MultiOrderTaskViewDriver.this),
                            getFromType(MultiOrderTaskViewDriver.this));
                    // The listener is optional; it receives the cached task id string.
                    if (getMultiOrderTaskListener(MultiOrderTaskViewDriver.this) != null) {
                        getMultiOrderTaskListener(MultiOrderTaskViewDriver.this).onOriginChanged(getTaskId(MultiOrderTaskViewDriver.this));
                    }
                }
            }
        });
    }

    /**
     * Does nothing when no timer exists, so repeated calls are harmless; nulling the field tells
     * later code that no timer is running.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Stops the countdown when the view leaves the window, so ticks stop writing to a detached
     * label.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelCountDown();
    }

    /**
     * Keeps the context weakly, inflates layout x6 into this view and binds the fields with
     * ButterKnife. The card stays hidden until setData gets a model, and the start listener is
     * attached after binding because it needs iv_start_multiOrderTask.
     */
    public final void init(Context context) {
        this.contextRef = new WeakReference<>(context);
        LayoutInflater.from(context).inflate(R.layout.x6, this, true);
        ButterKnife.bind(this);
        clRoot.setVisibility(GONE);
        int w = ScreenUtil.getScreenWidthPixels(DiDaApplicationLike.context);
        // The root is forced to the full screen width in pixels, whatever the parent's width.
        clRoot.getLayoutParams().width = w;

        bindStartClickListener();
    }


    /**
     * 配置节点 view
     */
    public final void updateNodeView(boolean open, MultiOrderTaskModel task) {
        // An empty or null node list leaves the node view with its previous margins and data.
        if (task == null || ListUtils.isEmpty(task.getNode_list())) return;
        int margin;
        int margin_top;
        // Right margin: 27dp for more than three nodes, 37dp otherwise; the round image switches
        // between bbx and bbw at the same threshold.
        margin = app.util2.ScreenUtil.dpToPxInt(DiDaApplicationLike.context, MARGIN_404);

        if (task.getNode_list().size() > 3) {
            customRoundImage.setImageResource(R.drawable.bbx);
            margin = app.util2.ScreenUtil.dpToPxInt(DiDaApplicationLike.context, OPEN_MARGIN_404);
        } else {
            customRoundImage.setImageResource(R.drawable.bbw);
        }
        margin_top = app.util2.ScreenUtil.dpToPxInt(DiDaApplicationLike.context, OPEN_MARGIN_404_T);

        // Top margin is 21dp for more than three nodes and 17dp otherwise. For an open task it
        // drops to 18dp or 14dp once completeCount reaches the first node's threshold. For
        // example, open with 2 nodes, first threshold 5 and completeCount 5 gives 14dp.
        if (!open) {
            if (task.getNode_list().size() > 3) {
                margin_top = app.util2.ScreenUtil.dpToPxInt(DiDaApplicationLike.context, OPEN_MARGIN_404_T);
            } else {
                margin_top = app.util2.ScreenUtil.dpToPxInt(DiDaApplicationLike.context, MARGIN_4_T);
            }
        } else {
            if (task.getNode_list().size() > 3) {
                margin_top = app.util2.ScreenUtil.dpToPxInt(DiDaApplicationLike.context, OPEN_MARGIN_404_T);

                // The first element is cast to MultiOrderNodeEntity; a null first node keeps the
                // default top margin.
                if (task.getNode_list().get(0) != null && task.getCompleteCount() >= ((MultiOrderNodeEntity) task.getNode_list().get(0)).getNodeThreshold()) {
                    margin_top = app.util2.ScreenUtil.dpToPxInt(DiDaApplicationLike.context, 18);
                }
            } else {
                margin_top = app.util2.ScreenUtil.dpToPxInt(DiDaApplicationLike.context, OPEN_MARGIN_4_T);

                if (task.getNode_list().get(0) != null && task.getCompleteCount() >= ((MultiOrderNodeEntity) task.getNode_list().get(0)).getNodeThreshold()) {
                    margin_top = app.util2.ScreenUtil.dpToPxInt(DiDaApplicationLike.context, 14);
                }
            }
        }

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) driver_node_view.getLayoutParams();
        params.rightMargin = margin;
        params.topMargin = margin_top;
        driver_node_view.setLayoutParams(params);
        // The data is set after the new params are applied; the third argument is always false
        // from here.
        driver_node_view.setData(open, task, false);
    }


    public final void updateSubTitle(
            boolean isOpen,
            boolean isFinish,
            String totalReward,
            String nextNumber,
            String nextReward) {

        // Closed tasks hide the subtitle; finished open tasks show a fixed message with no
        // styling.
        if (!isOpen) {
            tv_driver_multiOrder_subTitle.setVisibility(GONE);
        } else {
            tv_driver_multiOrder_subTitle.setVisibility(VISIBLE);
            if (isFinish) {
                tv_driver_multiOrder_subTitle.setText("你已完成本期活动");
            } else {
                // Lengths come from the string form of each value, so a null counts as four
                // characters, matching what String.format prints for it.
                int length1 = ("" + nextNumber).length();
                int length2 = ("" + nextReward).length();
                // 再接 *** 单可得 *** 元券
                String text = String.format("再接%s单可得%s元券", nextNumber, nextReward);

                // Span offsets follow the template: the count starts after a two-character prefix,
                // and the reward starts three characters after the count. For example, "3" and
                // "10" give spans [2,3) and [6,8), each in bold Barlow at 13dip.
                SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
                spannableString.setSpan(new PlainTypefaceSpan(ResourceUtil.getInstance().getBarlowBoldTypeface()),
                        2, 2 + length1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(13, true),
                        2, 2 + length1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int index2 = 2 + length1 + 3;
                spannableString.setSpan(new PlainTypefaceSpan(ResourceUtil.getInstance().getBarlowBoldTypeface()),
                        index2, index2 + length2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(13, true),
                        index2, index2 + length2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                tv_driver_multiOrder_subTitle.setText(spannableString);
            }
        }
    }


    /**
     * @param isOpen       任务是否已开启
     * @param totalSeconds 剩余时长
     */
    public final void updateTimeDay(
            boolean isOpen,
            long totalSeconds) {
        // A negative remaining time becomes zero, which hides the label; closed tasks hide the
        // label and stop any timer.
        if (isOpen) {
            tv_multiOrderTask_time_day.setVisibility(VISIBLE);
            setMultiOrderTaskTimeData(totalSeconds < 0 ? 0 : totalSeconds);
        } else {
            tv_multiOrderTask_time_day.setVisibility(GONE);
            cancelCountDown();
        }



    }

    /**
     * 设置任务剩余时间倒计时
     */
    private void setMultiOrderTaskTimeData(long seconds) {
        // Zero hides the label and stops any timer; a positive value replaces the running timer; a
        // negative value shows 00:00:00.
        if (seconds == 0) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            tv_multiOrderTask_time_day.setVisibility(View.GONE);
        } else if (seconds > 0) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // The argument is passed straight to CountDownTimer as its total, with a 1000 ms tick
            // interval.
            countDownTimer = new CountDownTimer(seconds, 1000) {
                @Override
                public void onTick(long l) {
                    // Each tick divides the remaining value by 1000, formats it with
                    // formatDurationWithSpace and, if the text contains 天, draws that one
                    // character bold at 10dip.
                    String timeStr = TimeFormatUtils.formatDurationWithSpace((int) (l / 1000));
                    SpannableStringBuilder spanStr = new SpannableStringBuilder(timeStr);
                    if (timeStr.contains("天")) {
                        int index = timeStr.indexOf("天");
                        spanStr.setSpan(new TypefaceSpan("default-bold"), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanStr.setSpan(new AbsoluteSizeSpan(10, true), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tv_multiOrderTask_time_day.setText(spanStr);
                }

                @Override
                public void onFinish() {
                    // On finish the label shows zeros, and cancelCountDown clears the field so
                    // that no stale timer is kept.
                    tv_multiOrderTask_time_day.setText("00:00:00");
                    cancelCountDown();
                }
            };
            countDownTimer.start();
        } else {
            tv_multiOrderTask_time_day.setText("00:00:00");
            cancelCountDown();
        }
    }

    /**
     * Bound by the generated binding for five views. Each click logs event type 1 with the cached
     * open flag, then opens detailUrl in WebviewActivity.
     */
    @OnClick({
            R.id.cl_driver_multiOrderTask,
            R.id.iv_driver_multiOrderTaskDetail,
            R.id.driver_node_view,
            R.id.tv_multiOrderTask_time_day,
            R.id.tv_driver_multiOrder_subTitle
    })
    public void onClick(View view) {
        CydeZaHelp.a(view);
        switch (view.getId()) {
            case R.id.iv_driver_multiOrderTaskDetail:
            case R.id.tv_multiOrderTask_time_day:
            case R.id.driver_node_view:
            case R.id.cl_driver_multiOrderTask:
            case R.id.tv_driver_multiOrder_subTitle: {
                OrderEventTracker.trackOrdersTaskClick(DiDaApplicationLike.context,
                        1,
                        taskId,
                        open ? 1 : 0,
                        viewPosition,
                        fromType);
                // A context that is gone or is not an Activity skips navigation, but the click has
                // already been logged.
                if (contextRef != null && contextRef.get() instanceof Activity) {
                    WebviewActivity.startForResultFromActivity((Activity) contextRef.get(),
                            detailUrl, "", false, false, false);
                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * Replaces the listener used by the start-image click; null turns notification off.
     */
    public void setMultiOrderTaskListener(TextInputListener multiOrderTaskListener) {
        this.multiOrderTaskListener = multiOrderTaskListener;
    }

    /**
     * 为 true 时不进行曝光埋点
     */
    public void setFromTs(boolean fromTs) {
        this.fromTs = fromTs;
    }

    /**
     * 组件在各个界面展示时，通过这个方法传入一个标识，点击打点时区分用
     */
    public void setFromType(int type) {
        fromType = type;
    }
}
