/*
 * Shows one phone-number entry screen whose title, buttons and prefill depend on the business code
 * passed to newInstance2 and read back in onCreate. onViewCreated sets up the screen for that code
 * and prefills a stored number in groups of 3-4-4 digits. It then calls addPhoneFormatter, which
 * attaches a keyboard listener and a TextWatcher that regroups typed digits and keeps the cursor
 * in place. Taps reach onClick, which strips spaces, checks the number with StringValidator and
 * swaps in the next fragment through SelectLoginTypeActivity.replaceFragment; the login-problem
 * dialog offers four more routes. A Handler raises the soft keyboard shortly after the view is
 * created, and onDestroyView drops its pending messages and the keyboard listener.
 */
package com.belralor.booking.login.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.LoginProblemDialog;
import com.belralor.booking.login.activity.AccountRetrievalActivity;
import com.belralor.booking.login.activity.SelectLoginTypeActivity;
import app.util2.ScreenUtil;
import com.belralor.booking.util.PhoneUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.KeyboardStatusWatcher;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.StringValidator;

import app.report.AppLogger;

public class LoginInputPhoneNumberFragment extends BaseFragment {

    public static final String TAG = "LoginInputPhoneNumberFragment";

    public static final int BUSINESS_PASSWORD_LOGIN = 11; // Password to login
    public static final int BUSINESS_CONFIRM_PHONE = 12; // Confirm phone number
    public static final int BUSINESS_FIND_PASSWORD = 13; // Find back password

    @BindView(R.id.et_input_phone_number)
    EditText et_input_phone_number;

    @BindView(R.id.iv_clear_edit)
    ImageView iv_clear_edit;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_sub_title)
    TextView tv_sub_title;

    @BindView(R.id.tv_login_problem)
    TextView tv_login_problem;

    @BindView(R.id.tv_find_password)
    TextView tv_find_password;

    @BindView(R.id.tv_hide_desc)
    TextView tv_hide_desc;

    @BindView(R.id.line)
    View line;

    @BindView(R.id.tv_next)
    TextView tv_next;

    @BindView(R.id.rootLayout)
    ConstraintLayout rootLayout;

    /**
     * Copied from SelectLoginTypeActivity in onViewCreated and applied to the phone field; it
     * stays null when the host is another activity.
     */
    public Typeface typeface;

    public TextWatcher phoneTextWatcher;
    /**
     * Text length at the last formatting pass, compared with the new length to set isDeleting;
     * onViewCreated seeds it with the prefilled length.
     */
    public int prevLength;
    /**
     * True when the last formatted change shortened the text; it decides which way the cursor
     * steps off a space.
     */
    public boolean isDeleting = false;
    /**
     * One of the BUSINESS_* codes from the arguments, or 0 when none were given; with 0,
     * onViewCreated applies none of its three screen setups.
     */
    public int business;
    /**
     * Number from the arguments. onClick overwrites it with the typed digits unless the field
     * shows a masked '*' number, so a masked confirm-phone prefill still submits the full stored
     * number.
     */
    public String phone;

    public static final int MSG_SHOW_KEYBOARD = 111;
    /**
     * Created in onCreateView on rootLayout, given its listener in addPhoneFormatter and detached
     * in onDestroyView.
     */
    public KeyboardStatusWatcher keyboardHelper;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SHOW_KEYBOARD) {
                // The message can arrive after the fragment has detached, when getActivity() is
                // null, so that case is only logged.
                if (getActivity()!=null){
                    InputMethodManager imm= (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et_input_phone_number, InputMethodManager.SHOW_FORCED);
                }else{
                    AppLogger.INSTANCE.info(TAG,"getActivity() = null");
                }
            }
        }
    };


    /**
     * The bundle keys "business" and "phone" must match the ones onCreate reads; phone may be
     * null, and callers pass null when the typed number is not valid.
     */
    public static LoginInputPhoneNumberFragment newInstance2(int business, String phone) {
        AppLogger.INSTANCE.info(TAG, "newInstance() - business:" + business);
        LoginInputPhoneNumberFragment fragment = new LoginInputPhoneNumberFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("business", business);
        bundle.putString("phone", phone);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs the bound views and keyboardHelper from onCreateView; onViewCreated calls it last,
     * after the prefill, so the prefilled text does not pass through the watcher.
     */
    public final void addPhoneFormatter() {
        keyboardHelper.setStatusListener(new KeyboardStatusWatcher.KeyboardStatusListener() {
            @Override
            public void onKeyboardChanged(boolean isShowing, int keyboardHeight) {
                // The bottom padding lifts the layout above the keyboard, less 24 dp. For example,
                // an 800 px keyboard at density 3 gives 800 - 72 = 728 px; when the keyboard
                // hides, the padding returns to 0.
                if (isShowing) {
                    rootLayout.setPadding(rootLayout.getPaddingLeft(), rootLayout.getPaddingTop(), rootLayout.getPaddingRight(), keyboardHeight - ScreenUtil.dpToPxInt(getActivity(), 24));
                } else {
                    rootLayout.setPadding(rootLayout.getPaddingLeft(), rootLayout.getPaddingTop(), rootLayout.getPaddingRight(), 0);
                }
            }
        });

        // Keeps the text grouped as 3-4-4 digits: beforeTextChanged records the old length and
        // space count, onTextChanged decides whether to format, and afterTextChanged rewrites the
        // text and moves the cursor.
        phoneTextWatcher = new TextWatcher() {
            private int lastCountBeforeChange = 0;
            private boolean shouldFormat = true;
            private int newLength = 0;
            private int spaceCountBefore = 0;
            private int spaceCountAfter = 0;

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, formatted or not, so the clear icon, hint and underline
                // colour always follow whether the field is empty.
                if (StringUtils.isEmpty(s.toString())) {
                    iv_clear_edit.setVisibility(View.INVISIBLE);
                    tv_hide_desc.setVisibility(View.VISIBLE);
                    line.setBackgroundColor(Color.parseColor("#FFCED5DC"));
                } else {
                    iv_clear_edit.setVisibility(View.VISIBLE);
                    tv_hide_desc.setVisibility(View.INVISIBLE);
                    line.setBackgroundColor(Color.parseColor("#FF1C1F21"));
                }

                // Set by onTextChanged; it is reset at the end so the text set by s.replace below
                // is not formatted in turn.
                if (shouldFormat) {
                    if (newLength - prevLength < 0) {
                        isDeleting = true;
                    } else {
                        isDeleting = false;
                    }
                    prevLength = newLength;
                    int selection = et_input_phone_number.getSelectionEnd();
                    // Rebuilds from digits alone, so spaces the user typed or left in the wrong
                    // place are dropped before new ones are inserted.
                    String phone = s.toString().replaceAll(" ", "");
                    StringBuffer sb = new StringBuffer(phone);
                    spaceCountAfter = 0;
                    // Position i indexes the unspaced digits, and blankIndex offsets the insert
                    // for spaces already added. The first space goes at index 3 and the second at
                    // index 8, so "13812345678" becomes "138 1234 5678" and "1381" becomes "138
                    // 1".
                    for (int i = 0, blankIndex = 1; i < phone.length(); i++) {
                        if (i == 2) {
                            sb.insert(i + blankIndex, " ");
                            blankIndex++;
                            spaceCountAfter++;
                        } else if (i == 6) {
                            sb.insert(i + blankIndex, " ");
                            blankIndex++;
                            spaceCountAfter++;
                        }
                    }
                    String numberStr = sb.toString();
                    // A space lands last when the digit count is exactly 3 or 7, so "138" would
                    // become "138 "; it is trimmed back to "138" and that space is not counted.
                    if (numberStr.endsWith(" ")) {
                        numberStr = numberStr.substring(0, numberStr.length() - 1);
                        spaceCountAfter--;
                    }
                    // Replacing the Editable calls this watcher's callbacks again before it
                    // returns, so the fields they set can change during this call.
                    s.replace(0, s.length(), numberStr);
                    // The cursor moves right by the number of spaces gained, so a digit typed
                    // before a new space stays to the left of the cursor.
                    if (spaceCountAfter > spaceCountBefore) {
                        selection = selection + (spaceCountAfter - spaceCountBefore);
                    }
                    // Clamps the cursor to the new text, which can be shorter than the old
                    // selection after spaces are removed.
                    if (selection > s.length()) {
                        selection = s.length();
                    } else if (selection < 0) {
                        selection = 0;
                    }
                    String selectionChar = "";//当前光标前字符
                    // Only positions past the first character are checked; a cursor at 0 or 1 can
                    // never sit just after a space, because the first space is at index 3.
                    if (selection > 1) {
                        selectionChar = s.charAt(selection - 1) + "";
                    }

                    // A cursor right after a space steps back when deleting and forward when
                    // typing. The trim above ensures a space is never the last character, so
                    // stepping forward stays in range.
                    if (" ".equals(selectionChar)) {
                        if (isDeleting) {
                            selection = selection - 1;
                        } else {
                            selection = selection + 1;
                        }
                    }
                    et_input_phone_number.setSelection(selection);
                    shouldFormat = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Counts spaces in the text before the edit so afterTextChanged can tell how many
                // spaces the reformat added.
                lastCountBeforeChange = s.length();
                spaceCountBefore = 0;
                for (int i = 0; i < s.toString().length(); i++) {
                    if (s.charAt(i) == ' ') {
                        spaceCountBefore++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() == 0) {
                    return;
                }
                newLength = s.length();
                //长度有变化且长度大于3，则需要格式化
                if (newLength != lastCountBeforeChange && newLength > 3) {
                    shouldFormat = true;
                } else {
                    shouldFormat = false;
                }
            }
        };
        et_input_phone_number.addTextChangedListener(phoneTextWatcher);
    }

    /**
     * The dialog reports an option index: 0 sends a message code to the typed number, 1 opens the
     * find-password screen, 2 dials the contact number, and 3 opens account retrieval.
     */
    public void showLoginProblemDialog() {
        LoginProblemDialog dialog = new LoginProblemDialog();
        dialog.setClickListener(new LoginProblemDialog.ClickListener() {
            @Override
            public void onClick(int index) {
                switch (index) {
                    // The dialog stays open and a toast is shown when the number is invalid; it is
                    // dismissed only when moving on to LoginSendMsgFragment with type 4.
                    case 0:
                        String phone = et_input_phone_number.getText().toString().replaceAll(" ", "");
                        if (StringValidator.isValidPhone(phone)) {
                            dialog.dismiss();
                            LoginSendMsgFragment fragment = LoginSendMsgFragment.newInstance(phone, 4);
                            ((SelectLoginTypeActivity) mActivity).replaceFragment(fragment, LoginSendMsgFragment.class.getName(), true);
                        } else {
                            ToastUtil.showToastText("请输入正确的手机号码");
                        }
                        break;
                    case 1:
                        // An invalid number is passed as null so the find-password screen opens
                        // empty rather than prefilled with a partial number.
                        String phone2 = et_input_phone_number.getText().toString().replaceAll(" ", "");
                        if (!StringValidator.isValidPhone(phone2)) {
                            phone2 = null;
                        }
                        ((SelectLoginTypeActivity) mActivity).replaceFragment(newInstance2(BUSINESS_FIND_PASSWORD, phone2), LoginInputPhoneNumberFragment.class.getName(), true);
                        break;
                    case 2:
                        PhoneUtil.dial(requireActivity(), ResourceUtil.getInstance().getStringById(R.string.unregister_contact_phone));
                        break;
                    case 3:
                        AccountRetrievalActivity.start(getActivity());
                        trackUnusablePhoneClick();
                        break;
                }
            }
        });
        dialog.show(getChildFragmentManager(), LoginProblemDialog.class.getSimpleName());
    }

    /**
     * 登录问题弹框中“手机号不可用”选项的点击埋点
     */
    public void trackUnusablePhoneClick() {
        AdTrackUtil.onEvent(getActivity(), "qckd_login_problem_alert_unusable_phone_click");
    }

    @OnClick({R.id.iv_back, R.id.iv_clear_edit, R.id.tv_next, R.id.tv_login_problem, R.id.tv_find_password})
    public void onClick(View view) {
        CydeZaHelp.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                DisplayUtils.hideKeyboardForView(et_input_phone_number);
                mActivity.onBackPressed();
                break;
            case R.id.iv_clear_edit:
                // Emptying the text runs the watcher's empty branch, which hides the clear icon
                // and shows the hint.
                et_input_phone_number.setText("");
                break;
            case R.id.tv_find_password:
                // Same rule as option 1 of the login-problem dialog: only a valid number is
                // carried over as the prefill.
                String phone2 = et_input_phone_number.getText().toString().replaceAll(" ", "");
                if (!StringValidator.isValidPhone(phone2)) {
                    phone2 = null;
                }
                LoginInputPhoneNumberFragment rpFragment = LoginInputPhoneNumberFragment.newInstance2(BUSINESS_FIND_PASSWORD, phone2);
                ((SelectLoginTypeActivity) mActivity).replaceFragment(rpFragment, LoginInputPhoneNumberFragment.class.getName(), true);
                break;
            case R.id.tv_login_problem:
                DisplayUtils.hideKeyboardForView(et_input_phone_number);
                showLoginProblemDialog();
                break;
            case R.id.tv_next:
                DisplayUtils.hideKeyboardForView(et_input_phone_number);
                String number = et_input_phone_number.getText().toString();
                // A '*' means the field still shows the masked confirm-phone prefill, so the
                // unmasked phone from the arguments is kept.
                if (!number.contains("*")) {
                    phone = number.replaceAll(" ", "");
                }

                if (StringValidator.isValidPhone(phone)) {
                    // Navigation only happens inside SelectLoginTypeActivity; in any other host a
                    // valid number does nothing.
                    if (mActivity instanceof SelectLoginTypeActivity) {
                        if (business == BUSINESS_PASSWORD_LOGIN) {
                            ((SelectLoginTypeActivity) mActivity).replaceFragment(LoginInputPsdNewFragment.newInstance(phone, 1, ""), LoginInputPsdNewFragment.class.getName(), true);
                            AdTrackUtil.onEvent(getContext(), "ckd_click_password_login");
                        } else {
                            // Type 2 is used for find-password and for the default business code
                            // 0, and type 5 for confirm-phone.
                            int type = 2;
                            if (business == BUSINESS_CONFIRM_PHONE) {
                                type = 5;
                            }
                            LoginVerificationCodeFragment verifyFragment = LoginVerificationCodeFragment.newInstanceWithOptions(phone, type, false, false);
                            ((SelectLoginTypeActivity) mActivity).replaceFragment(verifyFragment, InputVerificationFragment.class.getName(), true);
                        }
                    }
                } else {
                    ToastUtil.showToastText("请输入正确的手机号码");
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, business stays 0 and phone stays null, so onViewCreated shows the
        // empty-field state with no title set.
        if (getArguments() != null) {
            business = getArguments().getInt("business");
            phone = getArguments().getString("phone");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_input_phone_number, container, false);
        ButterKnife.bind(this, rootView);
        // Created here, not in onViewCreated, so it exists before addPhoneFormatter sets its
        // listener.
        keyboardHelper = new KeyboardStatusWatcher(mActivity, rootLayout);
        keyboardHelper.addLayoutListener();

        handler.sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 100);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Pending MSG_SHOW_KEYBOARD messages are removed so the handler does not touch a field
        // whose view is gone.
        super.onDestroyView();
        if (keyboardHelper != null){
            keyboardHelper.removeLayoutListener();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mActivity instanceof SelectLoginTypeActivity) {
            typeface = ((SelectLoginTypeActivity) mActivity).getTypeface();
            et_input_phone_number.setTypeface(typeface);
        }
        // Runs 200 ms after the view is created, after the 100 ms show-keyboard message; the null
        // checks cover a view or activity that has already gone.
        et_input_phone_number.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mActivity !=null){
                    if (et_input_phone_number!=null){
                        ((SelectLoginTypeActivity) mActivity).hideKeyboard(et_input_phone_number);
                    }
                }
            }
        }, 200);


        if (business == BUSINESS_PASSWORD_LOGIN) {
            et_input_phone_number.requestFocus();
            tv_title.setText("密码登录");
            tv_sub_title.setText("输入要登录的手机号。");
            tv_next.setText("下一步");
            tv_login_problem.setVisibility(View.VISIBLE);
            tv_find_password.setVisibility(View.VISIBLE);
            // The span range 7 to 11 covers the last four characters of the 11-character hint,
            // which are coloured and made bold.
            SpannableStringBuilder style = new SpannableStringBuilder("若忘记密码，可点此找回");
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7700")), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new StyleSpan(Typeface.BOLD), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_find_password.setText(style);

            // Uses only the first 11 characters, so a longer value is cut; "13812345678" shows as
            // "138 1234 5678" with the cursor at the end.
            if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
                StringBuilder newString = new StringBuilder();
                newString.append(phone.substring(0, 3));
                newString.append(" ");
                newString.append(phone.substring(3, 7));
                newString.append(" ");
                newString.append(phone.substring(7, 11));
                et_input_phone_number.setText(newString.toString());
                et_input_phone_number.setSelection(newString.toString().length());
                tv_hide_desc.setVisibility(View.INVISIBLE);
            } else {
                tv_hide_desc.setVisibility(View.VISIBLE);
            }
        } else if (business == BUSINESS_FIND_PASSWORD) {
            tv_title.setText("找回密码");
            tv_sub_title.setText("需要验证手机号。");
            tv_next.setText("获取验证码");
            tv_login_problem.setVisibility(View.GONE);
            tv_find_password.setVisibility(View.GONE);
            et_input_phone_number.requestFocus();

            if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
                StringBuilder newString = new StringBuilder();
                newString.append(phone.substring(0, 3));
                newString.append(" ");
                newString.append(phone.substring(3, 7));
                newString.append(" ");
                newString.append(phone.substring(7, 11));
                et_input_phone_number.setText(newString.toString());
                et_input_phone_number.setSelection(newString.toString().length());
            }

        } else if (business == BUSINESS_CONFIRM_PHONE) {
            // A stored confirm-phone number cannot be edited, which also keeps the masked text
            // intact for onClick's '*' check.
            if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
                et_input_phone_number.setEnabled(false);
            }
            tv_title.setText("确认手机号");
            tv_next.setText("获取验证码");
            tv_sub_title.setVisibility(View.GONE);
            tv_login_problem.setVisibility(View.GONE);
            tv_find_password.setVisibility(View.GONE);
        }

        // Runs for every business code and replaces any text set above. For confirm-phone, the
        // middle four digits are masked, so "13812345678" shows as "138 **** 5678".
        if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
            StringBuilder newString = new StringBuilder();
            newString.append(phone.substring(0, 3));
            newString.append(" ");
            if (business == BUSINESS_CONFIRM_PHONE) {
                newString.append("****");
            } else {
                newString.append(phone.substring(3, 7));
            }
            newString.append(" ");
            newString.append(phone.substring(7, 11));
            et_input_phone_number.setText(newString.toString());
            et_input_phone_number.setSelection(newString.toString().length());
            tv_hide_desc.setVisibility(View.INVISIBLE);
        } else {
            tv_hide_desc.setVisibility(View.VISIBLE);
        }


        // The confirm-phone case hides the clear icon because the field is disabled when it holds
        // a stored number.
        if (StringUtils.isEmpty(phone)) {
            iv_clear_edit.setVisibility(View.INVISIBLE);
            line.setBackgroundColor(Color.parseColor("#FFCED5DC"));
        } else {
            if (business == BUSINESS_CONFIRM_PHONE) {
                iv_clear_edit.setVisibility(View.INVISIBLE);
                line.setBackgroundColor(Color.parseColor("#FF1C1F21"));
            } else {
                iv_clear_edit.setVisibility(View.VISIBLE);
                line.setBackgroundColor(Color.parseColor("#FF1C1F21"));
            }
        }
        // Attached last, so the prefilled text set above does not pass through the formatter, and
        // prevLength starts at its length.
        prevLength = et_input_phone_number.length();
        addPhoneFormatter();
    }
}
