/*
 * Screen where a passenger writes a complaint about one ride and posts it to the
 * taxi/passenger/compensation/feedback endpoint. A caller opens it through start, which puts the
 * ride id in the intent and waits for a result under REQUEST_CODE; onPostInitView reads that id
 * back into rideId. initView binds the views and restyles the submit button as the text changes,
 * while onSubmitClick and submitFeedback check the text and send it. Both exits return RESULT_OK
 * and differ only in KEY_RESULT_NEED_REFRESH: false when closed, true after a successful post,
 * which also opens CompensationComplainFeedbackActivity.
 */
package com.belralor.booking.taxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.net.NetClient;
import app.net.RestNetClient;
import com.belralor.booking.me.controller.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:投诉
 */
@Instrumented
public class CompensationComplainActivity extends BaseActivity {
    /**
     * Hook read by every PatchProxy guard in this class, including the anonymous listeners, which
     * declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The caller's onActivityResult must match this code; the returned intent carries
     * KEY_RESULT_NEED_REFRESH.
     */
    public static final int REQUEST_CODE = 2008;
    public static final String KEY_RIDE_ID = "key_compensation_feedback_rideid";
    public static final String KEY_RESULT_NEED_REFRESH = "key_result_is_need_refresh";

    @BindView(R.id.tv_compensation_complain_submit)
    public TextView tv_compensation_complain_submit;
    @BindView(R.id.et_compensation_complain)
    public EditText et_compensation_complain;
    /**
     * Null when the activity was launched without the extra; submitFeedback then refuses to post.
     */
    private String rideId;

    public static void start(BaseActivity activity, String rideId) {
        // When PatchProxy.proxy reports the call as supported, the method returns without running
        // its own body; every guard below works the same way.
        if (PatchProxy.proxy(new Object[]{activity, rideId}, null, changeQuickRedirect, true, 31329, new Class[]{BaseActivity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Rejects a null or empty ride id before launching, so start never opens the screen
        // without an id.
        if (TextUtils.isEmpty(rideId)) {
            ToastUtil.showToast("参数错误");
            return;
        }
        Intent intent = new Intent(activity, CompensationComplainActivity.class);
        intent.putExtra(KEY_RIDE_ID, rideId);
        // The result goes back to the activity that was passed in, not to the caller of start.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_compensation_complain;
    }

    @Override
    public void onPostInitView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31331, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPostInitView();
        // Read here and only used at submit time, so a missing extra only shows up when the user
        // taps submit.
        rideId = getIntent().getStringExtra(KEY_RIDE_ID);
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31330, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.initView();
        // Must run before the listener is attached, because et_compensation_complain is only set
        // by the generated binding.
        ButterKnife.bind(this);
        et_compensation_complain.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 31337, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Any non-empty text, even a single space, switches to the enabled style, and
                // clearing the field switches back.
                if (!TextUtils.isEmpty(et_compensation_complain.getText().toString())) {
                    setSubmitButtonEnabled(true);
                } else {
                    setSubmitButtonEnabled(false);
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31333, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does not call super, so the default RESULT_CANCELED never reaches the caller; back
        // behaves exactly like the close icon.
        onCloseClick();
    }


    @OnClick(R.id.iv_security_center_close)
    public void onCloseClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31332, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent();
        // Closing without sending tells the caller there is nothing to reload.
        intent.putExtra(KEY_RESULT_NEED_REFRESH, false);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.tv_compensation_complain_submit)
    public void onSubmitClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31334, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The field is null after the binding has been unbound, so a late click does nothing.
        if (et_compensation_complain != null) {
            // The button's disabled look is only a style, so this check is what actually stops an
            // empty submit.
            if (!TextUtils.isEmpty(et_compensation_complain.getText().toString())) {
                submitFeedback(et_compensation_complain.getText().toString());
            } else {
                ToastUtil.showToast("具体原因不能为空");
            }
        }
    }

    /**
     * Changes only text color and background; the view stays clickable in both states.
     */
    private void setSubmitButtonEnabled(boolean isEnabled) {
        if (PatchProxy.proxy(new Object[]{isEnabled ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 31335, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isEnabled) {
            tv_compensation_complain_submit.setTextColor(getResources().getColor(R.color.color_292D39));
            tv_compensation_complain_submit.setBackgroundResource(R.drawable.public_btn);
        } else {
            tv_compensation_complain_submit.setTextColor(getResources().getColor(R.color.white));
            tv_compensation_complain_submit.setBackgroundResource(R.drawable.public_btn_unenable);
        }
    }

    private void submitFeedback(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 31336, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Even text that passed onSubmitClick is sent nowhere if rideId is missing.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(rideId)) {
            ToastUtil.showToast("参数错误");
            return;
        }
        // Counts UTF-16 characters without trimming: seven characters are rejected, and eight
        // characters, including spaces, pass.
        if (content.length() < 8) {
            ToastUtil.showToast("至少输入8个字");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The user id comes from UserManager at send time, not when the screen opened.
        params.put("user_cid", UserManager.getCid());
        params.put("taxi_ride_id", rideId);
        params.put("content", content);
        RestNetClient.getInstance().postRequest("taxi/passenger/compensation/feedback", params, new NetClient.RequestCallback2<BaseEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(BaseEntity baseEntity) {
                if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 31338, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The response can arrive after the user has left the screen; launching from a
                // finishing or destroyed activity is skipped.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // The follow-up screen is started before this one finishes, with the same ride id.
                CompensationComplainFeedbackActivity.launch(CompensationComplainActivity.this, rideId);
                Intent intent = new Intent();
                // true tells the caller to reload its data after a successful post.
                intent.putExtra(KEY_RESULT_NEED_REFRESH, true);
                CompensationComplainActivity.this.setResult(RESULT_OK, intent);
                CompensationComplainActivity.this.finish();
            }
        });
    }

    @Override
    public void finish() {
        // The trace call follows super.finish, so it is recorded after the finish request.
        super.finish();
        ActivityInfo.finishActivity(CompensationComplainActivity.class.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override wraps its super call between a start and an end ActivityInfo
        // call keyed by the class name.
        ActivityInfo.startTraceActivity(CompensationComplainActivity.class.getName());
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(CompensationComplainActivity.class.getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(CompensationComplainActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(CompensationComplainActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(CompensationComplainActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(CompensationComplainActivity.class.getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(CompensationComplainActivity.class.getName());
        super.onResume();
        ActivityInfo.endResumeTrace(CompensationComplainActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(CompensationComplainActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(CompensationComplainActivity.class.getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unlike the other overrides, this reports after super returns and passes no class name.
        ActivityInfo.stopActivity();
    }

}
