/*
 * A Flutter platform view that shows a driver's multi-order challenge task card. The constructor
 * reads the nested "params" map for type, page, extra.position, the string view id and the JSON
 * data, and registers itself in ThreshNativeViewStore under that id. It turns the first challenge
 * activity into a MultiOrderTaskModel. It then picks one of five native widgets, based on type,
 * page and an A/B experiment. getView returns that widget, which stays null when the data holds no
 * usable challenge. Taps on the on-ride widgets are sent back through the activity as
 * "openMultiTask" events, and dispose unregisters the view.
 */
package com.belralor.booking.thresh.nativeview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tortelix.order.service.data.api.response.other.MultiOrderScheduleResp;
import com.tortelix.order.service.data.api.response.other.MultiOrderTaskResp;
import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import com.tortelix.order.service.util.CostFormatUtil;
import com.evterix.ab.DDABTest;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.driver.widget.DriverBindOrderMultiTaskView;
import com.belralor.booking.driver.widget.DriverBindOrderNewMultiTaskView;
import com.belralor.booking.driver.widget.DriverMixOrderMultiTaskView;
import com.belralor.booking.driver.widget.MultiOrderTaskViewDriver;
import com.belralor.booking.driver.widget.MultiOrderTaskViewNewDriver;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.thresh.LogUtils;
import com.belralor.booking.thresh.ThreshNativeViewStore;
import com.tortelix.imservice.util.GsonUtil;

import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

import passenger.view.TextInputListener;

public class DMultiTaskView implements PlatformView {

    /**
     * The tag uses the runtime class name, so a subclass logs under its own name.
     */
    protected String TAG = "DiDa-" + this.getClass().getSimpleName();
    public static final String D_MULTI_TASK_VIEW = "thresh/d_multi_task_view";
    public static final String PARAMS = "params";
    public static final String NATIVE_VIEW_ID = "__viewId__";
    public static final String EXTRA = "extra";
    public static final String PAGE = "page";
    public static final String TYPE = "type";
    public static final String DATA = "data";
    public static final String DRIVER_ON_RIDE = "driverOnRide";
    /**
     * viewId is the string key from the creation params used for the store. platformViewId is the
     * numeric id assigned by Flutter and is used only in logs.
     */
    private String viewId;
    private int platformViewId;
    private Context mContext;
    /**
     * Defaults to an empty string, but an extra map without a "position" key sets it to null.
     */
    private String position = "";

    /**
     * Stays null when the data fails to parse or has no first challenge act. In that case getView
     * returns null.
     */
    private View targetMultiTaskView;

    public int getPlatformViewId() {
        return platformViewId;
    }

    public DMultiTaskView(Context context, Map params, int viewId) {
        this.platformViewId = viewId;
        LogUtils.log(TAG, "create start, platformViewId:" + this.platformViewId);
        mContext = context;
        // The creation arguments must contain a map under "params", otherwise the next line
        // throws. type, page and data must be strings, or the casts throw.
        Map params1 = (Map) params.get(PARAMS);
        String type = (String) params1.get(TYPE);
        String page = (String) params1.get(PAGE);
        Map extraMap = (Map) params1.get(EXTRA);
        if(extraMap != null){
            position = (String) extraMap.get("position");
        }
        Object viewId1 = params1.get(NATIVE_VIEW_ID);
        if (viewId1 instanceof String) {
            this.viewId = (String) viewId1;
            // The view is registered only when the id is a String. Otherwise viewId stays null and
            // dispose removes with a null key.
            ThreshNativeViewStore.INSTANCE.addNativeView(this.viewId, this);
        }
        // data must be a JSON string matching MultiOrderTaskResp. A null parse result leaves the
        // view empty.
        MultiOrderTaskResp multiOrderTaskResp = GsonUtil.fromJson((String) params1.get(DATA), MultiOrderTaskResp.class);
        if (null != multiOrderTaskResp) {
            MultiOrderScheduleResp multiOrderScheduleResp = multiOrderTaskResp.getData();
            // Only the first challenge act is used, and any later entries are ignored.
            if (null != multiOrderScheduleResp
                    && !ListUtils.isEmpty(multiOrderScheduleResp.getChallengeActList())
                    && null != multiOrderScheduleResp.getChallengeActList().get(0)) {

                MultiOrderScheduleResp.ChallengeActBean.ChallengeActInfo challengeActInfo = multiOrderScheduleResp.getChallengeActList().get(0).getChallengeActInfo();
                MultiOrderTaskModel model = new MultiOrderTaskModel();
                model.setViewPosition(position);
                if (null != challengeActInfo) {
                    // The card counts as open when the driver has not yet applied. This flag later
                    // decides whether the task text is set.
                    model.setOpen(!challengeActInfo.isApply());
                    //活动是否完成
                    model.setFinish(challengeActInfo.isFinish());

                    //奖励规则信息，包括阶梯数，阶梯奖励等
                    MultiOrderScheduleResp.ChallengeActBean.ChallengeActInfo.TaskRuleInfoBean taskRuleInfoBean = challengeActInfo.getTaskRuleInfo();
                    //活动详细信息，包括跳转链接
                    MultiOrderScheduleResp.ChallengeActBean.ChallengeActInfo.ActivityInfoBean activityInfoBean = challengeActInfo.getActivityInfo();
                    //活动任务信息，包括结束时间戳
                    MultiOrderScheduleResp.ChallengeActBean.ChallengeActInfo.ActivityTaskInfoBean activityTaskInfo = challengeActInfo.getActivityTaskInfo();
                    if (null != taskRuleInfoBean) {
                        model.setCompleteCount(taskRuleInfoBean.getTaskAmount());
                        model.setNextNumber(taskRuleInfoBean.getLadderNumber());
                        model.setNextReward(CostFormatUtil.transFen2Yuan(taskRuleInfoBean.getNextFaceValue()));
                        model.setNode_list(taskRuleInfoBean.getTaskList());
                        model.setTotalReward(CostFormatUtil.transFen2Yuan(taskRuleInfoBean.getTotalFaceValue()));
                        // The prompt text is built only for open cards. For example, a ladder
                        // number of 3 gives "再接3单 可得¥" followed by the converted next face value
                        // and "现金券".
                        if (model.isOpen()) {
                            model.setTaskContent("再接" + taskRuleInfoBean.getLadderNumber() + "单 可得¥" + CostFormatUtil.transFen2Yuan(taskRuleInfoBean.getNextFaceValue()) + "现金券");
                        }
                        model.setDay(taskRuleInfoBean.getActivityDays());
                    }
                    if (null != activityInfoBean) {
                        model.setTaskId(activityInfoBean.getActivityCode());
                        MultiOrderScheduleResp.ChallengeActBean.ChallengeActInfo.ActivityInfoBean.MaterialBean materialBean = activityInfoBean.getMaterial();
                        if (null != materialBean) {
                            model.setDetailUrl(materialBean.getJumpPath());
                            model.setPopUpWindowImgUrl(materialBean.getPopUpWindowImgUrl());

                        }
                    }
                    if (null != activityTaskInfo) {
                        // The remaining time is the end timestamp minus
                        // System.currentTimeMillis(), so it turns negative once the end has
                        // passed.
                        model.setTotalSeconds(activityTaskInfo.getTaskEndTimeStamp() - System.currentTimeMillis());
                    }
                }

                // Widget choice: driverOnRide uses the on-ride new or old widget, chosen by the
                // experiment. The page DriverMixOrderPreBidPage uses the mix widget. Every other
                // case uses the bind-order new or old widget, again chosen by the experiment.
                if(DRIVER_ON_RIDE.equals(type)) {
                    //接单
                    if(DDABTest.Companion.getInstance().isExperimentActive("driver_multi_tasks_ui:_test1")) {
                        MultiOrderTaskViewNewDriver multiOrderTaskViewNewDriver = new MultiOrderTaskViewNewDriver(context);
                        // Both on-ride widgets are marked with fromTs true and fromType 2 before
                        // their data is set.
                        multiOrderTaskViewNewDriver.setFromTs(true);
                        multiOrderTaskViewNewDriver.setFromType(2);
                        multiOrderTaskViewNewDriver.setData(model);
                        multiOrderTaskViewNewDriver.setMultiOrderTaskListener(new TextInputListener() {
                            @Override
                            public void onOriginChanged(String txt) {
                                // The origin-change callback's text is forwarded as the activity
                                // code, together with this view's position.
                                openMultiTask(context, txt, position);
                            }

                            @Override
                            public void onDestinationChanged(String position) {

                            }
                        });
                        targetMultiTaskView = multiOrderTaskViewNewDriver;
                    } else {
                        MultiOrderTaskViewDriver driver = new MultiOrderTaskViewDriver(context);
                        driver.setFromTs(true);
                        driver.setFromType(2);
                        driver.setData(model);
                        driver.setMultiOrderTaskListener(new TextInputListener() {
                            @Override
                            public void onOriginChanged(String txt) {
                                openMultiTask(context, txt, position);
                            }

                            @Override
                            public void onDestinationChanged(String position) {

                            }
                        });
                        targetMultiTaskView = driver;
                    }
                } else if (!TextUtils.isEmpty(page) && "DriverMixOrderPreBidPage".equals(page)) {
                    // The mix-order widget takes no tap listener, so taps on it send no
                    // openMultiTask event from here.
                    DriverMixOrderMultiTaskView driverMixTask = new DriverMixOrderMultiTaskView(context);
                    driverMixTask.setFromTs(true);
                    driverMixTask.setData(model, 10);
                    targetMultiTaskView = driverMixTask;

                } else {
                    //抢单
                    if(DDABTest.Companion.getInstance().isExperimentActive("driver_multi_tasks_ui:_test1")) {
                        // Same experiment key as the on-ride branch, so one experiment state
                        // switches both widget families.
                        DriverBindOrderNewMultiTaskView driver = new DriverBindOrderNewMultiTaskView(context);
                        driver.setFromTs(true);
                        driver.setData(model, 10);
                        targetMultiTaskView = driver;
                    } else {
                        DriverBindOrderMultiTaskView view = new DriverBindOrderMultiTaskView(context);
                        view.setFromTs(true);
                        view.setData(model, 10);
                        targetMultiTaskView = view;
                    }
                }

            }
        }
        LogUtils.log(TAG, "create end, platformViewId:" + this.platformViewId);
    }

    /**
     * The event is sent only when the context is a DidaThreshActivity; otherwise the tap is
     * dropped. The payload maps activityCode and position.
     */
    private void openMultiTask(Context context, String activityCode, String position) {
        if(context instanceof DidaThreshActivity) {
            HashMap<String,Object> hashMap = new HashMap<>();
            hashMap.put("activityCode",activityCode);
            hashMap.put("position",position);
            ((DidaThreshActivity) context).sendEvent("openMultiTask",hashMap );
        }
    }

    @Override
    public View getView() {
        LogUtils.log(TAG, "getView, platformViewId:" + this.platformViewId);
        // May return null when the constructor built no widget.
        return targetMultiTaskView;
    }

    @Override
    public void dispose() {
        LogUtils.log(TAG, "dispose start, platformViewId:" + this.platformViewId);
        // Only the store entry is removed. The widget itself is not released here.
        ThreshNativeViewStore.INSTANCE.removeNativeView(viewId);
        LogUtils.log(TAG, "dispose end, platformViewId:" + this.platformViewId);
    }
}
