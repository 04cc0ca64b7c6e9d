/*
 * Shows the outcome of a compensation complaint for one taxi ride. launch checks the ride id and
 * passes it through the Intent, and onPostInitView reads it back into rideId and sends an async
 * request. The response callback then fills the bound views through bindFeedback. ButterKnife
 * binding in initView fills the view fields that the response handling writes to. showResultState
 * hides the whole result block when status is 1 and otherwise shows it as success (2) or failure
 * (any other value), and the lifecycle overrides wrap each super call with ActivityInfo trace
 * calls.
 */
package com.belralor.booking.taxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.taxi.entity.CompensationFeedbackEntity;
import com.belralor.booking.taxi.entity.CompensationFeedbackResultEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.ScreenUtil;
import com.belralor.booking.me.controller.UserManager;

import java.util.HashMap;
import java.util.Map;

@Instrumented
public class CompensationComplainFeedbackActivity extends BaseActivity {
    /*透传行程id*/
    public static final String KEY_TAXI_RIDE_ID = "key_taxi_ride_id";
    /**
     * Passed to every PatchProxy.proxy call in this class; when a call reports isSupported, the
     * method returns (or, in emptyToNull, returns the proxy result) without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These fields are assigned directly by CompensationComplainFeedbackActivity_ViewBinding, so
     * they cannot be private, and they stay null until binding has run.
     */
    @BindView(R.id.tv_compensation_feedback_commit_time)
    public TextView tv_compensation_feedback_commit_time;
    @BindView(R.id.tv_compensation_feedback_commit_content)
    public TextView tv_compensation_feedback_commit_content;
    @BindView(R.id.tv_compensation_feedback_status_time)
    public TextView tv_compensation_feedback_status_time;
    @BindView(R.id.tv_compensation_feedback_status_content)
    public TextView tv_compensation_feedback_status_content;
    @BindView(R.id.tv_compensation_feedback_result_time)
    public TextView tv_compensation_feedback_result_time;
    @BindView(R.id.tv_compensation_feedback_result_status)
    public TextView tv_compensation_feedback_result_status;
    @BindView(R.id.tv_compensation_feedback_result_content)
    public TextView tv_compensation_feedback_result_content;
    @BindView(R.id.v_compensation_status)
    public View v_compensation_status;
    @BindView(R.id.iv_compensation_result)
    public ImageView iv_compensation_result;

    /*提交反馈时间的view*/
    @BindView(R.id.v_compensation_commit)
    public View v_compensation_commit;

    /**
     * Filled from the Intent in onPostInitView; when it is null or empty, no feedback request is
     * sent.
     */
    public String rideId;

    /**
     * A null or empty rideId only shows a toast and starts nothing, so this entry point never
     * opens the screen without an id.
     */
    public static void launch(BaseActivity activity, String rideId) {
        if (PatchProxy.proxy(new Object[]{activity, rideId}, null, changeQuickRedirect, true, 31342, new Class[]{BaseActivity.class, String.class}, void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(rideId)){
            ToastUtil.showToast("参数错误");
            return;
        }

        Intent intent = new Intent(activity, CompensationComplainFeedbackActivity.class);
        intent.putExtra(KEY_TAXI_RIDE_ID, rideId);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_compensation_complain_feedback;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31343, new Class[0], void.class).isSupported) {
            return;
        }
        super.initView();
        // Fills the view fields; the bind runs after super.initView.
        ButterKnife.bind(this);
    }

    @Override
    public void onPostInitView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31344, new Class[0], void.class).isSupported) {
            return;
        }
        super.onPostInitView();
        // The id must be read before the request, because reportPictureInPictureSupport returns
        // early while rideId is empty.
        rideId = getIntent().getStringExtra(KEY_TAXI_RIDE_ID);
        reportPictureInPictureSupport();
    }

    @OnClick(R.id.iv_security_center_close)
    public void onBackClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31345, new Class[0], void.class).isSupported) {
            return;
        }
        finish();
    }

    /**
     * Despite its name, this fetches the compensation feedback for the ride, sending the user cid
     * and the ride id as parameters, and hands the result to bindFeedback on response.
     */
    private void reportPictureInPictureSupport() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31346, new Class[0], void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(rideId)){
            return ;
        }
        String url = "taxi/passenger/compensation/feedback";
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("taxi_ride_id", rideId);
        RestNetClient.getInstance().getAsync(url,params, new NetClient.ApiCallback<CompensationFeedbackResultEntity>() {
            @Override
            public void onResponse(CompensationFeedbackResultEntity feedbackResultEntity) {
                if (PatchProxy.proxy(new Object[]{feedbackResultEntity}, this, changeQuickRedirect, false, 31350, new Class[]{CompensationFeedbackResultEntity.class}, void.class).isSupported) {
                    return;
                }
                // The response can arrive after the user has left the screen; the finishing and
                // destroyed checks stop bindFeedback from writing to views of a dead activity, and
                // a null entity or null feedback leaves the layout's default texts in place.
                if (feedbackResultEntity != null && feedbackResultEntity.getFeedback() != null && !CompensationComplainFeedbackActivity.this.isFinishing() && !CompensationComplainFeedbackActivity.this.isDestroyed()) {
                    bindFeedback(feedbackResultEntity.getFeedback());
                }
            }
        });
    }

    private void bindFeedback(CompensationFeedbackEntity feedback) {
        if (PatchProxy.proxy(new Object[]{feedback}, this, changeQuickRedirect, false, 31347, new Class[]{CompensationFeedbackEntity.class}, void.class).isSupported) {
            return;
        }
        if (feedback == null){
            return;
        }
        // The visibility is set before any text, so the result rows are shown or hidden even when
        // every time and content field is empty.
        showResultState(feedback.status);

        // An empty time leaves the existing text untouched; the one submit time fills both the
        // commit row and the status row.
        String feedback_time = emptyToNull(feedback.feedback_time);
        if (!TextUtils.isEmpty(feedback_time)){
            tv_compensation_feedback_commit_time.setText(feedback_time);
            tv_compensation_feedback_status_time.setText(feedback_time);
        }

        String solved_time = emptyToNull(feedback.solved_time);
        if (!TextUtils.isEmpty(solved_time)){
            tv_compensation_feedback_result_time.setText(solved_time);
        }

        if (!TextUtils.isEmpty(feedback.content)){
            tv_compensation_feedback_commit_content.setText(feedback.content);
            // post defers the measurement until after layout, so getHeight reflects the text just
            // set rather than the previous height.
            tv_compensation_feedback_commit_content.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31351, new Class[0], void.class).isSupported) {
                        return;
                    }
                    //当且仅当总高度大于70dp，提交反馈布局高度才增加
                    float feedbackHeight = tv_compensation_feedback_commit_content.getHeight();
                    // Example: at a density where 70dp is 210px, content measured at 300px makes
                    // v_compensation_commit 90px taller, while content of 210px or less leaves it
                    // unchanged.
                    float basicHeight = ScreenUtil.dpToPx(70.0F);
                    if (feedbackHeight > basicHeight){
                        int increaseHeight = (int) (feedbackHeight - basicHeight);
                        ViewGroup.LayoutParams layoutParams = v_compensation_commit.getLayoutParams();
                        layoutParams.height += increaseHeight;
                        v_compensation_commit.setLayoutParams(layoutParams);
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(feedback.solved_content)){
            tv_compensation_feedback_result_content.setText(feedback.solved_content);
        }
    }

    /**
     * Example: status 1 sets all five result views to GONE; status 2 shows them labeled 申诉成功;
     * status 0 or 3 shows them labeled 申诉失败.
     */
    private void showResultState(int status){
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 31348, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        if (status == 1){
            v_compensation_status.setVisibility(View.GONE);
            iv_compensation_result.setVisibility(View.GONE);
            tv_compensation_feedback_result_time.setVisibility(View.GONE);
            tv_compensation_feedback_result_status.setVisibility(View.GONE);
            tv_compensation_feedback_result_content.setVisibility(View.GONE);
        }else {
            v_compensation_status.setVisibility(View.VISIBLE);
            iv_compensation_result.setVisibility(View.VISIBLE);
            tv_compensation_feedback_result_time.setVisibility(View.VISIBLE);
            tv_compensation_feedback_result_status.setVisibility(View.VISIBLE);
            tv_compensation_feedback_result_content.setVisibility(View.VISIBLE);
            if (status == 2){
                tv_compensation_feedback_result_status.setText("申诉成功");
            }else { // 申诉失败
                tv_compensation_feedback_result_status.setText("申诉失败");
            }
        }
    }

    /**
     * Maps both null and "" to null and returns any other text unchanged; callers still test with
     * TextUtils.isEmpty, which treats both results alike.
     */
    private String emptyToNull(String text){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 31349, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return TextUtils.isEmpty(text)?null:text;
    }

    @Override
    public void finish() {
        // Tracing is reported only after super.finish has run.
        super.finish();
        ActivityInfo.finishActivity(CompensationComplainFeedbackActivity.class.getName());
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The start and end trace calls bracket super.onCreate, so the base class setup falls
        // inside the traced span; the later lifecycle overrides use the same pattern.
        ActivityInfo.startTraceActivity(CompensationComplainFeedbackActivity.class.getName());
        super.onCreate(bundle);
        ActivityInfo.endTraceActivity(CompensationComplainFeedbackActivity.class.getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(CompensationComplainFeedbackActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(CompensationComplainFeedbackActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(CompensationComplainFeedbackActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(CompensationComplainFeedbackActivity.class.getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(CompensationComplainFeedbackActivity.class.getName());
        super.onResume();
        ActivityInfo.endResumeTrace(CompensationComplainFeedbackActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(CompensationComplainFeedbackActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(CompensationComplainFeedbackActivity.class.getName());
    }

    @Override
    public void onStop() {
        // Unlike the other overrides, onStop reports only once, after super.onStop.
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
