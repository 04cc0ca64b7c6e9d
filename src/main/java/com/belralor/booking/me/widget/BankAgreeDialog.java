/*
 * Bottom dialog that shows a bank-card agreement link and, depending on a flag, a
 * name-verification agreement link. The flag travels through the fragment arguments. newInstance
 * stores it, onCreate copies it into nameVerify, and onCreateView binds the views and applies it,
 * which relies on onCreate running before onCreateView. Tapping either link opens an H5 page in
 * WebviewActivity and then closes the dialog.
 */
package com.belralor.booking.me.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;

public class BankAgreeDialog extends BaseBottomDialogFragment {


    /**
     * Arguments key shared by newInstance and onCreate; both must use the same key for the flag to
     * arrive.
     */
    public static final String EXTRA_IS_NAME_VERIFY = "extra_is_name_verify";
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_bank_agreement2)
    TextView tv_bank_agreement2;

    @BindView(R.id.tv_name_verify_agreement)
    TextView tv_name_verify_agreement;

    public boolean nameVerify;


    public BankAgreeDialog() {
    }

    /**
     * Passing the flag through setArguments rather than a field lets it be read back after the
     * system recreates the fragment.
     */
    public static BankAgreeDialog newInstance(boolean nameVerify) {
        BankAgreeDialog dialogFragment = new BankAgreeDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_NAME_VERIFY, nameVerify);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }


    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bank_agree;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View mRootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before updateAgreementVisibility, which dereferences
        // tv_name_verify_agreement.
        ButterKnife.bind(this, mRootView);
        updateAgreementVisibility();
        return mRootView;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, as when the public no-arg constructor is used directly, nameVerify
        // keeps its default false, so the name-verification link stays visible.
        if (getArguments() != null) {
            nameVerify = getArguments().getBoolean(EXTRA_IS_NAME_VERIFY);
        }
    }

    public final void updateAgreementVisibility() {
        // A true flag hides the name-verification link, and GONE also frees its space; a false
        // flag shows it.
        tv_name_verify_agreement.setVisibility(nameVerify ? View.GONE : View.VISIBLE);

    }
    @OnClick({R.id.tv_bank_agreement2, R.id.tv_name_verify_agreement})
    public void onClick(View view) {
        CydeZaHelp.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.tv_bank_agreement2:
                WebviewActivity.openWebview(getContext(), AppConfig.getH5Url("web-midredirect/?type=2"), "", false, false, false);
                // dismissAllowingStateLoss does not throw if the host's state was already saved
                // while the page was opening.
                dismissAllowingStateLoss();
                break;

            case R.id.tv_name_verify_agreement:
                WebviewActivity.openWebview(getContext(), AppConfig.getH5Url("web/baseh5/go/code/CF9UR"), "", false, false, false);

                dismissAllowingStateLoss();
                break;
        }
    }
}
