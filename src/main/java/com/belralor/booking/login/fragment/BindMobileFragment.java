/*
 * Collects a phone number to bind after a social or digital-identity login and moves on to code
 * verification. A TextWatcher reflects validity on the Next button and groups digits as they are
 * typed. A KeyboardStatusWatcher lifts the layout above the soft keyboard. onViewClicked either
 * requests an SMS code through LoginController or, while the host activity's countdown is still
 * running, goes straight to LoginVerificationCodeFragment. Watcher and helper are built in
 * onCreateView and released in onDestroyView, and the code-sending paths rely on
 * SelectLoginTypeActivity as host.
 */
package com.belralor.booking.login.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.jsonentity.SendCode;
import app.net.NetClient;
import com.belralor.booking.login.activity.SelectLoginTypeActivity;
import com.belralor.booking.me.widget.CleanEditText;
import com.belralor.booking.me.widget.LoadingButton;
import app.util2.ScreenUtil;
import com.belralor.booking.util.KeyboardStatusWatcher;
import com.belralor.booking.util.StringValidator;
import com.belralor.booking.widget.CircleImageView;

import app.report.AppLogger;

import login.controller.LoginController;

/**
 * @description 绑定手机号fragment
 */
public class BindMobileFragment extends BaseFragment {
    public static final String KEY_WX_NAME = "WX_NAME";
    public static final String KEY_USER_AVATAR = "USER_AVATAR";
    public static final String KEY_WX_ID = "WX_ID";
    public static final String KEY_LOGIN_TYPE = "LOGIN_TYPE";
    @BindView(R.id.clRootBind)
    ConstraintLayout clRootBind;
    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.etPhone)
    CleanEditText etPhone;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.btNext)
    LoadingButton btNext;
    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;
    /**
     * Holds the digits without spaces, taken at the last Next tap, and is passed to the
     * verification screen.
     */
    public String avatarUrl;
    public String wxId;
    public String phoneNumber;
    public int loginType = 1;// 微信1，数字身份2

    public TextWatcher phoneTextWatcher;
    public KeyboardStatusWatcher keyboardHelper;
    public LoginController smsCodeManager;

    /**
     * wxId and loginType travel on to the verification step, where loginType 1 selects code type 7
     * and any other value selects 9.
     */
    public static BindMobileFragment newInstance(String wxName, String avatarUrl, String wxId,int loginType) {
        BindMobileFragment fragment = new BindMobileFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_WX_NAME,wxName);
        bundle.putString(KEY_USER_AVATAR,avatarUrl);
        bundle.putString(KEY_WX_ID,wxId);
        bundle.putInt(KEY_LOGIN_TYPE,loginType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: null strings, which show the default
        // avatar, and loginType 1.
        if (getArguments() != null) {
            avatarUrl = getArguments().getString(KEY_USER_AVATAR);
            wxId = getArguments().getString(KEY_WX_ID);
            loginType = getArguments().getInt(KEY_LOGIN_TYPE);

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.me_bind_mobile_fragment, container, false);
        ButterKnife.bind(this, root);
        // Must run before setupViews, which registers phoneTextWatcher and sets a listener on
        // keyboardHelper; both are created here, and in the other order keyboardHelper would still
        // be null.
        initPhoneWatcher();
        setupViews();
        return root;
    }

    /**
     * Only swaps the background drawable; the button stays clickable, and onViewClicked validates
     * the number on its own.
     */
    public final void updateNextButtonBackground(boolean isSelected) {
        if (isSelected) {
            btNext.setBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
        } else {
            btNext.setBackgroundResource(R.drawable.public_button_morandi_grey_disable_bg_shape);
        }
    }

    public final void initPhoneWatcher() {
        smsCodeManager = new LoginController();
        phoneTextWatcher = new TextWatcher() {
            // currentLength is the text length after the latest edit; previousLength is the length
            // at the last reformat or at the last time the field was emptied.
            public int currentLength = 0;
            public int previousLength = 0;
            public boolean lengthChanged = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Compares the lengths left by the previous edit; for example, after "1" is typed
                // the lengths are 1 and 0, so the next edit is marked changed.
                lengthChanged = currentLength != previousLength;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                etPhone.setBackgroundResource(R.drawable.me_edit_text_bg);
                currentLength = s.length();
                String phone = s.toString();
                String decoratePhone = phone.replaceAll(" ", "");
                // Spaces are stripped first, so "138 1234 5678" counts as 11 characters before
                // StringValidator checks it.
                if (decoratePhone.length() == 11 && StringValidator.isValidPhone(decoratePhone)) {
                    updateNextButtonBackground(true);
                } else {
                    updateNextButtonBackground(false);
                }

                // Deletions are never reformatted, so the user can erase spaces; emptying the
                // field resets previousLength to 0, so typing starts over.
                if (currentLength - previousLength < 0 ? true : false) {
                    if (currentLength == 0) {
                        previousLength = currentLength;
                    }
                    return;
                }

                // Group the digits as "xxx xxxx xxxx"
                if (lengthChanged && currentLength > 2) {
                    etPhone.getSelectionEnd();
                    lengthChanged = false;
                    StringBuilder sb = new StringBuilder();
                    int k = 0;
                    // Rebuilds the text from non-space characters only, adding a space after the
                    // 3rd and the 7th; "13812345678" becomes "138 1234 5678", and "138" becomes
                    // "138 " with a trailing space.
                    for (int i = 0; i < phone.length(); i++) {
                        if (phone.charAt(i) != ' ') {
                            k++;
                            sb.append(phone.charAt(i));
                            if (k == 3 ) {
                                sb.append(" ");
                            } else if (k == 7) {
                                sb.append(" ");
                            }
                        }
                    }

                    // Both lengths are set before setText, so the watcher call that setText
                    // triggers sees equal lengths, leaves lengthChanged false and does not
                    // reformat again; the cursor then moves to the end.
                    currentLength = sb.length();
                    previousLength = currentLength;
                    etPhone.setText(sb.toString());
                    etPhone.setSelection(currentLength);
                }
            }
        };

        // Created here rather than in setupViews, which is one reason this method must run first;
        // removeLayoutListener in onDestroyView undoes addLayoutListener.
        keyboardHelper = new KeyboardStatusWatcher(mActivity, clRootBind);
        keyboardHelper.addLayoutListener();
    }

    public final void setupViews() {
        if (!StringUtils.isEmpty(avatarUrl)) {
            GlideImageUtil.loadAvatarByGenderValue(avatarUrl, ivAvatar, 1);
        } else {
            ivAvatar.setImageResource(R.drawable.default_head);
        }

        // Only SelectLoginTypeActivity supplies a typeface; under any other host the field keeps
        // its default.
        if (mActivity instanceof SelectLoginTypeActivity) {
            etPhone.setTypeface(((SelectLoginTypeActivity) mActivity).getTypeface());
        }
        etPhone.addTextChangedListener(phoneTextWatcher);
        ivBack.setOnClickListener(view -> onBackClicked(view));
        keyboardHelper.setStatusListener((isShow, keyboardHeight) -> adjustBottomPadding(isShow, keyboardHeight));

        // Only 2 picks the digital-identity subtitle; any other value, including the default 1,
        // shows the standard tip.
        if(loginType == 2){
            tvSubTitle.setText(getString(R.string.me_bind_mobile_digital_identity_tips));
        }else{
            tvSubTitle.setText(getString(R.string.me_bind_mobile_tips));
        }
    }

    /**
     * Bottom padding is the keyboard height less 24dp; for example, a 900px keyboard at density 3
     * gives 900 - 72 = 828px. Hiding the keyboard resets the padding to 0.
     */
    private void adjustBottomPadding(boolean isShow, int keyboardHeight) {
        if (isShow) {
            clRootBind.setPadding(clRootBind.getPaddingLeft(), clRootBind.getPaddingTop(), clRootBind.getPaddingRight(),
                    keyboardHeight - ScreenUtil.dpToPxInt(getActivity(),24));
        } else {
            clRootBind.setPadding(clRootBind.getPaddingLeft(), clRootBind.getPaddingTop(), clRootBind.getPaddingRight(), 0);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field takes focus, and then a SelectLoginTypeActivity host is asked to hide the
        // keyboard for it.
        etPhone.requestFocus();
        if (mActivity instanceof SelectLoginTypeActivity) {
            ((SelectLoginTypeActivity) mActivity).hideKeyboard(etPhone);
        }
    }

    /**
     * Handles the result of sendVerificationCode; onDestroyView calls cancelRequests on the same
     * LoginController before the views are released.
     */
    public NetClient.ResultCallback<SendCode> sendCodeCallback = new NetClient.ResultCallback<SendCode>() {
        @Override
        public void onResponse(SendCode response) {
            AppLogger.INSTANCE.info(TAG, "codeCallBack - onResponse()");
            // Navigates only under SelectLoginTypeActivity, because navigateToVerificationCode
            // casts the host to that type; this path leaves the button's loading state as it is.
            if (mActivity instanceof SelectLoginTypeActivity) {
                ((SelectLoginTypeActivity) mActivity).onVerificationCodeSent();
                navigateToVerificationCode();
            }
        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            super.onFail(baseEntity);
            AppLogger.INSTANCE.info(TAG, "codeCallBack - onFail() - baseEntity:" + baseEntity.toString());
            // Error code 102 marks the phone field red; every failure, network errors included,
            // ends the loading state so Next can be tapped again.
            if (baseEntity.getCode() == 102) {
                etPhone.setBackgroundResource(R.drawable.me_login_edit_error);
            }
            stopLoading();
        }

        @Override
        public void onNetError(Exception ex) {
            super.onNetError(ex);
            AppLogger.INSTANCE.info(TAG, "codeCallBack - onNetError()");
            stopLoading();
        }
    };

    /**
     * Casts mActivity without checking, so every caller must be running under
     * SelectLoginTypeActivity.
     */
    public final void navigateToVerificationCode() {
        ((SelectLoginTypeActivity) mActivity).replaceFragment(
                LoginVerificationCodeFragment.newInstance(phoneNumber, loginType == 1 ? 7 : 9,wxId),
                LoginVerificationCodeFragment.class.getName(), true);
    }

    public final void stopLoading() {
        // Null-checked because this runs from network callbacks rather than from a live click.
        if (btNext != null) {
            btNext.setLoading(false);
        }
    }

    private void onBackClicked(View view) {
        mActivity.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView, so requests, the watcher and the layout listener are
        // released while etPhone and the helper are still set.
        smsCodeManager.cancelRequests();
        etPhone.removeTextChangedListener(phoneTextWatcher);
        if(keyboardHelper != null) {
            keyboardHelper.removeLayoutListener();
        }
        super.onDestroyView();
    }

    @OnClick(R.id.btNext)
    public void onViewClicked() {
        DisplayUtils.hideKeyboardForView(etPhone);
        String phone = etPhone.getText().toString();
        // If the text contains "*", phoneNumber keeps its earlier value instead of taking the
        // displayed text.
        if (!phone.contains("*")) {
            phoneNumber = phone.replaceAll(" ", "");
        }
        if (StringValidator.isValidPhone(phoneNumber)) {
            btNext.setLoading(true);
            int count = 0;
            if (mActivity instanceof SelectLoginTypeActivity) {
                count = ((SelectLoginTypeActivity) mActivity).getCountdown();
            }
            // While the host's countdown is above 1, no new code is requested and the flow goes
            // straight to the verification screen; for any other host count stays 0, so the else
            // branch and its cast run only under SelectLoginTypeActivity.
            if (count <= 1) {
                smsCodeManager.sendVerificationCode(phoneNumber, 7, sendCodeCallback);
            } else {
                navigateToVerificationCode();
            }
        } else {
            showWarnToast("请输入正确的手机号码");
            etPhone.setBackgroundResource(R.drawable.me_login_edit_error);
        }
    }
}
