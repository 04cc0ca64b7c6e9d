/*
 * Displays a multi-order task card with a countdown, a node timeline and a detail link. initView
 * inflates the layout, finds the child views and listens for taps on clRoot. setData then fills
 * the card from a MultiOrderTaskModel: it reports a view event at most once per instance, picks
 * images and spacing by whether the node list has more than three entries, starts the countdown
 * and hands the model to DriverNodeView. Only one CountDownTimer is kept in countDownTimer; it is
 * cancelled when a new one starts, when it finishes, when the time is hidden and on detach.
 * Tapping the card opens detailUrl in WebviewActivity.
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

import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.driver.R;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import app.util2.ScreenUtil;

import app.tracking.OrderEventTracker;

/**
 * @Description 司机多单任务状态view
 */
public class DriverBindOrderMultiTaskView extends FrameLayout implements View.OnClickListener {

    public static final int FROM_TYPE_HOME = 10;
    /**
     * setData maps FROM_TYPE_HOME to 0 and any other value to 2 for the view event.
     */
    public static final int FROM_TYPE_LIST = 20;
    public int fromType = FROM_TYPE_HOME;
    public Context context;
    public ConstraintLayout clRoot,clMultiOrderTask;//整体布局

    public CustomRoundImageView roundImage;
    public ImageView detailIcon;//订单详情按钮
    public TextView timeText;//任务时间
    public DriverNodeView nodeView;//时间线
    public ImageView subtitleIcon;//顶部提示语

    public String detailUrl = "";
    public String taskId;
    /**
     * Sent as 1 or 0 with both the view event and the click event.
     */
    public boolean isOpen = false;
    public final int requestCode = 0x111;
    public final int resultCode = 0x222;
    public CountDownTimer countDownTimer;
    public int completeCount = 0;
    public String pageName = "DriverBindOrderMultiTaskView";
    /**
     * Set after the first view event so that later setData calls do not report again.
     */
    public boolean hasReported = false;
    /**
     * While this is true, setData skips the view event and leaves hasReported false, so a later
     * call made with this false still reports once.
     */
    public boolean fromTs = false;
    public DriverBindOrderMultiTaskView(Context context) {
        super(context);
        initView(context);
    }

    public DriverBindOrderMultiTaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DriverBindOrderMultiTaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The argument is used as the timer's duration in milliseconds, with a tick every 1000 ms.
     * Each tick shows the remaining milliseconds divided by 1000; e.g. 90500 left is shown as 90
     * seconds through formatDurationWithSpace.
     */
    private void setMultiOrderTaskTimeData(long totalSeconds) {
        if (totalSeconds > 0) {
            // Cancels any running timer first, so two timers never write timeText at once.
            stopCountDown();
            countDownTimer = new CountDownTimer(totalSeconds, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    timeText.setText(TimeFormatUtils.formatDurationWithSpace((int) (millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {
                    timeText.setText("00:00:00");
                    // Nulls the field so that the next setData starts a fresh timer.
                    stopCountDown();
                }
            };
            countDownTimer.start();
        } else {
            // A value of zero, including negatives clamped by updateTimeVisibility, shows all
            // zeros and stops any earlier timer.
            timeText.setText("00:00:00");
            stopCountDown();
        }
    }

    public final void initListeners() {
        clRoot.setOnClickListener(this);
    }

    public final void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this view is what lets the findViewById calls below find the children.
        inflater.inflate(R.layout.wa, this, true);

        clRoot = findViewById(R.id.clRoot);
        clMultiOrderTask = findViewById(R.id.cl_driver_multiOrderTask);
        roundImage = findViewById(R.id.customRoundImage);
        detailIcon = findViewById(R.id.iv_driver_multiOrderTaskDetail);
        timeText = findViewById(R.id.tv_multiOrderTask_time_day);
        nodeView = findViewById(R.id.driver_node_view);
        subtitleIcon = findViewById(R.id.iv_subtitle_icon);
        // Must follow the lookups, since it uses clRoot.
        initListeners();
    }

    /**
     * 设置控件可见性，时间倒计时
     */
    public final void updateTimeVisibility(boolean isVisiable, long totalSeconds) {
        if (isVisiable) {
            timeText.setVisibility(VISIBLE);
            // Clamping sends negative values to the zero branch of setMultiOrderTaskTimeData.
            if (totalSeconds < 0) {
                totalSeconds = 0;
            }
            setMultiOrderTaskTimeData(totalSeconds);
        } else {
            timeText.setVisibility(GONE);
            stopCountDown();
        }
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        if (v.getId() == R.id.clRoot) {//订单详情
            OrderEventTracker.trackOrdersTaskClick(context,1,taskId, isOpen ? 1 : 0,"app_after_detail",4);
            // The context is cast to Activity, so this view has to be created with an Activity
            // context or the tap throws ClassCastException.
            WebviewActivity.startFromActivity((Activity) context, detailUrl, "", false,false,false);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Stopping here halts the ticks once the view leaves the window. Reattaching does not
        // restart the timer until setData runs again.
        super.onDetachedFromWindow();
        stopCountDown();
    }

    public void setData(MultiOrderTaskModel model, int fromType) {
        this.fromType = fromType;
        // A null model only hides the card; the fields set by earlier calls stay as they were.
        if (model == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        taskId = model.getTaskId();
        isOpen = model.isOpen();
        int finalOpen = isOpen ? 1 : 0;
        // fromTs suppresses reporting, and hasReported limits it to the first qualifying call.
        if (!fromTs&&!hasReported){
            OrderEventTracker.trackOrdersTaskView(context,fromType == FROM_TYPE_HOME ? 0 : 2, taskId, finalOpen, "app_after_detail");
            hasReported = true;
        }
        completeCount = model.getCompleteCount();
        detailUrl = model.getDetailUrl();

        // An empty list or up to three nodes uses one image, and four or more uses another. The
        // same threshold drives the spacing below.
        if (ListUtils.isEmpty(model.getNode_list())||model.getNode_list().size()<=3){
            roundImage.setImageResource(R.drawable.bc3);
        }else {
            roundImage.setImageResource(R.drawable.bc5);
        }

        // The time is always shown for a non-null model; updateTimeVisibility clamps negative
        // values.
        updateTimeVisibility(true, model.getTotalSeconds());

        //调整右边控件的间距
        int rightPadding = ScreenUtil.dpToPxInt(context,44);
        // Defaults for up to three nodes, converted from dp to pixels for this context.
        int nodeViewMarginTop = ScreenUtil.dpToPxInt(context,6);
        int detailIconMarginRight = ScreenUtil.dpToPxInt(context,16);
        int subtitleIconMarginTop = ScreenUtil.dpToPxInt(context,5);
        int subtitleIconWidth = ScreenUtil.dpToPxInt(context,96);
        int subtitleIconHeight = ScreenUtil.dpToPxInt(context,23);
        int subTitleIconRes = R.drawable.bc9;

        // With more than three nodes the spacing tightens, e.g. the timeline's right margin drops
        // from 44dp to 36dp and the detail icon's from 16dp to 10dp.
        if (!ListUtils.isEmpty(model.getNode_list())&&model.getNode_list().size()>3){
            rightPadding = ScreenUtil.dpToPxInt(context,36);
            nodeViewMarginTop = ScreenUtil.dpToPxInt(context,7);
            detailIconMarginRight = ScreenUtil.dpToPxInt(context,10);
            subtitleIconWidth = ScreenUtil.dpToPxInt(context,86);
            subtitleIconHeight = ScreenUtil.dpToPxInt(context,20);
            subtitleIconMarginTop = ScreenUtil.dpToPxInt(context,9);
            subTitleIconRes = R.drawable.bca;
        }else {
            // With three or fewer nodes, a first node whose finish status is 1 moves the timeline
            // up to a 3dp top margin instead of 6dp.
            if (!ListUtils.isEmpty(model.getNode_list())&&model.getNode_list().get(0)!=null&&model.getNode_list().get(0).getFinishStatus() == 1){//第一个点已完成
                nodeViewMarginTop = ScreenUtil.dpToPxInt(context,3);
            }
        }
        // These casts assume the children sit directly in a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) detailIcon.getLayoutParams();
        layoutParams.rightMargin = detailIconMarginRight;
        // Setting the params back requests a new layout with the changed margins.
        detailIcon.setLayoutParams(layoutParams);

        subtitleIcon.setImageResource(subTitleIconRes);
        ConstraintLayout.LayoutParams subtitleIconParams = (ConstraintLayout.LayoutParams) subtitleIcon.getLayoutParams();
        subtitleIconParams.width = subtitleIconWidth;
        subtitleIconParams.height = subtitleIconHeight;
        subtitleIconParams.topMargin = subtitleIconMarginTop;
        subtitleIcon.setLayoutParams(subtitleIconParams);

        ConstraintLayout.LayoutParams nodeViewParams = (ConstraintLayout.LayoutParams) nodeView.getLayoutParams();
        nodeViewParams.rightMargin = rightPadding;
        nodeViewParams.topMargin = nodeViewMarginTop;
        nodeView.setLayoutParams(nodeViewParams);
        // The model reaches the timeline only after its margins are set.
        nodeView.setData(true, model,true);
    }

    /**
     * Affects only setData calls made after it, so it has to be called before the first setData to
     * suppress the view event.
     */
    public void setFromTs(boolean fromTs) {
        this.fromTs = fromTs;
    }

    public void setPage_name(String page_name) {
        this.pageName = page_name;
    }
}
