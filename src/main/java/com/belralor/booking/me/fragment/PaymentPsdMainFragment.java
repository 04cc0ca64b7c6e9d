/*
 * Payment password home screen that shows whether a password is set and offers modify,
 * forgot-password, FAQ and customer-service actions. The password status comes from the view model
 * through three paths: setupToolBar applies the value the view model already holds, initData
 * observes its LiveData, and every hide or show triggers a refetch. Each delivery passes through
 * updatePasswordStatus, which swaps the labels and the forgot-password row. The modify and
 * forgot-password rows both hand off to the view model's checkPasswordRisk with different
 * arguments.
 */
package com.belralor.booking.me.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.me.activity.PaymentPsdVM;
import com.belralor.booking.util.PhoneUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.CommonToolBar;

/**
 * 支付密码主界面
 */
public class PaymentPsdMainFragment extends PaymentPsdBaseFragment {

    @BindView(R.id.tool_bar)
    CommonToolBar tool_bar;
    @BindView(R.id.tv_modify_password)
    TextView tv_modify_password;
    @BindView(R.id.tv_modify_password_desc)
    TextView tv_modify_password_desc;
    @BindView(R.id.rl_forgot_password)
    RelativeLayout rl_forgot_password;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static PaymentPsdMainFragment newInstance() {
        PaymentPsdMainFragment fragment = new PaymentPsdMainFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds the @BindView fields before onViewCreated uses tool_bar.
        View view = inflater.inflate(R.layout.fragment_payment_psd_main, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolBar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches on both hiding and showing, since hidden is not checked, and is skipped until
        // the view model exists.
        if (viewModel != null) {
            ((PaymentPsdVM)viewModel).fetchWalletPasswordStatus();
        }
    }

    /**
     * Unlike the edit screen, this observes with the fragment itself as the owner. The status is fetched at once as well: no
     * opener hands the page one (the "password_status" extra it reads is never put).
     */
    @Override
    public void initData() {
        super.initData();
        ((PaymentPsdVM)viewModel).getPasswordStatusLiveData().observe(this, code -> onPasswordStatusChanged(code));
        ((PaymentPsdVM)viewModel).fetchWalletPasswordStatus();
    }

    @Override
    public void setInputState(View bottomView, boolean show, int keyboardHeight) {
        // Same rule as the edit screen: bottom padding equals the keyboard height while the
        // keyboard shows and is 0 otherwise; a null view is ignored.
        if (bottomView != null) {
            bottomView.setPadding(
                    bottomView.getPaddingLeft(),
                    bottomView.getPaddingTop(),
                    bottomView.getPaddingRight(),
                    show ? keyboardHeight : 0
            );
        }
    }

    private void onPasswordStatusChanged(Integer code) {
        // Status updates are dropped while there is no view model.
        if (viewModel != null) {
            updatePasswordStatus(code);
        }
    }

    public final void setupToolBar() {
        // The toolbar's left button is routed to the activity's back handling.
        tool_bar.setOnLeftClicked(view -> onBackClicked(view));
        if (viewModel != null) {
            // Applies the status already held, so the labels are right before the LiveData
            // delivers.
            updatePasswordStatus(((PaymentPsdVM)viewModel).getPasswordStatus());
        }
    }

    // status 1: a payment password is already set
    public final void updatePasswordStatus(Integer passwordStatus) {
        // Any status other than 1, such as 0, shows the set-password labels and hides the
        // forgot-password row; the status must not be null, since intValue unboxes it and would
        // throw.
        if (passwordStatus.intValue() != 1) {
            rl_forgot_password.setVisibility(View.GONE);
            tv_modify_password.setText("设置支付密码");
            tv_modify_password_desc.setText("去设置");
        } else {
            rl_forgot_password.setVisibility(View.VISIBLE);
            tv_modify_password.setText("修改支付密码");
            tv_modify_password_desc.setText("去修改");
        }
    }

    private void onBackClicked(View view) {
        mActivity.onBackPressed();
    }

    @OnClick({R.id.rl_modify_password, R.id.tv_common_question, R.id.tv_contact_service, R.id.rl_forgot_password})
    public void onClick(View view) {
        CydeZaHelp.trackClick(view);
        switch (view.getId()) {
            case R.id.rl_modify_password:
                // Modify and forgot-password both start with checkPasswordRisk, passing 1 with
                // "modify" and 5 with "reset", the same strings the edit screen switches on
                // through getPsdSettingType.
                viewModel.checkPasswordRisk(1, "modify");
                break;
            case R.id.tv_common_question:
                // Opens a web page at the URL AppConfig.getH5Url builds from this path.
                WebviewActivity.openWebview(mActivity, AppConfig.getH5Url("web/baseh5/go/code/CWbsy"), "", false, false, false);
                break;
            case R.id.tv_contact_service:
                // Dials the number stored in the about_call_phoneNum string resource.
                PhoneUtil.dial(mActivity, ResourceUtil.getInstance().getStringById(R.string.about_call_phoneNum));
                break;
            case R.id.rl_forgot_password:
                viewModel.checkPasswordRisk(5, "reset");
                break;
        }
    }
}
