/*
 * Shows a driver's multi-order task card. setData fills it from a MultiOrderTaskModel, or hides it
 * when the model is null. It logs a one-time view event, sizes the header image and icons by
 * whether there are more than three nodes, starts the countdown and hands the task to the embedded
 * DriverNodeView. The countdown lives in the shared countDownTimer field; each restart, the finish
 * callback and detaching from the window cancel and clear it. Tapping the root layout logs a click
 * and opens the task's detail URL in WebviewActivity.
 */
package com.belralor.booking.driver.widget;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.tracking.OrderEventTracker;
import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.driver.R;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import app.util2.ScreenUtil;

public class DriverMixOrderMultiTaskView  extends FrameLayout implements View.OnClickListener {

    /**
     * fromType values. setData maps TASK_TYPE_DEFAULT to 0 in the view event and any other value,
     * such as TASK_TYPE_ALT, to 2.
     */
    public static final int TASK_TYPE_DEFAULT = 10;
    public static final int TASK_TYPE_ALT = 20;
    public final int FIRST_SIZE = 273;
    public final int SECOND_SIZE = 546;
    public Context context;
    public ConstraintLayout rootLayout;
    public ConstraintLayout taskLayout;
    public CustomRoundImageView roundImage;
    public ImageView detailIcon;
    public TextView timeText;
    public DriverNodeView nodeView;
    public ImageView subtitleIcon;
    /**
     * The single running countdown, or null when none is active. Each new start cancels the old
     * timer first, so timers are replaced rather than stacked.
     */
    public CountDownTimer countDownTimer;
    public String detailUrl = "";
    public String taskId;
    public boolean isOpen = Boolean.FALSE;
    public int fromType = TASK_TYPE_DEFAULT;

    public int completeCount = 0;
    public String pageName = "";
    /**
     * Set after the first view event, so calling setData again on the same view does not log it
     * twice.
     */
    public boolean reported = false;
    /**
     * When true the view event is never logged; set it through setFromTs before setData.
     */
    public boolean fromTs = false;

    public DriverMixOrderMultiTaskView(Context context) {
        super(context);
        initViews(context);
    }

    public DriverMixOrderMultiTaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DriverMixOrderMultiTaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Every constructor runs this, so the cached child views are set before setData or a click.
     */
    public final void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.wg, this, true);

        rootLayout = findViewById(R.id.clRoot);
        taskLayout = findViewById(R.id.cl_driver_multiOrderTask);
        roundImage = findViewById(R.id.customRoundImage);
        detailIcon = findViewById(R.id.iv_driver_multiOrderTaskDetail);
        timeText = findViewById(R.id.tv_multiOrderTask_time_day);
        nodeView = findViewById(R.id.driver_node_view);
        subtitleIcon = findViewById(R.id.iv_subtitle_icon);

        bindClickListener();
    }

    public final void bindClickListener() {
        rootLayout.setOnClickListener(this);
    }

    /**
     * Static helper that the timer's anonymous class uses to cancel and clear the outer view's
     * timer.
     */
    public static void cancelCountDownOf(DriverMixOrderMultiTaskView action) {
        action.cancelCountDown();
    }

    public final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void setData(MultiOrderTaskModel task, int fromType) {
        this.fromType = fromType;
        if (null != task) {
            setVisibility(View.VISIBLE);
            taskId = task.getTaskId();
            this.isOpen = task.isOpen();
            // The event is reported once per view instance; a view reused for another task id does
            // not report the new one.
            if (!fromTs && !reported) {
                OrderEventTracker.trackOrdersTaskView(context, this.fromType == TASK_TYPE_DEFAULT ? 0 : 2, taskId, isOpen ? 1 : 0, "app_after_detail");
                reported = true;
            }

            this.completeCount = task.getCompleteCount();
            this.detailUrl = task.getDetailUrl();

            int imageRes;
            // More than three nodes selects the compact image, matching the compact sizes below. A
            // null or empty node list counts as three or fewer.
            if (!ListUtils.isEmpty(task.getNode_list()) && task.getNode_list().size() > 3) {
                 imageRes = R.drawable.bc4;
            } else {
                 imageRes = R.drawable.bc2;
            }
            roundImage.setImageResource(imageRes);

            this.setTimeVisible(true, task.getTotalSeconds());
            // The defaults are for three or fewer nodes, converted from dp to pixels for this
            // screen. The branch below overwrites all six values for longer lists.
            int node_right_margin, node_top_margin, right_margin_detail, top_margin, node_width, node_height;
            int img_res;
            node_right_margin = ScreenUtil.dpToPxInt(context, 44);
            node_top_margin = ScreenUtil.dpToPxInt(context, 5);
            right_margin_detail = ScreenUtil.dpToPxInt(context, 16);
            top_margin = ScreenUtil.dpToPxInt(context, 5);
            node_width = ScreenUtil.dpToPxInt(context, 96);
            node_height = ScreenUtil.dpToPxInt(context, 23);
            img_res = R.drawable.bc8;
            if (!ListUtils.isEmpty(task.getNode_list()) && task.getNode_list().size() > 3) {
                node_right_margin = ScreenUtil.dpToPxInt(context, 36);
                node_top_margin = ScreenUtil.dpToPxInt(context, 7);
                right_margin_detail = ScreenUtil.dpToPxInt(context, 10);
                node_width = ScreenUtil.dpToPxInt(context, 86);
                node_height = ScreenUtil.dpToPxInt(context, 20);
                top_margin = ScreenUtil.dpToPxInt(context, 6);
                img_res = R.drawable.bc_;
            }
            ConstraintLayout.LayoutParams detailParams = (ConstraintLayout.LayoutParams) detailIcon.getLayoutParams();
            detailParams.rightMargin = right_margin_detail;
            detailIcon.setLayoutParams(detailParams);
            subtitleIcon.setImageResource(img_res);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) subtitleIcon.getLayoutParams();
            layoutParams.width = node_width;
            layoutParams.height = node_height;
            layoutParams.topMargin = top_margin;
            subtitleIcon.setLayoutParams(layoutParams);

            ConstraintLayout.LayoutParams nodeParams = (ConstraintLayout.LayoutParams) nodeView.getLayoutParams();
            nodeParams.rightMargin = node_right_margin;
            nodeParams.topMargin = node_top_margin;
            nodeView.setLayoutParams(nodeParams);
            // From here the node view always receives true for both isOpen and the pick-up-page
            // flag; this.isOpen only feeds the tracking events.
            nodeView.setData(true, task, true);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks from writing into a detached view. Nothing restarts the timer on reattach,
        // so setData or setTimeVisible must run again.
        cancelCountDown();
    }

    /**
     * time is the CountDownTimer length in milliseconds, ticking once a second. Zero shows all
     * zeros and stops any running timer.
     */
    private void setMultiOrderTaskTimeData(long time) {
        if (time > 0) {
            cancelCountDown();
            countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds left; for example, 3,725,400 ms becomes 3725 before
                    // TimeFormatUtils formats it.
                    timeText.setText(TimeFormatUtils.formatDurationWithSpace((int) (millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {
                    timeText.setText("00:00:00");
                    // Clears the field so later cancel calls find no timer.
                    DriverMixOrderMultiTaskView .cancelCountDownOf(DriverMixOrderMultiTaskView.this);
                }
            };
            countDownTimer.start();
        } else {
            timeText.setText("00:00:00");
            cancelCountDown();
        }
    }
    public final void setTimeVisible(boolean isVisiable, long time) {
        if (isVisiable) {
            timeText.setVisibility(View.VISIBLE);
            // Negative lengths are clamped to zero, which takes the stopped branch.
            if (time < 0) {
                time = 0;
            }
            this.setMultiOrderTaskTimeData(time);
        } else {
            timeText.setVisibility(View.GONE);
            cancelCountDown();
        }
    }

    @Override
    public void onClick(View view) {
        CydeZaHelp.trackClick(view);
        if(view.getId() == R.id.clRoot) {
            OrderEventTracker.trackOrdersTaskClick(context, 1, taskId, isOpen ? 1 : 0, "app_after_detail", 4);
            // The context is cast to Activity, so the view must be created with an Activity
            // context or the tap throws ClassCastException.
            WebviewActivity.startFromActivity((Activity) context, detailUrl, "", false, false, false);
        }
    }

    public void setFromTs(boolean fromTs) {
        this.fromTs = fromTs;
    }

    public void setPage_name(String page_name) {
        this.pageName = page_name;
    }
}
