/*
 * Asks the logged-in user for an SMS verification code and uses it to unregister the account. On
 * start, onPostInitView compares the current time with the per-user "sp_last_time" timestamp. If
 * more than 30 s have passed it requests a new code; otherwise it resumes a countdown for the time
 * that remains. The countdown shows the seconds left and reveals an alternative send-message
 * option at 20 s. When it ends, the countdown label becomes a resend button. A complete code is
 * posted to the unregister endpoint, and the user is logged out on success.
 */
package com.belralor.booking.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.widget.VerifyCodeEditView;
import com.belralor.booking.util.PhoneUtil;
import com.belralor.booking.util.CryptoUtils;
import com.belralor.booking.util.ProviderConfig;
import com.belralor.booking.util.ResourceUtil;

import app.route.RouterManager;

import java.util.HashMap;
import java.util.Map;

import storage2.UserPrefs;

public class SecurityVerificationActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.etVerification)
    VerifyCodeEditView etVerification;
    @BindView(R.id.tv_countdown)
    TextView tvCountdown;
    @BindView(R.id.tv_SendMsg)
    TextView tvSendMsg;
    @BindView(R.id.rootLayout)
    ConstraintLayout rootLayout;
    /**
     * Milliseconds since the last successful code request, set in onPostInitView.
     */
    public long elapsedSinceLastSend;
    /**
     * Null whenever no countdown is running; cancelCountDown resets it to null, and a new timer is
     * only created while it is null.
     */
    public VerifyCountDownTimer countDownTimer;
    public String phone;

    /**
     * Reused, but cloned fresh from rootLayout on each showResendButton call, so it never carries
     * stale constraints.
     */
    public ConstraintSet constraintSet = new ConstraintSet();

    public class VerifyCountDownTimer extends CountDownTimer {
        public VerifyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 20,999 ms gives 20; the send option appears on the
            // tick where between 20,000 and 20,999 ms remain.
            long seconds = millisUntilFinished / 1000;
            if (seconds == 20) {

                showResendButton();

            }
            // Kept unclickable while counting so that tapping the label cannot request another
            // code mid-countdown.
            tvCountdown.setClickable(false);
            // At 0 the text is left alone, because onFinish replaces it with the resend prompt.
            if (seconds > 0) {
                tvCountdown.setText(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.unregister_code_down, seconds)));

            }
        }

        @Override
        public void onFinish() {
            // Nulling the timer lets the next sendVerifyCode start a fresh 30 s countdown.
            cancelCountDown();
            tvCountdown.setClickable(true);
            tvCountdown.setText("重新发送");
            tvCountdown.setTextColor(getResources().getColor(R.color.color_F3A006));
        }
    }

    /**
     * Makes tv_SendMsg visible with an animation; beginDelayedTransition must come before applyTo
     * for the visibility change to animate.
     */
    public final void showResendButton() {
        tvSendMsg.setText(Html.fromHtml(ResourceUtil.getInstance().getStringById(R.string.me_verification_send)));
        TransitionManager.beginDelayedTransition(rootLayout);
        constraintSet.clone(rootLayout);
        constraintSet.setVisibility(R.id.tv_SendMsg, View.VISIBLE);
        constraintSet.applyTo(rootLayout);
    }

    public final void sendVerifyCode() {
        Map<String, String> params = new HashMap<>();
        // The phone number is DES-encrypted before it is sent.
        params.put("mpno", CryptoUtils.desEncrypt(phone, "DES_KEY_PLACEHOLDER"));
        params.put("actid", "dida_app");
        ChannelHelper.getInstance().postAsync("user/sendCode", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                // The timestamp is saved only on success; the next opening of this screen reads it
                // to decide whether to send again.
                UserPrefs.getInstance().cacheLongForUser("sp_last_time", System.currentTimeMillis());
                // A running countdown is not restarted. The countdown label, which calls this
                // method, is only clickable after onFinish has nulled the timer.
                if (countDownTimer == null) {
                    countDownTimer = new VerifyCountDownTimer(30000, 1000);
                    countDownTimer.start();
                }
            }
        });
    }

    public final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_safe_code;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Cached for sendVerifyCode and for the send-message option.
        phone = UserManager.getCurrentUser() != null ? UserManager.getCurrentUser().getPhone() : null;
        if (UserManager.getCurrentUser() != null && !StringUtils.isEmpty(UserManager.getCurrentUser().getPhone())) {
            StringBuilder stringBuilder = new StringBuilder(UserManager.getCurrentUser().getPhone());
            // Masks characters 3 to 6 of the number; for example, 13812345678 becomes 138****5678.
            stringBuilder.replace(3, 7, "****");
            tvDesc.setText(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.unregister_security_code_desc, stringBuilder.toString())));
        }
        Typeface barlowBold = ResourceUtil.getInstance().getBarlowBoldTypeface();
        etVerification.setTypeface(barlowBold);

        showKeyboardWhenFocused(etVerification.getCurrentEditText());
    }

    @Override
    public void onPostInitView() {
        //若两个页面的间隔大于30秒则自动发送，否则不发送验证码
        elapsedSinceLastSend = System.currentTimeMillis() - UserPrefs.getInstance().getLongForUser("sp_last_time", 0);
        // Example: a last send 12 s ago gives an elapsed time of 12,000 and a remainder of 18,000,
        // which is under 20,000, so the option shows at once and the timer runs for 18 s. With no
        // stored time the default 0 makes the elapsed time huge, so a code is sent.
        if (System.currentTimeMillis() - UserPrefs.getInstance().getLongForUser("sp_last_time", 0) > 30000) {
            sendVerifyCode();
        } else {
            long remain = 30000 - elapsedSinceLastSend;
            if(remain < 20000){
                //直接显示重发按钮
                showResendButton();
            }

            // Guards against starting a second timer if one already exists.
            if (countDownTimer == null) {
                countDownTimer = new VerifyCountDownTimer(30000 - elapsedSinceLastSend, 1000);
                countDownTimer.start();
            }
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, SecurityVerificationActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 with RESULT_OK is handled; its "code" extra is filled into the
        // input.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    String code = data.getStringExtra("code");
                    etVerification.setString(code);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticks so that they do not update views after the activity is destroyed.
        cancelCountDown();
    }

    @Override
    public void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                finish();
            }
        });
        tvCountdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                sendVerifyCode();
            }
        });
        etVerification.setFinishedListener(new VerifyCodeEditView.OnCodeFilledListener() {

            @Override
            public void onCodeComplete(String code) {
                unregisterAccount(code);
                hideSoftInputFrom(etVerification.getCurrentEditText());
            }
        });
        tvDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                // Tapping the description dials the contact number taken from a string resource.
                String number = ResourceUtil.getInstance().getStringById(R.string.unregister_contact_phone);
                PhoneUtil.dial(SecurityVerificationActivity.this, number);
            }
        });
        tvSendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                // Opens the alternative verification screen for the cached phone number.
                UpVerficationActivity.launchForPhone(SecurityVerificationActivity.this,phone);
            }
        });
    }


    public final void unregisterAccount(String nums) {

        // Each of the three callbacks below dismisses this dialog.
        showProgressDialog("正在注销该账号");
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        // The code is DES-encrypted in the same way as the phone number in sendVerifyCode.
        params.put("code", CryptoUtils.desEncrypt(nums, "DES_KEY_PLACEHOLDER"));
        // Coordinates are added only when a location is known; otherwise the request carries just
        // the cid and the code.
        if (LocationManager.getInstance().getLocation() != null) {
            params.put("center_longitude", LocationManager.getInstance().getLocation().getLongitude());
            params.put("center_latitude", LocationManager.getInstance().getLocation().getLatitude());
        }

        ChannelHelper.getInstance().postAsync("user/unregister", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                dismissProgressDialog();
                // Clears the entered code so that the user can type it again after a network
                // error.
                etVerification.reset();
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                dismissProgressDialog();
                etVerification.reset();
            }

            @Override
            public void onResponse(BaseEntity baseResponse) {
                dismissProgressDialog();
                ToastUtil.showToastText("注销成功");
                // Logs out first; navigation to the login route happens only when ProviderConfig
                // enables it.
                UserManager.logout2(context);
                if(ProviderConfig.isLoginRouteEnabled()){
                    RouterManager.getInstance().navigate("/profile/home/login", null);
                }
            }
        });

    }
}
