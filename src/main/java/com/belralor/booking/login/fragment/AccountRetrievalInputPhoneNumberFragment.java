/*
 * Collects the new phone number for account retrieval, shows it in 3-4-4 groups while the user
 * types, and on the get-code button strips the spaces, requires exactly 11 characters,
 * DES-encrypts the number and asks the view model to pre-check the binding for the host activity's
 * user cid. onCreateView binds the views and sets the empty-input style. onViewCreated then
 * creates the keyboard watcher, posts a delayed request to show the soft keyboard, and calls
 * bindListeners, which needs the watcher to exist already. The view model is taken from the
 * activity, so any fragment that gets it from the same activity sees the number stored here. Error
 * messages posted by the view model appear under the input and end the button's loading state.
 */
package com.belralor.booking.login.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragmentWithSingleVM;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.login.activity.ModifyPhoneNumberChangeBindingActivity;
import com.belralor.booking.login.viewmodel.ModifyPhoneNumberChangeBindingVM;
import com.belralor.booking.me.widget.CleanEditText;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.util.CryptoUtils;
import com.belralor.booking.util.KeyboardStatusWatcher;
import com.belralor.booking.util.ResourceUtil;

// 账号找回 - 输入手机号页面
public class AccountRetrievalInputPhoneNumberFragment extends BaseFragmentWithSingleVM<ModifyPhoneNumberChangeBindingVM> {

    /**
     * Message code for the delayed show-keyboard request; onDestroyView removes any pending one so
     * it cannot run after the view is gone.
     */
    public static final int SHOW_KEYBOARD_WHAT = 111;

    /**
     * Set in afterTextChanged by comparing the new length with previousLength; it decides which
     * way the cursor hops over a space.
     */
    public boolean deleting = false;
    public TextWatcher textWatcher;
    /**
     * Static, so the value is kept across every instance of this fragment, not only the current
     * one.
     */
    public static int previousLength;

    @BindView(R.id.edit_new_phone_no)
    CleanEditText edit_new_phone_no;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.tv_error_tips)
    TextView tv_error_tips;
    @BindView(R.id.hotview_et)
    View hotview_et;
    @BindView(R.id.btn_getVCode)
    LoadingButton btn_getVCode;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rootLayout)
    ConstraintLayout rootLayout;

    /**
     * Created in onViewCreated before bindListeners runs, because bindListeners sets its status
     * listener.
     */
    public KeyboardStatusWatcher keyboardHelper;
    public static AccountRetrievalInputPhoneNumberFragment newInstance() {
        AccountRetrievalInputPhoneNumberFragment fragment = new AccountRetrievalInputPhoneNumberFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        // Any message from the view model, empty or not, goes to showErrorTips, which also stops
        // the button spinner.
        viewModel.getMessageLiveData().observe(this, this::showErrorTips);
        viewModel.getSendCodeLiveData().observe(this, AccountRetrievalInputPhoneNumberFragment::handleSendResult);
    }

    /**
     * Called once from onViewCreated; calling it again would attach a second text watcher to the
     * same field.
     */
    public final void bindListeners() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                // The keyboard is hidden before leaving so it does not stay open over the previous
                // screen.
                DisplayUtils.hideKeyboardForView(edit_new_phone_no);
                getActivity().onBackPressed();
            }
        });
        btn_getVCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                DisplayUtils.hideKeyboardForView(edit_new_phone_no);
                // Loading starts before validation, so every failing path has to turn it off
                // again: the else branch below, or showErrorTips when the view model reports a
                // message.
                btn_getVCode.setLoading(true);
                // Removes the spaces the formatter inserted, e.g. "123 4567 8901" becomes
                // "12345678901".
                viewModel.setNewPhone(edit_new_phone_no.getText().toString().replaceAll(" ", ""));
                // Only a length of exactly 11 passes; 10 or 12 characters go to the else branch
                // and its dialog.
                if (!TextUtils.isEmpty(viewModel.getNewPhone()) && viewModel.getNewPhone().length() == 11) {
                    String desEncryptPhone = CryptoUtils.desEncrypt(viewModel.getNewPhone(), "DES_KEY_PLACEHOLDER");
                    // The cast assumes the host is ModifyPhoneNumberChangeBindingActivity; any
                    // other host throws ClassCastException here. Only the encrypted number is
                    // sent, while the plain one stays in the view model for display.
                    viewModel.preCheckBinding(((ModifyPhoneNumberChangeBindingActivity) getActivity()).getUserCid(), desEncryptPhone);
                } else {
                    btn_getVCode.setLoading(false);
                    // Shows the "invalid number" string resource in a dialog with fixed colors and
                    // icons instead of the inline error tip.
                    DialogManager.showDialogWithBg(ResourceUtil.getInstance().getStringById(R.string.common_modify_phone_no_edit_page_phone_no_toast), "#FFCC0000",
                            null, R.drawable.icon_detail_white, R.drawable.home_icon_notice_arrow_down, null, 3500);
                }
            }
        });
        keyboardHelper.setStatusListener(new KeyboardStatusWatcher.KeyboardStatusListener() {
            @Override
            public void onKeyboardChanged(boolean isShowing, int keyBoardHeight) {
                // Bottom padding follows the keyboard height so the content sits above the
                // keyboard; left, top and right padding are kept as they are.
                if (isShowing) {
                    rootLayout.setPadding(rootLayout.getPaddingLeft(), rootLayout.getPaddingTop(),
                            rootLayout.getPaddingRight(), keyBoardHeight);
                } else {
                    rootLayout.setPadding(rootLayout.getPaddingLeft(), rootLayout.getPaddingTop(),
                            rootLayout.getPaddingRight(), 0);
                }
            }
        });

        // 手机号按 3-4-4 格式插入空格
        textWatcher = new TextWatcher() {

            // State carried from beforeTextChanged and onTextChanged into afterTextChanged for a
            // single edit.
            private int lengthBefore = 0;
            private boolean shouldFormat = true;
            private int currentLength = 0;
            private int spacesBefore = 0;
            private int spacesAfter = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the length and the number of spaces before the edit; spacesBefore is
                // reset each time so it never accumulates across edits.
                lengthBefore = s.length();
                spacesBefore = 0;
                for (int i = 0; i < s.toString().length(); i++) {
                    if (s.charAt(i) == ' ') {
                        spacesBefore = spacesBefore + 1;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the inline error until the view model sends a new message.
                tv_error_tips.setVisibility(View.GONE);
                // Empty text returns early, so shouldFormat keeps the false value that the
                // previous afterTextChanged left.
                if (s == null || s.length() == 0) {
                    return;
                }
                currentLength = s.length();
                // Formatting runs only when the length changed and exceeds 3. Because s.replace
                // below re-enters this watcher, the repeated calls stop once a rewrite no longer
                // changes the length.
                if (currentLength != lengthBefore && currentLength > 3) {
                    shouldFormat = true;
                } else {
                    shouldFormat = false;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 判断是否字符串为空，设置edit字体样式
                if (TextUtils.isEmpty(edit_new_phone_no.getText().toString())) {
                    edit_new_phone_no.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28.0f);
                    edit_new_phone_no.setTypeface(Typeface.DEFAULT);
                    tv_error_tips.setVisibility(View.GONE);
                    view1.setBackgroundColor(Color.parseColor("#CED5DC"));
                } else {
                    edit_new_phone_no.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36.0f);
                    edit_new_phone_no.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
                    view1.setBackgroundColor(Color.parseColor("#1C1F21"));
                }
                if (shouldFormat) {
                    // A length below the last formatted length counts as a deletion.
                    if (currentLength - previousLength < 0) {
                        deleting = true;
                    } else {
                        deleting = false;
                    }
                    previousLength = currentLength;
                    // The cursor is read before the text is replaced, because the replace moves
                    // it.
                    int position = edit_new_phone_no.getSelectionEnd();
                    String num = s.toString().replaceAll(" ", "");
                    // 去除空格后的字符串
                    StringBuffer sb = new StringBuffer(num);
                    // 空格加入后的字符串
                    int index = 1;
                    spacesAfter = 0;
                    // Inserts a space after the 3rd and 7th digit; index counts the spaces already
                    // added. For "12345678901": i=2 inserts at 3, giving "123 45678901"; i=6
                    // inserts at 8, giving "123 4567 8901".
                    for (int i = 0; i < num.length(); i++) {
                        if (i == 2) {
                            sb.insert(i + index, " ");
                            index++;
                            spacesAfter++;
                        } else if (i == 6) {
                            sb.insert(i + index, " ");
                            index++;
                            spacesAfter++;
                        }
                    }
                    String finalString = sb.toString();
                    // 去掉末尾多余的空格
                    if (finalString.endsWith(" ")) {
                        finalString = finalString.substring(0, finalString.length() - 1);
                        spacesAfter--;
                    }
                    // Replaces the whole content, which calls this watcher's three methods again
                    // before continuing below.
                    s.replace(0, s.length(), finalString);
                    // Moves the cursor right by the number of spaces added in front of it; fewer
                    // spaces never move it left here.
                    if (spacesAfter > spacesBefore) {
                        position += (spacesAfter - spacesBefore);
                    }
                    // Clamps the cursor to the range 0 to the text length so setSelection gets a
                    // valid index.
                    if (position > s.length()) {
                        position = s.length();
                    } else if (position < 0) {
                        position = 0;
                    }
                    // 光标落在空格后时，按删除或输入方向跳过空格
                    if (position > 1 && s.charAt(position - 1) == ' ') {
                        if (deleting) {
                            position -= 1;
                        } else {
                            position += 1;
                        }
                    }
                    // A failed setSelection is printed and ignored, so the text stays formatted
                    // even if the cursor is not moved.
                    try {
                        edit_new_phone_no.setSelection(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Cleared so later callbacks that do not change the length leave the text as
                    // it is.
                    shouldFormat = false;
                }
            }
        };
        edit_new_phone_no.addTextChangedListener(textWatcher);

    }

    // 展示手机号错误提示文案
    private void showErrorTips(String message) {
        // The request has ended with a message, so the button leaves its loading state whatever
        // the text is.
        btn_getVCode.setLoading(false);
        if (!TextUtils.isEmpty(message)) {
            tv_error_tips.setVisibility(View.VISIBLE);
            tv_error_tips.setText(message);
        } else {
            tv_error_tips.setVisibility(View.GONE);
        }
    }

    public static void handleSendResult(Boolean isSuccess) {
    }

    @Override
    public ModifyPhoneNumberChangeBindingVM createViewModel() {
        // The view model is looked up on the activity, not the fragment, so it outlives this
        // fragment and is shared by fragments in the same activity.
        return new ViewModelProvider(getActivity()).get(ModifyPhoneNumberChangeBindingVM.class);
    }

    // 设置输入框的输入样式
    public final void updateInputStyle() {
        if (TextUtils.isEmpty(edit_new_phone_no.getText().toString())) {
            edit_new_phone_no.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28.0f);
            edit_new_phone_no.setTypeface(Typeface.DEFAULT);
        } else {
            edit_new_phone_no.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36.0f);
            edit_new_phone_no.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_account_retrieval_input_phone_number, container, false);
        // Binding must come before updateInputStyle because edit_new_phone_no is assigned here.
        ButterKnife.bind(this, rootView);
        updateInputStyle();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeMessages(SHOW_KEYBOARD_WHAT);
        // keyboardHelper is null if the view was destroyed before onViewCreated assigned it.
        if (keyboardHelper != null) {
            keyboardHelper.removeLayoutListener();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        keyboardHelper = new KeyboardStatusWatcher(mActivity, rootLayout);
        keyboardHelper.addLayoutListener();

        // Delayed by 100 ms; the pending message is dropped in onDestroyView if the view goes away
        // first.
        handler.sendEmptyMessageDelayed(SHOW_KEYBOARD_WHAT, 100);
        bindListeners();
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == SHOW_KEYBOARD_WHAT) {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edit_new_phone_no, InputMethodManager.SHOW_FORCED);
            }
        }
    };


}
