/*
 * Collects a new phone number: while the user types it regroups the digits as 3-4-4 with spaces,
 * and it switches between the default and bold fonts. On tapping next it strips the spaces, stores
 * the number in a view model shared with the activity, and asks that view model to check it only
 * when the number has exactly 11 characters; otherwise it shows a tip. The loading state and check
 * results come back through LiveData observed in initView, which drive the button's spinner and
 * the error text. Showing the fragment again clears the field, and resuming refocuses it with the
 * keyboard.
 */
package com.belralor.booking.me.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragmentWithSingleVM;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.UserPhoneCheckEntity;
import com.belralor.booking.me.activity.ModifyPhoneNoVM;
import com.belralor.booking.me.widget.CloseEditText;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.util.ResourceUtil;

/**
 * 输入新手机号片段
 */

public class ModifyPhoneNoEditFragment extends BaseFragmentWithSingleVM<ModifyPhoneNoVM> {

    @BindView(R.id.edit_phone_no)
    CloseEditText edit_phone_no;
    @BindView(R.id.btn_next)
    LoadingButton btn_next;
    @BindView(R.id.tv_toast_tips)
    TextView tv_toast_tips;

    /**
     * 设置下一步按钮加载状态
     */
    private void onLoadingChanged(Boolean isLoading) {
        btn_next.setLoading(isLoading);
    }

    /**
     * 显示设置失败的错误提示
     */
    private void showCheckError(UserPhoneCheckEntity userCheckEntity) {
        // A tip appears only for a failed check that carries a non-empty message; success leaves
        // the tip as it is.
        if (userCheckEntity != null){
            if (!userCheckEntity.isSuccess() && !TextUtils.isEmpty(userCheckEntity.getMessage())){
                tv_toast_tips.setVisibility(View.VISIBLE);
                tv_toast_tips.setText(userCheckEntity.getMessage());
            }
        }
    }

    @Override
    public ModifyPhoneNoVM createViewModel() {
        return new ViewModelProvider(getActivity()).get(ModifyPhoneNoVM.class);
    }

    public static ModifyPhoneNoEditFragment newInstance() {

        Bundle args = new Bundle();

        ModifyPhoneNoEditFragment fragment = new ModifyPhoneNoEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_modify_phone_no_edit, container, false);
        ButterKnife.bind(this, v);
        initPhoneTextWatcher();
        return v;
    }

    /**
     * 初始化EditText的TextChangedListener;
     */
    public final void initPhoneTextWatcher() {
        edit_phone_no.setTextChangedListener(new CloseEditText.TextChangeListener() {

            // lastLength is the length after the last regroup and currentLength is the length seen
            // in the latest afterTextChanged; a difference between them marks text that has not
            // been regrouped yet.
            int lastLength = 0;
            int currentLength = 0;
            boolean shouldFormat = false;

            /**
             * EditText改变后的回调
             * @param editable 需要确认长度
             */
            @Override
            public void afterTextChanged(Editable editable) {
                int previousLength = currentLength;
                currentLength = editable.length();
                // An empty field uses the default typeface and any content uses bold.
                if (currentLength == 0) {
                    edit_phone_no.setTypeface(Typeface.DEFAULT);
                } else {
                    ResourceUtil.getInstance().applyBoldFont(edit_phone_no);
                }

                final String phoneNo = editable.toString();
                phoneNo.replaceAll(" ", "");

                boolean isDelete = (currentLength - previousLength) < 0;

                // Deletions never regroup; when the field becomes empty, lastLength is reset to 0
                // so the next typing starts fresh.
                if(isDelete){

                    if (currentLength == 0){
                        lastLength = currentLength;
                    }
                    return;
                }

                // Regrouping runs only on a change that follows an unformatted one. For example,
                // typing the digits 1, 3, 8 gives "138 " after the third digit, and eight digits
                // end as "138 1234 5".
                if(shouldFormat){

                    if(currentLength > 2){
                        shouldFormat = false;

                        StringBuilder phoneNoBuilder = new StringBuilder();

                        int validTextCount = 0;

                        // 按 3-4-4 的格式插入空格
                        for (int i =0; i < phoneNo.length(); i++){
                            // Existing spaces are skipped, so the spaces are rebuilt from the
                            // digits alone wherever the cursor edited.
                            if (phoneNo.charAt(i) != ' '){
                                validTextCount ++;

                                phoneNoBuilder.append(phoneNo.charAt(i));

                                if (validTextCount == 3){
                                    phoneNoBuilder.append(" ");
                                } else if (validTextCount == 7){
                                    phoneNoBuilder.append(" ");
                                }
                            }
                        }

                        currentLength = phoneNoBuilder.length();
                        // Both lengths are set equal before setText, so the next beforeTextChanged
                        // sees no pending change and the rewritten text is not regrouped again.
                        lastLength = currentLength;

                        edit_phone_no.setText(phoneNoBuilder);
                        edit_phone_no.setSelection(currentLength);

                    }

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records whether the text changed since the last regroup, which afterTextChanged
                // then uses.
                shouldFormat = currentLength != lastLength;

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    /**
     * 下一步按钮的状态改变
     */
    public final void updateNextButtonBackground(boolean isActive) {
        if (isActive) {
            btn_next.setBackgroundResource(R.drawable.public_circle_button_style);
        } else {
            btn_next.setBackgroundResource(R.drawable.public_gray_circle_button_stytle);
        }
    }

    @OnClick({R.id.btn_next, R.id.hotview_et, R.id.iv_back})
    public void onClick(View v) {
        CydeZaHelp.a(v);
        switch (v.getId()) {
            case R.id.hotview_et:
                DisplayUtils.focusAndShowKeyboard(edit_phone_no);
                break;
            case R.id.btn_next:
                DisplayUtils.hideKeyboardForView(edit_phone_no);
                String phone = null;
                if(edit_phone_no.getText() != null) {
                    // Spaces from the formatting are removed; for example, "138 1234 5678" becomes
                    // "13812345678", which has 11 characters and goes on to the occupancy check.
                    phone = edit_phone_no.getText().toString().replaceAll(" ", "");
                    viewModel.setNewPhoneNo(phone);
                    boolean isTelPhone =  StringUtils.isEmpty(viewModel.getNewPhoneNo());
                    if(!isTelPhone && viewModel.getNewPhoneNo().length() == 11){
                        viewModel.checkPhoneOccupied();
                    }else{
                        // An empty number or a length other than 11 shows the format tip instead
                        // of a request.
                        tv_toast_tips.setVisibility(View.VISIBLE);
                        tv_toast_tips.setText(ResourceUtil.getInstance().getStringById(R.string.common_modify_phone_no_edit_page_phone_no_toast));
                    }
                }
                break;
            case R.id.iv_back:
                mActivity.onBackPressed();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // Each time the fragment is shown again it starts with an empty field.
            edit_phone_no.setText("");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        edit_phone_no.requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        DisplayUtils.focusAndShowKeyboard(edit_phone_no);
    }

    @Override
    public void initView() {
        viewModel.getLoadingLive().observe(this, this::onLoadingChanged);

        viewModel.getUserCheckLive().observe(this, this::showCheckError);
    }
}
