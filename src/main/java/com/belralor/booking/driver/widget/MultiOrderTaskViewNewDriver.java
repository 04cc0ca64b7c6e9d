/*
 * Shows a driver's multi-order task card. setData fills it from a MultiOrderTaskModel, choosing
 * between an open layout (countdown, next-goal subtitle, node progress) and a not-yet-open layout
 * with a start button, and hides the card when the model is null. setData stores taskId,
 * viewPosition, isOpen and detailUrl, which the click handlers later read for event reports, for
 * the listener callback and for opening the detail page in a WebviewActivity. The countdown runs
 * in the CountDownTimer held in countDownTimer, which is cancelled before any replacement starts
 * or the text is hidden. Icon sizes and margins switch on whether the node list has more than
 * three entries.
 */
package com.belralor.booking.driver.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.driver.R;
import com.belralor.booking.me.widget.PlainTypefaceSpan;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.util.ResourceUtil;
import app.util.ScreenUtil;

import app.tracking.OrderEventTracker;
import passenger.view.TextInputListener;

/**
 * 司机端，多单任务视图
 */
public class MultiOrderTaskViewNewDriver extends LinearLayout {
    /**
     * Views bound by ButterKnife.bind in initView. The generated binding assigns them and its
     * unbind sets them back to null, so they are only usable between those two calls.
     */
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
    @BindView(R.id.driver_node_view)
    DriverNodeView driver_node_view;
    @BindView(R.id.iv_subtitle_icon)
    ImageView iv_subtitle_icon;

    /**
     * Action codes passed to OrderEventTracker: ACTION_CLICK for detail clicks in onClick and
     * ACTION_SHOW for the one-time view report in setData. The start button reports a literal 0
     * instead.
     */
    public static final int ACTION_CLICK = 1;
    public static final int ACTION_SHOW = 2;
    public static final int ACTION_START = 3;
    public static final int FROM_TYPE_DEFAULT = 5;

    /**
     * Passed to every click report. It starts at FROM_TYPE_DEFAULT and setFromType overrides it.
     */
    public int fromType = FROM_TYPE_DEFAULT;
    /**
     * The running countdown, or null when there is none. A new timer is started only after the old
     * one is cancelled, so at most one ticks at a time.
     */
    public CountDownTimer countDownTimer;
    public String taskId;
    /**
     * Filled from the model in setData. Until then, clicks report an empty viewPosition and a null
     * taskId.
     */
    public String viewPosition = "";
    public String detailUrl = "";
    /**
     * Copy of model.isOpen() from the last setData. Start button clicks are ignored while it is
     * true, and detail clicks report it as 1 or 0.
     */
    public boolean isOpen = false;
    public Context context;
    public TextInputListener multiOrderTaskListener;//多单任务
    /**
     * hasReported makes the show event fire only once per view instance. fromTs, set through
     * setFromTs, suppresses that event entirely.
     */
    public boolean hasReported = false;
    public boolean fromTs = false;

    /**
     * Every constructor runs initView, so the layout is inflated and bound whichever path creates
     * the view.
     */
    public MultiOrderTaskViewNewDriver(Context context) {
        super(context);
        initView(context);
    }

    public MultiOrderTaskViewNewDriver(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MultiOrderTaskViewNewDriver(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Chooses by the sign of endTimes. Zero stops any timer and hides the text. A positive value
     * replaces any timer with one counting down endTimes milliseconds. A negative value shows
     * 00:00:00 and stops the timer.
     */
    private void setMultiOrderTaskTimeData(long endTimes) {
        if (endTimes == 0) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            tv_multiOrderTask_time_day.setVisibility(GONE);
        } else if (endTimes > 0) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // Uses a 1000 ms interval, so the text refreshes about once a second. The remaining
            // milliseconds are cut to whole seconds before formatting, for example 3,599,500 ms
            // becomes 3599.
            countDownTimer = new CountDownTimer(endTimes, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String text = TimeFormatUtils.formatDurationWithSpace((int) (millisUntilFinished / 1000));
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
                    // When the formatted text contains 天, only that one character is bolded and
                    // set to 10dp. The rest keeps the TextView's own style.
                    if (text.contains("天")) {
                        int dayIndex = text.indexOf("天");
                        spannableString.setSpan(new TypefaceSpan("default-bold"), dayIndex, dayIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new AbsoluteSizeSpan(10, true), dayIndex, dayIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tv_multiOrderTask_time_day.setText(spannableString);
                }

                @Override
                public void onFinish() {
                    // At the end the text shows 00:00:00 and the timer reference is dropped, but
                    // the text stays visible.
                    tv_multiOrderTask_time_day.setText("00:00:00");
                    cancelCountDown();
                }
            }.start();
        } else {
            tv_multiOrderTask_time_day.setText("00:00:00");
            cancelCountDown();
        }
    }

    /**
     * 待起航，开始点击事件
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setStartClickListener() {
        // Start clicks only act while the task is not open; setData shows this button only in that
        // state. They report with action 0 and open state 0, then pass taskId to the listener's
        // onOriginChanged when a listener is set.
        iv_start_multiOrderTask.setOnClickListener(v -> {
            CydeZaHelp.trackViewClick(v);
            if (!isOpen) {
                //统计
                OrderEventTracker.trackOrdersTaskClick(context, 0, taskId, 0, viewPosition, fromType);
                if (multiOrderTaskListener != null) {
                    multiOrderTaskListener.onOriginChanged(taskId);
                }
            }
        });
    }

    /**
     * Does nothing when no timer exists. Otherwise it cancels the timer and clears the reference,
     * so the next countdown starts fresh.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public final void initView(Context context) {
        this.context = context;
        // The layout is inflated into this view itself (attachToRoot true), so the returned view
        // is this and ButterKnife binds against it.
        View view = LayoutInflater.from(context).inflate(R.layout.x7, this, true);
        ButterKnife.bind(this, view);
        // The card stays hidden until setData receives a non-null model.
        clRoot.setVisibility(GONE);
        if (context != null) {
            // Forces the root width to the full screen width in pixels. The null check skips this
            // when no context is given.
            int screenW = ScreenUtil.getScreenWidthPixels(context);
            clRoot.getLayoutParams().width = screenW;
        }
        setStartClickListener();
    }

    /**
     * 更新节点视图
     */
    public final void updateNodeView(boolean isOpen, MultiOrderTaskModel model) {
        // Does nothing for a null model or an empty node list. More than three nodes gives one
        // background image and a 26dp right margin; otherwise the other image and 31dp. Closed,
        // the top margin is 21dp or 17dp by node count. Open, it drops by 3dp (to 18dp or 14dp)
        // once completeCount reaches the first node's threshold. Example: open, 2 nodes,
        // completeCount 5, threshold 3 gives 17dp, then 14dp.
        if (model != null && !ListUtils.isEmpty(model.getNode_list())) {
            int rightMargin = app.util2.ScreenUtil.dpToPxInt(context, 31);
            int topMargin;
            if (isOpen) {
                if (model.getNode_list().size() > 3) {
                    customRoundImage.setImageResource(R.drawable.bbt);
                    rightMargin = app.util2.ScreenUtil.dpToPxInt(context, 26);
                } else {
                    customRoundImage.setImageResource(R.drawable.bbs);
                }
            } else {
                if (model.getNode_list().size() > 3) {
                    customRoundImage.setImageResource(R.drawable.bbt);
                    rightMargin = app.util2.ScreenUtil.dpToPxInt(context, 26);
                } else {
                    customRoundImage.setImageResource(R.drawable.bbs);
                }
            }
            topMargin = app.util2.ScreenUtil.dpToPxInt(context, 21);
            if (!isOpen) {
                if (model.getNode_list().size() > 3) {
                    topMargin = app.util2.ScreenUtil.dpToPxInt(context, 21);
                } else {
                    topMargin = app.util2.ScreenUtil.dpToPxInt(context, 17);
                }
            } else {
                if (model.getNode_list().size() > 3) {
                    topMargin = app.util2.ScreenUtil.dpToPxInt(context, 21);
                    if (model.getNode_list().get(0) != null) {
                        // Only the first node's threshold is compared. A null first node keeps the
                        // larger margin.
                        if (model.getCompleteCount() >= model.getNode_list().get(0).getNodeThreshold()) {
                            topMargin = app.util2.ScreenUtil.dpToPxInt(context, 18);
                        }
                    }
                } else {
                    topMargin = app.util2.ScreenUtil.dpToPxInt(context, 17);
                    if (model.getNode_list().get(0) != null) {
                        if (model.getCompleteCount() >= model.getNode_list().get(0).getNodeThreshold()) {
                            topMargin = app.util2.ScreenUtil.dpToPxInt(context, 14);
                        }
                    }
                }
            }
            // Margins are applied through setLayoutParams, which requests a new layout. Then
            // isOpen and the model are handed to DriverNodeView.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) driver_node_view.getLayoutParams();
            layoutParams.rightMargin = rightMargin;
            layoutParams.topMargin = topMargin;
            driver_node_view.setLayoutParams(layoutParams);
            driver_node_view.setData(isOpen, model, false);
        }
    }

    /**
     * 更新副标题
     */
    public final void updateSubTitle(boolean isOpen, boolean isFinish, String totalReward, String nextNum, String nextReward) {
        // The subtitle is hidden when the task is not open. When open, a finished task shows a
        // fixed line; otherwise the next count and the next reward are inserted, and each gets the
        // Barlow bold typeface at 12dp.
        if (!isOpen) {
            tv_driver_multiOrder_subTitle.setVisibility(GONE);
        } else {
            tv_driver_multiOrder_subTitle.setVisibility(VISIBLE);
            if (isFinish) {
                tv_driver_multiOrder_subTitle.setText("你已完成本期活动");
            } else {
                // Span offsets assume the template: 2 characters before the count and 3 between
                // the count and the reward. With nextNum "3" and nextReward "10", the text
                // 再接3单可得10元券 gets spans [2,3) and [6,8). A null argument becomes "null" in both
                // the text and the length, so the offsets still line up.
                String sub1 = "" + nextNum;
                String sub2 = "" + nextReward;
                int countLength = sub1.length();
                int rewardLength = sub2.length();
                String speek = String.format("再接%s单可得%s元券", nextNum, nextReward);
                SpannableStringBuilder spannable = new SpannableStringBuilder(speek);
                spannable.setSpan(new PlainTypefaceSpan(ResourceUtil.getInstance().getBarlowBoldTypeface()), 2, 2 + countLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new AbsoluteSizeSpan(12, true), 2, 2 + countLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new PlainTypefaceSpan(ResourceUtil.getInstance().getBarlowBoldTypeface()), 2 + countLength + 3, 2 + countLength + 3 + rewardLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new AbsoluteSizeSpan(12, true), 2 + countLength + 3, 2 + countLength + 3 + rewardLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_driver_multiOrder_subTitle.setText(spannable);
            }

        }
    }

    /**
     * 更新时间视图
     */
    public final void updateTimeView(boolean isOpen, long totalDes) {
        // When open, the text is shown and a negative totalDes is clamped to 0. The time setter
        // then either hides the text again (for 0) or starts a countdown. When closed, the text is
        // hidden and any timer is stopped.
        if (isOpen) {//活动中
            tv_multiOrderTask_time_day.setVisibility(VISIBLE);
            long time = totalDes;
            if (time < 0) {
                time = 0;
            }
            setMultiOrderTaskTimeData(time);
        } else {
            tv_multiOrderTask_time_day.setVisibility(GONE);
            cancelCountDown();
        }
    }

    /**
     * All five bound views lead to the same action: report ACTION_CLICK with open state 1 or 0,
     * then open detailUrl in a WebviewActivity. The cast requires the view's context to be an
     * Activity; any other context throws ClassCastException.
     */
    @OnClick({R.id.iv_driver_multiOrderTaskDetail, R.id.cl_driver_multiOrderTask, R.id.tv_multiOrderTask_time_day, R.id.tv_driver_multiOrder_subTitle, R.id.driver_node_view})
    public void onClick(View view) {
        CydeZaHelp.trackViewClick(view);
        switch (view.getId()) {
            case R.id.cl_driver_multiOrderTask:
            case R.id.tv_multiOrderTask_time_day:
            case R.id.tv_driver_multiOrder_subTitle:
            case R.id.iv_driver_multiOrderTaskDetail:
            case R.id.driver_node_view:
                //统计
                OrderEventTracker.trackOrdersTaskClick(context, ACTION_CLICK, taskId, isOpen ? 1 : 0, viewPosition, fromType);
                WebviewActivity.startForResultFromActivity((Activity) context, detailUrl, "", false, false, false);
                break;
            default:
                break;
        }
    }

    /**
     * A null model hides the card. Otherwise the method stores the values the click handlers read,
     * reports the show event once, and sizes the detail and subtitle icons. It then fills the
     * subtitle, timer and nodes in open or closed mode.
     */
    public void setData(MultiOrderTaskModel model) {
        if (model != null) {
            clRoot.setVisibility(VISIBLE);
            boolean finish = model.isFinish();
            String totalReward = model.getTotalReward();
            String nextReward = model.getNextReward();
            String nextNumber = model.getNextNumber();
            taskId = "" + model.getTaskId();
            viewPosition = model.getViewPosition();
            // The report reads model.isOpen() directly because the isOpen field is only updated
            // after this block.
            if (!fromTs && !hasReported) {
                OrderEventTracker.trackOrdersTaskView(context, ACTION_SHOW, taskId, model.isOpen() ? 1 : 0, model.getViewPosition());
                hasReported = true;
            }
            isOpen = model.isOpen();
            detailUrl = model.getDetailUrl();
            //由更多节点视图需要调整视图
            int detailRightMargin = app.util2.ScreenUtil.dpToPxInt(context, 11);
            int detailTopMargin = app.util2.ScreenUtil.dpToPxInt(context, 25);
            int subIconWidth = app.util2.ScreenUtil.dpToPxInt(context, 96);
            int subIconHeight = app.util2.ScreenUtil.dpToPxInt(context, 23);
            int subIconRes;
            // More than three nodes selects the alternate subtitle icon at 86x20dp with a 7dp
            // detail right margin. Otherwise the icon is 96x23dp with an 11dp margin. The detail
            // top margin is 25dp either way.
            if (!ListUtils.isEmpty(model.getNode_list())) {
                if (model.getNode_list().size() > 3) {
                    subIconRes = R.drawable.bc_;
                    detailRightMargin = app.util2.ScreenUtil.dpToPxInt(context, 7);
                    subIconWidth = app.util2.ScreenUtil.dpToPxInt(context, 86);
                    subIconHeight = app.util2.ScreenUtil.dpToPxInt(context, 20);
                    detailTopMargin = app.util2.ScreenUtil.dpToPxInt(context, 25);
                } else {
                    subIconRes = R.drawable.bc8;
                }
            } else {
                subIconRes = R.drawable.bc8;
            }
            //由待起航或未开始，数据调整布局
            int hasOpenMargin;
            // The subtitle icon's top margin is that 25dp when the task is open and 10dp when it
            // is not.
            if (model.isOpen()) {
                hasOpenMargin = detailTopMargin;
            } else {
                hasOpenMargin = app.util2.ScreenUtil.dpToPxInt(context, 10);
            }
            ConstraintLayout.LayoutParams detailParams = (ConstraintLayout.LayoutParams) iv_driver_multiOrderTaskDetail.getLayoutParams();
            detailParams.rightMargin = detailRightMargin;
            iv_driver_multiOrderTaskDetail.setLayoutParams(detailParams);
            //副标题
            iv_subtitle_icon.setImageResource(subIconRes);
            ConstraintLayout.LayoutParams subParams = (ConstraintLayout.LayoutParams) iv_subtitle_icon.getLayoutParams();
            subParams.width = subIconWidth;
            subParams.height = subIconHeight;
            subParams.topMargin = hasOpenMargin;
            iv_subtitle_icon.setLayoutParams(subParams);
            // Open hides the start button and passes the model's getTotalSeconds value to
            // updateTimeView. Closed shows the button, hides the subtitle text and stops the
            // timer.
            if (model.isOpen()) {//活动中
                iv_start_multiOrderTask.setVisibility(GONE);
                updateSubTitle(true, finish, totalReward, nextNumber, nextReward);
                updateTimeView(true, model.getTotalSeconds());
                updateNodeView(true, model);
            } else {
                iv_start_multiOrderTask.setVisibility(View.VISIBLE);
                updateSubTitle(false, finish, totalReward, nextNumber, nextReward);
                updateTimeView(false, model.getTotalSeconds());
                updateNodeView(false, model);
            }
        } else {
            clRoot.setVisibility(GONE);
        }
    }

    /**
     * Must be called before the first setData to suppress the show report, because the check
     * happens there.
     */
    public void setFromTs(boolean fromTs) {
        this.fromTs = fromTs;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * Receives onOriginChanged(taskId) from start button clicks. It may stay null, in which case
     * those clicks are only reported.
     */
    public void setMultiOrderTaskListener(TextInputListener multiOrderTaskListener) {
        this.multiOrderTaskListener = multiOrderTaskListener;
    }
}
