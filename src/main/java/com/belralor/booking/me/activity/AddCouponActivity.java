/*
 * Screen where the user types a coupon code and submits it for the role passed in by start, then
 * tells the caller whether a submission got a response. initView binds the views before wiring the
 * keyboard padding listener and the text watcher that toggles the submit button; onPostInitView
 * then reads the role and hooks the toolbar back button. Back press, toolbar back and a successful
 * submit all go through finishWithResult, which returns RESULT_OK with the couponAdded flag.
 */
package com.belralor.booking.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.AddCouponEntity;
import com.belralor.booking.util.KeyboardStatusWatcher;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CornerTextView;

import java.util.HashMap;

public class AddCouponActivity extends BaseActivity {
    /**
     * 注入View使用的变量
     */
    @BindView(R.id.edit_code)
    EditText edit_code;
    @BindView(R.id.btn_submit)
    CornerTextView btn_submit;
    @BindView(R.id.main)
    View main;
    @BindView(R.id.bottom_bar)
    BottomNavigationBar bottomNavigationBar;
    /**
     * Sent as owner_role; filled in onPostInitView from the extra, falling back to
     * UserManager.getUserRole().
     */
    public int ownerRole;
    /**
     * Returned to the caller under RESULT_ADDED_KEY; becomes true once any submit response reaches
     * onResponse.
     */
    public boolean couponAdded = false;

    public static final String RESULT_ADDED_KEY = "result_added";
    public static final String EXTRA_ROLE_KEY = "extra_role";

    @OnClick({R.id.btn_submit, R.id.tv_des})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                submitCoupon();
                break;
            case R.id.tv_des:
                WebviewActivity.openWebview(getApplicationContext(), AppConfig.getH5Url("/web/baseh5/go/code/1YGZD"), "", false, false, false);
                break;
            default:
                break;
        }
    }

    public final void submitCoupon() {
        // Trimmed, so input of only spaces counts as empty and is not sent.
        String code = edit_code.getText().toString().trim();
        //空值过滤
        if (StringUtils.isEmpty(code)) return;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        map.put("coupon_code", code);
        map.put("owner_role", String.valueOf(ownerRole));
        ChannelHelper
                .getInstance()
                .postAsync("account/coupon/receive", map, new NetClient.ResultCallback<AddCouponEntity>(logTag) {
                    @Override
                    public void onResponse(AddCouponEntity response) {
                        // The field is cleared and couponAdded is set before the response is
                        // checked, so even a null response or a nonzero code reports the coupon as
                        // added.
                        edit_code.setText("");
                        couponAdded = true;
                        if (null == response) return;
                        // Code 0 shows a success toast and closes the screen; any other code shows
                        // the server message if it is non-empty and keeps the screen open.
                        if (0 == response.getCode()) {
                            ToastUtil.showToastText("添加成功");
                            finishWithResult();
                        } else {
                            if (!TextUtils.isEmpty(response.getMessage()))
                                ToastUtil.showToastText(response.getMessage());
                        }
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        super.onFail(baseEntity);
                    }

                    @Override
                    public void onNetError(Exception e) {
                        super.onNetError(e);
                    }
                });
    }

    /**
     * 监听键盘弹起事件，处理软键盘遮挡问题
     */
    public final void setupKeyboardAdjust() {
        KeyboardStatusWatcher watcher = new KeyboardStatusWatcher(topActivity, main);
        // The open flag is ignored; bottom padding is set to the reported keyboard size so the
        // content sits above the keyboard.
        watcher.setStatusListener(this::adjustBottomPadding);
        watcher.addLayoutListener();
    }

    /**
     * 输入框自动获取焦点，并根据输入内容切换提交按钮状态
     */
    public final void setupCodeWatcher() {
        // Posting defers the focus request until the field has been attached and laid out.
        edit_code.post(this::focusCodeInput);
        edit_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the raw length, not the trimmed one: typing only spaces enables the button,
                // but submitCoupon then trims the code to empty and sends nothing.
                int length = s.length();
                btn_submit.setClickable(length > 0);
                if (length > 0) {
                    btn_submit.applyStartColor();
                } else {
                    btn_submit.applyEndColor();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_coupon;
    }

    @Override
    public void initView() {
        // Binding must come first because the setup methods below use the bound views.
        ButterKnife.bind(this);

        // 软键盘弹出调整底部padding
        setupKeyboardAdjust();
        setupCodeWatcher();
    }

    @Override
    public void onPostInitView() {
        Intent intent = getIntent();
        // The fallback applies when the activity is opened without the role extra, that is, not
        // through start.
        ownerRole = intent.getIntExtra(EXTRA_ROLE_KEY, UserManager.getUserRole());

        bottomNavigationBar.setOnBackImageViewClickListener(this::finishWithResult);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back always sets a result and plays the slide-down
        // animation.
        finishWithResult();
    }

    public final void finishWithResult() {
        // Hides the keyboard before the window goes away.
        DisplayUtils.hideKeyboardForView(edit_code);

        Intent intent = new Intent();
        intent.putExtra(RESULT_ADDED_KEY, couponAdded);
        // RESULT_OK is set on every exit, so the caller must read RESULT_ADDED_KEY to learn
        // whether a submission got a response.
        setResult(RESULT_OK, intent);
        finish();

        // Called after finish so the exit plays the slide-to-bottom animation.
        overridePendingTransition(R.anim.always, R.anim.push_bottom_out);
    }

    private void adjustBottomPadding(boolean isOpen, int keyboardSize) {
        main.setPadding(main.getPaddingLeft(),
                main.getPaddingTop(),
                main.getPaddingRight(), keyboardSize);
    }

    /**
     * 页面跳转入口
     */
    public static void start(Activity activity, int role, int requestCode) {
        // The caller receives the result in onActivityResult under the given requestCode; the
        // screen slides in from the bottom.
        Intent intent = new Intent(activity, AddCouponActivity.class);
        intent.putExtra(EXTRA_ROLE_KEY, role);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.always);
    }

    /**
     * 弹出键盘自动获得焦点输入
     */
    private void focusCodeInput() {
        edit_code.requestFocus();
        // callOnClick runs the field's OnClickListener if one is set and does nothing otherwise.
        edit_code.callOnClick();
    }
}
