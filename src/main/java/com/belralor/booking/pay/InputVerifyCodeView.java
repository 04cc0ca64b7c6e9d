/*
 * Shows the SMS verification-code panel of the payment dialog: it requests a code for the current
 * user's phone, runs a 30-second resend cooldown, and reports the entered code through
 * VerifyCodeListener. Two states share the same views. showSmsInputState makes the code boxes
 * editable and sends a request when no cooldown is active. showAutoFilledState locks the boxes and
 * shows a confirm button that submits the code that was set. Countdown ticks come from a Handler
 * that re-posts itself every second and is cleared when the view detaches.
 */
package com.belralor.booking.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.util.DisplayUtils;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.widget.VerifyCodeEditView;
import com.belralor.booking.util.CryptoUtils;

import java.util.HashMap;
import java.util.Map;

public class InputVerifyCodeView extends FrameLayout {
    /**
     * Set by the hosting dialog; every call into it checks for null first.
     */
    public VerifyCodeListener verifyCodeListener;
    public View.OnClickListener pswClickListener;
    /**
     * Controls whether the tvPsw link is shown; see setHasPsw.
     */
    public boolean hasPsw = true;
    @BindView(R.id.tvPsw)
    TextView tvPsw;
    @BindView(R.id.verifyCode)
    VerifyCodeEditView verifyCode;
    @BindView(R.id.tvReGetCode)
    TextView tvReGetCode;
    @BindView(R.id.tvConfirmPay)
    TextView tvConfirmPay;
    @BindView(R.id.tvSendMsg)
    TextView tvSendMsg;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvNoCode)
    TextView tvNoCode;
    @BindView(R.id.tv_phone_num)
    TextView tv_phone_num;

    /**
     * True only in the auto-filled state; clearCodeIfNotFilled keeps such a code.
     */
    public boolean codeFilled = false; // 验证码是否已自动填写
    /**
     * Seconds left before a new code may be requested. It is reset to 30 when a request succeeds
     * and when the countdown ends.
     */
    public int countdown = 30;
    @SuppressLint("HandlerLeak")
    public Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each tick subtracts one second and re-posts itself after 1000 ms. Starting from 30
            // after a successful request, the ticks show 29s down to 1s, and the 30th tick, about
            // 30 seconds in, re-enables the button and resets the counter.
            countdown--;
            if (countdown > 0) {
                tvReGetCode.setText(countdown + "s后重新获取");
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                countdown = 30;
                tvReGetCode.setText("重新获取");
                tvReGetCode.setEnabled(true);
                tvReGetCode.setTextColor(Color.parseColor("#FF7700"));
                tvReGetCode.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
    };

    /**
     * Used when a code was filled in for the user. It hides the send and resend controls, shows
     * the confirm button, and makes the boxes read-only with the keyboard hidden. The reset here
     * clears any previous code, so setCode must follow it.
     */
    public void showAutoFilledState() {
        tvSendMsg.setVisibility(View.GONE);
        tvNoCode.setVisibility(View.GONE);
        tvReGetCode.setVisibility(View.GONE);
        tvConfirmPay.setVisibility(View.VISIBLE);
        verifyCode.reset();
        tvTitle.setText("验证码已自动填写");
        codeFilled = true;
        verifyCode.setEditable(false);
        DisplayUtils.hideKeyboardForView(verifyCode.getCurrentEditText());
    }

    public void showSmsInputState() {
        tvSendMsg.setVisibility(View.VISIBLE);
        tvNoCode.setVisibility(View.VISIBLE);
        tvReGetCode.setVisibility(View.VISIBLE);
        tvConfirmPay.setVisibility(View.GONE);
        verifyCode.reset();
        tvTitle.setText("请输入手机验证码支付");
        codeFilled = false;
        verifyCode.setEditable(true);
        // An enabled resend button means no cooldown is running, so a fresh code is requested.
        // During a cooldown the state still changes, but no request is sent.
        if (tvReGetCode.isEnabled()) {
            countdownHandler.removeCallbacksAndMessages(null);
            getSmsCode();
        }
    }

    public void clearCodeIfNotFilled() {
        if (!codeFilled) {
            verifyCode.reset();
        }
    }

    /**
     * Posts the current user's phone, encrypted with CryptoUtils.desEncrypt, plus fixed type and
     * actid values to user/sendCode. Only a successful response starts the cooldown; on failure or
     * network error the button is restyled as a retry link without being disabled.
     */
    private void getSmsCode() {
        String mpno = UserManager.getPhone();
        Map<String, String> params = new HashMap<>();
        params.put("mpno", CryptoUtils.desEncrypt(mpno, "bShORr6y6EQ="));
        params.put("type", "10");
        params.put("actid", "dida_app");
        ChannelHelper.getInstance().postAsync("user/sendCode", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onFail(BaseEntity response) {
                super.onFail(response);
                tvReGetCode.setText("重新获取");
                tvReGetCode.setTextColor(Color.parseColor("#FF7700"));
                tvReGetCode.setTypeface(Typeface.DEFAULT_BOLD);
            }

            @Override
            public void onNetError(Exception ex) {
                super.onNetError(ex);
                tvReGetCode.setText("重新获取");
                tvReGetCode.setTextColor(Color.parseColor("#FF7700"));
                tvReGetCode.setTypeface(Typeface.DEFAULT_BOLD);
            }

            @Override
            public void onResponse(BaseEntity response) {
                // Disables resend, shows the full 30 seconds and clears any pending tick before
                // posting the first one, so two countdowns never run at once.
                countdown = 30;
                tvReGetCode.setText("30s后重新获取");
                tvReGetCode.setEnabled(false);
                tvReGetCode.setTextColor(Color.parseColor("#FF1C1F21"));
                tvReGetCode.setTypeface(Typeface.DEFAULT);
                countdownHandler.removeCallbacksAndMessages(null);
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            }
        });
    }

    public void setInputPayVerifyCodeListener(VerifyCodeListener listener) {
        this.verifyCodeListener = listener;
    }

    public void setCode(String code) {
        verifyCode.setString(code);
    }

    public void setOnPswClicked(View.OnClickListener listener) {
        this.pswClickListener = listener;
    }

    /**
     * Updates the link right away when the views are bound.
     */
    public void setHasPsw(boolean hasPsw) {
        this.hasPsw = hasPsw;
        if (tvPsw != null) {
            tvPsw.setVisibility(hasPsw ? View.VISIBLE : View.GONE);
        }
    }

    public InputVerifyCodeView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public InputVerifyCodeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InputVerifyCodeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // Inflated into this view and attached, so ButterKnife binds against the children added to
        // this FrameLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_varify_code, this, true);
        ButterKnife.bind(this, view);
        if (!hasPsw) {
            tvPsw.setVisibility(View.GONE);
        }
        // Typing the last digit reports the code at once; the confirm button is a second route to
        // onCodeEntered.
        verifyCode.setFinishedListener(new VerifyCodeEditView.OnCodeFilledListener() {
            @Override
            public void onCodeComplete(String nums) {
                if (verifyCodeListener != null) {
                    verifyCodeListener.onCodeEntered(nums);
                }
            }
        });
        String phone = UserManager.getPhone();
        // Only an 11-character phone is shown, split 3-4-4: 12345678901 becomes 123 4567 8901. Any
        // other length, or an empty value, hides the line.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            String twoDigits = phone.substring(0, 3);
            String nineteenDigits = phone.substring(3, 7);
            String fiveDigits = phone.substring(7);
            tv_phone_num.setText("验证码已发送至：" + twoDigits + " " + nineteenDigits + " " + fiveDigits);
            tv_phone_num.setVisibility(View.VISIBLE);
        } else {
            tv_phone_num.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops pending ticks so the handler doesn't update views after the panel leaves the
        // window.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @OnClick({R.id.tvPsw, R.id.tvReGetCode, R.id.tvConfirmPay, R.id.tvSendMsg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvPsw:
                if (pswClickListener != null) {
                    pswClickListener.onClick(view);
                }
                break;
            case R.id.tvReGetCode:
                // Clicks reach here only while the button is enabled, which is outside the
                // cooldown.
                getSmsCode();
                break;
            case R.id.tvSendMsg:
                if (verifyCodeListener != null) {
                    verifyCodeListener.onSendMsgClicked();
                }
                break;
            case R.id.tvConfirmPay:
                if (verifyCodeListener != null) {
                    // Submits the code currently in the boxes; this is how an auto-filled code
                    // gets confirmed.
                    verifyCodeListener.onCodeEntered(verifyCode.getText());
                }
                break;
        }
    }

    /**
     * onCodeEntered carries the code, whether typed or auto-filled; onSendMsgClicked fires from
     * the tvSendMsg button.
     */
    public interface VerifyCodeListener {
        void onCodeEntered(String nums);

        void onSendMsgClicked();
    }
}
