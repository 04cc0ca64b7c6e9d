/*
 * Runs a two-stage screen for changing the contact phone number of the current trip, using one
 * input field and one button. In the first stage the field takes a new number, optionally
 * prefilled and grouped 3-4-4 with spaces. The button validates the number and requests a
 * verification code. After a successful send-code response, the same field is cleared, limited to
 * 4 characters and reused for the code, the button is relabelled, and a 30-second resend countdown
 * starts. The second press submits the code with the phone and ride id to a path chosen by the
 * trip type, then posts a ModifyPhoneEvent with the outcome and closes on success. The codeSent
 * flag decides how clicks and the text watcher behave, and the phone field saved at the first send
 * is reused by resend and submit.
 */
package com.belralor.booking.taxi.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.widget.CloseEditText;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.ModifyPhoneEvent;
import app.util2.ScreenUtil;
import com.belralor.booking.util.CryptoUtils;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.SoftKeyboardHelper;
import com.belralor.booking.util.StringValidator;

import java.util.HashMap;
import java.util.Map;

/**
 * function : 行程中修改手机号
 */
public class OrderAlterPhoneActivity extends BaseActivity {
    /**
     * These values travel in the "type" intent extra, and submitVerifyCode maps each one to its
     * endpoint path and ride-id parameter name.
     */
    public static final int TYPE_TAXI_PASSENGER = 3;//出租车乘客
    public static final int TYPE_CARPOOL_DRIVER = 2;//车主
    public static final int TYPE_CARPOOL_PASSENGER = 1;//乘客

    /**
     * Defaults to 0 when the extra is absent, which matches no case in submitVerifyCode, so
     * submission then sends nothing.
     */
    private int type;
    private String rideId;
    private String rideId2;
    private String phoneNumber;
    @BindView(R.id.cl_root_view)
    ConstraintLayout cl_root_view;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_sub_title)
    TextView tv_sub_title;
    @BindView(R.id.et_input_phone)
    CloseEditText et_input_phone;
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    @BindView(R.id.tv_count_down)
    TextView tv_count_down;
    @BindView(R.id.tv_count_down_desc)
    TextView tv_count_down_desc;
    @BindView(R.id.bt_auth_code)
    LoadingButton bt_auth_code;
    @BindView(R.id.hot_view)
    View hot_view; //输入框热区
    /**
     * False while a phone number is being entered; set true by the first successful send-code
     * response and never reset, so later presses submit the code.
     */
    private boolean codeSent = false;
    private int formattedLength = 0;
    private int inputLength = 0;
    private ResendTimer resendTimer;

    private SoftKeyboardHelper keyboardHelper;
    private String changePhoneNum;

    /**
     * Same as launchWithRideIds with no second ride id.
     */
    public static void launch(Activity context, int type, String rideId, String phoneStr) {
        launchWithRideIds(context, type, rideId, null, phoneStr);
    }

    /**
     * The extras written here are read back in onCreate, and the slide-up enter animation is
     * paired with push_bottom_out when leaving via ivBack.
     */
    public static void launchWithRideIds(Activity context, int type, String rideId, String rideId2, String phoneStr) {
        Intent intent = new Intent(context, OrderAlterPhoneActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("rideId", rideId);
        intent.putExtra("phoneNumber", phoneStr);
        intent.putExtra("rideId2", rideId2);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
    }

    /**
     * Also passes changePhone, which onCreate formats and puts into the input field as a prefilled
     * new number.
     */
    public static void launchWithChangeNum(Activity context, int type, String rideId, String rideId2, String phoneStr, String changePhone) {
        Intent intent = new Intent(context, OrderAlterPhoneActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("rideId", rideId);
        intent.putExtra("phoneNumber", phoneStr);
        intent.putExtra("rideId2", rideId2);
        intent.putExtra("changePhoneNum", changePhone);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_phone);
        ButterKnife.bind(this);

        type = getIntent().getIntExtra("type", 0);
        rideId = getIntent().getStringExtra("rideId");
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        rideId2 = getIntent().getStringExtra("rideId2");
        changePhoneNum = getIntent().getStringExtra("changePhoneNum");

        if (!StringUtils.isEmpty(phoneNumber)) {
            // Masks the middle four digits of the first 11-digit run, e.g. 13812345678 becomes
            // 138****5678.
            String mobile = phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            tv_sub_title.setText("当前手机号「" + mobile + "」，修改后仅对当前行程有效。");
        }

        // Prefill happens only when the changePhoneNum extra was supplied; an empty string still
        // sets the default typeface and shows an empty field.
        if (changePhoneNum != null) {
            inputLength = changePhoneNum.length();
            if (inputLength == 0) {
                et_input_phone.setTypeface(Typeface.DEFAULT);
            } else {
                Typeface typeface = ResourceUtil.getInstance().getBarlowBoldTypeface();
                et_input_phone.setTypeface(typeface);
            }

            String sample = changePhoneNum.toString();
            if (inputLength - formattedLength < 0) {
                if (inputLength == 0) {
                    formattedLength = inputLength;
                }
                return;
            }

            // 按 3-4-4 分组插入空格
            StringBuilder stringBuilder = new StringBuilder();
            int phoneTextNumberLength = 0;
            // Existing spaces are skipped and a space is appended after the 3rd and 7th digit,
            // e.g. "13812345678" becomes "138 1234 5678" (13 characters); already-spaced input is
            // regrouped without doubling spaces.
            for (int i = 0; i < sample.length(); i++) {
                if (sample.charAt(i) != ' ') {
                    phoneTextNumberLength++;
                    stringBuilder.append(sample.charAt(i));
                    if (phoneTextNumberLength == 3) {
                        stringBuilder.append(" ");
                    } else if (phoneTextNumberLength == 7) {
                        stringBuilder.append(" ");
                    }
                }
            }
            formattedLength = inputLength = stringBuilder.length();
            et_input_phone.setText(stringBuilder);
            // The text watcher is attached only later, so setText above does not update the button
            // and it is set here instead. The check uses the raw extra, which must be exactly 11
            // characters with no spaces.
            setConfirmButtonEnabled(changePhoneNum.length() == 11 && StringValidator.isValidPhone(changePhoneNum));
        }

        keyboardHelper = new SoftKeyboardHelper(this, cl_root_view);
        keyboardHelper.setKeyboardListener(new SoftKeyboardHelper.KeyboardStatusListener() {
            @Override
            public void onKeyboardStatusChanged(boolean visible, int keyboardHeight) {
                if (visible) {
                    // With the keyboard shown, the bottom padding becomes keyboard height plus
                    // 24dp so the bottom button stays visible above it. Hiding the keyboard resets
                    // the padding to 0.
                    cl_root_view.setPadding(cl_root_view.getPaddingLeft(), cl_root_view.getPaddingTop(), cl_root_view.getPaddingRight(), keyboardHeight + (int) ScreenUtil.dpToPxDefault(24.0F));
                } else {
                    cl_root_view.setPadding(cl_root_view.getPaddingLeft(), cl_root_view.getPaddingTop(), cl_root_view.getPaddingRight(), 0);
                }
            }
        });
        keyboardHelper.startListening();
        et_input_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are removed so "138 1234 5678" counts as 11 digits. In the code stage,
                // the button turns on at exactly 4 characters.
                String inputCode = s.toString().replaceAll(" ", "");
                if (codeSent) {
                    setConfirmButtonEnabled(inputCode.length() == 4);
                } else {
                    setConfirmButtonEnabled(inputCode.length() == 11 && StringValidator.isValidPhone(inputCode));
                }
            }
        });

        // Runs once when the main queue first goes idle, after the first layout; returning false
        // removes the handler so the keyboard is not reopened later.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                DisplayUtils.focusAndShowKeyboard(et_input_phone);
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (keyboardHelper != null) {
            keyboardHelper.stopListening();
        }
        // Stops the countdown so its callbacks do not update views after the activity is
        // destroyed.
        cancelCountDown();
    }

    @OnClick({R.id.ivBack, R.id.tv_count_down, R.id.bt_auth_code, R.id.hot_view})
    @Override
    public void onClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                // Exit animation matching the push_bottom_in used by the launch methods.
                overridePendingTransition(0, R.anim.push_bottom_out);
                break;
            case R.id.tv_count_down:
                // Resend reuses the phone saved at the first send and stays empty until then. The
                // label is made unclickable on each tick and clickable again only by
                // showResendLabel.
                if (!StringUtils.isEmpty(phone)) {
                    sendVerifyCode(phone);
                }
                break;
            case R.id.bt_auth_code:
                if (!codeSent) {
                    //发送验证码
                    phone = et_input_phone.getText().toString().replaceAll(" ", "");
                    if (StringUtils.isEmpty(phone)) {
                        ToastUtil.showToastText("请输入手机号");
                        DisplayUtils.focusAndShowKeyboard(et_input_phone);
                        return;
                    }
                    if (!StringValidator.isValidPhone(phone)) {
                        ToastUtil.showToastText("请使用正确的手机号码");
                        DisplayUtils.focusAndShowKeyboard(et_input_phone);
                        return;
                    }
                    sendVerifyCode(phone);
                } else {
                    // Only emptiness is checked here; the LengthFilter set after sending caps the
                    // code at 4 characters, but shorter codes are still submitted.
                    if (StringUtils.isEmpty(et_input_phone.getText().toString())) {
                        ToastUtil.showToastText("请输入验证码");
                        DisplayUtils.focusAndShowKeyboard(et_input_phone);
                        return;
                    }
                    submitVerifyCode();
                }
                break;
            case R.id.hot_view:
                et_input_phone.requestFocus();
                DisplayUtils.focusAndShowKeyboard(et_input_phone);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Digits-only number taken from the field when the button is first pressed.
     */
    private String phone;

    private void sendVerifyCode(String phone) {
        Map<String, String> params = new HashMap<>();
        // The number is sent encrypted through CryptoUtils.desEncrypt, together with a fixed actid
        // and code type "10".
        params.put("mpno", CryptoUtils.desEncrypt(phone, "DES_KEY_PLACEHOLDER"));
        params.put("actid", "dida_app");
        params.put("type", "10");// 验证码类型
        ChannelHelper.getInstance().postAsync("user/sendCode", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onFail(BaseEntity entity) {
                super.onFail(entity);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }

            @Override
            public void onResponse(BaseEntity entity) {
                // A null entity is ignored. A nonzero code shows the server message and leaves the
                // screen in its current stage.
                if (entity == null) {
                    return;
                }
                if (entity.getCode() == 0) {
                    ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.verifyCode_sended));
                    if (!codeSent) {
                        tv_title.setText("请输入发送至以下号码的四位验证码：");
                        tv_sub_title.setText(et_input_phone.getText().toString());
                    }
                    codeSent = true;
                    // Clearing fires the text watcher with codeSent already true, and the length
                    // of 0 turns the button off.
                    et_input_phone.setText("");
                    et_input_phone.setHint("请输入验证码");
                    et_input_phone.setReplacing(true);
                    et_input_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    setConfirmButtonEnabled(false);
                    bt_auth_code.setText("确认修改");
                    tv_count_down.setTextColor(getResources().getColor(R.color.color_1C1F21));
                    // A new timer starts only if none exists; onFinish nulls it, so a resend after
                    // expiry starts a fresh 30-second count.
                    startCountDown();
                } else {
                    ToastUtil.showToastText(entity.getMessage());
                }
            }
        });
        //点击发送后按钮变为确认修改
    }

    /**
     * 提交验证码
     */
    private void submitVerifyCode() {
        // Stays null for an unknown type, and the early return then skips the request.
        String path = null;
        Map<String, String> params = new HashMap<>();

        switch (type) {
            case TYPE_CARPOOL_PASSENGER:
                params.put("ride_id", "" + rideId);
                path = "carpool/support/passenger/ride/phone";              // 拼车乘客
                break;
            case TYPE_CARPOOL_DRIVER:
                params.put("ride_id", "" + rideId);
                path = "carpool/support/driver/ride/phone";              // 拼车车主
                break;
            case TYPE_TAXI_PASSENGER:
                // Taxi trips send the id under taxi_ride_id; the carpool types use ride_id.
                params.put("taxi_ride_id", "" + rideId);
                path = "taxi/ride/passenger/ride/phone";              // 出租车乘客
                break;
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        params.put("phone", phone);
        params.put("code", et_input_phone.getText().toString());
        ChannelHelper.getInstance().putAsync(path, params, new NetClient.ResultCallback<BaseEntity>(this) {
            @Override
            public void onFail(BaseEntity entity) {
                // Failure posts status 1 with the server message, and the screen stays open so the
                // user can retry.
                if (entity != null) {
                    ToastUtil.showToastText(entity.getMessage());
                    EventBusHelper.post(new ModifyPhoneEvent(rideId, 1, entity.getMessage(), phone));
                }
            }

            @Override
            public void onNetError(Exception e) {
                ToastUtil.showToast(ResourceUtil.getInstance().getStringById(R.string.net_error_message));
                // A network error also posts status 1, with a fixed network-error message.
                EventBusHelper.post(new ModifyPhoneEvent(rideId, 1, "网络异常", phone));
            }

            @Override
            public void onResponse(BaseEntity entity) {
                // Success posts status 0 with an empty message and closes the screen unless it is
                // already finishing.
                EventBusHelper.post(new ModifyPhoneEvent(rideId, 0, "", phone));
                if (!isFinishing()) {
                    finish();
                }
            }
        });
    }

    private boolean hasPendingRequest = false;

    /**
     * The selected state serves as the enabled look. onClick does not check it, so presses still
     * go through.
     */
    private void setConfirmButtonEnabled(boolean enabled) {
        bt_auth_code.setSelected(enabled);
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        if (resendTimer == null) {
            // 30000 ms total with a tick every 1000 ms.
            resendTimer = new ResendTimer(1000 * 30, 1000);
            resendTimer.begin();
        }
    }

    private void cancelCountDown() {
        if (resendTimer != null) {
            resendTimer.cancel();
            // Nulling lets startCountDown create a new timer next time.
            resendTimer = null;
        }
    }

    /**
     * Shown when the countdown ends: an orange, clickable resend label, with the description
     * hidden.
     */
    private void showResendLabel() {
        tv_count_down.setText("重新获取");
        tv_count_down.setTextColor(getResources().getColor(R.color.color_FF7700));
        tv_count_down.setClickable(true);
        tv_count_down_desc.setVisibility(View.GONE);
    }

    /**
     * The timer which count down for get verify code.
     */
    class ResendTimer extends CountDownTimer {

        /**
         * Set in begin and cleared in onFinish; cancel does not clear it.
         */
        private volatile boolean running = false;

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public boolean isRunning() {
            return running;
        }

        public void begin() {
            start();
            running = true;
        }

        @Override
        public void onFinish() {
            // Cancels and nulls the outer reference first, so the next send can start a new timer,
            // then switches the label to resend.
            cancelCountDown();
            showResendLabel();
            running = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_count_down.setVisibility(View.VISIBLE);
            tv_count_down_desc.setVisibility(View.VISIBLE);
            tv_count_down_desc.setClickable(false);
            tv_count_down.setClickable(false);
            // Integer division truncates, e.g. 29999 ms gives 29. A remainder under 1000 ms gives
            // 0, so that tick leaves the previous label.
            long second = millisUntilFinished / 1000;
            if (second > 0) {
                tv_count_down.setText(second + "s");
            }
        }
    }
}
