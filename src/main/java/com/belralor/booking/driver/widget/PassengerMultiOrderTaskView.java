/*
 * Shows a passenger multi-order challenge card. It fetches the user's current challenge from
 * activity-platform/task/my/challenge and turns the first entry into a MultiOrderTaskModel through
 * parseResponse. It then renders one of two states: an open task with a countdown, or a
 * not-yet-joined task with a sign-up button and a participant count, each with a row of milestone
 * nodes and a highlight progress bar. refreshTask is the entry point, gated by canShow, and
 * setCanShow, onResume and a successful signUp all lead to a refetch. The countdown runs as
 * setView storing taskEndTimeStamp, then startCountDown posting MSG_COUNTDOWN, then the handler
 * callback starting a CountDownHelper, while attach and detach restart or stop it. taskId,
 * detailUrl and isOpen are filled during parsing and rendering and read later by click handling,
 * sign-up and tracking.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.other.MultiOrderScheduleResp;
import com.tortelix.order.service.data.api.response.other.MultiOrderTaskResp;
import com.tortelix.order.service.data.api.response.other.MultiOrderTaskSignUpResp;
import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import com.tortelix.order.service.util.CostFormatUtil;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.driver.R;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.widget.PlainTypefaceSpan;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.util.WeakHandler;
import com.belralor.booking.util.CountDownHelper;
import com.belralor.booking.util.AdTrackUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class PassengerMultiOrderTaskView extends RelativeLayout implements LifecycleObserver {

    /**
     * Default value of position; it is sent as "position" in both requests and as "view_position"
     * in every tracking event.
     */
    public static final String APP_INDEX_AD_POSITION = "app_index_ad";
    public static final String APP_DAILY_POSITION = "app_daily";

    /**
     * 1:使用 R.layout.a5z 布局
     * 其他:使用 R.layout.a60 布局
     */
    public int flag = 0;

    /**
     * Set from the model in setView and opened by every click target except the sign-up button; it
     * stays null until the first successful render.
     */
    public String detailUrl;
    /**
     * Becomes true once an open task is rendered and is never reset here; startCountDown posts
     * nothing while it is false.
     */
    public boolean taskOpen = false;
    /**
     * Written as a side effect of parseResponse, not setView, so it already reflects the latest
     * response when trackClick reports "is_open".
     */
    public boolean isOpen;
    public String taskId;

    /**
     * End time handed to the countdown as the message payload; it stays 0 until an open task has
     * been rendered.
     */
    public long taskEndTimeStamp = 0;

    /**
     * The only message code handlerCallback reacts to; any other message is still reported as
     * handled.
     */
    public static final int MSG_COUNTDOWN = 10010;
    /**
     * Static holder exposed through getCountDown and setCountDown; nothing else in this class
     * reads it, and it is separate from the per-view cardCountDown.
     */
    public static CountDownHelper countDown;
    /**
     * Per-view timer that feeds the day, hour, minute and second labels; it is replaced on each
     * countdown message and cancelled on detach.
     */
    private CountDownHelper cardCountDown;
    public WeakHandler handler;
    /**
     * Evaluated once per instance when it is constructed, so a later role change only takes effect
     * through setCanShow.
     */
    public boolean canShow = UserManager.getUserRole() == 1;
    /**
     * Overridden through setPosition; set it before refreshTask runs so the request and the
     * tracking use the same value.
     */
    public String position = APP_INDEX_AD_POSITION;

    public Context context;
    public View rootView;

    @BindView(R.id.day_one)
    TextView dayOne;
    @BindView(R.id.hour_one)
    TextView hourOne;
    @BindView(R.id.min_one)
    TextView minOne;
    @BindView(R.id.second_one)
    TextView secondOne;
    @BindView(R.id.start_task)
    TextView startTask;

    @BindView(R.id.time_layout)
    ConstraintLayout timeLayout;
    @BindView(R.id.clRoot)
    ConstraintLayout clRoot;
    @BindView(R.id.inner_layout)
    ConstraintLayout inner_layout;

    @BindView(R.id.horizontal_scrollView)
    HorizontalScrollView horizontal_scrollView;

    @BindView(R.id.tv_day)
    TextView tv_day;

    @BindView(R.id.icon_gold_coin)
    ImageView icon_gold_coin;

    @BindView(R.id.ll_nodes)
    LinearLayout ll_nodes;
    @BindView(R.id.ll_nodeContents)
    LinearLayout ll_nodeContents;
    @BindView(R.id.view_base_progress_bar)
    View view_base_progress_bar;
    @BindView(R.id.view_highlight_progress_bar)
    View view_highlight_progress_bar;
    @BindView(R.id.join_people_num)
    TextView join_people_num;

    /**
     * These ids must exist in whichever layout flag selected, because ButterKnife binds the click
     * listener to each of them.
     */
    @OnClick({R.id.start_task, R.id.task_detail, R.id.right_next_img, R.id.ll_bottom, R.id.ll_nodeContents, R.id.ll_nodes, R.id.view_base_progress_bar, R.id.view_highlight_progress_bar})
    public void onClick(View view) {
        CydeZaHelp.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.ll_bottom:
            case R.id.task_detail:
            case R.id.right_next_img:
            case R.id.ll_nodeContents:
            case R.id.ll_nodes:
            case R.id.view_base_progress_bar:
            case R.id.view_highlight_progress_bar:
                // Every detail target opens detailUrl, then reports type 1; source is 0 for the
                // a5z layout (flag 1) and 1 otherwise.
                WebviewActivity.openUrl(context, detailUrl);
                trackClick(1, flag == 1 ? 0 : 1);
                break;
            case R.id.start_task:
                // The sign-up runs asynchronously; the click is tracked immediately as type 0,
                // whether or not the request later succeeds.
                signUp();
                trackClick(0, flag == 1 ? 0 : 1);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the handler's thread for each MSG_COUNTDOWN; msg.obj must be a Long holding
     * taskEndTimeStamp, which startCountDown guarantees.
     */
    public Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_COUNTDOWN) {
                // Every countdown message creates a new helper and stores it in this instance's
                // field. startCountDown cancels the previous helper before
                // posting, so only one timer drives the display.
                cardCountDown = new CountDownHelper();
                cardCountDown.startCard((long) msg.obj, 1000L, new CountDownHelper.CardCountDownCallback() {
                    @Override
                    public void onTick3(String day, String hour, String minute, String seconds) {
                        // A day value of "00" hides the day number and its label, so the card
                        // shows only hours, minutes and seconds.
                        if(!day.equals("00")){
                            dayOne.setText(day);
                            dayOne.setVisibility(View.VISIBLE);
                            tv_day.setVisibility(View.VISIBLE);
                        }else{
                            dayOne.setVisibility(View.GONE);
                            tv_day.setVisibility(View.GONE);
                        }
                        hourOne.setText(hour);
                        minOne.setText(minute);
                        secondOne.setText(seconds);
                    }

                    // When the timer ends, the labels are left at 00:00:00 with the day part
                    // hidden, rather than being cleared.
                    @Override
                    public void onFinish() {
                        dayOne.setVisibility(View.GONE);
                        tv_day.setVisibility(View.GONE);
                        hourOne.setText("00");
                        minOne.setText("00");
                        secondOne.setText("00");
                    }
                });
            }
            // Returning true marks the message as consumed.
            return true;
        }
    };


    public PassengerMultiOrderTaskView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The only constructor that sets flag before initView, so it is the only way to get the a5z
     * layout; the other constructors keep the field's initial 0 and inflate a60.
     */
    public PassengerMultiOrderTaskView(Context context, int flag) {
        super(context);
        this.flag = flag;
        initView(context);
    }

    public PassengerMultiOrderTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PassengerMultiOrderTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public static CountDownHelper getCountDown() {
        return countDown;
    }

    public static CountDownHelper setCountDown(CountDownHelper countDown) {
        PassengerMultiOrderTaskView.countDown = countDown;
        return countDown;
    }

    /**
     * The layout is chosen once, here, from the flag value at that moment; changing flag
     * afterwards does not re-inflate, and only affects the "type" and "source" tracking values.
     */
    public final void initView(Context context) {
        this.context = context;
        if (1 == flag) {
            rootView = View.inflate(context, R.layout.a5z, this);
        } else {
            rootView = View.inflate(context, R.layout.a60, this);
        }
        ButterKnife.bind(this, rootView);
        // The handler must exist before startCountDown can post to it; it wraps handlerCallback,
        // which therefore has to be initialised before initView runs (it is a field initializer,
        // so it is).
        handler = new WeakHandler(handlerCallback);
        // The card starts hidden and only becomes visible after a successful fetch.
        hideView();
    }

    /**
     * Hides only the inner clRoot; the outer view's own visibility is handled separately in
     * setView.
     */
    public final void hideView() {
        clRoot.setVisibility(GONE);
    }

    /**
     * Single refresh path: it fetches when allowed and otherwise just hides the card, without
     * cancelling any running timer.
     */
    public final void refreshTask() {
        if (canShow) {
            getTaskInfo();
        } else {
            hideView();
        }
    }

    /**
     * type is 0 for sign-up and 1 for opening details, and i is the layout source; taskId and
     * isOpen come from the last response and may be null or false before the first one.
     */
    public final void trackClick(int type, int i) {
        Map<String, Object> param = new HashMap<>();
        param.put("type", type);
        param.put("source", i);
        param.put("activity_id", taskId);
        param.put("is_open", isOpen ? 1 : 0);
        param.put("view_position", position);
        AdTrackUtil.onEvent(context, "ckd_MoreOrder_Task_click", param);
    }

    /**
     * Sent from setView on each successful render, so every refresh (resume, setCanShow, sign-up)
     * logs another view event.
     */
    public final void trackView(String taskId, int isOpen) {
        Map<String, Object> param = new HashMap<>();
        param.put("type", flag == 1 ? 0 : 1);
        param.put("activity_id", taskId);
        param.put("is_open", isOpen);
        param.put("view_position", position);
        AdTrackUtil.onEvent(context, "ckd_MoreOrder_Task_view", param);
    }

    /**
     * Does nothing when the user is logged out; when logged in, it signs up for the activity
     * identified by taskId.
     */
    public final void signUp() {
        if (UserManager.isLoggedIn()) {
            Map map = new HashMap();
            map.put("userCid", UserManager.getUserCid());
            map.put("userType", "1");
            map.put("activityCode", taskId + "");
            map.put("sceneCode", "multi_order_passenger");
            map.put("bizType", "1");
            map.put("position", position);
            ChannelHelper.getInstance().postAsync("activity-platform/task/signUp", map, new NetClient.ResultCallback<MultiOrderTaskSignUpResp>() {
                @Override
                public void onResponse(MultiOrderTaskSignUpResp multiOrderTaskSignUpResp) {
                    // Only a non-null, successful response triggers a refetch, which then
                    // re-renders the card, typically in its open state; errors are not handled
                    // here.
                    if (null != multiOrderTaskSignUpResp && multiOrderTaskSignUpResp.isSuccess()) {
                        getTaskInfo();
                    }
                }
            });
        }
    }


    /**
     * Any failure path (parse returns null, canShow turned false meanwhile, server failure,
     * network error) ends in hiding clRoot.
     */
    private void getTaskInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("userCid", UserManager.getUserCid());
        map.put("userType", "1");
        map.put("bizType", "1");
        map.put("sceneCode", "multi_order_passenger");
        map.put("position", position);
        map.put("status", "0");
        ChannelHelper.getInstance().getAsync("activity-platform/task/my/challenge", map, new NetClient.ResultCallback<MultiOrderTaskResp>() {
            @Override
            public void onResponse(MultiOrderTaskResp multiOrderTaskResp) {
                MultiOrderTaskModel multiOrderTaskModel = toTaskModel(PassengerMultiOrderTaskView.this, multiOrderTaskResp);
                // canShow is checked again when the response arrives, so a setCanShow(false) made
                // while the request was in flight still keeps the card hidden.
                if (multiOrderTaskModel != null && isCanShow(PassengerMultiOrderTaskView.this)) {
                    // clRoot is shown before setView runs; setView may still hide the whole view
                    // if the model has no nodes.
                    clRoot.setVisibility(VISIBLE);
                    applyModel(PassengerMultiOrderTaskView.this, multiOrderTaskModel);
                } else {
                    hideTaskView(PassengerMultiOrderTaskView.this);
                }
            }

            @Override
            public void onDefaultFail() {
                hideTaskView(PassengerMultiOrderTaskView.this);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                hideTaskView(PassengerMultiOrderTaskView.this);
            }

            @Override
            public void onNetError(Exception e) {
                hideTaskView(PassengerMultiOrderTaskView.this);
            }
        });
    }

    /**
     * Static forwarders used by the anonymous callback; each one simply calls the matching
     * instance method on the given view.
     */
    public static MultiOrderTaskModel toTaskModel(PassengerMultiOrderTaskView passengerMultiOrderTaskView, MultiOrderTaskResp multiOrderTaskResp) {
        return passengerMultiOrderTaskView.parseResponse(multiOrderTaskResp);
    }

    public static boolean isCanShow(PassengerMultiOrderTaskView passengerMultiOrderTaskView) {
        return passengerMultiOrderTaskView.canShow;
    }

    public static void applyModel(PassengerMultiOrderTaskView passengerMultiOrderTaskView, MultiOrderTaskModel multiOrderTaskModel) {
        passengerMultiOrderTaskView.setView(multiOrderTaskModel);
    }

    public static void hideTaskView(PassengerMultiOrderTaskView passengerMultiOrderTaskView) {
        passengerMultiOrderTaskView.hideView();
    }

    /**
     * Order matters: detailUrl and taskId are stored before trackView so the view event and any
     * later click carry the new values.
     */
    private void setView(MultiOrderTaskModel multiOrderTaskModel) {
        if (multiOrderTaskModel == null) {
            return;
        }
        detailUrl = multiOrderTaskModel.getDetailUrl();
        taskId = multiOrderTaskModel.getTaskId();
        trackView(taskId, multiOrderTaskModel.isOpen() ? 1 : 0);
        // Open state: show the countdown and coin icon and hide the sign-up button and participant
        // count.
        if (multiOrderTaskModel.isOpen()) {
            timeLayout.setVisibility(VISIBLE);
            join_people_num.setVisibility(GONE);
            icon_gold_coin.setVisibility(VISIBLE);
            startTask.setVisibility(GONE);
            taskOpen = true;
            taskEndTimeStamp = multiOrderTaskModel.getTaskEndTimeStamp();
            // The timer only runs for logged-in users; otherwise any running timer is cancelled
            // and the labels keep their last text.
            if (UserManager.isLoggedIn()) {
                startCountDown();
            } else {
                if (cardCountDown != null) {
                    cardCountDown.cancel();
                }
            }
        } else {
            timeLayout.setVisibility(GONE);
            icon_gold_coin.setVisibility(GONE);
            startTask.setVisibility(VISIBLE);
            // An empty or null count clears the text; it does not hide the label, which keeps the
            // visibility it had before.
            if (!TextUtils.isEmpty(multiOrderTaskModel.getJoinCount())) {
                int joinCount = 0;
                // Text that is not a number leaves joinCount at 0, so the label is hidden (below
                // 100) but still gets the text "已有0人参与活动".
                try {
                    joinCount = Integer.parseInt(multiOrderTaskModel.getJoinCount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Counts below 100 keep the text up to date but hide the label.
                if (joinCount < 100) {
                    join_people_num.setVisibility(GONE);
                } else {
                    join_people_num.setVisibility(VISIBLE);
                }
                StringBuilder stringBuilder = new StringBuilder("");
                //已有566人参与活动
                if (joinCount <= 9999) {
                    // Up to 9999 the raw number is shown, e.g. 566 gives "566".
                    stringBuilder.append(joinCount);
                } else if (joinCount >= 10000) {
                    // DecimalFormat rounds half-even by default, so 12500 would become 1.25 and
                    // format as "1.2"; bumping it to 12501 gives 1.2501 and "1.3", which is
                    // round-half-up for exact halves at this precision.
                    if (joinCount % 1000 == 500) {
                        joinCount = joinCount + 1;
                    }
                    // Division by 10000 always terminates, so this exact BigDecimal division
                    // cannot throw.
                    BigDecimal bigdecimal = new BigDecimal(joinCount).divide(new BigDecimal("10000"));
                    bigdecimal.setScale(1, BigDecimal.ROUND_HALF_UP);//保留1位小数，并四舍五入
                    DecimalFormat df = new DecimalFormat("0.0");
                    String s = df.format(bigdecimal);
                    // Drops a trailing ".0", e.g. 20000 formats as "2.0" and becomes "2", then
                    // "2万".
                    if (s.length() > 2 && s.contains(".") && "0".equals(s.substring(s.length() - 1))) {
                        s = s.substring(0, s.length() - 2);
                    }
                    stringBuilder.append(s).append("万");
                }
                // The number starts after the two-character prefix "已有", so both spans cover
                // indexes 2 up to 2 plus the number's length, e.g. 2 to 5 for "566".
                SpannableStringBuilder  ssb = new SpannableStringBuilder("已有" + stringBuilder.toString() + "人参与活动");
                ssb.setSpan(new PlainTypefaceSpan(ResourceUtil.getInstance().getBarlowBoldTypeface()),2, 2 + stringBuilder.toString().length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FC432C")), 2,
                        2 + stringBuilder.toString().length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                join_people_num.setText(ssb);
            } else {
                join_people_num.setText("");
            }
        }
        // The outer view is visible only when the task has at least one node; an empty or missing
        // list hides the whole widget, even though clRoot was made visible.
        if(null!=multiOrderTaskModel.getNode_list()&&multiOrderTaskModel.getNode_list().size()>0){
            setVisibility(VISIBLE);
            showNodes(multiOrderTaskModel);
        }else{
            setVisibility(GONE);
        }
    }

    /**
     * Rebuilds both rows from scratch: one PassengerMultiOrderNodeView and one caption TextView
     * per node, in list order, followed by layout and progress-bar sizing.
     */
    public final void showNodes(MultiOrderTaskModel multiOrderTaskModel) {
        if (multiOrderTaskModel == null) {
            return;
        }
        if(null!=multiOrderTaskModel.getNode_list()&&multiOrderTaskModel.getNode_list().size()>0){
            // count is the number of nodes whose finishStatus is 1; the branches below assume it
            // runs from 0 to size.
            int size=multiOrderTaskModel.getNode_list().size();
            int count=0;//已完成的节点个数
            for (int i = 0; i < size; i++) {
                if(multiOrderTaskModel.getNode_list().get(i).getFinishStatus()==1){
                    count++;
                }
            }
            // The available width for the rows is the screen width minus 64dp, and it decides
            // whether the rows scroll.
            int screenWidth = ScreenUtil.getScreenWidth();
            int contentPadding=ScreenUtil.dpToPxInt(context, 64);
            int final_dot_width=ScreenUtil.dpToPxInt(context, 2);
            //节点中平均间距
            int avarage_height=ScreenUtil.dpToPxInt(context, 68);
            //节点中正常的小太阳尺寸
            int small_item_height=ScreenUtil.dpToPxInt(context, 81);//81
            //节点中大太阳尺寸
            int big_item_height=ScreenUtil.dpToPxInt(context, 91);//91
            LinearLayout.LayoutParams llParam;
            // Open tasks with at least one finished node use larger cells (81dp wide, 91dp tall);
            // otherwise cells are 68dp wide and 81dp tall.
            if(multiOrderTaskModel.isOpen()){
                if(count==0){
                    llParam= new LinearLayout.LayoutParams(avarage_height, small_item_height);
                }else {
                    llParam= new LinearLayout.LayoutParams(small_item_height, big_item_height);
                }
            }else{
                llParam= new LinearLayout.LayoutParams(avarage_height, small_item_height);
            }
            // Clearing both rows first keeps repeated refreshes from appending duplicate nodes.
            ll_nodes.removeAllViews();
            ll_nodeContents.removeAllViews();
            for (int i = 0; i < size; i++) {
                PassengerMultiOrderNodeView itemView=new PassengerMultiOrderNodeView(context);
                //节点状态：0未完成 1当前要完成2已完成
                int current_height=-1;
                // When the task is not open, every node keeps -1. When it is open, -1 is always
                // replaced: with count 0, node 0 is current (1) and the rest are 0. With count
                // equal to size, all are 2. Otherwise nodes before count are 2, node count is 1,
                // and those after are 0.
                if(multiOrderTaskModel.isOpen()){
                    if(count==0){
                        if(i==0){
                            current_height=1;
                        }else{
                            current_height=0;
                        }
                    }else{
                        current_height=-1;
                    }
                    // This check also covers the count-0, size-0 case only in theory, since the
                    // list is known to be non-empty here.
                    if(count==size){
                        current_height=2;
                    }
                    if(count>0&&count<size){
                        if(i<count){
                            current_height=2;
                        }
                        if(i==count){
                            current_height=1;
                        }
                        if(i>count){
                            current_height=0;
                        }
                    }
                }
                // Each node receives its reward value, its status code and the chosen cell size,
                // so the node and its caption below share the same width.
                itemView.setData(multiOrderTaskModel.getNode_list().get(i).getRightGroupFaceValue(),current_height,llParam.width,llParam.height);
                ll_nodes.addView(itemView);

                TextView textView=new TextView(context);
                LinearLayout.LayoutParams layoutParam= new LinearLayout.LayoutParams(llParam.width, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParam.width=llParam.width;
                layoutParam.height=LinearLayout.LayoutParams.WRAP_CONTENT;
                textView.setLayoutParams(layoutParam);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                int nodeThreshold=multiOrderTaskModel.getNode_list().get(i).getNodeThreshold();
                // Dark text marks the current node and every node of a task that is not open; done
                // and pending nodes are grey, and only done ones read "已完成".
                if(current_height==1||current_height==-1){
                    textView.setTextColor(Color.parseColor("#1C1F21"));
                    textView.setText("完成" + nodeThreshold + "单");
                }else{
                    textView.setTextColor(Color.parseColor("#8D99A5"));
                    if(current_height==2){
                        textView.setText("已完成" + nodeThreshold + "单");
                    }else{
                        textView.setText("完成" + nodeThreshold + "单");
                    }
                }

                ll_nodeContents.addView(textView);
            }
            //item的宽度
            int widthItem=0;
            // Both rows must be direct children of a ConstraintLayout, or these casts fail; start
            // constraints are set to the parent (id 0).
            ConstraintLayout.LayoutParams lll_nodes_layoutParams=(ConstraintLayout.LayoutParams) ll_nodes.getLayoutParams();
            ConstraintLayout.LayoutParams ll_nodeContents_layoutParams=(ConstraintLayout.LayoutParams) ll_nodeContents.getLayoutParams();
            lll_nodes_layoutParams.startToStart=0;
            //居中处理始
            ll_nodeContents_layoutParams.startToStart=0;
            // Total row width is the cell width times the node count, e.g. 5 cells of 68dp give
            // 340dp, compared with the available width.
            widthItem=llParam.width*size;
            boolean scrollable=false;  //整个节点当个数太多时设置成可以滚动
            if(widthItem>screenWidth - contentPadding){
                scrollable=true;
            }
            // If the rows fit, both take the full available width and are constrained on both
            // sides; otherwise they wrap their content and can scroll horizontally.
            if(!scrollable){
                lll_nodes_layoutParams.width=screenWidth - contentPadding;
                ll_nodeContents_layoutParams.width=screenWidth - contentPadding;
                lll_nodes_layoutParams.endToEnd=0;
                //居中处理终
                ll_nodeContents_layoutParams.endToEnd=0;
            }else{
                lll_nodes_layoutParams.width=LinearLayout.LayoutParams.WRAP_CONTENT;
                ll_nodeContents_layoutParams.width=LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            ll_nodes.setLayoutParams(lll_nodes_layoutParams);
            ll_nodeContents.setLayoutParams(ll_nodeContents_layoutParams);

            // The progress bars appear only for open tasks, and the padding values are chosen to
            // match each state.
            if(multiOrderTaskModel.isOpen()){
                view_base_progress_bar.setVisibility(View.VISIBLE);
                view_highlight_progress_bar.setVisibility(View.VISIBLE);
                ll_nodeContents.setPadding(0, ScreenUtil.dpToPxInt(context, 7), 0,0);
                horizontal_scrollView.setPadding(0, 0, 0, ScreenUtil.dpToPxInt(context, 16));
            }else{
                view_base_progress_bar.setVisibility(View.GONE);
                view_highlight_progress_bar.setVisibility(View.GONE);
                ll_nodeContents.setPadding(0, ScreenUtil.dpToPxInt(context, 4), 0,0);
                horizontal_scrollView.setPadding(0, 0, 0, ScreenUtil.dpToPxInt(context, 10));
            }
            //高亮进度条处理
            int widthPercent=0;
            // With every node done, the highlight spans the whole row width minus 2dp at each end,
            // using widthItem when scrolling and the available width otherwise.
            if(count==size){ //全做完
                if(scrollable){
                    widthPercent=widthItem-final_dot_width*2;
                }else{
                    widthPercent=screenWidth-contentPadding-final_dot_width*2;
                }
            }else{
                // With nothing done, a 10dp stub is shown.
                if(count==0){ //全未做
                    widthPercent=ScreenUtil.dpToPxInt(context, 10);
                }else{ //部分做+未做
                    // The highlight reaches the middle of the current node. For example, with
                    // 200px cells, count 2 and a 4px dot, it is 400 + 100 - 4 = 496px; if the row
                    // does not scroll, with 1000px available and 800px of cells, half the leftover
                    // 200px is added, giving 596px.
                    widthPercent=llParam.width*count+llParam.width/2-final_dot_width;
                    if(!scrollable){
                        widthPercent=widthPercent + (screenWidth - contentPadding - widthItem) / 2;
                    }
                }
            }
            ViewGroup.LayoutParams layoutParams=view_highlight_progress_bar.getLayoutParams();
            layoutParams.width=widthPercent;
            view_highlight_progress_bar.setLayoutParams(layoutParams);
        }
    }

    /**
     * Changing the flag also triggers a fetch or a hide right away.
     */
    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
        refreshTask();
    }

    /**
     * Does not refetch; it only affects the next request and the tracking events.
     */
    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Cancelling first and then posting means the callback builds exactly one fresh timer,
     * starting from the same taskEndTimeStamp.
     */
    public final void startCountDown() {
        if (taskOpen) {
            if (cardCountDown != null) {
                cardCountDown.cancel();
            }
            Message message = Message.obtain();
            // taskEndTimeStamp is boxed to a Long here, which the callback's (long) cast unboxes.
            message.obj = taskEndTimeStamp;
            message.what = MSG_COUNTDOWN;
            handler.sendMessage(message);
        }
    }

    /**
     * Reattaching after a detach restarts the countdown for logged-in users if a task was open
     * before; before the first open render, taskOpen is false and nothing is posted.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (UserManager.isLoggedIn()) {
            startCountDown();
        } else {
            if (cardCountDown != null) {
                cardCountDown.cancel();
            }
        }
    }

    /**
     * Cancels the timer and drops any queued MSG_COUNTDOWN, so no new timer can start for a
     * detached view.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (cardCountDown != null) {
            cardCountDown.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Only fires if this observer has been registered with a Lifecycle; each resume then runs the
     * full refresh, including canShow.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        refreshTask();
    }

    /**
     * Returns null only when there is no response, no data, or an empty challenge list; otherwise
     * it returns a model, even an empty one when the first entry has no ChallengeActInfo.
     */
    public final MultiOrderTaskModel parseResponse(MultiOrderTaskResp taskResp) {
        if (null == taskResp || null == taskResp.getData() ||
                null == taskResp.getData().getChallengeActList() || taskResp.getData().getChallengeActList().size() <= 0) {
            return null;
        }
        // Only the first challenge entry is used; any further entries are ignored.
        MultiOrderScheduleResp.ChallengeActBean.ChallengeActInfo challengeActInfo =
                taskResp.getData().getChallengeActList().get(0).getChallengeActInfo();
        MultiOrderTaskModel multiOrderTaskModel = new MultiOrderTaskModel();
        if (challengeActInfo != null) {
            //当前任务是否进行中
            multiOrderTaskModel.setOpen(!challengeActInfo.isApply());
            // "Open" is the negation of isApply, and the same value is mirrored into the isOpen
            // field used by trackClick.
            isOpen = multiOrderTaskModel.isOpen();
            multiOrderTaskModel.setFinish(challengeActInfo.isFinish());
            multiOrderTaskModel.setJoinCount(challengeActInfo.getJoinCount());
            MultiOrderScheduleResp.ChallengeActBean.ChallengeActInfo.TaskRuleInfoBean taskRuleInfo = challengeActInfo.getTaskRuleInfo();
            MultiOrderScheduleResp.ChallengeActBean.ChallengeActInfo.ActivityInfoBean activityInfo = challengeActInfo.getActivityInfo();
            if (taskRuleInfo != null) {
                //设置完成多少单
                multiOrderTaskModel.setCompleteCount(taskRuleInfo.getTaskAmount());
                //设置下一节点需要完成多少单
                multiOrderTaskModel.setNextNumber(taskRuleInfo.getLadderNumber());
                // Face values are converted by CostFormatUtil.transFen2Yuan before being stored as
                // rewards.
                multiOrderTaskModel.setNextReward(CostFormatUtil.transFen2Yuan(taskRuleInfo.getNextFaceValue()));
                multiOrderTaskModel.setNode_list(taskRuleInfo.getTaskList());
                //设置可获得的最高奖励
                multiOrderTaskModel.setTotalReward(CostFormatUtil.transFen2Yuan(taskRuleInfo.getTotalFaceValue()));
            }

            // The duration in days is rounded up from the millisecond difference between end and
            // begin, e.g. a 36-hour span is 1.5 days, stored as "2".
            if (activityInfo != null) {
                //设置任务id
                multiOrderTaskModel.setTaskId(activityInfo.getActivityCode());

                //设置活动持续天数
                multiOrderTaskModel.setDay(((int) Math.ceil((activityInfo.getActivityEndTime() - activityInfo.getActivityBeginTime()) / (1000.0 * 60 * 60 * 24))) + "");
                MultiOrderScheduleResp.ChallengeActBean.ChallengeActInfo.ActivityInfoBean.MaterialBean material = activityInfo.getMaterial();
                if (material != null) {
                    //设置活动详情页的跳转链接
                    multiOrderTaskModel.setDetailUrl(material.getJumpPath());
                }
            }
            MultiOrderScheduleResp.ChallengeActBean.ChallengeActInfo.ActivityTaskInfoBean activityTaskInfo = challengeActInfo.getActivityTaskInfo();
            // The remaining time is the end stamp minus System.currentTimeMillis() at parse time,
            // so it is negative once the end has passed; the raw end stamp is stored separately
            // for the countdown.
            if (activityTaskInfo != null) {
                //设置活动剩余时间
                multiOrderTaskModel.setTotalSeconds(activityTaskInfo.getTaskEndTimeStamp() - System.currentTimeMillis());
                multiOrderTaskModel.setTaskEndTimeStamp(activityTaskInfo.getTaskEndTimeStamp());
            }
        }
        return multiOrderTaskModel;
    }
}
