/*
 * Collects a six-character payment password and walks it through up to three steps: checking the
 * old password, entering a new one and confirming it. A complete code is sent to the view model
 * call for the current mode. The view model answers through its result LiveData, and handleResult
 * then advances mode, clears the input and refreshes the titles. Back presses walk the same steps
 * in reverse. psdCode, showPsd and mode are the shared state. A text watcher keeps psdCode equal
 * to the edit field and also restyles the field and the submit button.
 */
package com.belralor.booking.me.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.http.Triple2;
import com.belralor.booking.me.activity.PaymentPsdActivity;
import com.belralor.booking.me.activity.PaymentPsdVM;
import com.belralor.booking.util.ResourceUtil;

/**
 * 密码编辑
 */
public class PaymentPsdEditFragment extends PaymentPsdBaseFragment {

    /**
     * The three steps of the flow. mode starts at MODE_VERIFY (0) because an int field defaults to
     * 0, and initMode leaves it there for any setting type other than the three it knows.
     */
    private static final int MODE_VERIFY = 0;
    private static final int MODE_NEW_PSD = 1;
    private static final int MODE_CONFIRM_PSD = 2;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_subtitle)
    TextView tv_subtitle;
    @BindView(R.id.edit_code)
    EditText edit_code;
    @BindView(R.id.iv_psd_visibility)
    ImageView iv_psd_visibility;
    @BindView(R.id.btn_submit)
    TextView btn_submit;

    /**
     * Mirror of the edit field's text, written by the text watcher on every change; submit sends
     * this value, not the field's text.
     */
    public String psdCode = "";
    /**
     * Whether the code shows in plain text; the eye icon flips it through setPsdVisible.
     */
    public boolean showPsd = false;
    public int mode;

    /**
     * Creates the fragment with an empty argument bundle; nothing is read from it here.
     */
    public static PaymentPsdEditFragment newInstance() {
        PaymentPsdEditFragment fragment = new PaymentPsdEditFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind fills the @BindView fields from this layout, and it must run before
        // onViewCreated, whose steps all touch those fields.
        View view = inflater.inflate(R.layout.fragment_payment_psd_edit, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        // The result observer uses the activity as its lifecycle owner, so it can outlive this
        // fragment's attachment; handleResult checks isAdded for that reason.
        super.initData();
        ((PaymentPsdVM)viewModel).getResultLiveData().observe(this.getActivity(), result -> handleResult(result));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field is masked and focused first, then initMode needs the bound title views for
        // updateTitles, and the watcher goes on last.
        setupInput();
        initMode();
        addCodeWatcher();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again the typed code is wiped; setText("") also fires
        // the watcher, which restyles the field to its empty look and greys the submit button.
        if (!hidden) {
            edit_code.setText("");
            psdCode = "";
        }
    }

    @Override
    public void setInputState(View bottomView, boolean show, int keyboardHeight) {
        // Raises the bottom padding to the keyboard height while the keyboard shows and drops it
        // to 0 when hidden, e.g. show with 800 gives a bottom padding of 800; a null view is
        // ignored.
        if (bottomView != null) {
            bottomView.setPadding(
                    bottomView.getPaddingLeft(),
                    bottomView.getPaddingTop(),
                    bottomView.getPaddingRight(),
                    show ? keyboardHeight : 0
            );
        }
    }

    public final boolean isPsdComplete() {
        // Complete means exactly six characters: "12345" and "1234567" both fail, so submit does
        // nothing for them.
        return !StringUtils.isEmpty(psdCode) && psdCode.length() == 6;
    }

    public final void initMode() {
        // Maps the view model's setting type to the starting step: "modify" must first check the
        // old password, while "first" and "reset" go straight to entering a new one.
        switch (viewModel.getPsdSettingType()) {
            case "modify":
                mode = MODE_VERIFY;
                break;
            case "first":
            case "reset":
                mode = MODE_NEW_PSD;
                break;

            default:
                break;
        }
        updateTitles();
    }

    public final void addCodeWatcher() {
        edit_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps psdCode in step with the field on every keystroke, paste or setText.
                storeInputCode(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field uses the default typeface at 28sp; once a character is typed it
                // switches to the bold typeface at 36sp.
                if (StringUtils.isEmpty(s.toString())) {
                    edit_code.setTypeface(Typeface.DEFAULT);
                    edit_code.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
                } else {
                    edit_code.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
                    edit_code.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
                }
                // The button is refreshed after onTextChanged has already stored the new psdCode,
                // so it reflects the new length.
                refreshSubmitButton();
                // Keeps the cursor at the end of the text after each change.
                edit_code.setSelection(s.length());
            }
        });
    }

    private String storeInputCode(String psdCode) {
        // Assigns the field and returns the assigned value.
        return this.psdCode = psdCode;
    }

    public final void setupInput() {
        // Starts masked, matching showPsd's initial false.
        edit_code.setTransformationMethod(PasswordTransformationMethod.getInstance());
        edit_code.requestFocus();
    }

    @OnClick({R.id.iv_psd_visibility, R.id.btn_submit, R.id.iv_back})
    public void onClick(View view) {
        // Records the click before acting on it.
        CydeZaHelp.trackClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                mActivity.onBackPressed();
                break;
            case R.id.iv_psd_visibility:
                setPsdVisible(!showPsd);
                break;
            case R.id.btn_submit:
                // An incomplete code is ignored; otherwise the code goes to the view model call
                // for the current step, whose answer returns through handleResult.
                if (isPsdComplete()) {
                    switch (mode) {
                        case MODE_VERIFY:
                            viewModel.checkOldPassword(psdCode);
                            break;
                        case MODE_NEW_PSD:
                            viewModel.submitNewPassword(psdCode);
                            break;
                        case MODE_CONFIRM_PSD:
                            viewModel.verifyPassword(psdCode);
                            break;
                    }
                }
                break;
        }
    }

    public final void setPsdVisible(boolean visible) {
        showPsd = visible;
        // HideReturnsTransformationMethod shows the characters as typed and
        // PasswordTransformationMethod masks them; the eye icon is swapped to match.
        edit_code.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        iv_psd_visibility.setImageResource(visible ? R.drawable.openeyes_input_sign : R.drawable.amenorrhea_input_sign);
    }

    public final void refreshSubmitButton() {
        // Uses the active background when six characters are present and the grey one otherwise;
        // the button stays clickable either way, and onClick does the length check.
        btn_submit.setBackgroundResource(isPsdComplete() ? R.drawable.public_circle_button_style : R.drawable.public_gray_circle_button_stytle);
    }

    // first: request type (0 old password check, 1 new password, 2 confirmation), second: success flag
    private void handleResult(Triple2 result) {
        // Skips results delivered while the fragment is not attached, since the observer is tied
        // to the activity rather than to this fragment.
        if (!isAdded()) {
            return;
        }
        // The casts assume first holds an Integer and second a Boolean.
        int request = (Integer) result.first;
        switch (request) {
            // A correct old password (0) moves to entering a new one, and a successful
            // new-password submission (1) moves to confirming it; each clears the field and
            // updates the titles, while failures of 0 and 1 change nothing here.
            case 0:
                if ((Boolean) result.second) {
                    mode = MODE_NEW_PSD;
                    edit_code.setText("");
                    psdCode = "";
                    updateTitles();
                }
                break;
            case 1:
                if ((Boolean) result.second) {
                    mode = MODE_CONFIRM_PSD;
                    edit_code.setText("");
                    psdCode = "";
                    updateTitles();
                }
                break;
            case 2:
                // Only a failed confirmation (2) reacts here, with a dialog asking for the correct
                // payment password; a successful one does nothing in this method.
                if (!(Boolean) result.second) {
                    DialogManager.showDialogWithBg("请输入正确的支付密码", "#4D5663", null, -1, -1, null, 3500);
                }
                break;
        }
    }

    public final void updateTitles() {
        // The new and confirm steps share the main title and differ only in subtitle.
        switch (mode) {
            case MODE_VERIFY:
                tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.common_account_payment_psd_edit_old_title));
                tv_subtitle.setText(ResourceUtil.getInstance().getStringById(R.string.common_account_payment_psd_edit_old_subtitle));
                break;
            case MODE_NEW_PSD:
                tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.common_account_payment_psd_main_title));
                tv_subtitle.setText(ResourceUtil.getInstance().getStringById(R.string.common_account_payment_psd_edit_new_subtitle));
                break;
            case MODE_CONFIRM_PSD:
                tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.common_account_payment_psd_main_title));
                tv_subtitle.setText(ResourceUtil.getInstance().getStringById(R.string.common_account_payment_psd_edit_new_confirm_subtitle));
                break;
        }
    }

    public void onBackPressed() {
        // Steps the flow backwards: confirm returns to new, new returns to verify in the "modify"
        // flow or ends in the activity's finishBackPressSuper for "first" and "reset", and verify
        // ends there too. The activity call happens only when the host is a PaymentPsdActivity,
        // and an unknown setting type in the new step does nothing.
        switch (mode) {
            case MODE_NEW_PSD:
                switch (viewModel.getPsdSettingType()) {
                    case "modify":
                        mode = MODE_VERIFY;
                        edit_code.setText("");
                        psdCode = "";
                        updateTitles();
                        break;
                    case "first":
                    case "reset":
                        if (mActivity instanceof PaymentPsdActivity) {
                            ((PaymentPsdActivity)mActivity).finishBackPressSuper();
                        }
                        break;
                }
                break;
            case MODE_CONFIRM_PSD:
                mode = MODE_NEW_PSD;
                edit_code.setText("");
                psdCode = "";
                updateTitles();
                break;
            case MODE_VERIFY:
                if (mActivity instanceof PaymentPsdActivity) {
                    ((PaymentPsdActivity)mActivity).finishBackPressSuper();
                }
                break;
        }
    }
}
