/*
 * Lets a user recover an account from a real name and an ID card number, with a face check in
 * between. Pressing the right text of the bottom bar asks the view model to check the identity.
 * The view model reports tips, which are shown as toasts, and error codes. Code 605 opens face
 * detection for the first identity returned. A successful result from that screen opens
 * AccountListActivity with the identity info the view model holds.
 */
package com.belralor.booking.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.item.IdentityInfosEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.login.viewmodel.AccountRetrievalVM;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CommonToolBar;

/**
 * 账号找回
 */
public class AccountRetrievalActivity extends BaseActivityWithVM<AccountRetrievalVM> {

    @BindView(R.id.title_bar_account_retrieval)
    CommonToolBar title_bar_account_retrieval;
    @BindView(R.id.edit_real_name)
    EditText edit_real_name;
    @BindView(R.id.edit_id_cardNumer)
    EditText edit_id_cardNumer;
    @BindView(R.id.bottomNavigationBar)
    BottomNavigationBar bottomNavigationBar;

    /**
     * This request code ties the face detection launch to its result in onActivityResult.
     */
    public final int faceRequestCode = 1111;

    public static void start(Context context) {
        Intent starter = new Intent(context, AccountRetrievalActivity.class);
        context.startActivity(starter);
    }

    @Override
    public AccountRetrievalVM createViewModel() {
        return new ViewModelProvider(this).get(AccountRetrievalVM.class);
    }

    @Override
    public void onViewModelObserved() {
        super.onViewModelObserved();
        // These observers are bound to this activity's lifecycle, so toasts and face detection run
        // only while the activity is active.
        viewModel.getTipsLiveData().observe(this, val -> {
            showToast(val);
        });
        viewModel.getErrorCodeLiveData().observe(this, val -> {
            startFaceDetection(val);
        });
    }

    private void startFaceDetection(Integer val) {
        if (val == 605) {  // 需要触发人脸识别
            // 调起人脸识别页
            if (viewModel.getIdentityInfoLiveData() != null && viewModel.getIdentityInfoLiveData().getValue() != null &&
                    viewModel.getIdentityInfoLiveData().getValue().getIdentityInfos() != null &&
                    !viewModel.getIdentityInfoLiveData().getValue().getIdentityInfos().isEmpty()) {
                // Only the first identity is used. Its cid falls back to an empty string when the
                // entity is null or the cid is empty, so face detection always receives a non-null
                // cid.
                IdentityInfosEntity identityInfosEntity = viewModel.getIdentityInfoLiveData().getValue().getIdentityInfos().get(0);
                String cid = "";
                if (identityInfosEntity != null && !StringUtils.isEmpty(identityInfosEntity.getCid())) {
                    cid = identityInfosEntity.getCid();
                }
                // The real name is read from the input when the error code arrives, not when the
                // check was sent.
                FaceDetectionActivity.startForUserCid(AccountRetrievalActivity.this, cid, edit_real_name.getText().toString(), faceRequestCode);
            }
        }
    }

    public static void showToast(String text) {
        ToastUtil.showToastText(text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_retrieval;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        title_bar_account_retrieval.setLeftIconGone();
        bottomNavigationBar.setOnBackImageViewClickListener(new BottomNavigationBar.OnBackImageClickListener() {
            @Override
            public void onBackClick() {
                AccountRetrievalActivity.this.finish();
            }
        });
        bottomNavigationBar.setOnRightTextViewClickListener(new BottomNavigationBar.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                // The arguments go in this order: ID card number first, then real name.
                viewModel.checkIdentity(edit_id_cardNumer.getText().toString(), edit_real_name.getText().toString());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If face detection is cancelled or the request code differs, the user stays on this
        // screen.
        if (requestCode == faceRequestCode && resultCode == RESULT_OK) {
            if (viewModel.getIdentityInfoLiveData() != null && viewModel.getIdentityInfoLiveData().getValue() != null) {
                AccountListActivity.start(AccountRetrievalActivity.this, viewModel.getIdentityInfoLiveData().getValue());
            }
        }
    }
}
